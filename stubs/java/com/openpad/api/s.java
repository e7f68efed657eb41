/*
 * Stand-in for the pad service SDK (com.openpad.api), an outside library that cannot be had.
 */
package com.openpad.api;

/** A pad's key listener. */
public interface s {
	void a(int playerId, com.openpad.api.b.a_2 keyEvent);
}
