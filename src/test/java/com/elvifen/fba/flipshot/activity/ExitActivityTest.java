/*
 * Covers the exit screen: the exit button ends every screen and the process, the back button opens
 * the menu, and D-pad keys move focus between the two buttons and the ad frame.
 */
package com.elvifen.fba.flipshot.activity;

import static org.junit.Assert.assertTrue;

import android.os.Process;
import android.view.KeyEvent;
import android.view.View;

import com.elvifen.fba.flipshot.R;
import com.elvifen.fba.flipshot.ScreenTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

public class ExitActivityTest extends ScreenTestBase {

	@Test
	public void exitShutsTheEmulatorDownFinishesEveryScreenAndEndsTheProcess() {
		// A second screen is open so the test can show that exiting finishes more than the exit
		// screen.
		HandleOperationActivity handle = Robolectric.buildActivity(HandleOperationActivity.class).setup().get();
		ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();

		exit.findViewById(R.id.BtnExitGames).performClick();
		assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.equals("onKillProcess")));
		assertTrue(handle.isFinishing());
		assertTrue(exit.isFinishing());
		// ShadowProcess records the kill instead of ending the test JVM.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void backButtonOpensTheMenuAndBackKeyCloses() throws Exception {
		ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
		exit.findViewById(R.id.BtnBackGames).performClick();
		awaitStart("MainMenuActivity", 1000);

		key(exit, KeyEvent.KEYCODE_BACK);
		assertTrue(exit.isFinishing());
	}

	@Test
	public void dpadMovesBetweenTheButtonsAndTheAdFrame() {
		ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
		// Focus is set on the exit button first; startApp put the window out of touch mode so that
		// D-pad focus moves work.
		View exitButton = exit.findViewById(R.id.BtnExitGames);
		View back = exit.findViewById(R.id.BtnBackGames);
		exitButton.requestFocus();

		// The moves trace the layout's focus path: down to back, right to the ad frame, left to
		// exit, then right and down back to back.
		key(exit, KeyEvent.KEYCODE_DPAD_DOWN);
		assertTrue(back.hasFocus());
		key(exit, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(exit.findViewById(R.id.frameExit).hasFocus());
		key(exit, KeyEvent.KEYCODE_DPAD_LEFT);
		assertTrue(exitButton.hasFocus());
		key(exit, KeyEvent.KEYCODE_DPAD_RIGHT);
		key(exit, KeyEvent.KEYCODE_DPAD_DOWN);
		assertTrue(back.hasFocus());
	}
}
