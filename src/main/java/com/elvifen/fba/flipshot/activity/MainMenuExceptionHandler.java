package com.elvifen.fba.flipshot.activity;

final class MainMenuExceptionHandler implements Thread.UncaughtExceptionHandler {
    final MainMenuActivity activity;

    MainMenuExceptionHandler(final MainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        // Any uncaught exception goes on to the system's handler.
        BaseActivity.systemHandler.uncaughtException(thread, ex);
    }

}
