package com.elvifen.opd;

import com.openpad.api.k;

import java.util.HashMap;

/**
 * Attaches the key and state listeners to the pads that the service reports.
 */
final class OpdDeviceListener implements k {

	final OPD_input_c owner;

	OpdDeviceListener(OPD_input_c ownerIn) {
		owner = ownerIn;
	}

	@Override
	public final void a(HashMap devices) {
		OPD_input_c.registerDeviceListeners(owner, devices);
	}
}
