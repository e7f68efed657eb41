/*
 * Covers the logo splash and the login it starts in the background. On Wi-Fi the reply's update
 * and ad parts reach UpdateManager and AdManager, and an error reply is sent once more and then
 * dropped. On a mobile network no request is made. It also checks that every screen's crash
 * handler passes errors on to the default handler.
 */
package com.elvifen.fba.flipshot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.elvifen.fba.flipshot.R;
import com.elvifen.fba.flipshot.ScreenTestBase;
import com.elvifen.fba.flipshot.ads.AdManager;
import com.elvifen.fba.flipshot.config.UpdateManager;
import com.elvifen.fba.flipshot.network.NetworkConnector;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class LogoActivityTest extends ScreenTestBase {

	@Test
	public void splashShowsImageReportsPlayAndOpensPadServiceScreenAfterTwoSeconds() throws Exception {
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();

		assertNotNull(((ImageView) logo.findViewById(R.id.startImage1)).getDrawable());
		assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream()
				.anyMatch(l -> l.msg.startsWith("onEvent EventPlay")));
		assertFalse(logo.isFinishing());
		// The splash stays up and then opens the pad service screen after about two seconds.
		awaitStart("ElviFenMainActivity", 4000);
		waitFor("the splash to finish", logo::isFinishing, 1000);
	}

	@Test
	public void loginOnWifiSetsUpdateAndHandsAdsToAdManager() throws Exception {
		// Version 2.0 with ad slots 0 and 2 filled.
		loginReply = reply("ok", "2.0", "N", "/app.apk", "02", "", "", "");
		wifi();
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();

		// Slot 0's flag is set only by onLoginComplete, so it shows that the ad part has arrived.
		waitFor("the ad part", () -> AdManager.getInstance().netImageFlags[0], 5000);
		assertEquals(1001, NetworkConnector.status);
		assertTrue(UpdateManager.getInstance().hasUpdate);
		assertEquals(1, UpdateManager.getInstance().getUpdateState(logo));
		assertTrue(AdManager.getInstance().netImageFlags[2]);
		assertFalse(AdManager.getInstance().netImageFlags[1]);
		// A good reply is requested once.
		assertEquals(1, loginHits.get());
	}

	@Test
	public void errorReplyIsSentOnceMoreAndLeavesNoUpdate() throws Exception {
		loginReply = reply("error", "2.0", "N", "/app.apk", "0", "", "", "");
		wifi();
		Robolectric.buildActivity(LogoActivity.class).setup();

		// The error reply makes the client try again once, for two hits.
		waitFor("the retry", () -> loginHits.get() == 2, 5000);
		// The extra wait shows that there is no third attempt.
		Thread.sleep(1500);
		assertEquals(2, loginHits.get());
		assertFalse(UpdateManager.getInstance().hasUpdate);
		assertFalse(AdManager.getInstance().netImageFlags[0]);
	}

	@Test
	public void everyScreensCrashHandlerHandsTheErrorOnToTheSystem() {
		// Each activity is only built, not set up, so its handler exists without the screen
		// running.
		Thread.UncaughtExceptionHandler[] handlers = {
				Robolectric.buildActivity(LogoActivity.class).get().exceptionHandler,
				Robolectric.buildActivity(ElviFenMainActivity.class).get().exceptionHandler,
				Robolectric.buildActivity(AdvertisementActivity.class).get().exceptionHandler,
				Robolectric.buildActivity(MainMenuActivity.class).get().crashHandler,
				Robolectric.buildActivity(ReadGamesActivity.class).get().exceptionHandler };
		for (Thread.UncaughtExceptionHandler handler : handlers)
			handler.uncaughtException(new Thread(), new IllegalStateException());
		// The handler installed for the JVM in the base class recorded one error per screen.
		assertEquals(handlers.length, crashes.size());
	}

	@Test
	public void mobileNetworkSendsNothing() throws Exception {
		loginReply = reply("ok", "2.0", "N", "/app.apk", "0", "", "", "");
		wifi();
		// The login address is still set, so zero hits shows that the mobile check stopped the
		// request.
		network(android.net.ConnectivityManager.TYPE_MOBILE, "MOBILE");
		Robolectric.buildActivity(LogoActivity.class).setup();

		// Status 0 means the network check has not run yet.
		waitFor("the network check", () -> NetworkConnector.status != 0, 3000);
		Thread.sleep(500);
		assertEquals(1002, NetworkConnector.status);
		assertEquals(0, loginHits.get());
		assertNull(NetworkConnector.result);
	}
}
