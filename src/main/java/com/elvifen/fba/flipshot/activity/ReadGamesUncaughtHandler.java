package com.elvifen.fba.flipshot.activity;

final class ReadGamesUncaughtHandler
        implements java.lang.Thread.UncaughtExceptionHandler {
    final ReadGamesActivity activity;

    ReadGamesUncaughtHandler(ReadGamesActivity readgamesactivity) {
        activity = readgamesactivity;
    }

    /**
     * Whatever the throwable, it goes on to the system's handler.
     */
    public final void uncaughtException(Thread thread, Throwable throwable) {
        BaseActivity.systemHandler.uncaughtException(thread, throwable);
    }
}
