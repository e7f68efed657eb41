package com.elvifen.fba.flipshot.activity;

final class ReadGamesUncaughtHandler
        implements java.lang.Thread.UncaughtExceptionHandler {
    final ReadGamesActivity activity;

    ReadGamesUncaughtHandler(ReadGamesActivity readgamesactivity) {
        activity = readgamesactivity;
    }

    /**
     * Whatever the throwable, nothing is logged or rethrown.
     */
    public final void uncaughtException(Thread thread, Throwable throwable) {
        // the message is read but not reported
        String s = throwable.getMessage();
    }
}
