/*
 * Keeps the state of one file download and starts it on a background thread through
 * FileDownloadTask, after storing the path and the target directory. The FileDownloader reference
 * handles cancelling, background mode and the saved file. Cancelling and background calls are
 * skipped while it is null, but getSavePath needs it to be set already.
 */
package com.callator.base.upgrade.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;

public class DownloadFile {

	Context mContext;
	Handler mHandler;
	Bundle mBundle;
	FileDownloader mFileDownloader;
	private String mPath;
	File mSaveDir;
	String mFileName;
	Message mMessage;
	int mFileLength;
	
	// true when the download continues in the background
	boolean isBackground = false;
	Intent intent = null;
	int mDownloadCount = 0;

	public DownloadFile(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
		mDownloadCount = 0;

	}

	public void cancelDownload() {
		if (mFileDownloader != null)
			mFileDownloader.cancelDownload();
	}

	public void download(String path, File dir) {
		mSaveDir = dir;
		this.mPath = path;
		// The path and directory are stored before the thread starts, so this object holds them
		// when the task runs.
		new Thread(new FileDownloadTask(this, path)).start();
	}

	public boolean getBackgroundDownload() {
		return isBackground;
	}

	public File getSavePath() {
		return mFileDownloader.getSaveFile();
	}

	public String getmFileName() {
		return mFileName;
	}

	public String getmPath() {
		return mPath;
	}

	/**
	 * The flag is stored even when no downloader exists yet, and getBackgroundDownload reports it
	 * either way.
	 */
	public void setBackgroundDownload(boolean result) {
		isBackground = result;
		if (mFileDownloader != null) {
			mFileDownloader.setBackgroundDownload(result);
		}
	}


	public void setmFileName(String mFileName) {
		this.mFileName = mFileName;
	}

	public void setmPath(String mPath) {
		this.mPath = mPath;
	}

}
