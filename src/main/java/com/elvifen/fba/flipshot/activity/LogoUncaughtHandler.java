package com.elvifen.fba.flipshot.activity;

final class LogoUncaughtHandler
        implements java.lang.Thread.UncaughtExceptionHandler {
    final LogoActivity activity;

    LogoUncaughtHandler(LogoActivity logoactivity) {
        activity = logoactivity;
    }

    public final void uncaughtException(Thread thread, Throwable throwable) {
        // Every thread's error goes on to the system's handler.
        BaseActivity.systemHandler.uncaughtException(thread, throwable);
    }
}
