/*
 * Robolectric tests of the more-games screen: going to the about screen and back to the menu, the
 * update download started from the version button, and D-pad focus between the button column and
 * the ad frame. Whether an update is offered comes from the login reply that login(reply(...))
 * feeds in before the activity is built. That reply decides whether the updating marker is
 * visible.
 */
package com.elvifen.fba.flipshot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.elvifen.fba.flipshot.R;
import com.elvifen.fba.flipshot.ScreenTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MoreGamesActivityTest extends ScreenTestBase {

	@Test
	public void backGoesToTheMenuAndAboutUsShowsTheVersion() throws Exception {
		MoreGamesActivity more = Robolectric.buildActivity(MoreGamesActivity.class).setup().get();
		// With no login reply the updating marker is INVISIBLE; the next test shows it turns
		// VISIBLE once a reply offers version 2.0.
		assertEquals(View.INVISIBLE, more.findViewById(R.id.btnUpdatingMore).getVisibility());

		more.findViewById(R.id.ImageAboutUsMore).performClick();
		Intent about = awaitStart("AboutUsActivity", 1000);
		// The about screen is built from the very intent the click produced, so whatever that
		// intent carries reaches it; its text must be the version label for 1.0.
		ActivityController<AboutUsActivity> aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup();
		assertEquals("版本：1.0", ((TextView) aboutUs.get().findViewById(R.id.aboutUsText)).getText().toString());
		assertTrue(((android.widget.ImageView) aboutUs.get().findViewById(R.id.aboutUsImage)).getDrawable() != null);
		// Back finishes the about screen itself rather than starting another one.
		key(aboutUs.get(), KeyEvent.KEYCODE_BACK);
		assertTrue(aboutUs.get().isFinishing());

		more.findViewById(R.id.btnBackMore).performClick();
		awaitStart("MainMenuActivity", 1000);
		assertTrue(more.isFinishing());
	}

	@Test
	public void versionButtonDownloadsTheUpdateWithProgressAndInstallsIt() throws Exception {
		// The reply fields are positional: the second is the offered version, compared with the
		// installed one, and the third is the update kind, N here and F in the forced tests.
		login(reply("ok", "2.0", "N", "/app.apk", "", "", "", ""));
		MoreGamesActivity more = Robolectric.buildActivity(MoreGamesActivity.class).setup().get();
		assertEquals(View.VISIBLE, more.findViewById(R.id.btnUpdatingMore).getVisibility());

		more.findViewById(R.id.ImageVersioMore).performClick();
		// The version button must end in a VIEW intent on Emu_pack.apk in the files directory
		// within 3 s. By then the progress dialog, titled for updates, is closed and
		// downloadProgress is 100.
		assertEquals(DATA + "files/Emu_pack.apk", awaitStart(Intent.ACTION_VIEW, 3000).getData().getPath());
		assertEquals(more.getString(R.string.MoreGamesActivity_PrgssDlgUpdateTitle), title(more.progressDialog));
		assertEquals(100, more.downloadProgress);
		assertFalse(more.progressDialog.isShowing());
	}

	@Test
	public void dpadMovesBetweenTheColumnAndTheAdFrame() {
		MoreGamesActivity more = Robolectric.buildActivity(MoreGamesActivity.class).setup().get();
		View back = more.findViewById(R.id.btnBackMore);
		View version = more.findViewById(R.id.ImageVersioMore);
		View about = more.findViewById(R.id.ImageAboutUsMore);
		back.requestFocus();

		key(more, KeyEvent.KEYCODE_DPAD_DOWN);
		assertTrue(version.hasFocus());
		key(more, KeyEvent.KEYCODE_DPAD_DOWN);
		key(more, KeyEvent.KEYCODE_DPAD_DOWN);
		assertTrue(about.hasFocus());
		// As on the main menu, right moves focus to the ad frame and makes the column unfocusable.
		// Left from the frame lands on the version button, not on About where focus came from.
		key(more, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(more.findViewById(R.id.frmeMore).hasFocus());
		assertFalse(back.isFocusable());
		key(more, KeyEvent.KEYCODE_DPAD_LEFT);
		assertTrue(version.hasFocus());
		// Up from the version button reaches Back, and the second up stays there at the top of the
		// column.
		key(more, KeyEvent.KEYCODE_DPAD_UP);
		key(more, KeyEvent.KEYCODE_DPAD_UP);
		assertTrue(back.hasFocus());
	}
}
