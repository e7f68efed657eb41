/*
 * Background stall detector for the pause screen's ad download. Every 15 s it compares
 * StopActivity.progress with the value from the previous check. If they are equal, it marks the
 * download cancelled in AppState and posts 1025 to adHandler. It ends quietly once progress reads
 * 100.
 */
package com.elvifen.fba.flipshot.activity;

final class StopProgressWatchdog extends Thread {
    final StopActivity activity;

    StopProgressWatchdog(StopActivity stopactivity) {
        activity = stopactivity;
    }

    public final void run() {
        try {
            do {
                if (activity.progress == 100)
                    return;
                sleep(15000L);
                // no progress since the last check: report a network error
                if (activity.lastProgress == activity.progress) {
                    activity.appState.downloadCancelled = true;
                    activity.adHandler.sendEmptyMessage(1025);
                    return;
                }
                // Example: 40 at one check and 40 again 15 s later posts 1025, while 40 then 55
                // stores 55 and waits another interval.
                activity.lastProgress = activity.progress;
            } while (true);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
