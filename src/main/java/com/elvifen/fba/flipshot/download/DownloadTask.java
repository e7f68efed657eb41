/*
 * Background job that copies the bundled service apk out of the app's assets into the app's files
 * directory, then asks the game handler to install it or to report failure. It reads the owner's
 * context and handlers, so showConfirmDialog must have stored a context before this runs.
 */
package com.elvifen.fba.flipshot.download;

import android.os.Handler;
import android.os.Message;

import com.elvifen.fba.flipshot.R;

import java.io.InputStream;

final class DownloadTask implements Runnable {

	final ServiceDownloader owner;

	DownloadTask(ServiceDownloader servicedownloader) {
		owner = servicedownloader;
	}

	@Override
	public final void run() {
		Handler handler = owner.appState.getGameHandler();
		// 668: show the progress dialog
		handler.sendEmptyMessage(668);
		InputStream is = null;
		try {
			is = owner.context.getAssets().open("DeviceManagementService_20140924.apk");
		} catch (Exception e) {
			e.printStackTrace();
		}

		long size = 0;
		// getAssetSize reads the whole asset once just to count its bytes, giving saveStream a
		// total for its percentage messages to the load handler.
		size = owner.getAssetSize(owner.context, "DeviceManagementService_20140924.apk");
		Handler dh = owner.appState.getLoadHandler();
		if (owner.saveStream(is, "/data/data/com.elvifen.fba.flipshot/files/", 
				"DeviceManagementService_20140924.apk", size, dh, true)) {
			Message msg = new Message();
			// 662: install the saved service apk
			msg.what = 662;
			msg.obj = "/data/data/com.elvifen.fba.flipshot/files/"
					+ "DeviceManagementService_20140924.apk";
			handler.sendMessage(msg);
		} else {
	
			Message msg = new Message();
			// 671: service download failed
			msg.what = 671;
			msg.obj = R.string.ElvifenMainActivity_ServiceDownloadFailed;
			handler.sendMessage(msg);
		}
	}
	
}
