/*
 * Blocks its thread for two seconds, then, unless the activity was paused meanwhile, calls
 * navigateToMain and finishes the activity.
 */
package com.elvifen.fba.flipshot.activity;

final class SplashDelayTask implements Runnable {
	final LogoActivity activity;

	SplashDelayTask(final LogoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(2000); // millisecond
			if (!activity.paused) {
				activity.navigateToMain();
				activity.finish();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
