package com.elvifen.fba.flipshot.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.elvifen.fba.flipshot.config.CommandResult;
import com.elvifen.fba.flipshot.config.ShellExecutor;
import com.elvifen.fba.flipshot.state.AppState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base helper that writes a stream to a file and hands a file to the package installer.
 */
public class FileDownloader {
	private AppState appState = AppState.getInstance();

	/**
	 * Returns silently when the file is missing or the shell chmod exits nonzero. The NEW_TASK
	 * flag lets a non-activity context start the installer.
	 */
	public void installApk(final Context activity, String fullName) 
	{
		File testFile = new File(fullName);
		if (!testFile.exists()) {
			return;
		} 
		else{
			CommandResult rc = ShellExecutor.runCommands(new String[] { "shell",
					"chmod 777 " + fullName });
			if (rc.result != 0) {
				return;
			}
		}

		Intent installIntent=new Intent(Intent.ACTION_VIEW);
		installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		installIntent.setDataAndType(Uri.fromFile(new File(fullName)), "application/vnd.android.package-archive");
		activity.startActivity(installIntent);
	}

	/*
	 * params(所需要的参数)
	 * is:input stream to write to file(指定下载的文件的输入流)
	 * tempPath:path to save file(要保存到的目的文件夹)tempFileName:name of file to
	 * save(要保存的文件的文件名)
	 * size:total size used for the progress percentage
	 * dh:handler receiving progress messages, may be null
	 * flag:true to report percentage and allow cancelling, false to report chunk sizes
	 * returns:true if successful, false
	 * otherwise(返回成功与否的标志位)
	 */
	public boolean saveStream(InputStream is, String tempPath, String tempFileName, long size, Handler dh, boolean flag) {
		assert is != null;
		assert tempPath != null;
		assert tempFileName != null;
		if (tempPath.charAt(tempPath.length() - 1) != '/') {
			tempPath = tempPath + '/';
		}
		boolean bSuccess = false;
		FileOutputStream fos = null;

		try {
			File dirs = new File(tempPath);
			if (!dirs.exists()) {
				dirs.mkdirs();
			}
			String fullName = tempPath + tempFileName;
			// Bytes go to name.tmp first and are renamed to the final name only after a full copy,
			// so a partly written file never carries the final name.
			fullName = fullName + ".tmp";
			File downloadFile = new File(fullName);
			if(downloadFile.exists()){
				downloadFile.delete();
			}
			
			downloadFile.createNewFile();
			fos = new FileOutputStream(downloadFile);
			int bufSize = 1024;
			byte[] buf = new byte[bufSize];
			int ch = -1;
			
			long downSize=0;
			while ((ch = is.read(buf)) > 0) {
				fos.write(buf, 0, ch);
				downSize += ch;
				if (dh != null) {
					// In percentage mode, a set downloadCancelled flag means cancel: it is cleared,
					// false is returned and the .tmp file stays behind. Example: 512 of 2048 bytes
					// sends 25.
					if (flag) {
						// download was cancelled: clear the flag and stop
						if (appState.downloadCancelled) {
							appState.downloadCancelled = false;
							return false;
						}
						// A size that is unknown (0 or -1) gives no percentage.
						if (size > 0)
							dh.sendEmptyMessage((int) (downSize * 100 / size));
					} else {
						Message message = new Message();
						message.obj = "downloadSize";
						message.what = ch;
						dh.sendMessage(message);
					}
				}
			}
			fos.flush();
			fos.close();
			is.close();
			downloadFile.renameTo(new File(tempPath + tempFileName));
			bSuccess = true;

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// A cancel or a failed read or write closes both streams too.
			try {
				is.close();
				if (fos != null)
					fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bSuccess;
	}
	
	/**
	 * Reads the whole asset to count its bytes. If the open fails it returns 0; if a read fails it
	 * returns the partial count.
	 */
	public long getAssetSize(Context context,String fullname){
		byte[] buffer = new byte[1024];
		long sumBytes=0;
		
		int temp;
		try {
			InputStream in = context.getAssets().open(fullname);
			while ((temp = in.read(buffer)) > 0) {
				sumBytes += temp;
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sumBytes;
	}
}
