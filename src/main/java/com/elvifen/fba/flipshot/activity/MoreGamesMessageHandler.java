/*
 * Carries out MoreGamesActivity's update commands by msg.what: 669 opens the update dialog and
 * starts the update thread, 662 installs the downloaded APK, and 1025, the stall code
 * MoreGamesStallWatchdog sends, closes the dialog and shows a network warning.
 */
package com.elvifen.fba.flipshot.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.elvifen.fba.flipshot.R;

final class MoreGamesMessageHandler extends Handler {
	final MoreGamesActivity activity;

	MoreGamesMessageHandler(final MoreGamesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 669: {
				activity.showProgressDialog(activity, activity.getResources()
						.getString(R.string.MoreGamesActivity_PrgssDlgUpdateTitle));
				activity.startUpdateThread();
				break;
			}

			case 662: {
				activity.updateManager.installDownloadedApk(activity);
				break;
			}

			// The activity keeps running after a stall, unlike the main menu.
			case 1025: {
				activity.progressDialog.dismiss();
				Toast.makeText(activity, activity.getString(R.string.netIsBad), Toast.LENGTH_LONG)
						.show();
				break;
			}
		}
		super.handleMessage(msg);
	}
}
