/*
 * Copies each download percentage arriving in msg.what into the activity's shared downloadPercent
 * field, which the watchdog thread reads, and onto the progress dialog.
 */
package com.elvifen.fba.flipshot.activity;

import android.os.Handler;
import android.os.Message;

final class MainMenuProgressHandler extends Handler {
    final MainMenuActivity activity;

    MainMenuProgressHandler(final MainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // downloadPercent is what DownloadStallWatchdog compares. Only an exact 100 closes the
        // dialog.
        activity.downloadPercent = msg.what;
        activity.progressDialog.setProgress(activity.downloadPercent);
        // Reaching 100 also ends DownloadStallWatchdog's polling loop.
        if (activity.downloadPercent == 100) {
            activity.progressDialog.dismiss();
        }
        super.handleMessage(msg);
    }

}
