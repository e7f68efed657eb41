package com.elvifen.fba.flipshot.activity;

final class ExitProgressWatchdog
        extends Thread {
    final ExitActivity activity;

    ExitProgressWatchdog(ExitActivity exitactivity) {
        activity = exitactivity;
    }

    /**
     * lastCheckedPercent holds the percent seen at the previous 15 s check. Equal values after
     * one interval count as a stall.
     */
    public final void run() {
        try {

            while (activity.downloadPercent != 100) {
                sleep(15000L);
                // no progress since the last check: report a network error
                if (activity.lastCheckedPercent == activity.downloadPercent) {
                    // Set before 1025 is sent.
                    activity.appState.downloadCancelled = true;
                    activity.refreshHandler.sendEmptyMessage(1025);
                    break;
                }
                activity.lastCheckedPercent = activity.downloadPercent;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }
}
