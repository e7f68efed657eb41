package com.elvifen.fba.flipshot.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;

import com.elvifen.fba.flipshot.R;
import com.elvifen.fba.flipshot.startup.ActivityCache;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends Activity {
	private ActivityCache tracker;
	public int lastFocusDirection;
	Handler keyHandler;
	/**
	 * The default handler for uncaught errors before any screen set its own: the system's, which
	 * reports the error and ends the process. Each screen's handler hands every error on to it.
	 */
	static final Thread.UncaughtExceptionHandler systemHandler = Thread.getDefaultUncaughtExceptionHandler();

	public BaseActivity() {
		// Runs in the constructor, so registration setup happens before onCreate.
		tracker = ActivityCache.getInstance(this);
		lastFocusDirection = 0;
		keyHandler = new BaseFocusHandler(this);
	}

	/**
	 * Follows focusSearch in one direction until an enabled view is found and focuses it. Returns
	 * null for a null start or when the chain ends.
	 */
	public static View focusNext(View view, int direction) {
		if (view != null) {
			assert view != null;
			View view1 = view.focusSearch(direction);
			for (; view1 != null; view1 = view1.focusSearch(direction))
				if (view1.isEnabled()) {
					view1.requestFocus();
					view1.requestFocusFromTouch();
					return view1;
				}

		}
		return null;
	}

	public final void notifyTracker() {
		// Finishes every activity registered with the tracker.
		tracker.finishAll();
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		tracker.register(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	protected void onDestroy() {
		super.onDestroy();
		tracker.unregister(this);
	}

	/**
	 * On key down, BACK and DPAD up, down, left, right are sent as 705, 700, 701, 703, 704. Every
	 * key returns true, key-up included.
	 */
	public boolean onKeyDown(int i, KeyEvent keyevent) {
		if (keyevent.getAction() == KeyEvent.ACTION_DOWN)
			switch (keyevent.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				keyHandler.sendEmptyMessage(705);
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				keyHandler.sendEmptyMessage(700);
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				keyHandler.sendEmptyMessage(701);
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				keyHandler.sendEmptyMessage(703);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				keyHandler.sendEmptyMessage(704);
				break;
			default:
				break;
			}
		return true;
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
