/*
 * Covers starting the game from the controller picture screen, by click or the A key, and the game
 * host that both lead to. The extras carry file paths under the data folder. The host sets the
 * system bar flags according to the device type and registers itself so it can be finished with
 * the others.
 */
package com.elvifen.fba.flipshot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.elvifen.fba.flipshot.R;
import com.elvifen.fba.flipshot.ScreenTestBase;
import com.elvifen.fba.flipshot.application.GlobalApplication;
import com.elvifen.fba.flipshot.startup.ActivityCache;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** Start game (the controller picture) and the game host. */
public class GameTest extends ScreenTestBase {

	@Test
	public void clickOnTheControllerPictureStartsTheGameWithItsFiles() throws Exception {
		// Uses the default TV-style device; touchDevice is not called here.
		HandleOperationActivity handle = Robolectric.buildActivity(HandleOperationActivity.class).setup().get();
		ImageView picture = handle.findViewById(R.id.imageHandle);
		assertNotNull(picture.getDrawable());

		picture.performClick();
		Intent game = awaitStart("PlayGameActivity", 1000);
		// Each extra is an absolute path under the app's data folder.
		assertEquals("/data/data/com.elvifen.fba.flipshot/cores/flipshot.zip", game.getStringExtra("ROM"));
		assertEquals("/data/data/com.elvifen.fba.flipshot/cores/fb_alpha_android.so", game.getStringExtra("LIBRETRO"));
		assertEquals("/data/data/com.elvifen.fba.flipshot/elvifen.cfg", game.getStringExtra("CONFIGFILE"));
		assertEquals("/data/data/com.elvifen.fba.flipshot", game.getStringExtra("DATADIR"));
		assertTrue(GlobalApplication.loaded);
		assertTrue(handle.isFinishing());
	}

	@Test
	public void aKeyStartsTheGameAfterHalfASecond() throws Exception {
		HandleOperationActivity handle = Robolectric.buildActivity(HandleOperationActivity.class).setup().get();
		// The key is consumed at once, but the start waits for the delay checked below.
		assertTrue(key(handle, KeyEvent.KEYCODE_BUTTON_A));
		assertEquals(false, handle.isFinishing());

		// Advances the main looper's clock by the 500 ms delay so the posted start runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		awaitStart("PlayGameActivity", 1000);
		assertTrue(handle.isFinishing());
	}

	@Test
	public void gameHostRegistersAndHidesTheSystemBars() {
		Intent intent = new Intent(app, PlayGameActivity.class);
		// Fills in the same extras that the controller screen sends.
		PlayGameActivity.putGameExtras(intent);
		PlayGameActivity tv = Robolectric.buildActivity(PlayGameActivity.class, intent).setup().get();
		int hidden = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
		// On the default device both bars are hidden and the extra 0x1000 bit stays clear.
		assertEquals(hidden, tv.getWindow().getDecorView().getSystemUiVisibility() & (hidden | 0x1000));

		// Switches to device type M, where the host also sets the 0x1000 bit.
		touchDevice();
		PlayGameActivity phone = Robolectric.buildActivity(PlayGameActivity.class, intent).setup().get();
		assertEquals(hidden | 0x1000, phone.getWindow().getDecorView().getSystemUiVisibility() & (hidden | 0x1000));

		// Both hosts finish, so each one registered itself in ActivityCache.
		ActivityCache.getInstance(app).finishAll();
		assertTrue(tv.isFinishing());
		assertTrue(phone.isFinishing());
	}
}
