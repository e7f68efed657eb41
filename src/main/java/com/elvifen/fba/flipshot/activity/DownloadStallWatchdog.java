package com.elvifen.fba.flipshot.activity;

final class DownloadStallWatchdog extends Thread {
	final MainMenuActivity activity;

	DownloadStallWatchdog(final MainMenuActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void run() {
        try {
            // Ends once pressCount reaches exactly 100. focusIndex holds the value seen at the
            // previous check.
            while (activity.pressCount != 100) {
                // Check download every 15 seconds
                Thread.sleep(15000);
                // A value unchanged over one 15-second interval counts as a stall. The download is
                // cancelled and 1025 posted.
                if (activity.focusIndex == activity.pressCount) {
                    activity.versionChecker.cancelled = true;
                    activity.uiHandler.sendEmptyMessage(1025);
                    break;
                } else {
                    // Set current download state.
                    activity.focusIndex = activity.pressCount;
                }
            }
        }
        catch (Exception e) {
	    	e.printStackTrace();
	    }
    }
}
