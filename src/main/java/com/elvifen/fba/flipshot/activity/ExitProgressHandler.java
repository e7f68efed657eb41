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
     * focusState holds the download percent here, not a focus value.
     */
    public final void handleMessage(Message message) {
        activity.focusState = message.what;
        activity.progressDialog.setProgress(message.what);
        if (activity.focusState == 100) {
            activity.progressDialog.dismiss();
        }
        super.handleMessage(message);
    }
}
