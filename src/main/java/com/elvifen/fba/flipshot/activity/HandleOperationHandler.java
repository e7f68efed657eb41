package com.elvifen.fba.flipshot.activity;

import android.os.Handler;
import android.os.Message;

final class HandleOperationHandler
  extends Handler
{
	final HandleOperationActivity activity;

    HandleOperationHandler(HandleOperationActivity handleoperationactivity) {
        activity = handleoperationactivity;
    }

    /**
     * This replaces dispatchMessage itself, so posted Runnables never run. Only code 720 acts.
     */
    public final void dispatchMessage(Message message) {
        if(message.what == 720) {
            HandleOperationActivity.startPlayGame(activity);
            activity.finish();
        }
    }
}
