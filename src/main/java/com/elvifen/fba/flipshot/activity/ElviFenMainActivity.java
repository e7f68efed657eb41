/*
 * Startup screen that registers its handlers in AppState, sets its uncaught-error handler and
 * starts ElviFenStartThread, then shows a logo on each resume. It leaves for AdvertisementActivity
 * through startAdvertisement, which the launched flag limits to one run. onResume calls it on the
 * second resume once ServiceDownloader.downloadConfirmed is set, or on any resume after a pause.
 */
package com.elvifen.fba.flipshot.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.elvifen.fba.flipshot.R;
import com.elvifen.fba.flipshot.application.GlobalApplication;
import com.elvifen.fba.flipshot.device.DeviceUtil;
import com.elvifen.fba.flipshot.download.ServiceDownloader;
import com.elvifen.fba.flipshot.state.AppState;

import java.io.IOException;
import java.io.InputStream;

public class ElviFenMainActivity extends BaseActivity {
	/**
	 * Static, so the view from the latest onCreate is shared by every instance until it is
	 * replaced.
	 */
	private static ImageView logoImage = null;
	private Bitmap logoBitmap;
	private final int delayMillis = 2000;
	boolean splashShown = false;
	ProgressDialog progressDialog = null;
	private boolean launched = false;
	/**
	 * Lets onResume tell the second resume from the first, which is the initial show.
	 */
	private int resumeCount = 0;
	boolean paused = false;
	ServiceDownloader serviceDownloader = new ServiceDownloader();
	AppState appState = AppState.getInstance();
	Handler callbackHandler = new ElviFenMainHandler(this);
	private Handler dialogHandler = new ElviFenProgressHandler(this);
	Thread.UncaughtExceptionHandler exceptionHandler = new ElviFenUncaughtHandler(
			this);

	/**
	 * Builds a horizontal, non-cancelable dialog with a range of 0 to 100 but does not show it;
	 * the caller has to call show.
	 */
	static void createProgressDialog(ElviFenMainActivity activity, Context context) {
		String message = activity.getString(R.string.ElviFenMainActivity_PrgssDlgMsg);
		activity.progressDialog = new ProgressDialog(context);
		activity.progressDialog.setMax(100);
		activity.progressDialog.setTitle(R.string.ElviFenMainActivity_PrgssDlgTitle);
		activity.progressDialog.setMessage(message);
		activity.progressDialog.setCancelable(false);
		activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		activity.progressDialog.setIndeterminate(false);
	}

	final void startAdvertisement() {
		// Both checks in onResume can be true in one resume, e.g. resumeCount 2, download
		// confirmed and paused set; only the first call starts the ad screen and finishes this
		// one.
		if (launched)
			return;
		launched = true;
		Intent intent1 = new Intent();
		intent1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent1.setClass(this, AdvertisementActivity.class);
		startActivity(intent1);
		finish();
	}

	/**
	 * The return value is always true and carries nothing else.
	 */
	static boolean markSplashShown(ElviFenMainActivity activity) {
		activity.splashShown = true;
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_emu_pack_main);
		logoImage = (ImageView) findViewById(R.id.startImage2);

		appState.setGameHandler(callbackHandler);
		appState.setLoadHandler(dialogHandler);
		Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
		new ElviFenStartThread(this).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (logoBitmap != null && !logoBitmap.isRecycled()) {
			logoBitmap.recycle();
			logoBitmap = null;
		}
		System.gc();
	}

	public boolean onKeyDown(int i, KeyEvent keyevent) {
		return super.onKeyDown(i, keyevent);
	}

	@Override
	protected void onPause() {
		paused = true;
		// Cleared while paused and set again in onResume.
		appState.setGameHandler(null);
		// The OPD input is reinitialized with this activity only when AppState.forceReload is set.
		if (AppState.forceReload) {
			GlobalApplication.opdInput.initialize(this);
			System.out
					.println("========== GlobalApplication=========================");
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		((GlobalApplication) getApplication()).registerOpdCallbacks();
		InputStream imageStream1 = getResources().openRawResource(
				R.drawable.logo_handle);
		logoBitmap = DeviceUtil.decodeStream(imageStream1, 1);
		try {
			imageStream1.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		logoImage.setImageBitmap(logoBitmap);

		// Example: on the first resume the count becomes 1 and only the paused check can fire. On
		// the next resume it becomes 2, and with downloadConfirmed set the ad screen starts.
		resumeCount++;
		appState.setGameHandler(callbackHandler);
		if (resumeCount == 2 && ServiceDownloader.downloadConfirmed)
			startAdvertisement();
		if (paused) {
			startAdvertisement();
		}
		super.onResume();
	}
}
