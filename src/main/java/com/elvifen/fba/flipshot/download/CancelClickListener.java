/*
 * Negative-button handler of the service download dialog: tells the game handler the download was
 * declined, then closes the dialog.
 */
package com.elvifen.fba.flipshot.download;

import android.content.DialogInterface;

final class CancelClickListener implements android.content.DialogInterface.OnClickListener {

	final ServiceDownloader owner;
	
	CancelClickListener(ServiceDownloader servicedownloader) {
		owner = servicedownloader;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 661: service download cancelled
		owner.appState.getGameHandler().sendEmptyMessage(661);
		dialog.dismiss();
	}
}
