/*
 * Main-thread receiver for exit-screen download progress. Each message's what value is stored as a
 * percent in ExitActivity.downloadPercent and set on the progress dialog, and the dialog closes
 * when it equals 100.
 */
package com.elvifen.fba.flipshot.activity;

import android.os.Handler;
import android.os.Message;

final class ExitProgressHandler
        extends Handler {
    final ExitActivity activity;

    ExitProgressHandler(ExitActivity exitactivity) {
        activity = exitactivity;
    }

    /**
     * what carries the download percent, which ExitProgressWatchdog compares.
     */
    public final void handleMessage(Message message) {
        activity.downloadPercent = message.what;
        activity.progressDialog.setProgress(message.what);
        if (activity.downloadPercent == 100) {
            activity.progressDialog.dismiss();
        }
        super.handleMessage(message);
    }
}
