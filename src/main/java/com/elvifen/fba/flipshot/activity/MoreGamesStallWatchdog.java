package com.elvifen.fba.flipshot.activity;

final class MoreGamesStallWatchdog extends Thread {
	final MoreGamesActivity activity;

	MoreGamesStallWatchdog(final MoreGamesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			while (activity.downloadProgress != 100) {
				// Check download every 15 seconds
				Thread.sleep(15000);
				// A value unchanged for 15 seconds cancels updateManager and posts 1025 to
				// loadHandler.
				if (activity.lastCheckedProgress == activity.downloadProgress) {
					activity.updateManager.cancelled = true;
					activity.loadHandler.sendEmptyMessage(1025);
					break;
				} else {
					// Set current download state.
					activity.lastCheckedProgress = activity.downloadProgress;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
