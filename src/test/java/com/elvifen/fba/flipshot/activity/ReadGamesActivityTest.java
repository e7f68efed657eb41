/*
 * Robolectric tests of the save-slot screen, which shows slots 0 to 5 in two rows, each with a
 * thumbnail. Slot files are written straight into the savestates directory before the activity is
 * built. AppState.saveMode decides whether a slot click saves the current pause files into that
 * slot or loads the slot into the game.
 */
package com.elvifen.fba.flipshot.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.elvifen.fba.flipshot.R;
import com.elvifen.fba.flipshot.ScreenTestBase;
import com.elvifen.fba.flipshot.application.GlobalApplication;
import com.elvifen.fba.flipshot.state.AppState;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ReadGamesActivityTest extends ScreenTestBase {
	/**
	 * Slot files use the pause file names with the slot number appended, so pausesave.bmp4 and
	 * pausesave.state4 belong to slot 4.
	 */
	private static final String SAVES = DATA + "savestates/";

	private static void write(String name, byte[] content) throws IOException {
		// The directory is made first because FileOutputStream fails when its parent is missing;
		// any write failure surfaces as IOException and fails the test.
		new File(SAVES).mkdirs();
		try (FileOutputStream out = new FileOutputStream(SAVES + name)) {
			out.write(content);
		}
	}

	@Test
	public void saveCopiesThePauseFilesIntoTheSlotAndShowsItsThumbnail() throws Exception {
		// The unnumbered pause files are the current state. With saveMode on, clicking slot 2
		// copies both with suffix 2, and the thumbnail appears asynchronously, hence the 2 s poll.
		write("pausesave.bmp", png(30, 20));
		write("pausesave.state", "state".getBytes());
		AppState.getInstance().saveMode = true;
		ReadGamesActivity slots = Robolectric.buildActivity(ReadGamesActivity.class).setup().get();
		assertNull(slots.thumbnails[2].getDrawable());

		slots.findViewById(R.id.saveFrame2).performClick();
		waitFor("the thumbnail", () -> slots.thumbnails[2].getDrawable() != null, 2000);
		assertTrue(new File(SAVES + "pausesave.bmp2").exists());
		assertTrue(new File(SAVES + "pausesave.state2").exists());
		// saveTexts is static on the activity; after the save, slot 2's text label is GONE.
		assertTrue(ReadGamesActivity.saveTexts[2].getVisibility() == View.GONE);
	}

	@Test
	public void loadHandsTheSlotToTheEmulatorAndIgnoresAnEmptySlot() throws Exception {
		write("pausesave.bmp4", png(30, 20));
		write("pausesave.state4", "state".getBytes());
		ReadGamesActivity slots = Robolectric.buildActivity(ReadGamesActivity.class).setup().get();
		assertNotNull(slots.thumbnails[4].getDrawable());
		assertNull(slots.thumbnails[0].getDrawable());

		// Slot 0 has no files, so its click starts nothing and loaded stays false; slot 4 has both
		// files, starts the game screen and sets loaded.
		slots.findViewById(R.id.saveFrame0).performClick();
		assertFalse(GlobalApplication.loaded);
		slots.findViewById(R.id.saveFrame4).performClick();
		awaitStart("PlayGameActivity", 1000);
		assertTrue(GlobalApplication.loaded);
	}

	@Test
	public void dpadStopsAtTheEdgesOfTheTwoRows() {
		ReadGamesActivity slots = Robolectric.buildActivity(ReadGamesActivity.class).setup().get();
		View back = slots.findViewById(R.id.btnBackRead);
		back.requestFocus();

		// From Back, down enters the top row, and of the three rights the last ones stop at slot
		// 2, the row's right edge. Two downs stop at slot 5, and three lefts stop at slot 3. So
		// each row holds three slots and no key wraps; two ups climb from slot 3 through the top
		// row to Back.
		key(slots, KeyEvent.KEYCODE_DPAD_DOWN);
		key(slots, KeyEvent.KEYCODE_DPAD_RIGHT);
		key(slots, KeyEvent.KEYCODE_DPAD_RIGHT);
		key(slots, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(slots.findViewById(R.id.saveFrame2).hasFocus());
		key(slots, KeyEvent.KEYCODE_DPAD_DOWN);
		key(slots, KeyEvent.KEYCODE_DPAD_DOWN);
		assertTrue(slots.findViewById(R.id.saveFrame5).hasFocus());
		key(slots, KeyEvent.KEYCODE_DPAD_LEFT);
		key(slots, KeyEvent.KEYCODE_DPAD_LEFT);
		key(slots, KeyEvent.KEYCODE_DPAD_LEFT);
		assertTrue(slots.findViewById(R.id.saveFrame3).hasFocus());
		key(slots, KeyEvent.KEYCODE_DPAD_UP);
		key(slots, KeyEvent.KEYCODE_DPAD_UP);
		assertTrue(back.hasFocus());

		// Back finishes the slot screen.
		key(slots, KeyEvent.KEYCODE_BACK);
		assertTrue(slots.isFinishing());
	}
}
