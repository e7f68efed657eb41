/*
 * Uncaught-exception handler bound to AdvertisementActivity. It holds the activity but uses only
 * the static BaseActivity.systemHandler, passing each thread and throwable on unchanged.
 */
package com.elvifen.fba.flipshot.activity;

final class AdvertisementUncaughtHandler
        implements java.lang.Thread.UncaughtExceptionHandler {
    final AdvertisementActivity activity;

    AdvertisementUncaughtHandler(AdvertisementActivity advertisementactivity) {
        activity = advertisementactivity;
    }

    /**
     * Whatever the throwable, it goes on to the system's handler.
     */
    public final void uncaughtException(Thread thread, Throwable throwable) {
        BaseActivity.systemHandler.uncaughtException(thread, throwable);
    }
}
