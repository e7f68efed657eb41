/*
 * Receives download progress as message.what, stores it in StopActivity.progress for the watchdog
 * and shows it on the dialog. At exactly 100 the dialog closes, and the watchdog ends on its next
 * pass.
 */
package com.elvifen.fba.flipshot.activity;

import android.os.Handler;
import android.os.Message;

final class StopProgressHandler
  extends Handler
{

    final StopActivity activity;

    StopProgressHandler(StopActivity stopactivity)
    {
        activity = stopactivity;
    }

    public final void handleMessage(Message message)
    {
        activity.progress = message.what;
        activity.progressDialog.setProgress(activity.progress);
        if(activity.progress == 100)
        {
            activity.progressDialog.dismiss();
        }
        super.handleMessage(message);
    }
}
