package com.elvifen.fba.flipshot.activity;

final class MainMenuExceptionHandler implements Thread.UncaughtExceptionHandler {
    final MainMenuActivity activity;

    MainMenuExceptionHandler(final MainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        // No branch acts here; any uncaught exception goes on to the system's handler.
        if (thread.getId() == 1) {
        }
        BaseActivity.systemHandler.uncaughtException(thread, ex);
    }

}
