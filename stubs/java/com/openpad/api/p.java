/*
 * Stand-in for the pad service SDK (com.openpad.api), an outside library that cannot be had.
 */
package com.openpad.api;

/** An attached pad; press, stick and trigger drive it in runs and tests. */
public final class p {
	final int id;
	int state = 16385;
	private s keyListener;
	private t stateListener;

	p(int id) {
		this.id = id;
	}

	public int a() {
		return state;
	}

	public void a(s listener) {
		keyListener = listener;
	}

	public void a(t listener) {
		stateListener = listener;
	}

	/** A key event: state 0 pressed, 1 released. */
	public void press(int keyCode, int keyState) {
		if (keyListener != null)
			keyListener.a(id, new com.openpad.api.b.a_2(keyCode, keyState));
	}

	public void stick(int axisId, float xAxis, float yAxis) {
		if (stateListener != null)
			stateListener.a(id, axisId, xAxis, yAxis);
	}

	public void trigger(float leftTrigger, float rightTrigger) {
		if (stateListener != null)
			stateListener.a(id, leftTrigger, rightTrigger);
	}
}
