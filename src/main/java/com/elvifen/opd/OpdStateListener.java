package com.elvifen.opd;

import com.openpad.api.t;

/**
 * Keeps a pad's stick and trigger values and hands them to the native layer.
 */
final class OpdStateListener implements t {

	final OPD_input_c owner;

	OpdStateListener(OPD_input_c ownerIn) {
		owner = ownerIn;
	}

	@Override
	public final void a(int playerId, int axisId, float xAxis, float yAxis) {
		OPD_input_c.joyAxes[playerId][0] = xAxis;
		OPD_input_c.joyAxes[playerId][1] = yAxis;
		owner.sendKeyAxisJoy(playerId, axisId, xAxis, yAxis);
	}

	@Override
	public final void a(int playerId, float leftTrigger, float rightTrigger) {
		owner.triggerAxes[playerId][0] = leftTrigger;
		owner.triggerAxes[playerId][1] = rightTrigger;
		owner.sendKeyAxisTrigger(playerId, leftTrigger, rightTrigger);
	}
}
