package com.elvifen.opd;

import android.content.Context;

/**
 * Runs before the pad service is bound, so input starts from released keys.
 */
final class OpdSetup {

	final OPD_input_c owner;

	OpdSetup(OPD_input_c ownerIn) {
		owner = ownerIn;
	}

	final void prepare(Context context) {
		owner.clearState();
		owner.resetKeys();
	}
}
