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
     * This replaces dispatchMessage itself, so posted Runnables never run. Only code 720 acts, and
     * only the first: the screen is finishing after it, so keys queued meanwhile start nothing.
     */
    public final void dispatchMessage(Message message) {
        if(message.what == 720 && !activity.isFinishing()) {
            HandleOperationActivity.startPlayGame(activity);
            activity.finish();
        }
    }
}
