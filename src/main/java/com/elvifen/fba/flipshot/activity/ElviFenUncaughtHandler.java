/*
 * Uncaught-exception handler bound to ElviFenMainActivity. It forwards each thread and throwable
 * unchanged to the shared BaseActivity.systemHandler and adds no handling of its own.
 */
package com.elvifen.fba.flipshot.activity;

final class ElviFenUncaughtHandler
        implements java.lang.Thread.UncaughtExceptionHandler {
    final ElviFenMainActivity activity;

    ElviFenUncaughtHandler(ElviFenMainActivity mainactivity) {
        activity = mainactivity;
    }

    public final void uncaughtException(Thread thread, Throwable throwable) {
        // Every thread's error goes on to the system's handler.
        BaseActivity.systemHandler.uncaughtException(thread, throwable);
    }
}
