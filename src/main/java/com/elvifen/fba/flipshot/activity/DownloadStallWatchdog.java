package com.elvifen.fba.flipshot.activity;

final class DownloadStallWatchdog extends Thread {
	final MainMenuActivity activity;

	DownloadStallWatchdog(final MainMenuActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void run() {
        try {
            // Ends once downloadPercent reaches exactly 100. lastCheckedPercent holds the value seen
            // at the previous check.
            while (activity.downloadPercent != 100) {
                // Check download every 15 seconds
                Thread.sleep(15000);
                // A value unchanged over one 15-second interval counts as a stall. The download is
                // cancelled and 1025 posted.
                if (activity.lastCheckedPercent == activity.downloadPercent) {
                    activity.updateManager.cancelled = true;
                    activity.uiHandler.sendEmptyMessage(1025);
                    break;
                } else {
                    // Set current download state.
                    activity.lastCheckedPercent = activity.downloadPercent;
                }
            }
        }
        catch (Exception e) {
	    	e.printStackTrace();
	    }
    }
}
