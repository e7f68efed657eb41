/*
 * Robolectric tests of the main menu screen. Each test builds MainMenuActivity through the full
 * setup lifecycle, then drives it by clicks, touches, key events or lifecycle steps. It then
 * checks which screen the menu asks to start next, where focus lands, and the shared flag
 * GlobalApplication.loaded. The helpers inherited from ScreenTestBase carry the start checks, key
 * dispatch and dialog lookup, so each test reads as a list of user actions followed by the
 * expected result.
 */
package com.elvifen.fba.flipshot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.elvifen.fba.flipshot.R;
import com.elvifen.fba.flipshot.ScreenTestBase;
import com.elvifen.fba.flipshot.application.GlobalApplication;
import com.elvifen.fba.flipshot.assets.AssetInstaller;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

public class MainMenuActivityTest extends ScreenTestBase {

	@Test
	public void clicksOpenEachScreenAndStartMarksTheGameLoaded() throws Exception {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		// The main image must already have a drawable once setup has run, so the menu sets its
		// picture during its own start-up steps.
		assertNotNull(((ImageView) menu.findViewById(R.id.imageviewMain)).getDrawable());

		menu.findViewById(R.id.btnMoreMain).performClick();
		awaitStart("MoreGamesActivity", 1000);
		menu.findViewById(R.id.btnReadMain).performClick();
		awaitStart("ReadGamesActivity", 1000);
		menu.findViewById(R.id.btnExitMain).performClick();
		awaitStart("ExitActivity", 1000);
		// Loaded is still false after More, Read and Exit, so of the four buttons only Start sets
		// it; checking it before the Start click is what proves that.
		assertFalse(GlobalApplication.loaded);
		menu.findViewById(R.id.btnStartMain).performClick();
		awaitStart("HandleOperationActivity", 1000);
		assertTrue(GlobalApplication.loaded);
	}

	@Test
	public void dpadMovesFocusThroughTheColumnAndTheFrame() {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		View more = menu.findViewById(R.id.btnMoreMain);
		View start = menu.findViewById(R.id.btnStartMain);
		View read = menu.findViewById(R.id.btnReadMain);
		View exit = menu.findViewById(R.id.btnExitMain);
		View frame = menu.findViewById(R.id.frameMain);
		// Robolectric's window attach drops the focus that onCreate gives; give it again.
		start.requestFocus();
		assertTrue(start.hasFocus());

		// The first DPAD_DOWN must be reported as handled, and it moves focus from Start to Read,
		// the next button in the column.
		assertTrue(key(menu, KeyEvent.KEYCODE_DPAD_DOWN));
		assertTrue(read.hasFocus());
		// The column stops at its ends instead of wrapping: the second DPAD_DOWN from Exit leaves
		// focus there, and of the four ups only three move (Exit, Read, Start, More).
		key(menu, KeyEvent.KEYCODE_DPAD_DOWN);
		key(menu, KeyEvent.KEYCODE_DPAD_DOWN);
		assertTrue(exit.hasFocus());
		key(menu, KeyEvent.KEYCODE_DPAD_UP);
		key(menu, KeyEvent.KEYCODE_DPAD_UP);
		key(menu, KeyEvent.KEYCODE_DPAD_UP);
		key(menu, KeyEvent.KEYCODE_DPAD_UP);
		assertTrue(more.hasFocus());

		// Right from More puts focus on the frame and makes Start unfocusable while the frame
		// holds focus. Left from the frame then lands on Start, not on More where focus came from.
		// Going right and then up lands on More and makes Start focusable again.
		key(menu, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(frame.hasFocus());
		assertFalse(start.isFocusable());
		key(menu, KeyEvent.KEYCODE_DPAD_LEFT);
		assertTrue(start.hasFocus());
		key(menu, KeyEvent.KEYCODE_DPAD_RIGHT);
		key(menu, KeyEvent.KEYCODE_DPAD_UP);
		assertTrue(more.hasFocus());
		assertTrue(start.isFocusable());
	}

	@Test
	public void backOpensTheExitScreen() throws Exception {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		// Back on the menu does not simply finish it; the test expects the exit screen to be
		// started.
		key(menu, KeyEvent.KEYCODE_BACK);
		awaitStart("ExitActivity", 1000);
	}

	@Test
	public void touchDeviceWorksByTouchWithoutFocus() throws Exception {
		// On a touch device Start is not focusable, and performClick alone leaves loaded false;
		// only the touch sequence from touch() starts the game screen.
		touchDevice();
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		View start = menu.findViewById(R.id.btnStartMain);

		assertFalse(start.isFocusable());
		start.performClick();
		assertFalse(GlobalApplication.loaded);
		touch(start);
		awaitStart("HandleOperationActivity", 1000);
	}

	@Test
	public void returningWithALoadedGameOpensThePauseScreen() throws Exception {
		ActivityController<MainMenuActivity> menu = Robolectric.buildActivity(MainMenuActivity.class).setup();
		// Loaded is set after setup, so the first resume ran with it false; only the later pause
		// and resume, with it true, is expected to open the pause screen.
		GlobalApplication.loaded = true;
		menu.pause().resume();
		awaitStart("StopActivity", 1000);
	}

	@Test
	public void firstRunCopiesTheAssetsWithAProgressDialog() throws Exception {
		// The test resets AssetInstaller's static totalSize to 0 before setup and then expects the
		// first-run copy, shown by the first alert carrying the init title.
		ReflectionHelpers.setStaticField(AssetInstaller.class, "totalSize", 0L);
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		assertEquals(menu.getString(R.string.MainMenuActivity_PrgssDlgInitTitle), title(alert()));

		File copied = new File(app.getFilesDir().getParent(), "assetsDataVersion.cfg");
		// The copy finishes asynchronously, so the test polls up to 3 s for the dialog to hide. It
		// then expects progress at 100 and a 3-byte version file in the app's data directory, one
		// level above the files directory.
		waitFor("the copy", () -> !menu.progressDialog.isShowing(), 3000);
		assertEquals(100, menu.progressDialog.getProgress());
		assertEquals(3, copied.length());
	}
}
