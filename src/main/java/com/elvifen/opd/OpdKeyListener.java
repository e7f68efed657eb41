package com.elvifen.opd;

import com.openpad.api.s;

/**
 * Turns a pad's key event into the player's key bits and hands them to the native layer.
 */
final class OpdKeyListener implements s {

	final OPD_input_c owner;

	OpdKeyListener(OPD_input_c ownerIn) {
		owner = ownerIn;
	}

	@Override
	public final void a(int playerId, com.openpad.api.b.a_2 keyEvent) {
		owner.sendKey(playerId, OPD_input_c.applyKeyEvent(owner, playerId, keyEvent));
	}
}
