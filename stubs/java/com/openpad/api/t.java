/*
 * Stand-in for the pad service SDK (com.openpad.api), an outside library that cannot be had.
 */
package com.openpad.api;

/** A pad's stick and trigger listener. */
public interface t {
	void a(int playerId, int axisId, float xAxis, float yAxis);

	void a(int playerId, float leftTrigger, float rightTrigger);
}
