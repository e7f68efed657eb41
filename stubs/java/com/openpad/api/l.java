/*
 * Stand-in for the pad service SDK (com.openpad.api), an outside library that cannot be had.
 */
package com.openpad.api;

/** Listens to the service's events (16384 stopped, 16385 connected, 16386 not installed). */
public interface l {
	void a(com.openpad.api.b.c event);
}
