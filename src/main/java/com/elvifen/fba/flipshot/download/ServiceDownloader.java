/*
 * Shows a confirmation dialog for installing the bundled service apk and holds the state its
 * listeners and download task share: the context, the download task and the static confirmation
 * flag. The positive button runs the download task on its own thread; the negative one sends a
 * cancel message to the game handler. The overrides only delegate to FileDownloader and are final.
 */
package com.elvifen.fba.flipshot.download;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;

import com.elvifen.fba.flipshot.R;
import com.elvifen.fba.flipshot.state.AppState;

import java.io.InputStream;

public class ServiceDownloader extends FileDownloader {

	public static boolean downloadConfirmed;
	AppState appState;

	Runnable downloadTask;
	Context context;

	static {
		downloadConfirmed = false;
	}

	public ServiceDownloader() {
		appState = AppState.getInstance();
		downloadTask = new DownloadTask(this);
	}

	public final void showConfirmDialog(Context context) {
		assert context != null;
		// Stored for DownloadTask, which opens the asset through it; the dialog is not cancelable,
		// so the user must pick one of the two buttons to close it.
		this.context = context;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		builder.setTitle(context
				.getString(R.string.OPD_ServiceDownLoad_Title));
		builder.setMessage(context
				.getString(R.string.OPD_ServiceDownLoad_Msg));
		builder.setPositiveButton(context
				.getString(R.string.OPD_ServiceDownLoad_PosBtn),
				new ConfirmClickListener(this));
		builder.setNegativeButton(context
				.getString(R.string.OPD_ServiceDownLoad_NegBtn),
				new CancelClickListener(this));
		builder.create().show();
	}
	
	
	@Override
	public final void installApk(Context activity, String fullName) {
		super.installApk(activity, fullName);
		
	}
	
	@Override
	public final boolean saveStream(InputStream is, String tempPath, String tempFileName, long size, Handler dh, boolean flag){
		return super.saveStream(is, tempPath, tempFileName, size, dh, flag);
	}

	
	@Override
	public final long getAssetSize(Context context, String fName) {
		return super.getAssetSize(context, fName);
	}
	
	
}
