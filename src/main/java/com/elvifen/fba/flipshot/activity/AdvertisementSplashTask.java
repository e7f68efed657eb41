/*
 * Runnable that sleeps two seconds and then, if the activity's paused flag is still clear, opens
 * the main menu and finishes AdvertisementActivity. An interrupt during the sleep prints the trace
 * and skips both steps.
 */
package com.elvifen.fba.flipshot.activity;

final class AdvertisementSplashTask
        implements Runnable {

    final AdvertisementActivity activity;

    AdvertisementSplashTask(AdvertisementActivity advertisementactivity) {
        activity = advertisementactivity;
    }

    public final void run() {
        try {
            Thread.sleep(2000L);
            if(!activity.paused) {
                activity.startMainMenu();
                activity.finish();
            }
        } catch (InterruptedException interruptedexception) {
            interruptedexception.printStackTrace();
        }
    }
}
