/*
 * Main-thread handler that fills save-slot thumbnails. A message whose obj equals "showImage"
 * carries the slot index in what; if that slot has a bitmap, it goes into the slot's thumbnail and
 * the slot's text is hidden.
 */
package com.elvifen.fba.flipshot.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ReadGamesHandler
        extends Handler {

    final ReadGamesActivity activity;

    ReadGamesHandler(ReadGamesActivity readgamesactivity) {
        activity = readgamesactivity;
    }

    public final void handleMessage(Message message) {
        if (message.obj.equals("showImage")) {
            int i = message.what;
            if (activity.saveManager.slotBitmaps[i] == null) {
                // An empty slot returns here, skipping super.handleMessage and leaving the slot's
                // text visible.
                return;
            }
            
            activity.thumbnails[i].setImageBitmap(activity.saveManager.slotBitmaps[i]);
            ReadGamesActivity.saveTexts[i].setVisibility(View.GONE);
        }
        super.handleMessage(message);
    }
}
