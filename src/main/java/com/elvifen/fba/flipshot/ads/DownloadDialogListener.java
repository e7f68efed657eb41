package com.elvifen.fba.flipshot.ads;

import android.content.DialogInterface;
import android.os.Handler;

import com.elvifen.fba.flipshot.state.AppState;

import java.io.File;

/**
 * Confirm listener for the ad dialog. It sends 1015 to the resume handler and closes the dialog,
 * then applies a set AdManager choice and sends 1019. Otherwise, for a network slot whose APK file
 * exists, it sends 100 to the load handler and 1016 to the resume handler; every other case calls
 * installApk.
 */
final class DownloadDialogListener implements DialogInterface.OnClickListener {
	final AdManager manager;

	DownloadDialogListener(AdManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppState appState = manager.appState;
		Handler resumeHandler = appState.getResumeHandler();
		resumeHandler.sendEmptyMessage(1015);
		dialog.dismiss();
		if (manager.choice != -1) {
			AdManager.handleChoice(manager);
			resumeHandler.sendEmptyMessage(1019);
		} else {
			// the last image slot takes precedence when it is a network image
			if (manager.netImageFlags[manager.netImageFlags.length - 1]) {
				manager.netBitmapIndex = manager.netImageFlags.length - 1;
			}
			// Example: with three flags and the last one true, the index becomes 2 before this
			// check.
			if (manager.netImageFlags[manager.netBitmapIndex]) {
				String path = manager.getApkPath();
				File file = new File(path);
				if (file.exists()) {
					Handler loadHandler = appState.getLoadHandler();
					loadHandler.sendEmptyMessage(100);
					resumeHandler.sendEmptyMessage(1016);
				} else {
					AdManager.installApk(manager);
				}
			} else {
				AdManager.installApk(manager);
			}
		}
	}
}
