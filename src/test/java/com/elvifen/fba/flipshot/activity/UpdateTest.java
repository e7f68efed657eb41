/*
 * Robolectric tests of the update flow as the menu runs it, plus two direct checks:
 * UpdateManager's version comparison and ShellExecutor's command runner. The @Before step writes
 * the same version file that the first-run copy writes in MainMenuActivityTest. Each menu test
 * feeds a login reply with an offered version, an update kind (N normal, F forced) and a download
 * path. It then follows the dialogs, the download into Emu_pack.apk and the install VIEW intent.
 */
package com.elvifen.fba.flipshot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.view.View;

import com.elvifen.fba.flipshot.R;
import com.elvifen.fba.flipshot.ScreenTestBase;
import com.elvifen.fba.flipshot.config.CommandResult;
import com.elvifen.fba.flipshot.config.ShellExecutor;
import com.elvifen.fba.flipshot.config.UpdateManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** The update jobs, from a start whose assets are already installed, as the main menu runs them. */
public class UpdateTest extends ScreenTestBase {
	/**
	 * Every download in these tests targets this one path.
	 */
	private static final String EMU_PACK = DATA + "files/Emu_pack.apk";

	@Before
	public void assetsInstalled() throws Exception {
		new File(DATA).mkdirs();
		try (FileOutputStream out = new FileOutputStream(DATA + "assetsDataVersion.cfg")) {
			// The file holds "1.0", three bytes, the same length the first-run copy produces.
			out.write("1.0".getBytes());
		}
	}

	@Test
	public void normalUpdateDownloadsInTheBackgroundAndShowsTheUpdateButton() throws Exception {
		login(reply("ok", "2.0", "N", "/app.apk", "", "", "", ""));
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();

		// For a normal update no dialog comes first: the update button shows at once, and the
		// package downloads in the background until it reaches the expected 4096 bytes.
		assertEquals(View.VISIBLE, menu.findViewById(R.id.btnupdatinMain).getVisibility());
		waitFor("the background download", () -> new File(EMU_PACK).length() == 4096, 3000);
	}

	@Test
	public void downloadedNewerVersionOffersTheInstallOnALaterStart() throws Exception {
		new File(DATA + "files").mkdirs();
		// A newer package already sits at the download path, copied from target/update-2.0.apk, so
		// the build must produce that file. The menu then shows the normal-update dialog, and its
		// positive button starts the install intent.
		Files.copy(Paths.get("target/update-2.0.apk"), Paths.get(EMU_PACK));
		login(reply("ok", "2.0", "N", "/app.apk", "", "", "", ""));
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();

		AlertDialog dialog = alert();
		assertEquals(menu.getString(R.string.normalUpdateNewVersion_Title), title(dialog));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(EMU_PACK, awaitStart(Intent.ACTION_VIEW, 3000).getData().getPath());
	}

	@Test
	public void forcedUpdateDownloadsWithProgressInstallsAndEndsWhenTheMenuComesBack() throws Exception {
		login(reply("ok", "2.0", "F", "/app.apk", "", "", "", ""));
		ActivityController<MainMenuActivity> controller = Robolectric.buildActivity(MainMenuActivity.class).setup();
		MainMenuActivity menu = controller.get();

		AlertDialog dialog = alert();
		assertEquals(menu.getString(R.string.forceUpdateNewVersion_Title), title(dialog));
		// For a forced update the positive button downloads with a progress dialog titled for
		// updates, starts the install, and closes the dialog at 100 percent.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(EMU_PACK, awaitStart(Intent.ACTION_VIEW, 3000).getData().getPath());
		assertEquals(menu.getString(R.string.MainMenuActivity_PrgssDlgUpdateTitle), title(menu.progressDialog));
		assertEquals(100, menu.downloadPercent);
		assertFalse(menu.progressDialog.isShowing());

		// When the menu resumes after the install screen, it kills the process and finishes, so a
		// forced update does not fall back to the menu.
		controller.pause().resume();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void newerVersionWithMoreDigitsIsAnUpdate() throws Exception {
		// Installed 9.0 against offered 10.0: compared as text, "10.0" sorts before "9.0", so
		// hasUpdate being true requires a numeric comparison. The login alone sets it, with no
		// screen built, and getUpdateState then returns 1.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "9.0";
		login(reply("ok", "10.0", "N", "/app.apk", "", "", "", ""));

		assertTrue(UpdateManager.getInstance().hasUpdate);
		assertEquals(1, UpdateManager.getInstance().getUpdateState(app));
	}

	@Test
	public void forcedDownloadFromAnAddressThatDoesNotOpenEndsWithoutACrash() throws Exception {
		login(reply("ok", "2.0", "F", "/missing.apk", "", "", "", ""));
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		waitFor("the download attempt", () -> menu.progressDialog != null, 1000);
		Thread.sleep(1000);
		// The wait only shows the download attempt began. The fixed one-second sleep gives a
		// failing background thread time to land in crashes before the list is checked empty, and
		// no partial file may remain.
		assertEquals(List.of(), crashes);
		assertFalse(new File(EMU_PACK).exists());
		menu.downloadPercent = 100; // ends the watchdog that 669 started
	}

	@Test
	public void shellRunReadsOutputLargerThanThePipeBuffer() throws Exception {
		// The command runs on its own thread with a 10 s limit, so a hang fails the test instead
		// of blocking it. seq 30000 prints 168,894 bytes, far above a usual 64 KB Linux pipe
		// buffer, so the runner must drain output while the command runs.
		FutureTask<CommandResult> run = new FutureTask<>(() -> ShellExecutor.runCommands(new String[] { "seq 30000" }));
		new Thread(run).start();
		CommandResult result = run.get(10, TimeUnit.SECONDS);
		assertEquals(0, result.result);
		// The tail "2999930000" is "29999" followed by "30000", so successMsg joins the output
		// lines with no separator between them.
		assertTrue(result.successMsg.endsWith("2999930000"));
	}

	@Test
	public void stalledForcedDownloadShowsTheNetworkToastAndEnds() throws Exception {
		login(reply("ok", "2.0", "F", "/stall.apk", "", "", "", ""));
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// The stall watchdog gets up to 17 s. When it fires it hides the dialog, shows the
		// netIsBad toast, kills the process and logs onKillProcess under the MobclickAgent tag.
		waitFor("the stall watchdog", () -> menu.progressDialog != null && !menu.progressDialog.isShowing(), 17000);
		assertEquals(menu.getString(R.string.netIsBad), ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.equals("onKillProcess")));
	}
}
