/*
 * Accumulates byte counts from messages whose obj is "downloadSize" into the activity's
 * copiedBytes, turns the total into a percentage of appState's total size, and shows it on the
 * progress dialog, closing the dialog at 100.
 */
package com.elvifen.fba.flipshot.activity;

import android.os.Handler;
import android.os.Message;

final class DownloadProgressHandler extends Handler {
    final MainMenuActivity activity;

    DownloadProgressHandler(final MainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if ("downloadSize".equals(msg.obj)) {
            long GameSize = activity.appState.getTotalSize();
            // msg.what carries the bytes added in this step; messages with any other obj are
            // ignored.
            activity.copiedBytes += msg.what;
            // copiedBytes holds the running total, so 512 of 2048 gives 25. The 100L keeps the
            // multiply in long.
            int percentCompleted = (int) (activity.copiedBytes * 100L / GameSize);
            activity.progressDialog.setProgress(percentCompleted);
            // Integer division rounds down, so 2047 of 2048 still shows 99.
            if (percentCompleted == 100) {
                activity.progressDialog.dismiss();
            }
        }
        super.handleMessage(msg);
    }

}
