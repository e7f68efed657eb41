/*
 * Holds the advertising data from the login reply in one shared instance and turns it into ad
 * images and an offer for the advertised app. onLoginComplete copies the reply's four image URLs,
 * APK URL, package name and web link into fields. loadAd and showAd then read those fields from
 * background threads and dialog listeners. downloadNetImage leaves a bitmap for getAdBitmap and
 * signals it with 1011. showAd picks a choice that handleChoice and installApk act on. The
 * context, slot, bitmap and choice fields are shared by all of these and are overwritten by each
 * new loadAd or showAd call.
 */
package com.elvifen.fba.flipshot.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;

import com.elvifen.fba.flipshot.R;
import com.elvifen.fba.flipshot.device.DeviceUtil;
import com.elvifen.fba.flipshot.download.FileDownloader;
import com.elvifen.fba.flipshot.network.NetworkConnector;
import com.elvifen.fba.flipshot.state.AppState;
import com.openpad.commonlibrary.net.ResponseData;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Ads from the login reply: an image per slot, and the advertised app (its APK, package name and
 * web link). Messages go to AppState's resume handler: 1011 image ready, 1017 APK saved, 1018 open
 * the web link, 1019 nothing to wait for, 1020 app already installed.
 */
public final class AdManager extends FileDownloader {
	/**
	 * Created on the first getInstance call and kept for the life of the process, so its fields
	 * carry over between screens.
	 */
	private static AdManager instance = null;

	/** One flag per slot: 0 ad splash, 1 pause screen, 2 exit screen, 3 more screen. */
	public boolean[] netImageFlags = new boolean[4];
	/** -1 offers the advertised app's download, 0 opens its web link, 1 it is installed. */
	public int choice = -1;
	/**
	 * Slot set by the most recent loadAd or showAd call.
	 */
	int netBitmapIndex = 0;
	/**
	 * Taken once, when the single instance is built.
	 */
	AppState appState = AppState.getInstance();

	/**
	 * Set by loadAd or showAd; showFallbackImage opens the bundled drawable through it, so one of
	 * those calls must come first.
	 */
	private Context context;
	/**
	 * Null after init until downloadNetImage or showFallbackImage stores an image.
	 */
	private Bitmap bitmap;
	/**
	 * Entries stay null until onLoginComplete fills them.
	 */
	private String[] imageUrls = new String[4];
	/**
	 * The empty defaults let showAd's isEmpty checks run before any login.
	 */
	private String apkUrl = "";
	private String packageName = "";
	private String webUrl = "";

	private AdManager() {
	}

	public static AdManager getInstance() {
		if (instance == null)
			instance = new AdManager();
		return instance;
	}

	/**
	 * Clears the choice, the flags and the bitmap but keeps the URLs and package name from the
	 * last login.
	 */
	public final void init() {
		choice = -1;
		netImageFlags = new boolean[4];
		bitmap = null;
	}

	// Takes the ad part of the login reply.
	public final void onLoginComplete() {
		// Needs a login to have set NetworkConnector.result, and needs at least four image
		// entries; a null result throws here.
		ResponseData.Ad ad = NetworkConnector.result.ad;
		for (int i = 0; i < netImageFlags.length; i++) {
			imageUrls[i] = ad.images[i];
			// An empty URL marks the slot as having no network image, e.g. images ["u", "", "",
			// ""] give flags true, false, false, false.
			netImageFlags[i] = !imageUrls[i].isEmpty();
		}
		apkUrl = ad.apkUrl;
		packageName = ad.packageName;
		webUrl = ad.webUrl;
	}

	public final void loadAd(Context context, int slot) {
		this.context = context;
		// Both fields are stored before the thread starts, because the download reads them.
		netBitmapIndex = slot;
		new DownloadThread(this).start();
	}

	/**
	 * Any exception, or a stream that decodes to null, falls through to the bundled image, so both
	 * paths end by sending 1011. An empty URL for the slot fails in new URL and takes the
	 * fallback.
	 */
	static void downloadNetImage(AdManager manager, int slot) {
		try {
			InputStream is = new URL(manager.imageUrls[slot]).openStream();
			Bitmap image = DeviceUtil.decodeStream(is, 1);
			is.close();
			if (image != null) {
				manager.bitmap = image;
				// The bitmap is stored before the message is sent, so the handler can read it
				// through getAdBitmap.
				manager.appState.getResumeHandler().sendEmptyMessage(1011);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		manager.showFallbackImage();
	}

	final void showFallbackImage() {
		bitmap = DeviceUtil.decodeStream(
				context.getResources().openRawResource(R.drawable.ad_default), 1);
		appState.getResumeHandler().sendEmptyMessage(1011);
	}

	public final Bitmap getAdBitmap() {
		return bitmap;
	}

	public final void showAd(Context context, int slot) {
		this.context = context;
		netBitmapIndex = slot;
		if (isInstalled(context))
			choice = 1;
		else if (!webUrl.isEmpty() && apkUrl.isEmpty())
			choice = 0;
		else
			choice = -1;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.AdManager_DlgTitle));
		builder.setMessage(context.getString(R.string.AdManager_DlgMsg));
		// Both listeners get this manager; what each button does depends on the choice set above.
		builder.setPositiveButton(context.getString(R.string.AdManager_DlgPosBtn),
				new DownloadDialogListener(this));
		builder.setNegativeButton(context.getString(R.string.AdManager_DlgNegBtn),
				new DismissDialogListener(this));
		builder.create().show();
	}

	private boolean isInstalled(Context context) {
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed,
			// which maps to false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	static void handleChoice(AdManager manager) {
		Handler resumeHandler = manager.appState.getResumeHandler();
		// A choice of -1 sends nothing from here.
		if (manager.choice == 0)
			resumeHandler.sendMessage(resumeHandler.obtainMessage(1018, manager.webUrl));
		else if (manager.choice == 1)
			resumeHandler.sendEmptyMessage(1020);
	}

	final String getApkPath() {
		// A fixed file in the app's private files folder; the APK is saved to it and installed
		// from it.
		return "/data/data/com.elvifen.fba.flipshot/files/Bitgames_Client_Android_3.0.1.6_20140925_bitgames.apk";
	}

	// Downloads the advertised app in the background, with percent progress to the load handler.
	static void installApk(final AdManager manager) {
		// The download runs on its own thread so the caller, a dialog click, is not blocked by the
		// network.
		new Thread() {
			@Override
			public void run() {
				Handler resumeHandler = manager.appState.getResumeHandler();
				try {
					URLConnection conn = new URL(manager.apkUrl).openConnection();
					File apk = new File(manager.getApkPath());
					// getContentLength is -1 when the server sends no length. saveStream's true
					// result is the only path to 1017.
					if (manager.saveStream(conn.getInputStream(), apk.getParent(), apk.getName(),
							conn.getContentLength(), manager.appState.getLoadHandler(), true)) {
						resumeHandler.sendEmptyMessage(1017);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached when saveStream reports failure or when anything above throws.
				resumeHandler.sendEmptyMessage(1019);
			}
		}.start();
	}

	public final void startInstall(Context context) {
		// Hands the context and the fixed APK path to the two-argument installApk, not to the
		// static downloader above.
		installApk(context, getApkPath());
	}
}
