/*
 * Covers the ad splash screen: with no login it shows the bundled placeholder and then moves to
 * the main menu, and after a login it shows slot 0's network image.
 */
package com.elvifen.fba.flipshot.activity;

import static org.junit.Assert.assertEquals;

import com.elvifen.fba.flipshot.ScreenTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AdvertisementActivityTest extends ScreenTestBase {

	@Test
	public void withoutAnAdShowsThePlaceholderThenTheMainMenu() throws Exception {
		AdvertisementActivity activity = Robolectric.buildActivity(AdvertisementActivity.class).setup().get();

		waitFor("the ad image", () -> activity.bitmap != null, 2000);
		// Width 64 is the bundled placeholder, while the served image is 20 wide.
		assertEquals(64, activity.bitmap.getWidth());
		awaitStart("MainMenuActivity", 4000);
		waitFor("the ad splash to finish", activity::isFinishing, 1000);
	}

	@Test
	public void showsSlotZerosNetworkImage() throws Exception {
		// Slot "0" is the ad splash.
		login(reply("ok", "", "", "", "0", "", "", ""));
		AdvertisementActivity activity = Robolectric.buildActivity(AdvertisementActivity.class).setup().get();

		waitFor("the ad image", () -> activity.bitmap != null, 3000);
		assertEquals(20, activity.bitmap.getWidth());
		assertEquals(activity.bitmap, ((android.graphics.drawable.BitmapDrawable) activity.advImage.getDrawable()).getBitmap());
	}
}
