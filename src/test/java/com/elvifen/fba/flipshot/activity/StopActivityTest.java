/*
 * Robolectric tests of the pause screen shown over a running game. They cover its buttons for
 * resume, save, load and return to menu, the delayed resume on Back, the pad key that resumes, and
 * D-pad focus. Save and load both open the slot screen and differ only in the AppState.saveMode
 * value they leave behind, which that screen reads.
 */
package com.elvifen.fba.flipshot.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.elvifen.fba.flipshot.R;
import com.elvifen.fba.flipshot.ScreenTestBase;
import com.elvifen.fba.flipshot.application.GlobalApplication;
import com.elvifen.fba.flipshot.state.AppState;
import com.openpad.api.a_2;
import com.openpad.api.p;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class StopActivityTest extends ScreenTestBase {

	@Test
	public void buttonsResumeSaveLoadAndGoToTheMenu() throws Exception {
		StopActivity stop = Robolectric.buildActivity(StopActivity.class).setup().get();

		stop.findViewById(R.id.btnSaveStop).performClick();
		awaitStart("ReadGamesActivity", 1000);
		// Save leaves saveMode true; the later Read click resets it to false, so one click's mode
		// does not carry into the next.
		assertTrue(AppState.getInstance().saveMode);
		// While saving, the menu is reached through the save manager's refresh (991).
		stop.findViewById(R.id.btnReturnMainStop).performClick();
		awaitStart("MainMenuActivity", 1000);

		stop.findViewById(R.id.btnReadStop).performClick();
		awaitStart("ReadGamesActivity", 1000);
		assertFalse(AppState.getInstance().saveMode);
		stop.findViewById(R.id.btnReturnMainStop).performClick();
		awaitStart("MainMenuActivity", 1000);
		// Returning to the menu leaves loaded false; of these buttons only the resume button sets
		// it.
		assertFalse(GlobalApplication.loaded);

		stop.findViewById(R.id.btnBackStop).performClick();
		awaitStart("PlayGameActivity", 1000);
		assertTrue(GlobalApplication.loaded);
	}

	@Test
	public void backResumesTheGameAfterHalfASecond() throws Exception {
		StopActivity stop = Robolectric.buildActivity(StopActivity.class).setup().get();
		// Back is consumed but the pause screen keeps running; only after the main looper advances
		// 500 ms does the game screen start and the pause screen finish.
		assertTrue(key(stop, KeyEvent.KEYCODE_BACK));
		assertFalse(stop.isFinishing());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		awaitStart("PlayGameActivity", 1000);
		assertTrue(stop.isFinishing());
	}

	@Test
	public void padKey4108ResumesTheGame() throws Exception {
		Robolectric.buildActivity(StopActivity.class).setup();
		// The pad is attached through the pad SDK singleton, so its keys reach the listener the
		// app registered. Code 4108 pressed with state 0 resumes the game, and state 1 then
		// releases it.
		p pad = a_2.a().attachPad(0);

		pad.press(4108, 0);
		awaitStart("PlayGameActivity", 1000);
		pad.press(4108, 1);
	}

	@Test
	public void dpadMovesFocusThroughTheColumnAndTheAdFrame() {
		StopActivity stop = Robolectric.buildActivity(StopActivity.class).setup().get();
		View back = stop.findViewById(R.id.btnBackStop);
		View save = stop.findViewById(R.id.btnSaveStop);
		View menu = stop.findViewById(R.id.btnReturnMainStop);
		View frame = stop.findViewById(R.id.frameStop);
		back.requestFocus();

		// After Save, the last downs stop at the menu button at the bottom of the column. Right
		// moves to the frame and makes Back unfocusable. Up from the frame lands on Back at the
		// top, where a further up stays. Right then left from there lands on Save.
		key(stop, KeyEvent.KEYCODE_DPAD_DOWN);
		assertTrue(save.hasFocus());
		key(stop, KeyEvent.KEYCODE_DPAD_DOWN);
		key(stop, KeyEvent.KEYCODE_DPAD_DOWN);
		key(stop, KeyEvent.KEYCODE_DPAD_DOWN);
		assertTrue(menu.hasFocus());
		key(stop, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(frame.hasFocus());
		assertFalse(back.isFocusable());
		key(stop, KeyEvent.KEYCODE_DPAD_UP);
		assertTrue(back.hasFocus());
		key(stop, KeyEvent.KEYCODE_DPAD_UP);
		assertTrue(back.hasFocus());
		key(stop, KeyEvent.KEYCODE_DPAD_RIGHT);
		key(stop, KeyEvent.KEYCODE_DPAD_LEFT);
		assertTrue(save.hasFocus());
	}
}
