/*
 * Each test logs in with an ad part served by the loopback server, opens a screen, clicks its ad
 * frame and presses the offer's positive button. It then checks the outcome of AdManager's choice:
 * a download and install, opening the web link, a notice that the app is installed, or a stalled
 * download being cancelled.
 */
package com.elvifen.fba.flipshot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import com.elvifen.fba.flipshot.R;
import com.elvifen.fba.flipshot.ScreenTestBase;
import com.elvifen.fba.flipshot.state.AppState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Ads on the pause, exit and more screens. */
public class AdsTest extends ScreenTestBase {
	/**
	 * The same fixed path that AdManager.getApkPath returns.
	 */
	private static final String AD_APK = DATA + "files/Bitgames_Client_Android_3.0.1.6_20140925_bitgames.apk";

	private static AlertDialog offer(android.app.Activity screen) {
		// Returns the most recent dialog after checking that it is the ad offer.
		AlertDialog dialog = alert();
		assertEquals(screen.getString(R.string.AdManager_DlgTitle), title(dialog));
		return dialog;
	}

	@Test
	public void pauseScreenAdDownloadsTheAdvertisedAppWithProgressAndInstallsIt() throws Exception {
		// Slot "1" is the pause screen. An APK URL for an app that is not installed makes the
		// offer a download.
		login(reply("ok", "", "", "", "1", "/app.apk", "com.example.advertised", ""));
		StopActivity stop = Robolectric.buildActivity(StopActivity.class).setup().get();
		waitFor("the ad image", () -> stop.imageView.getDrawable() != null, 3000);
		// Width 20 is the served image, not the bundled placeholder.
		assertEquals(20, ((BitmapDrawable) stop.imageView.getDrawable()).getBitmap().getWidth());

		stop.findViewById(R.id.frameStop).performClick();
		assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.equals("onEvent stop_advertise")));
		offer(stop).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// An ACTION_VIEW intent on the saved file is the install step.
		assertEquals(AD_APK, awaitStart(Intent.ACTION_VIEW, 3000).getData().getPath());
		assertEquals(stop.getString(R.string.StopActivity_PrgssDlgAdvrtsTitle), title(stop.progressDialog));
		assertEquals(100, stop.progress);
		assertFalse(stop.progressDialog.isShowing());
	}

	@Test
	public void webLinkChoiceOpensTheLink() throws Exception {
		// A link with no APK URL makes the choice open the link.
		login(reply("ok", "", "", "", "", "", "", "http://127.0.0.1/advertised"));
		ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
		waitFor("the placeholder", () -> exit.frameImage.getDrawable() != null, 3000);

		exit.findViewById(R.id.frameExit).performClick();
		offer(exit).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("http://127.0.0.1/advertised", awaitStart(Intent.ACTION_VIEW, 1000).getDataString());
		assertFalse(exit.progressDialog.isShowing());
		exit.downloadPercent = 100; // ends the watchdog that 1015 started
	}

	@Test
	public void installedAdvertisedAppGetsANotice() throws Exception {
		// The package is installed before the screen opens, so the choice is the installed notice.
		login(reply("ok", "", "", "", "", "/app.apk", "com.example.advertised", ""));
		installPackage("com.example.advertised");
		MoreGamesActivity more = Robolectric.buildActivity(MoreGamesActivity.class).setup().get();

		more.findViewById(R.id.frmeMore).performClick();
		offer(more).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(more.getString(R.string.daTingHasInstall), ShadowToast.getTextOfLatestToast());
		more.downloadProgress = 100; // ends the watchdog that 1015 started
	}

	@Test
	public void stalledAdDownloadShowsTheNetworkToastAndCancels() throws Exception {
		// The /stall.apk path sends headers and then no bytes until the test ends.
		login(reply("ok", "", "", "", "", "/stall.apk", "com.example.advertised", ""));
		StopActivity stop = Robolectric.buildActivity(StopActivity.class).setup().get();
		stop.findViewById(R.id.frameStop).performClick();
		offer(stop).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// The 17 second limit leaves room for the screen's stall watchdog to fire.
		waitFor("the stall watchdog", () -> !stop.progressDialog.isShowing(), 17000);
		assertEquals(stop.getString(R.string.netIsBad), ShadowToast.getTextOfLatestToast());
		assertTrue(AppState.getInstance().downloadCancelled);
	}
}
