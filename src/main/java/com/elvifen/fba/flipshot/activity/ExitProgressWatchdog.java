package com.elvifen.fba.flipshot.activity;

final class ExitProgressWatchdog
        extends Thread {
    final ExitActivity activity;

    ExitProgressWatchdog(ExitActivity exitactivity) {
        activity = exitactivity;
    }

    /**
     * clickCount holds the percent seen at the previous 15 s check. Equal values after one
     * interval count as a stall.
     */
    public final void run() {
        try {

            while (activity.focusState != 100) {
                sleep(15000L);
                // no progress since the last check: report a network error
                if (activity.clickCount == activity.focusState) {
                    // Set before 1025 is sent.
                    activity.settings.downloadCancelled = true;
                    activity.refreshHandler.sendEmptyMessage(1025);
                    break;
                }
                activity.clickCount = activity.focusState;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }
}
