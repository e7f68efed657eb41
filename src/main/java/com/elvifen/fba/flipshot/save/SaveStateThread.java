package com.elvifen.fba.flipshot.save;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

// A thread that copies the pause save files into the current slot.
final class SaveStateThread extends Thread {
	// Reference to this thread's owner.
	final SaveStateManager owner;
	// The slot asked for when this save began; a later save request changes only its own.
	final int slot;

	// Class constructor.
	SaveStateThread(SaveStateManager saveStateLoader) {
		owner = saveStateLoader;
		slot = saveStateLoader.currentSlot;
	}

	@Override
	public final void run() {
		{
			String pausesaveBitmapPathName = "/data/data/com.elvifen.fba.flipshot/savestates/pausesave.bmp";
			String assetsSaveStateFilePath = "/data/data/com.elvifen.fba.flipshot/savestates/";
			String emuSlotName = owner.saveBitmapNames[slot];
			String fName = null;
			File pausesaveBmp = null;
			String destinationDirPath = assetsSaveStateFilePath;
			String destFilePathName = null;
			File file = null;
			File dirFile = null;
			FileInputStream inputStream = null;
			FileOutputStream outputStream = null;
			byte[] buffer = new byte[1024];
			int byteCount = 0;

			// Save temporary bitmap here.
			try {
				fName = pausesaveBitmapPathName;
				pausesaveBmp = new File(fName);
				// With no pause bitmap, the slot's bitmap file is left untouched.
				if (pausesaveBmp.exists()) {
					inputStream = new FileInputStream(pausesaveBmp);

					// Create output directory if necessary.
					dirFile = new File(destinationDirPath);
					if (!dirFile.exists()) {
						dirFile.mkdirs();
					}

					// Copy temporary bitmap to slot in atomic manner.
					destFilePathName = destinationDirPath + emuSlotName;
					// The copy goes to a ".tmp" file and is renamed only when complete, so the
					// slot name never points at a half-written file. Any leftover ".tmp" is
					// removed first.
					file = new File(destFilePathName + ".tmp");
					if (file.exists()) {
						file.delete();
					}
					file.createNewFile();
					outputStream = new FileOutputStream(file);

					// Create a copy of the temporary bitmap.
					while ((byteCount = inputStream.read(buffer)) > 0) {
						outputStream.write(buffer, 0, byteCount);
					}

					// Close streams and rename file to enable bitmap display.
					inputStream.close();
					outputStream.close();

					// The rename happens only after both streams are closed, so all bytes are
					// written first.
					file.renameTo(new File(destinationDirPath + emuSlotName));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		{
			String pausesaveStatePathName = "/data/data/com.elvifen.fba.flipshot/savestates/pausesave.state";
			String assetsSaveStateFilePath = "/data/data/com.elvifen.fba.flipshot/savestates/";
			String emuSlotName = owner.saveStateNames[slot];
			String fName = null;
			File pausesaveState = null;
			String destinationDirPath = assetsSaveStateFilePath;
			String destFilePathName = null;
			File file = null;
			File dirFile = null;
			FileInputStream inputStream = null;
			FileOutputStream outputStream = null;
			byte[] buffer = new byte[1024];
			int byteCount = 0;

			// Save temporary state here.
			try {
				fName = pausesaveStatePathName;
				pausesaveState = new File(fName);
				if (pausesaveState.exists()) {
					inputStream = new FileInputStream(pausesaveState);

					// Create output directory if necessary.
					dirFile = new File(destinationDirPath);
					if (!dirFile.exists()) {
						dirFile.mkdirs();
					}

					// Copy temporary state to slot in atomic manner.
					destFilePathName = destinationDirPath + emuSlotName;
					// Same temporary-file-and-rename scheme as the bitmap copy.
					file = new File(destFilePathName + ".tmp");
					if (file.exists()) {
						file.delete();
					}
					file.createNewFile();
					outputStream = new FileOutputStream(file);

					// Create a copy of the temporary state.
					while ((byteCount = inputStream.read(buffer)) > 0) {
						outputStream.write(buffer, 0, byteCount);
					}

					// Close streams and rename file to enable state loading.
					inputStream.close();
					outputStream.close();

					file.renameTo(new File(destinationDirPath + emuSlotName));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		{
			String pausesaveBitmapPathName = "/data/data/com.elvifen.fba.flipshot/savestates/"
					+ owner.saveBitmapNames[slot];
			// Runs even if a copy failed, so the slot shows whatever bitmap file is then present.
			owner.loadBitmap(pausesaveBitmapPathName, slot);
			owner.sendShowImage(slot);
		}
	}
}
