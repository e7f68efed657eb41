package com.elvifen.fba.flipshot.activity;

final class LogoUncaughtHandler
        implements java.lang.Thread.UncaughtExceptionHandler {
    final LogoActivity activity;

    LogoUncaughtHandler(LogoActivity logoactivity) {
        activity = logoactivity;
    }

    public final void uncaughtException(Thread thread, Throwable throwable) {
        // Only the thread with id 1 is checked; other threads' exceptions are ignored here.
        if (thread.getId() == 1L) {
            // the message is read but not reported
            String s = throwable.getMessage();
        }
    }
}
