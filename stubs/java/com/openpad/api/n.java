/*
 * Stand-in for the pad service SDK (com.openpad.api), an outside library that cannot be had.
 */
package com.openpad.api;

import java.util.ArrayList;
import java.util.List;

/** The key codes to watch. */
public final class n {
	public final List<Integer> codes = new ArrayList<Integer>();

	public void a(int keyCode) {
		codes.add(keyCode);
	}
}
