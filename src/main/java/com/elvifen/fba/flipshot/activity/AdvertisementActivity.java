/*
 * Splash screen that shows the ad bitmap held by AdManager, installs its own uncaught-error
 * handler and AppState resume handler, and asks for ad slot 0. A background
 * AdvertisementSplashTask is started from onCreate. The screen moves on to MainMenuActivity either
 * through that task or when it resumes after a pause.
 */
package com.elvifen.fba.flipshot.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.elvifen.fba.flipshot.R;
import com.elvifen.fba.flipshot.ads.AdManager;
import com.elvifen.fba.flipshot.state.AppState;

public class AdvertisementActivity extends BaseActivity
{
    private AppState appState = AppState.getInstance();
    ImageView advImage = null;
    AdManager adManager = AdManager.getInstance();
    Bitmap bitmap;
    /**
     * Set in onPause and read in onResume to decide whether to leave.
     */
    boolean paused = false;
    private Handler handler = new AdvertisementHandler(this);
    Thread.UncaughtExceptionHandler exceptionHandler = new AdvertisementUncaughtHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advertisement);
        advImage = (ImageView) findViewById(R.id.advrtsImgV);
        // Replaces the process-wide default, so errors on any thread go to this screen's handler
        // from here on.
        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);

        // Registered before the ad load and splash task start.
        appState.setResumeHandler(handler);
        adManager.loadAd(this, 0);
        new Thread(new AdvertisementSplashTask(this)).start();
    }

    @Override
    protected void onDestroy()
    {
        advImage = null;
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        paused = true;
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        // Set on every resume, including one that goes straight on to the menu.
        advImage.setImageBitmap(adManager.getAdBitmap());
        // Any resume after a pause jumps to the main menu and closes this screen, as the splash
        // task does; the first resume only shows the ad image.
        if (paused) {
            startMainMenu();
            finish();
        }
        super.onResume();
    }

    /**
     * Only starts the menu; callers close this screen themselves, as onResume does.
     */
    final void startMainMenu()
    {
        Intent intent01 = new Intent();
        intent01.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent01.setClass(this, MainMenuActivity.class);
        startActivity(intent01);
    }
}
