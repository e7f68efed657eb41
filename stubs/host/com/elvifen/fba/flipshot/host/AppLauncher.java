/*
 * Stand-in for the Android host that starts the app: under Robolectric it starts the manifest's
 * launcher activity with the real GlobalApplication, then each activity of the app that it asks
 * for, lets the timers run and prints each screen and dialog, until the app waits for the user.
 * The network is mobile, or Wi-Fi with -Dflipshot.login.url set, so that the login reaches that
 * server.
 */
package com.elvifen.fba.flipshot.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
	private static final long QUIET_MILLIS = 4000;

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		boolean wifi = System.getProperty("flipshot.login.url") != null;
		NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(network, "mTypeName", wifi ? "WIFI" : "MOBILE");
		shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
		ActivityController<?> screen = show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		Dialog dialog = null;
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() - quietSince < QUIET_MILLIS) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				quietSince = System.currentTimeMillis();
				if (next.getComponent() == null) {
					System.out.println("system: " + next.getAction() + " " + next.getData());
					continue;
				}
				Activity previous = screen.get();
				screen.pause().stop();
				if (previous.isFinishing())
					screen.destroy();
				screen = show(next);
			}
			Dialog latest = ShadowDialog.getLatestDialog();
			if (latest != dialog && latest != null && latest.isShowing()) {
				dialog = latest;
				quietSince = System.currentTimeMillis();
				CharSequence title = latest instanceof AlertDialog ? shadowOf((AlertDialog) latest).getTitle() : "";
				System.out.println("dialog: " + title);
			}
			Thread.sleep(100);
		}
		System.out.println("waiting for the user on " + screen.get().getClass().getSimpleName());
	}

	private static ActivityController<?> show(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		System.out.println("screen: " + type.getSimpleName());
		return Robolectric.buildActivity(type, intent).setup();
	}
}
