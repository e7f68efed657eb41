/*
 * Stand-in for the pad service SDK (com.openpad.api), an outside library that cannot be had.
 */
package com.openpad.api.b;

/** A service event: a() its code. */
public final class c {
	private final int code;

	public c(int code) {
		this.code = code;
	}

	public int a() {
		return code;
	}
}
