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

	static final boolean assertionsDisabled;
	private static UpdateManager instance = null;
	String downloadUrl;
	public Handler handler;
	String apkName;
	private InputStream inputStream;
	com.elvifen.fba.flipshot.state.AppState uiMessenger;
	private NetworkConnector versionStore;
	private String updateType;
	private String latestVersion;
	String logTag;

	Handler progressHandler;
	boolean showProgress;
	public boolean hasUpdate;
	public boolean cancelled;
	public boolean installRequested;

	static {
		assertionsDisabled = !UpdateManager.class
				.desiredAssertionStatus();
	}

	private UpdateManager() {
		downloadUrl = null;
		handler = null;
		apkName = null;
		inputStream = null;
		uiMessenger = com.elvifen.fba.flipshot.state.AppState.getInstance();
		versionStore = com.elvifen.fba.flipshot.network.NetworkConnector.getInstance();
		updateType = null;
		latestVersion = null;
		logTag = "UpdateNewVersion";
		progressHandler = null;
		showProgress = false;
		hasUpdate = false;
		cancelled = false;
		installRequested = false;
	}

	public static UpdateManager getInstance() {
		if (instance == null) {
			instance = new UpdateManager();
		}
		return instance;
	}

	void startDownload(Handler handler1, boolean flag) {
		progressHandler = handler1;
		showProgress = flag;
		(new UpdateDownloadThread(this)).start();
	}

	private boolean isUpdateNeeded(ResponseData updateinfo, String s) {
		try {
			boolean flag = true;
			if (updateinfo == null || updateinfo.b == null
					|| updateinfo.b.b == null) {
				String tag = logTag;
				flag = false;
			} else {
				if (updateinfo.b.a != null) {
					if (updateinfo.b.a.isEmpty()
							|| compareVersions(updateinfo.b.a, s) <= 0)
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

	InputStream openStream(String s) {
		try {
			String encodeUrl = encodeUrl(s);
			URL url = new URL(encodeUrl);
			URLConnection httpconn = url.openConnection();
			inputStream = httpconn.getInputStream();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return inputStream;
	}

	private String getApkVersion(Context context, String s) {
		PackageManager packagemanager = context.getPackageManager();
		PackageInfo packageInfo = packagemanager.getPackageArchiveInfo(s, 1);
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
			String p = i < x.length ? x[i] : "0", q = i < y.length ? y[i] : "0";
			int d = p.matches("\\d+") && q.matches("\\d+")
					? new BigInteger(p).compareTo(new BigInteger(q)) : p.compareTo(q);
			if (d != 0)
				return d;
		}
		return 0;
	}

	static String encodeUrl(String s) {
		String s1 = null;
		try {
			String urlEncode = URLEncoder.encode(s, "UTF-8");
			urlEncode = urlEncode.replace("%3A%2F%2F", "://");
			urlEncode = urlEncode.replace("%2F", "/");
			urlEncode = urlEncode.replace("%3A", ":");
			urlEncode = urlEncode.replace("%3F", "?");
			urlEncode = urlEncode.replace("%3D", "=");
			urlEncode = urlEncode.replace("%26", "&");
			s1 = urlEncode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s1;
	}

	final boolean needsDownload(Context context) {
		String currentName = getAppVersionName(context);
		NetworkConnector networkconnector = versionStore;
		if (!isUpdateNeeded(NetworkConnector.result, currentName)) {
			String tag = logTag;
		} else {
			File apk = new File("/data/data/com.elvifen.fba.flipshot/files/Emu_pack.apk");
			if (apk.exists()) {
				String apkVersion = getApkVersion(context, "/data/data/com.elvifen.fba.flipshot/files/Emu_pack.apk");
				byte flag = 0;

				NetworkConnector networkconnector1 = versionStore;
				
				if (NetworkConnector.result == null) {
					String tag1 = logTag;
				} else {
					networkconnector1 = versionStore;
					if (NetworkConnector.result.b == null) {
						String tag3 = logTag;
					} else {
						networkconnector1 = versionStore;
						if (NetworkConnector.result.b.b == null) {
							String tag5 = logTag;
						} else {
							
							networkconnector1 = versionStore;
							String version = NetworkConnector.result.b.a;
							if (compareVersions(version, apkVersion) == 0) {
								uiMessenger.getMainHandler().sendEmptyMessage(
										0x296);
								flag = 1;
							}
							
							if(flag == 0){
								return true;
							}
						}
					}
				}
			} else {
				return true;
			}
		}
		return false;
	}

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

	public final void showNormalUpdateDialog(Context context) {
		if (getUpdateState(context) == 2) {
			if (!assertionsDisabled && context == null) {
				throw new AssertionError();
			}

			AlertDialog.Builder alertdialog1 = new AlertDialog.Builder(context);
			alertdialog1.setCancelable(false);
			alertdialog1.setTitle(context
					.getString(R.string.normalUpdateNewVersion_Title));
			alertdialog1.setMessage(context
					.getString(R.string.normalUpdateNewVersion_Msg));
			alertdialog1.setPositiveButton(
					context.getString(R.string.normalUpdateNewVersion_PosBtn),
					new DownloadConfirmListener(this, context));
			alertdialog1.setNegativeButton(
					context.getString(R.string.normalUpdateNewVersion_NegBtn),
					new DismissListener(this));
			AlertDialog alertDialog = alertdialog1.create();
			alertDialog.show();
		} else if (hasUpdate) {
			startDownload(null, false);
		}
	}

	public final void applyUpdateInfo(Context context, ResponseData updateinfo) {
		boolean flag = true;

		if (updateinfo == null) {
			String tag = logTag;
			flag = false;
		} else {
			if (updateinfo.head.status.equals("error")) {
				String tag1 = logTag;
				flag = false;
			} else {
				if (updateinfo.b.b.equals("N")
						|| updateinfo.b.b.equals("F")) {
					if (updateinfo.b.a == null || updateinfo.b.c == null) {
						String s4 = logTag;
						flag = false;
					} else {
						flag = true;
					}
				}
			}
		}
		if (!flag) {
			String tag5 = logTag;
		} else {
			String appVersionName = getAppVersionName(context);
			hasUpdate = isUpdateNeeded(updateinfo, appVersionName);
			downloadUrl = updateinfo.b.c;
			updateType = updateinfo.b.b;
			latestVersion = updateinfo.b.a;
		}
	}

	@Override
	public final void installApk(Context context, String s) {
		super.installApk(context, s);
	}

	@Override
	public final boolean saveStream(InputStream inputstream, String s,
			String s1, long l, Handler handler1, boolean flag) {
		return super.saveStream(inputstream, s, s1, l, handler1, flag);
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

	public final void showForceUpdateDialog(Context context) {
		if (hasUpdate) {
			if (!assertionsDisabled && context == null) {
				throw new AssertionError();
			}
			AlertDialog.Builder alertdialog1 = new AlertDialog.Builder(context);
			alertdialog1.setCancelable(false);
			alertdialog1.setTitle(context
					.getString(R.string.forceUpdateNewVersion_Title));
			alertdialog1.setPositiveButton(
					context.getString(R.string.forceUpdateNewVersion_PosBtn),
					new ForceUpdateListener(this, context));
			alertdialog1.show();
		}
	}

	public final boolean writeToFile(InputStream inputstream, String s,
			String s1, long l, Handler handler1, boolean flag) {
		java.io.FileOutputStream fileoutputstream = null;
		byte buffer[];
		long l1;
		boolean end = true;
		File file;
		if (!assertionsDisabled && inputstream == null) {
			throw new AssertionError();
		}
		if (!assertionsDisabled && s == null) {
			throw new AssertionError();
		}
		if (!assertionsDisabled && s1 == null) {
			throw new AssertionError();
		}
		try {
			file = new File(s);
			if (!file.exists()) {
				file.mkdirs();
			}
			file = new File((new StringBuilder(String.valueOf(s))).append(s1)
					.append(".tmp").toString());
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			fileoutputstream = new FileOutputStream(file);
			buffer = new byte[1024];
			l1 = 0L;

			while (true) {
				int read = inputstream.read(buffer);
				if (read <= 0) {
					fileoutputstream.flush();
					fileoutputstream.close();
					inputstream.close();
					file.renameTo(new File((new StringBuilder(String.valueOf(s)))
							.append(s1).toString()));
					return end;
				}
				if (cancelled) {
					break;
				}
				fileoutputstream.write(buffer, 0, read);
				l1 += read;
				if (handler1 != null)
					if (flag) {
						// A length that is unknown (0 or -1) gives no percentage.
						if (l > 0)
							handler1.sendEmptyMessage((int) ((100L * l1) / l));
					} else {
						Message message = new Message();
						message.obj = "downloadSize";
						message.what = read;
						handler1.sendMessage(message);
					}
			}

			cancelled = false;
			end = false;
		} catch (IOException e) {
			e.printStackTrace();
			end = false;
		} finally {
			try {
				inputstream.close();
				if (fileoutputstream != null)
					fileoutputstream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return end;
	}

	public final void installDownloadedApk(Context context) {
		super.installApk(context,
				"/data/data/com.elvifen.fba.flipshot/files/Emu_pack.apk");
	}

	public final void startForceDownload(Context context) {
		Handler handle;
		if (updateType == null) {
			String tag = logTag;
			return;
		}
		if (!needsDownload(context)) {
			String tag = logTag;
			return;
		}
		if (!hasUpdate
				|| (!updateType.equals("N") && !updateType.equals("F"))) {
			return;
		}
		uiMessenger.getMainHandler().sendEmptyMessage(0x29d);
		handle = uiMessenger.getLoadHandler();
		if (handle == null) {
			return;
		}
		cancelled = false;
		progressHandler = handle;
		showProgress = true;
		(new DelayedUpdateDownloadThread(this)).start();
	}

	public final int getUpdateState(Context context) {
		File file = new File(
				"/data/data/com.elvifen.fba.flipshot/files/Emu_pack.apk");
		int state = 0;
		String s = getAppVersionName(context);
		if (latestVersion == null) {
			String tag = logTag;

			if (!file.exists()) {
				return state;
			} else {
				String tmpVersion = getApkVersion(
						context,
						"/data/data/com.elvifen.fba.flipshot/files/Emu_pack.apk");
				if (compareVersions(s, tmpVersion) >= 0) {
					return state;
				}else{
					return 2;
				}
			}

		} else {
			if (compareVersions(s, latestVersion) < 0 && updateType.equals("N")) {
				state = 1;
				if (file.exists()) {
					String apkVersion = getApkVersion(context,
							"/data/data/com.elvifen.fba.flipshot/files/Emu_pack.apk");
					if (compareVersions(s, apkVersion) < 0) {
						state = 2;
					}
				}
			} else if (compareVersions(s, latestVersion) < 0
					&& updateType.equals("F")) {
				state = 3;
			}
		}
		return state;
	}

}
