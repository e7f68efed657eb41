/*
 * Stand-in for the pad service SDK (com.openpad.api), an outside library that cannot be had.
 */
package com.openpad.api;

/** Listens to a pad's connection state (16385 connected, 16384 gone). */
public interface j {
	void a(int deviceId, int state);
}
