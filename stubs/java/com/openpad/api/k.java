/*
 * Stand-in for the pad service SDK (com.openpad.api), an outside library that cannot be had.
 */
package com.openpad.api;

import java.util.HashMap;

/** Gets the attached pads, by device id, whenever they change. */
public interface k {
	void a(HashMap devices);
}
