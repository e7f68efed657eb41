package com.elvifen.fba.flipshot.activity;

final class AdvertisementUncaughtHandler
        implements java.lang.Thread.UncaughtExceptionHandler {
    final AdvertisementActivity activity;

    AdvertisementUncaughtHandler(AdvertisementActivity advertisementactivity) {
        activity = advertisementactivity;
    }

    /**
     * Whatever the throwable, nothing is logged or rethrown.
     */
    public final void uncaughtException(Thread thread, Throwable throwable) {
        // the message is read but not reported
        String s = throwable.getMessage();
    }
}
