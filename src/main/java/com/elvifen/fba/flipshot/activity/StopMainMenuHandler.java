/*
 * StopActivity registers this as AppState's pause handler. Code 991 clears
 * GlobalApplication.loaded and starts MainMenuActivity without finishing the pause screen; other
 * codes reach only the base Handler.
 */
package com.elvifen.fba.flipshot.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.elvifen.fba.flipshot.application.GlobalApplication;

final class StopMainMenuHandler extends Handler {
    final StopActivity activity;

    StopMainMenuHandler(StopActivity stopactivity) {
        activity = stopactivity;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            case 991:
                GlobalApplication.loaded = false;

                Intent in2 = new Intent(activity, MainMenuActivity.class);
                activity.startActivity(in2);
                break;
        }
        super.handleMessage(message);
    }
}
