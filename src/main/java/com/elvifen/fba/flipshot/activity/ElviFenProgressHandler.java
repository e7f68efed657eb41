/*
 * Main-thread sink for download progress on ElviFenMainActivity. Each message's what value is a
 * percent, copied into the progress dialog, and the dialog is dismissed when it equals exactly
 * 100.
 */
package com.elvifen.fba.flipshot.activity;

import android.os.Handler;
import android.os.Message;

final class ElviFenProgressHandler
        extends Handler {
    final ElviFenMainActivity activity;

    ElviFenProgressHandler(ElviFenMainActivity mainactivity) {
        activity = mainactivity;
    }

    public final void handleMessage(Message message) {
        activity.progressDialog.setProgress(message.what);
        if (message.what == 100) {
            activity.progressDialog.dismiss();
        }
        super.handleMessage(message);
    }
}
