/*
 * Handler the OPD input holds while StopActivity is resumed. Code 900 resumes the game without
 * finishing the pause screen, and since super is never called, every other code is dropped.
 */
package com.elvifen.fba.flipshot.activity;

import android.os.Handler;
import android.os.Message;

final class StopStartGameHandler
        extends Handler {
    final StopActivity activity;

    StopStartGameHandler(StopActivity stopactivity) {
        activity = stopactivity;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            case 900: 
                activity.startPlayGame();
                break;
        }
    }
}
