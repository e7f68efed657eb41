package com.elvifen.fba.flipshot.activity;

final class LogoUncaughtHandler
        implements java.lang.Thread.UncaughtExceptionHandler {
    final LogoActivity activity;

    LogoUncaughtHandler(LogoActivity logoactivity) {
        activity = logoactivity;
    }

    public final void uncaughtException(Thread thread, Throwable throwable) {
        // Only the thread with id 1 has its message read; every thread's error then goes on to
        // the system's handler.
        if (thread.getId() == 1L) {
            String s = throwable.getMessage();
        }
        BaseActivity.systemHandler.uncaughtException(thread, throwable);
    }
}
