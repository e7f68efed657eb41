/*
 * Stand-in for the pad service SDK (com.openpad.api), an outside library that cannot be had.
 */
package com.openpad.api;

/** Gets the service's status code. */
public interface m {
	void a(int status);
}
