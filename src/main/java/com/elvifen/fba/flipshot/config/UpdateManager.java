/*
 * Process-wide update coordinator created lazily by getInstance. applyUpdateInfo takes the
 * server's update response and stores whether the running version is older, the download address,
 * the type code and the latest version. The dialogs, getUpdateState and startForceDownload read
 * that state later. Downloads run on the two thread classes, which call back into openStream and
 * writeToFile or saveStream. Those threads share the progressHandler, showProgress and cancelled
 * fields with this object. Every path checks the same Emu_pack.apk in the app's files directory,
 * ranks versions with compareVersions, and reset clears everything except appState and
 * latestVersion.
 */
package com.elvifen.fba.flipshot.config;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.elvifen.fba.flipshot.R;
import com.elvifen.fba.flipshot.download.FileDownloader;
import com.elvifen.fba.flipshot.network.NetworkConnector;
import com.elvifen.fba.flipshot.state.AppState;
import com.openpad.commonlibrary.net.ResponseData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class UpdateManager extends FileDownloader {

	private static UpdateManager instance = null;
	/**
	 * Package address, taken from the response's c field by applyUpdateInfo.
	 */
	String downloadUrl;
	public Handler handler;
	String apkName;
	private InputStream inputStream;
	AppState appState;
	/**
	 * Response type code; getUpdateState treats "N" and "F" differently, and startForceDownload
	 * accepts only these two.
	 */
	private String updateType;
	private String latestVersion;

	/**
	 * Receives download progress; when null, writeToFile reports nothing and the threads skip
	 * their 662 message.
	 */
	Handler progressHandler;
	/**
	 * True makes writeToFile send percentages as message codes; false sends each chunk's byte
	 * count tagged with obj "downloadSize".
	 */
	boolean showProgress;
	public boolean hasUpdate;
	/**
	 * Checked once per chunk by writeToFile; when set, the write stops, the .tmp file stays
	 * unrenamed and failure is returned.
	 */
	public boolean cancelled;
	public boolean installRequested;

	private UpdateManager() {
		downloadUrl = null;
		handler = null;
		apkName = null;
		inputStream = null;
		appState = AppState.getInstance();
		updateType = null;
		latestVersion = null;
		progressHandler = null;
		showProgress = false;
		hasUpdate = false;
		cancelled = false;
		installRequested = false;
	}

	/**
	 * The first call creates the instance, and every later call returns that same object.
	 */
	public static UpdateManager getInstance() {
		if (instance == null) {
			instance = new UpdateManager();
		}
		return instance;
	}

	/**
	 * Stores the progress settings on the shared fields before the thread starts, since the thread
	 * reads them from here.
	 */
	void startDownload(Handler progressHandler, boolean showProgress) {
		this.progressHandler = progressHandler;
		this.showProgress = showProgress;
		(new UpdateDownloadThread(this)).start();
	}

	/**
	 * True only when the response has a type (b.b) and a non-empty version (b.a) that ranks above
	 * the running one. For example, "1.10" against "1.9" gives true, and a null running version
	 * counts as older. Any exception from a malformed response yields false.
	 */
	private boolean isUpdateNeeded(ResponseData updateInfo, String currentVersion) {
		try {
			boolean flag = true;
			if (updateInfo == null || updateInfo.b == null
					|| updateInfo.b.b == null) {
				flag = false;
			} else {
				if (updateInfo.b.a != null) {
					if (updateInfo.b.a.isEmpty()
							|| compareVersions(updateInfo.b.a, currentVersion) <= 0)
						flag = false;
				} else {
					flag = false;
				}
			}
			return flag;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Keeps the opened body stream in the inputStream field and returns that field. When opening
	 * fails, the exception is printed and the field's earlier value is returned, which is null
	 * after construction or reset.
	 */
	InputStream openStream(String address) {
		try {
			URLConnection connection = new URL(encodeUrl(address)).openConnection();
			inputStream = connection.getInputStream();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return inputStream;
	}

	/**
	 * Reads versionName from an APK file on disk; null when the file cannot be parsed as a
	 * package.
	 */
	private String getApkVersion(Context context, String apkPath) {
		PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apkPath,
				PackageManager.GET_ACTIVITIES);
		return packageInfo != null ? packageInfo.versionName : null;
	}

	/**
	 * Compares dotted versions part by part, numbers by their value, so "10.0" is newer than
	 * "9.0"; a missing version (an unreadable package) is older than any other.
	 */
	public static int compareVersions(String a, String b) {
		if (a == null || b == null)
			return a == b ? 0 : (a == null ? -1 : 1);
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			// Missing trailing parts count as "0", so "1.2" equals "1.2.0".
			String p = i < x.length ? x[i] : "0", q = i < y.length ? y[i] : "0";
			// Parts that are not all digits fall back to string order, so the result may be any
			// int and callers test only its sign. BigInteger keeps long digit runs from
			// overflowing.
			int d = p.matches("\\d+") && q.matches("\\d+")
					? new BigInteger(p).compareTo(new BigInteger(q)) : p.compareTo(q);
			if (d != 0)
				return d;
		}
		return 0;
	}

	static String encodeUrl(String address) {
		String encoded = null;
		try {
			String urlEncode = URLEncoder.encode(address, "UTF-8");
			urlEncode = urlEncode.replace("%3A%2F%2F", "://");
			urlEncode = urlEncode.replace("%2F", "/");
			urlEncode = urlEncode.replace("%3A", ":");
			urlEncode = urlEncode.replace("%3F", "?");
			urlEncode = urlEncode.replace("%3D", "=");
			urlEncode = urlEncode.replace("%26", "&");
			encoded = urlEncode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encoded;
	}

	/**
	 * Uses the response cached in NetworkConnector.result. It returns false when no newer version
	 * is offered, and true when Emu_pack.apk is absent or its version differs from the offered
	 * one. An unreadable file has a null version and so counts as differing. When the stored file
	 * already matches, it sends 662 to the main handler and returns false.
	 */
	final boolean needsDownload(Context context) {
		String currentName = getAppVersionName(context);
		if (isUpdateNeeded(NetworkConnector.result, currentName)) {
			File apk = new File("/data/data/com.elvifen.fba.flipshot/files/Emu_pack.apk");
			if (apk.exists()) {
				String apkVersion = getApkVersion(context, "/data/data/com.elvifen.fba.flipshot/files/Emu_pack.apk");

				if (NetworkConnector.result != null && NetworkConnector.result.b != null
						&& NetworkConnector.result.b.b != null) {
					String version = NetworkConnector.result.b.a;
					if (compareVersions(version, apkVersion) == 0) {
						appState.getMainHandler().sendEmptyMessage(662);
					} else {
						return true;
					}
				}
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * The running app's versionName; null if the package lookup fails.
	 */
	private static String getAppVersionName(Context context) {
		String packageName = null;
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			packageName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException nameNotFound) {
			nameNotFound.printStackTrace();
		}
		return packageName;
	}

	/**
	 * The dialog appears only when getUpdateState returns 2, meaning a package newer than the app
	 * is already stored; its buttons install that file or just close. Otherwise, if hasUpdate is
	 * set, the package is fetched in the background with no progress handler.
	 */
	public final void showNormalUpdateDialog(Context context) {
		if (getUpdateState(context) == 2) {
			assert context != null;

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setCancelable(false);
			builder.setTitle(context
					.getString(R.string.normalUpdateNewVersion_Title));
			builder.setMessage(context
					.getString(R.string.normalUpdateNewVersion_Msg));
			builder.setPositiveButton(
					context.getString(R.string.normalUpdateNewVersion_PosBtn),
					new DownloadConfirmListener(this, context));
			builder.setNegativeButton(
					context.getString(R.string.normalUpdateNewVersion_NegBtn),
					new DismissListener(this));
			builder.create().show();
		} else if (hasUpdate) {
			startDownload(null, false);
		}
	}

	/**
	 * Stores the response only when it is present and not marked "error". For types "N" and "F" it
	 * must also carry both a version and an address, while other types pass as they are. A
	 * rejected response leaves earlier values in place, and an accepted one recomputes hasUpdate
	 * against the running version.
	 */
	public final void applyUpdateInfo(Context context, ResponseData updateInfo) {
		boolean flag = true;

		if (updateInfo == null) {
			flag = false;
		} else {
			if (updateInfo.head.status.equals("error")) {
				flag = false;
			} else {
				if (updateInfo.b.b.equals("N")
						|| updateInfo.b.b.equals("F")) {
					if (updateInfo.b.a == null || updateInfo.b.c == null) {
						flag = false;
					} else {
						flag = true;
					}
				}
			}
		}
		if (flag) {
			String appVersionName = getAppVersionName(context);
			hasUpdate = isUpdateNeeded(updateInfo, appVersionName);
			downloadUrl = updateInfo.b.c;
			updateType = updateInfo.b.b;
			latestVersion = updateInfo.b.a;
		}
	}

	@Override
	public final void installApk(Context context, String apkPath) {
		super.installApk(context, apkPath);
	}

	/**
	 * Called by DelayedUpdateDownloadThread, while UpdateDownloadThread writes through writeToFile
	 * instead.
	 */
	@Override
	public final boolean saveStream(InputStream inputStream, String path,
			String fileName, long size, Handler progressHandler, boolean showPercentage) {
		return super.saveStream(inputStream, path, fileName, size, progressHandler, showPercentage);
	}

	public final void reset() {
		downloadUrl = null;
		handler = null;
		apkName = null;
		inputStream = null;
		updateType = null;
		progressHandler = null;
		showProgress = false;
		hasUpdate = false;
		cancelled = false;
		installRequested = false;
	}

	/**
	 * Shown whenever hasUpdate is set, whatever the type. Because setCancelable(false) is used,
	 * the ForceUpdateListener button is the only way to close it.
	 */
	public final void showForceUpdateDialog(Context context) {
		if (hasUpdate) {
			assert context != null;
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setCancelable(false);
			builder.setTitle(context
					.getString(R.string.forceUpdateNewVersion_Title));
			builder.setPositiveButton(
					context.getString(R.string.forceUpdateNewVersion_PosBtn),
					new ForceUpdateListener(this, context));
			builder.show();
		}
	}

	/**
	 * Streams the body into path + fileName + ".tmp" in 1 KB chunks. Once read returns 0 or less,
	 * it renames the file to fileName and returns true. Cancellation or an IOException returns
	 * false and leaves the .tmp file behind, and both streams are closed in finally in every case.
	 */
	public final boolean writeToFile(InputStream inputStream, String path,
			String fileName, long size, Handler progressHandler, boolean showPercentage) {
		FileOutputStream fileOutputStream = null;
		byte[] buffer;
		long written;
		boolean end = true;
		File file;
		assert inputStream != null;
		assert path != null;
		assert fileName != null;
		try {
			file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			}
			// A leftover .tmp from an earlier attempt is removed, so the download starts from an
			// empty file.
			file = new File(path + fileName + ".tmp");
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			fileOutputStream = new FileOutputStream(file);
			buffer = new byte[1024];
			written = 0L;

			while (true) {
				int read = inputStream.read(buffer);
				if (read <= 0) {
					fileOutputStream.flush();
					fileOutputStream.close();
					inputStream.close();
					file.renameTo(new File(path + fileName));
					return end;
				}
				if (cancelled) {
					break;
				}
				fileOutputStream.write(buffer, 0, read);
				written += read;
				// With percentages, 5,120 of 10,240 bytes sends code 50; the product is taken in
				// long, so large files do not overflow before the division.
				if (progressHandler != null)
					if (showPercentage) {
						// A length that is unknown (0 or -1) gives no percentage.
						if (size > 0)
							progressHandler.sendEmptyMessage((int) ((100L * written) / size));
					} else {
						// Each message carries only that chunk's bytes in what, not a running
						// total.
						Message message = new Message();
						message.obj = "downloadSize";
						message.what = read;
						progressHandler.sendMessage(message);
					}
			}

			// Reached only through a cancel: the flag is cleared for the next download and false
			// is returned.
			cancelled = false;
			end = false;
		} catch (IOException e) {
			e.printStackTrace();
			end = false;
		} finally {
			try {
				inputStream.close();
				if (fileOutputStream != null)
					fileOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return end;
	}

	/**
	 * Installs the stored Emu_pack.apk without setting apkName, unlike the optional dialog's
	 * confirm button.
	 */
	public final void installDownloadedApk(Context context) {
		super.installApk(context,
				"/data/data/com.elvifen.fba.flipshot/files/Emu_pack.apk");
	}

	/**
	 * Proceeds only when a type is known, needsDownload reports the file missing or different,
	 * hasUpdate is set and the type is "N" or "F". Message 669 goes out before the load handler is
	 * looked up, so it is sent even when no handler exists and nothing downloads.
	 */
	public final void startForceDownload(Context context) {
		Handler handle;
		if (updateType == null) {
			return;
		}
		if (!needsDownload(context)) {
			return;
		}
		if (!hasUpdate
				|| (!updateType.equals("N") && !updateType.equals("F"))) {
			return;
		}
		appState.getMainHandler().sendEmptyMessage(669);
		handle = appState.getLoadHandler();
		if (handle == null) {
			return;
		}
		// Clears an earlier cancel so the new download is not stopped at its first chunk.
		cancelled = false;
		progressHandler = handle;
		showProgress = true;
		(new DelayedUpdateDownloadThread(this)).start();
	}

	/**
	 * Without a stored latestVersion, only the file is checked: it returns 2 when the stored
	 * package is newer than the app and 0 otherwise. With one, type "N" and an older app give 1,
	 * raised to 2 when the stored file is also newer than the app. Type "F" and an older app give
	 * 3 whatever the file holds, and every other case gives 0.
	 */
	public final int getUpdateState(Context context) {
		File file = new File(
				"/data/data/com.elvifen.fba.flipshot/files/Emu_pack.apk");
		int state = 0;
		String appVersion = getAppVersionName(context);
		if (latestVersion == null) {
			if (!file.exists()) {
				return state;
			} else {
				String tmpVersion = getApkVersion(
						context,
						"/data/data/com.elvifen.fba.flipshot/files/Emu_pack.apk");
				// An unreadable stored file has a null version, which ranks below the app's, so
				// the result is 0. For example, app "1.0" with a stored "1.1" gives 2.
				if (compareVersions(appVersion, tmpVersion) >= 0) {
					return state;
				}else{
					return 2;
				}
			}

		} else {
			if (compareVersions(appVersion, latestVersion) < 0 && updateType.equals("N")) {
				state = 1;
				if (file.exists()) {
					String apkVersion = getApkVersion(context,
							"/data/data/com.elvifen.fba.flipshot/files/Emu_pack.apk");
					if (compareVersions(appVersion, apkVersion) < 0) {
						state = 2;
					}
				}
			} else if (compareVersions(appVersion, latestVersion) < 0

					&& updateType.equals("F")) {
				state = 3;
			}
		}
		return state;
	}

}
