/*
 * Copies each percentage in msg.what into downloadProgress, which MoreGamesStallWatchdog polls,
 * and onto the progress dialog; an exact 100 closes the dialog and ends the watchdog's loop.
 */
package com.elvifen.fba.flipshot.activity;

import android.os.Handler;
import android.os.Message;

final class MoreGamesProgressHandler extends Handler {
	final MoreGamesActivity activity;

	MoreGamesProgressHandler(final MoreGamesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.downloadProgress = msg.what;
		activity.progressDialog.setProgress(activity.downloadProgress);
		if (activity.downloadProgress == 100) {
			activity.progressDialog.dismiss();
		}

		super.handleMessage(msg);
	}

}
