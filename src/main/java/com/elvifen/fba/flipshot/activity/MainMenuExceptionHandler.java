package com.elvifen.fba.flipshot.activity;

final class MainMenuExceptionHandler implements Thread.UncaughtExceptionHandler {
    final MainMenuActivity activity;

    MainMenuExceptionHandler(final MainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        // No branch acts, so any uncaught exception reaching this handler is dropped without
        // output.
        if (thread.getId() == 1) {
        }
    }

}
