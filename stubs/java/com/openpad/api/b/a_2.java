/*
 * Stand-in for the pad service SDK (com.openpad.api), an outside library that cannot be had.
 */
package com.openpad.api.b;

/** A key event: c() its code, e() its state (0 pressed). */
public final class a_2 {
	private final int code;
	private final int state;

	public a_2(int code, int state) {
		this.code = code;
		this.state = state;
	}

	public int c() {
		return code;
	}

	public int e() {
		return state;
	}
}
