/*
 * Main menu screen. onCreate finds the views and sets up input: click listeners for device type
 * "T", or non-focusable views with touch listeners for "M". It then scales the layout, registers
 * handlers with AppState, installs assets and, once per process, may show a normal or forced
 * update dialog. The four buttons open more games, play, read games or the exit screen. Each
 * launch sets GlobalApplication.loaded first, and onResume reads that flag to decide between
 * opening StopActivity and showing the poster. On "T" devices, onKeyDown moves focus by hand
 * between the buttons and the frame.
 */
package com.elvifen.fba.flipshot.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvifen.fba.flipshot.R;
import com.elvifen.fba.flipshot.application.GlobalApplication;
import com.elvifen.fba.flipshot.assets.AssetInstaller;
import com.elvifen.fba.flipshot.config.UpdateManager;
import com.elvifen.fba.flipshot.device.DeviceUtil;
import com.elvifen.fba.flipshot.layout.LayoutScaler;
import com.elvifen.fba.flipshot.network.NetworkConnector;
import com.elvifen.fba.flipshot.state.AppState;
import com.elvifen.opd.OPD_input_c;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;

public class MainMenuActivity extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener {

	/**
	 * Shared static input instance, fetched once when the class loads.
	 */
	public static OPD_input_c inputDevice = OPD_input_c.getInstance();
	private Button moreButton = null;
	private Button startButton = null;
	private Button readButton = null;
	private Button exitButton = null;
	private Button aButton = null;
	private Button bButton = null;
	private FrameLayout mainFrame = null;
	private LinearLayout mainLayout = null;
	private ImageView mainImage = null;
	private Bitmap postBitmap;
	private Button frameButton = null;
	ProgressDialog progressDialog = null;
	private Button updateButton = null;
	private LinearLayout frameLayout = null;
	int downloadPercent = 0;
	int lastCheckedPercent = 0;
	long copiedBytes = 0;
	private int screenWidth = 0;
	private int screenHeight = 0;
	AppState appState = AppState.getInstance();
	private NetworkConnector networkConnector = NetworkConnector.getInstance();
	UpdateManager updateManager = UpdateManager.getInstance();
	private String deviceType;
	private AssetInstaller assetInstaller = new AssetInstaller();

	/**
	 * Every handler here and the crash handler get this activity. uiHandler and updateHandler are
	 * registered with AppState in onCreate, while resultHandler replaces the load handler only in
	 * the forced-update case.
	 */
	Handler uiHandler = new MainMenuMessageHandler(this);
	private Handler updateHandler = new DownloadProgressHandler(this);

