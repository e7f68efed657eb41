/*
 * Carries out ad-related commands for MoreGamesActivity on the handler's thread, chosen by
 * msg.what: it shows the ad bitmap, opens a progress dialog and starts the update thread, starts
 * installation, opens a URI, closes the dialog, or shows the daTingHasInstall toast.
 */
package com.elvifen.fba.flipshot.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.elvifen.fba.flipshot.R;

final class MoreGamesAdHandler extends Handler {
	final MoreGamesActivity activity;

	MoreGamesAdHandler(final MoreGamesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1011: {
			activity.frameImage.setImageBitmap(activity.adManager.getAdBitmap());
			break;
		}

		// Uses the advertising title but the same stall watchdog as the update flow.
		case 1015: {
			activity.showProgressDialog(activity,
					activity.getResources().getString(
							R.string.MoreGamesActivity_PrgssDlgAdvrtsTitle));
			activity.startUpdateThread();
			break;
		}
		// Codes 1016 and 1017 are handled identically.
		case 1016: {
			activity.adManager.startInstall(activity);
			break;
		}
		case 1017: {
			activity.adManager.startInstall(activity);
			break;
		}
		case 1018: {
			// msg.obj must be non-null and its toString must give the URI; ACTION_VIEW lets the
			// system choose the app that opens it, and startActivity throws
			// ActivityNotFoundException if none can.
			Uri uri = Uri.parse(msg.obj.toString());
			activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			break;
		}
		case 1019: {
			activity.progressDialog.dismiss();
			break;
		}
		case 1020: {
			Toast.makeText(
					activity,
					activity.getResources().getString(
							R.string.daTingHasInstall), Toast.LENGTH_LONG)
					.show();
			break;
		}
		}
		super.handleMessage(msg);
	}

}
