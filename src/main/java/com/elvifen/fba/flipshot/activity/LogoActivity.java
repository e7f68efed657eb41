/*
 * Splash screen that shows a start image, reads its own version and package name, reports a play
 * event and starts three background workers, each handed this activity. navigateToMain opens
 * ElviFenMainActivity and finishes the splash. It is guarded by started, so it acts only once no
 * matter what calls it. When the activity comes back after a pause, onResume calls navigateToMain
 * directly instead of showing the splash again.
 */
package com.elvifen.fba.flipshot.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.elvifen.fba.flipshot.R;
import com.elvifen.fba.flipshot.ads.AdManager;
import com.elvifen.fba.flipshot.analytics.EventReporter;
import com.elvifen.fba.flipshot.config.UpdateManager;
import com.elvifen.fba.flipshot.device.DeviceUtil;
import com.elvifen.fba.flipshot.network.NetworkConnector;
import com.elvifen.fba.flipshot.state.AppState;

import java.io.InputStream;

public class LogoActivity extends BaseActivity {

	private ImageView startImage = null;
	private Bitmap logoBitmap;
	private boolean started = false;

	String versionName = null;
	String packageName = null;
	boolean paused = false;
	AdManager adManager = AdManager.getInstance();
	UpdateManager updateManager = UpdateManager.getInstance();
	NetworkConnector networkConnector = NetworkConnector.getInstance();
	private AppState appState = AppState.getInstance();
	private EventReporter eventReporter = new EventReporter();
	Thread.UncaughtExceptionHandler exceptionHandler = new LogoUncaughtHandler(
			this);
	int waitSeconds = 14;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo);
		startImage = (ImageView) findViewById(R.id.startImage1);
		try {
			// If the lookup fails, the trace is printed and versionName and packageName stay null.
			PackageInfo pi = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			versionName = pi.versionName;
			packageName = pi.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		eventReporter.reportEvent(this, "EventPlay", "fba", "盾牌碰碰球");
		new LogoLoginThread(this).start();
		new ResponseWaitThread(this).start();
		new Thread(new SplashDelayTask(this)).start();
	}

	final void navigateToMain() {
		// The started flag turns any second call into a no-op, so the main activity cannot be
		// opened twice; finish() then drops the splash from the back stack.
		if (!started) {
			started = true;
			Intent intent = new Intent();
			// The switch to the main menu happens without a transition.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.setClass(this, ElviFenMainActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		// The bitmap is recycled only if it is present and not already recycled; startImage is
		// cleared only in that branch.
		if (logoBitmap != null && !logoBitmap.isRecycled()) {
			logoBitmap.recycle();
			logoBitmap = null;
			startImage = null;
		}
		System.gc();
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		paused = true;
		super.onPause();
	}
	@Override
	protected void onResume() {
		InputStream im = getResources().openRawResource(R.drawable.start_image);
		logoBitmap = DeviceUtil.decodeStream(im, 1);
		startImage.setImageBitmap(logoBitmap);
		// paused is set only in onPause, so the first resume just shows the image, while any
		// resume after a pause skips the splash.
		if (paused) {
			navigateToMain();
		}
		super.onResume();
	}

}
