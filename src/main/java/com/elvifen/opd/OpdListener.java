package com.elvifen.opd;

import com.openpad.api.j;

/**
 * Tells the native layer when a pad connects (16385) or goes.
 */
final class OpdListener implements j {

	final OPD_input_c owner;

	OpdListener(OPD_input_c ownerIn) {
		owner = ownerIn;
	}

	@Override
	public final void a(int deviceId, int state) {
		if (state == 16385)
			owner.setOPDDeviceConnected();
		else
			owner.setOPDDeviceDisconnected();
	}
}
