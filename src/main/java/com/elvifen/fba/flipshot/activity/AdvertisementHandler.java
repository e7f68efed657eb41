/*
 * Main-thread handler for AdvertisementActivity. On code 1011 it takes the bitmap from the
 * activity's adManager.getAdBitmap(), stores it in the activity's bitmap field and shows it in
 * advImage. Other codes reach only the base Handler.
 */
package com.elvifen.fba.flipshot.activity;

import android.os.Handler;
import android.os.Message;

final class AdvertisementHandler extends Handler {

    final AdvertisementActivity activity;

    AdvertisementHandler(AdvertisementActivity advertisementactivity) {
        activity = advertisementactivity;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1011: {
                activity.bitmap = activity.adManager.getAdBitmap();

                activity.advImage.setImageBitmap(activity.bitmap);
            }
                break;
        }
        super.handleMessage(message);
    }
}
