/*
 * Runs the login request off the UI thread: it installs the activity's crash handler as the
 * default for all threads, connects, then passes the connector's result to updateManager.
 */
package com.elvifen.fba.flipshot.activity;

final class LogoLoginThread extends Thread {
	final LogoActivity activity;

	LogoLoginThread(final LogoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Thread.setDefaultUncaughtExceptionHandler(activity.exceptionHandler);
		activity.networkConnector.connect(activity, "userID", "E", activity.packageName, activity.versionName, "");
		activity.updateManager.applyUpdateInfo(activity, activity.networkConnector.result);
	}
}
