/*
 * Positive-button handler of the service download dialog: closes it, sets the static confirmation
 * flag and runs the owner's download task on a new thread.
 */
package com.elvifen.fba.flipshot.download;

import android.content.DialogInterface;

final class ConfirmClickListener implements
		android.content.DialogInterface.OnClickListener {

	final ServiceDownloader owner;

	ConfirmClickListener(ServiceDownloader servicedownloader) {
		owner = servicedownloader;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ServiceDownloader.downloadConfirmed = true;
		(new Thread(owner.downloadTask)).start();
	}
}
