/*
 * Polls the login result once per second for up to waitSeconds checks, telling adManager as soon
 * as a result arrives whose head status isn't "error"; on timeout nothing is signalled.
 */
package com.elvifen.fba.flipshot.activity;

final class ResponseWaitThread extends Thread {
	final LogoActivity activity;

	ResponseWaitThread(final LogoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			// With waitSeconds zero or less the result is never checked.
			for (int index = 0; index < activity.waitSeconds; index++) {
				if ((activity.networkConnector.result != null)
						&& !activity.networkConnector.result.head.status.equals("error")) {
					activity.adManager.onLoginComplete();
					break;
				}
				Thread.sleep(1000); // milliseconds
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