	Thread.UncaughtExceptionHandler crashHandler = new MainMenuExceptionHandler(this);
	private Handler resultHandler = new MainMenuProgressHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		deviceType = DeviceUtil.detectDeviceType(this);
		setContentView(R.layout.main_menu_activity);
		moreButton = (Button) findViewById(R.id.btnMoreMain);
		startButton = (Button) findViewById(R.id.btnStartMain);
		readButton = (Button) findViewById(R.id.btnReadMain);
		exitButton = (Button) findViewById(R.id.btnExitMain);
		mainFrame = (FrameLayout) findViewById(R.id.frameMain);
		mainLayout = (LinearLayout) findViewById(R.id.linearMain);
		mainImage = (ImageView) findViewById(R.id.imageviewMain);
		frameButton = (Button) findViewById(R.id.btnFrameMain);
		updateButton = (Button) findViewById(R.id.btnupdatinMain);
		frameLayout = (LinearLayout) findViewById(R.id.LinearFrameMain);
		aButton = (Button) findViewById(R.id.btnAMain);
		bButton = (Button) findViewById(R.id.btnBMain);
		// On "T" devices the start button takes initial focus and presses arrive through onClick;
		// the frame is registered but onClick ignores it.
		if (deviceType == "T") {
			startButton.requestFocus();
			moreButton.setOnClickListener(this);
			startButton.setOnClickListener(this);
			readButton.setOnClickListener(this);
			exitButton.setOnClickListener(this);
			mainFrame.setOnClickListener(this);
		}
		// On "M" devices nothing can take focus, and presses arrive through onTouch on
		// ACTION_DOWN.
		if (deviceType == "M") {
			moreButton.setFocusable(false);
			startButton.setFocusable(false);
			readButton.setFocusable(false);
			exitButton.setFocusable(false);
			mainFrame.setFocusable(false);
			moreButton.setOnTouchListener(this);
			startButton.setOnTouchListener(this);
			readButton.setOnTouchListener(this);
			exitButton.setOnTouchListener(this);
			mainFrame.setOnTouchListener(this);
		}
		LayoutScaler scaler = new LayoutScaler(this);
		scaler.layoutButtonTopLeft(moreButton);
		scaler.layoutButtonBottom(startButton);
		scaler.layoutButtonBottom(readButton);
		scaler.layoutButtonBottom(exitButton);
		scaler.sizeFrameLinear(mainFrame);
		scaler.layoutLinearTopLeft(frameLayout);
		scaler.marginLinearTop(mainLayout);
		scaler.layoutImageFill(mainImage);
		scaler.sizeButtonSmall(frameButton);
		scaler.layoutButtonTop(updateButton);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// Padding is one 192nd of the width and one 108th of the height on each side; a 1920x1080
		// screen gets 10 px all round.
		mainFrame.setPadding(screenWidth/192, screenHeight/108,screenWidth/192, screenHeight/108);
		if (deviceType == "M") {
			// The A and B buttons are wrapped only on "M" devices whose screen is exactly
			// 1920x1080.
			if (screenWidth == 1920 && screenHeight == 1080) {
				scaler.wrapButton(aButton);
				scaler.wrapButton(bButton);
			}
		}
		// Handlers are registered before assets are installed and updates are checked, so anything
		// those steps post can reach this screen.
		appState.setMainHandler(uiHandler);
		appState.setLoadHandler(updateHandler);
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);

		assetInstaller.install(this);
		// The update check runs only once per process
		if (!AppState.updateChecked) {
			AppState.updateChecked = true;
			// The flag above is set even when this check is skipped because appState is already
			// initialized.
			if (!appState.isInitialized()) {
				// State 1 shows the normal dialog only when the network status is 1001 or 1004,
				// and state 2 shows it regardless. State 3 needs the same status, and it switches
				// the load handler to resultHandler before the forced dialog so later load
				// messages go there. Any other state does nothing.
				switch (updateManager.getUpdateState(this)) {
				case 1:
					if ((networkConnector.status == 1001)
							|| (networkConnector.status == 1004)) {
						updateManager.showNormalUpdateDialog(this);
					}
					break;
				case 2:
					updateManager.showNormalUpdateDialog(this);
					break;
				case 3:
					if ((networkConnector.status == 1001)
							|| (networkConnector.status == 1004)) {
						appState.setLoadHandler(resultHandler);
						updateManager.showForceUpdateDialog(this);
					}
					break;
				default:
					break;
				}
			}
		}

		// The update button appears only when an update is known, assets are not initialized and
		// the network status is 1001 or 1004; otherwise it keeps its layout visibility.
		boolean newVersionState = updateManager.hasUpdate;
		boolean isAssetFileInit = appState.isInitialized();
		boolean isNetworkAvailable = ((networkConnector.status == 1001) || (networkConnector.status == 1004));
		boolean inSetting = (newVersionState && !isAssetFileInit && isNetworkAvailable) ? true
				: false;
		if (inSetting)
			updateButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Lets onKeyDown make the four buttons unfocusable while the frame holds focus, and focusable
	 * again on the way back; the frame itself is left alone.
	 */
	private void setButtonsFocusable(boolean tof) {
		moreButton.setFocusable(tof);
		startButton.setFocusable(tof);
		readButton.setFocusable(tof);
		exitButton.setFocusable(tof);
	}

	private void openReadGames() {
		// Both the save mode flag and loaded are cleared, so coming back here shows the
		// poster.
		appState.saveMode = false;
		GlobalApplication.loaded = false;
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.setClass(this, ReadGamesActivity.class);
		startActivity(intent);
	}

	/**
	 * Unlike the exit button's handlers, this leaves GlobalApplication.loaded unchanged, so the
	 * back key reaches the exit screen without touching it.
	 */
	private void openExitScreen() {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.setClass(this, ExitActivity.class);
		startActivity(intent);
	}

	/**
	 * Reports the kill to MobclickAgent, calls notifyTracker, then kills its own process, so
	 * nothing after this runs.
	 */
	final void killProcessAndExit() {
		MobclickAgent.onKillProcess(this);
		notifyTracker();
		Process.killProcess(Process.myPid());
	}

	void startMenuTask() {
		new DownloadStallWatchdog(this).start();
	}

	/**
	 * Shows a horizontal bar from 0 to 100 that the
	 * user cannot dismiss. Callers update and close it through progressDialog.
	 */
	void showProgressDialog(Context context, String title) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMax(100);
		progressDialog.setTitle(title);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
		progressDialog.show();
	}

	/**
	 * Only the start button sets loaded to true, which makes the next onResume open StopActivity.
	 * More and exit clear it, and read clears it through openReadGames.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnMoreMain:
			GlobalApplication.loaded = false;
			Intent intent1 = new Intent();
			intent1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent1.setClass(this, MoreGamesActivity.class);
			startActivity(intent1);
			break;
		case R.id.btnStartMain:
			GlobalApplication.loaded = true;
			Intent intent2 = new Intent();
			intent2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent2.setClass(this, HandleOperationActivity.class);
			startActivity(intent2);
			break;
		case R.id.btnReadMain:
			openReadGames();
			break;
		case R.id.btnExitMain:
			GlobalApplication.loaded = false;
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.setClass(this, ExitActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the exit screen but does not return, so on "T" devices the event still goes
		// through the switch and the method ends up returning false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			openExitScreen();
		}
		// The focus chain runs more, start, read, exit from top to bottom, and up or down at
		// either end stays put. Up from the frame goes to more, and down from it goes to exit.
		// Right moves focus into the frame and makes the buttons unfocusable, and left from the
		// frame goes back to start.
		if (deviceType == "T") {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_UP:
				if (mainFrame.hasFocus()) {
					setButtonsFocusable(true);
					moreButton.requestFocus();
					return true;
				} else if (moreButton.hasFocus()) {
					moreButton.requestFocus();
					return true;
				} else if (startButton.hasFocus()) {
					moreButton.requestFocus();
					return true;
				} else if (readButton.hasFocus()) {
					startButton.requestFocus();
					return true;
				} else if (exitButton.hasFocus()) {
					readButton.requestFocus();
					readButton.requestFocus();
					return true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (mainFrame.hasFocus()) {
					setButtonsFocusable(true);
					exitButton.requestFocus();
					return true;
				} else if (readButton.hasFocus()) {
					exitButton.requestFocus();
					return true;
				} else if (startButton.hasFocus()) {
					readButton.requestFocus();
					readButton.requestFocus();
					return true;
				} else if (moreButton.hasFocus()) {
					startButton.requestFocus();
					return true;
				} else if (exitButton.hasFocus()) {
					exitButton.requestFocus();
					return true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (!mainFrame.hasFocus()) {
					setButtonsFocusable(false);
					mainFrame.requestFocus();
					return true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (mainFrame.hasFocus()) {
					setButtonsFocusable(true);
					startButton.requestFocus();
					return true;
				}
				break;
			default:
				break;
			}
		}
		// Returning false leaves unconsumed keys, including back, to the default handling.
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing switches to the alternate key mapping, and onResume restores the normal one.
		GlobalApplication.opdInput.startKeyMappingAlt();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Once an install has been requested, resuming kills the process instead of rebuilding the
		// menu.
		if (updateManager.installRequested) {
			killProcessAndExit();
		} else {
			GlobalApplication.opdInput.startKeyMapping();
			// If the start button set loaded, coming back here opens StopActivity; otherwise the
			// poster is decoded with argument 2 and shown.
			if (GlobalApplication.loaded) {
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intent.setClass(this, StopActivity.class);
				startActivity(intent);
			} else {
				InputStream im = getResources().openRawResource(
						R.drawable.game_post);
				postBitmap = DeviceUtil.decodeStream(im, 2);
				mainImage.setImageBitmap(postBitmap);
			}
		}
	}

	/**
	 * Acts on ACTION_DOWN, without waiting for release. A touch on the frame is consumed with no
	 * action, and an unknown view returns false. Every other action is consumed, because the
	 * method returns true. Exit by touch clears loaded before opening the exit screen, matching
	 * onClick.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (v.getId()) {
			case R.id.btnMoreMain:
				GlobalApplication.loaded = false;
				Intent intent5 = new Intent();
				intent5.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intent5.setClass(this, MoreGamesActivity.class);
				startActivity(intent5);
				break;
			case R.id.btnStartMain:
				GlobalApplication.loaded = true;
				Intent intent6 = new Intent();
				intent6.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intent6.setClass(this, HandleOperationActivity.class);
				startActivity(intent6);
				break;
			case R.id.btnReadMain:
				openReadGames();
				break;
			case R.id.btnExitMain:
				GlobalApplication.loaded = false;
				openExitScreen();
				break;
			case R.id.frameMain:
				break;
			default:
				return false;
			}
			return true;
		}
		return true;
	}

}
