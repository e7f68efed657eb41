package com.elvifen.fba.flipshot.activity;

final class ElviFenUncaughtHandler
        implements java.lang.Thread.UncaughtExceptionHandler {
    final ElviFenMainActivity activity;

    ElviFenUncaughtHandler(ElviFenMainActivity mainactivity) {
        activity = mainactivity;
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
