/*
 * Sleeps two seconds on its own thread, then posts empty message 664 to the activity's
 * callbackHandler. Any exception, including an interrupt, is printed and the post is skipped.
 */
package com.elvifen.fba.flipshot.activity;

final class ElviFenStartThread
        extends Thread {
    final ElviFenMainActivity activity;

    ElviFenStartThread(ElviFenMainActivity mainactivity) {
        activity = mainactivity;
    }

    public final void run() {
        try {
            Thread.sleep(2000L);
            activity.callbackHandler.sendEmptyMessage(664);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
