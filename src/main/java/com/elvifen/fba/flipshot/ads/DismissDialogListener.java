package com.elvifen.fba.flipshot.ads;

import android.content.DialogInterface;

/**
 * Dialog button listener that only dismisses the dialog; the AdManager it holds is not used in
 * onClick.
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {
	final AdManager manager;

	DismissDialogListener(AdManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
