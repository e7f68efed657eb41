/*
 * Installs the bundled data assets when the installed version file is missing or older than the
 * bundled one. install stores the context in a static field that the asset-reading methods use. It
 * then checks needsUpdate and totals the asset sizes with copyAssetDir. Only when a main handler
 * is registered does it post message 853, store the total in AppState and start an
 * AssetInstallThread. That thread calls copyAssetsRecursive, which streams each file through
 * FileDownloader.saveStream, reporting to the load handler. Entries whose names contain a dot are
 * treated as files and all others as folders.
 */
package com.elvifen.fba.flipshot.assets;

import android.content.Context;
import android.os.Handler;

import com.elvifen.fba.flipshot.config.UpdateManager;
import com.elvifen.fba.flipshot.download.FileDownloader;
import com.elvifen.fba.flipshot.state.AppState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * This class takes care of installing the application's assets to the relevant
 * locations in internal storage.
 */
public final class AssetInstaller extends FileDownloader {
	/**
	 * Set by install and read by every method here that opens assets, so install must run first.
	 */
	static Context appContext = null;

	AppState appState = AppState.getInstance();

	/**
	 * Running sum that copyAssetDir adds to across all its recursive calls and then returns.
	 */
	private static long totalSize = 0;

	/**
	 * Walks the asset folder depth first, adding each file's byte count to totalSize. Recursive
	 * calls ignore their return value because they update the same static sum. An exception stops
	 * only the walk of the folder where it happened.
	 */
	private long copyAssetDir(String folder) {
		String[] list;
		try {
			list = appContext.getAssets().list(folder); // 每个folder下所有文件
			for (int i = 0; i < list.length; i++) {
				String path = folder + "/" + list[i];

				if (isFile(list[i])) {
					totalSize = totalSize + getAssetSize(path);
				}

				else {
					copyAssetDir(path);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return totalSize;

	}

	/**
	 * Builds a string one char per byte up to the first zero byte, so the buffer must hold a zero;
	 * {'1','.','2',0,…} gives "1.2".
	 */
	private static String bytesToString(byte[] byteArr) {
		String str = "";

		int i = 0;

		while (byteArr[i] != 0) {
			str += (char) byteArr[i];
			i++;
		}

		return str;
	}

	@Override
	public final boolean saveStream(InputStream inputStream, String path, String fileName,
			long size, Handler messageHandler, boolean showPercentage) {
		return super.saveStream(inputStream, path, fileName, size, messageHandler, showPercentage);
	}

	/**
	 * Mirrors the asset folder under dataPathName: a file is saved under its own name, and a
	 * folder recurses with both paths extended by its name, so data/roms/a.zip goes to
	 * dataPathName/roms/a.zip.
	 */
	void copyAssetsRecursive(String path, String dataPathName) {
		try {
			String[] list = appContext.getAssets().list(path);
			int listLength = list.length;
			String fileName;

			for (int i = 0; i < listLength; i++) {
				String newPath = path + "/" + list[i];

				if (isFile(list[i])) {

					InputStream inputStream = null;

					try {
						inputStream = appContext.getAssets().open(newPath);
					} catch (Exception e) {
						e.printStackTrace();
					}

					String[] ss = newPath.split("/");
					int ii = ss.length;

					// Last segment of the asset path, e.g. "a.zip" from "data/roms/a.zip".
					fileName = ss[ii - 1];

					saveStream(inputStream, dataPathName, fileName,
							getAssetSize(appContext, newPath),
							appState.getLoadHandler(), false);

				} else
					copyAssetsRecursive(newPath, dataPathName + "/" + list[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final long getAssetSize(Context context, String fileName) {

		return super.getAssetSize(context, fileName);

	}

	/**
	 * Counts bytes by reading the whole asset in 1 KB chunks. On failure it returns the count
	 * reached so far, which is 0 if the open fails.
	 */
	private static long getAssetSize(String fileName) {
		InputStream inputStream;
		long size = 0;
		try {
			inputStream = appContext.getAssets().open(fileName);
			byte[] buffer = new byte[1024];

			long length = 0;

			while ((length = inputStream.read(buffer)) > 0) {
				size += length;
			}
			inputStream.close();

		} catch (Exception e) {

			e.printStackTrace();
		}

		return size;

	}

	/**
	 * True when the installed version file is absent; otherwise the versions are compared part by
	 * part as numbers, so "10" counts as newer than "9".
	 */
	private boolean needsUpdate() {
		String installedVersion = null;
		String currentVersion = null;
		String versionFileName = "assetsDataVersion.cfg";

		byte[] buf = new byte[1024];
		FileInputStream fis;

		try {
			File versionFile = new File(
					"/data/data/com.elvifen.fba.flipshot/"
							+ versionFileName);

			// A missing installed version file is treated as a first install.
			if (!versionFile.exists()) {
				return true;
			}

			fis = new FileInputStream(versionFile);
			fis.read(buf);
			installedVersion = bytesToString(buf);
			fis.close();

			InputStream verFis = appContext.getAssets().open(
					"data/"
							+ versionFileName);

			// Cleared first, so a shorter bundled version keeps none of the installed one's bytes.
			Arrays.fill(buf, (byte) 0);
			verFis.read(buf);
			currentVersion = bytesToString(buf);
			verFis.close();

		} catch (FileNotFoundException e) {
			// Also reached when the bundled version asset cannot be opened.
			return true;
		} catch (Exception e) {
			e.printStackTrace();

		}

		return UpdateManager.compareVersions(currentVersion, installedVersion) > 0;
	}

	/**
	 * "roms" counts as a folder and "a.zip" as a file, so a file name without a dot would be
	 * walked as a folder.
	 */
	private static boolean isFile(String name) {
		return name.contains(".");
	}

	public final void install(Context context) {
		appContext = context;

		if (needsUpdate()) {
			// Marked initialized before any copying starts.
			appState.markInitialized();
		} else
			return;

		// All sizes are summed before copying starts and stored in AppState.
		totalSize = copyAssetDir("data");

		
		Handler mainHandler = appState.getMainHandler();
		// Without a main handler the sizes are still counted, but nothing is copied.
		if (mainHandler != null) {
			// Notify the main handler, then copy the assets in the background.
			mainHandler.sendEmptyMessage(853);
			appState.setTotalSize(totalSize);
			AssetInstallThread thread = new AssetInstallThread(this);

			thread.start();

		}
	}
}
