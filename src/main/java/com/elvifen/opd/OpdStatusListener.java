package com.elvifen.opd;

import com.openpad.api.m;

/**
 * Passes the service's status on to the application's handler.
 */
final class OpdStatusListener implements m {

	final OPD_input_c owner;

	OpdStatusListener(OPD_input_c ownerIn) {
		owner = ownerIn;
	}

	@Override
	public final void a(int status) {
		if (owner.handler != null)
			owner.handler.sendEmptyMessage(status);
	}
}
