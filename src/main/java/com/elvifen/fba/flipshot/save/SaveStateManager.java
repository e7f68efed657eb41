/*
 * Manages six save slots, each a bitmap and a state file in the app's savestates folder. In save
 * mode, loadSaveState records the slot and starts a SaveStateThread that copies the pause files
 * into that slot. Otherwise it hands the slot's state file to the global input and launches
 * PlayGameActivity. refreshSlots decodes every slot's bitmap into slotBitmaps and posts a
 * showImage message to the save handler for each slot that has both files. requestRefresh posts
 * message 991 to the pause handler.
 */
package com.elvifen.fba.flipshot.save;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.elvifen.fba.flipshot.activity.PlayGameActivity;
import com.elvifen.fba.flipshot.application.GlobalApplication;
import com.elvifen.fba.flipshot.device.DeviceUtil;
import com.elvifen.fba.flipshot.state.AppState;

import java.io.File;
import java.io.FileInputStream;

public final class SaveStateManager {

	// Singleton implementation of this class.
	private static SaveStateManager instance = null;

	/**
	 * Index i of both name arrays names slot i's files; both need six entries to match slotBitmaps
	 * and the loop in refreshSlots.
	 */
	String[] saveBitmapNames = { "pausesave.bmp0", "pausesave.bmp1",
			"pausesave.bmp2", "pausesave.bmp3", "pausesave.bmp4",
			"pausesave.bmp5" };

	String[] saveStateNames = { "pausesave.state0", "pausesave.state1",
			"pausesave.state2", "pausesave.state3", "pausesave.state4",
			"pausesave.state5" };

	private AppState appState = AppState.getInstance();

	public Bitmap[] slotBitmaps = new Bitmap[6];

	/**
	 * SaveStateThread copies this value when it is constructed, so it must be set before the
	 * thread is created.
	 */
	int currentSlot = 0;

	private SaveStateManager() {
	}

	// Returns instance of this singleton.
	public static SaveStateManager getInstance() {
		if (instance == null)
			instance = new SaveStateManager();

		return instance;
	}

	// Instructs main thread to show a save slot.
	final void sendShowImage(int slot) {
		// what carries the slot number and obj the "showImage" tag; the save handler must already
		// be registered.
		Message message = new Message();
		message.obj = "showImage";
		message.what = slot;

		appState.getSaveHandler().sendMessage(message);
	}

	// Loads a bitmap and creates a gameRecordBitmap.
	void loadBitmap(String bitmapPath, int slot) {
		try {
			// A missing file leaves whatever bitmap the slot held before.
			if (new File(bitmapPath).exists()) {
				FileInputStream fInputStream = new FileInputStream(new File(
						bitmapPath));
				slotBitmaps[slot] = DeviceUtil.decodeStream(fInputStream, 2);
				fInputStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static boolean fileExists(String path, String name) {
		// path must end with a separator, because the name is appended directly.
		String fullPath = path + name;
		File file = new File(fullPath);
		return file.exists();
	}

	public final void loadSaveState(Context context, int gameSlot) {
		// gameSlot must be 0 to 5 in both branches, since it indexes the six-entry name arrays.
		if (appState.saveMode) {
			currentSlot = gameSlot;

			// Save temporary state and continue.
			SaveStateThread thread = new SaveStateThread(this);
			thread.start();
		} else // Load inactive game here.
		{
			if (!fileExists("/data/data/com.elvifen.fba.flipshot/savestates/",
					saveStateNames[gameSlot])) {
				// Loading an empty slot does nothing.
				return;
			}

			String loadStatePathName = "/data/data/com.elvifen.fba.flipshot/savestates/"
					+ saveStateNames[gameSlot];

			GlobalApplication.loaded = true;
			GlobalApplication.opdInput.setLoadStateName(loadStatePathName);
			GlobalApplication.opdInput.setLoadStateDelayAndTrigger(300);

			Intent game_intent = new Intent(context, PlayGameActivity.class);

			game_intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

			PlayGameActivity.putGameExtras(game_intent);

			context.startActivity(game_intent);
		}
	}

	// Loads each slot's bitmap and reports the slots whose files are present.
	public final void refreshSlots() {
		for (int i = 0; i < 6; i++) {
			boolean slotBitmapExists = fileExists("/data/data/com.elvifen.fba.flipshot/savestates/",
					saveBitmapNames[i]);
			boolean slotStateExists = fileExists("/data/data/com.elvifen.fba.flipshot/savestates/",
					saveStateNames[i]);

			String fullPathBitmapName = "/data/data/com.elvifen.fba.flipshot/savestates/"
					+ saveBitmapNames[i];

			loadBitmap(fullPathBitmapName, i);

			// The bitmap is loaded whenever its file exists, but the slot is shown only when the
			// state file exists too.
			if (slotBitmapExists && slotStateExists) {
				sendShowImage(i);
			}
		}
	}

	// Posts message 991 to the pause handler, if one is registered.
	public final void requestRefresh() {
		Handler pauseHandler = appState.getPauseHandler();

		if (pauseHandler != null)
			pauseHandler.sendEmptyMessage(991);
	}

	public final void resetSlot() {
		// Only the slot index is reset; the cached bitmaps stay.
		currentSlot = 0;
	}
}
