package com.elvifen.fba.flipshot.activity;

import android.os.Handler;
import android.os.Message;

import com.elvifen.fba.flipshot.state.AppState;

final class ElviFenMainHandler
        extends Handler {
    final ElviFenMainActivity activity;

    ElviFenMainHandler(ElviFenMainActivity mainactivity) {
        activity = mainactivity;
    }

    /**
     * Message codes from the main screen's background work.
     */
    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            // The ad opens only while the activity is not paused.
            case 661:
                if (!activity.paused) {
                    activity.startAdvertisement();
                }
                break;

            case 662:
                // obj must be non-null; its string form goes to the service downloader.
                String s1 = message.obj.toString();
                activity.serviceDownloader.installApk(activity, s1);
                break;

            // Sent by ElviFenStartThread after 2 s. The ad opens only if the splash has not been
            // shown and the activity is not paused.
            case 664:
                if (!activity.splashShown) {
                    if (!activity.paused) {
                        activity.startAdvertisement();
                    }
                }
                break;

            case 665:
                // The splash is marked shown before the service dialog opens, so 664 does not open
                // the ad over it. forceReload is set last.
                ElviFenMainActivity.markSplashShown(activity);
                activity.serviceDownloader.showConfirmDialog(activity);
                AppState.forceReload = true;
                break;

            case 668:
                ElviFenMainActivity.createProgressDialog(activity, activity);
                activity.progressDialog.show();
                break;
        }
        super.handleMessage(message);
    }
}
