/*
 * Replaces dispatchMessage, so posted Runnables and codes other than 720 do nothing. On 720,
 * posted by Menu or Back, it resumes the game and finishes the pause screen.
 */
package com.elvifen.fba.flipshot.activity;

import android.os.Message;

final class StopExitHandler
        extends android.os.Handler {

    final StopActivity activity;

    StopExitHandler(StopActivity stopactivity) {
        activity = stopactivity;
    }

    public final void dispatchMessage(Message message) {
        if (message.what == 720) {
            activity.startPlayGame();
            activity.finish();
        }
    }
}
