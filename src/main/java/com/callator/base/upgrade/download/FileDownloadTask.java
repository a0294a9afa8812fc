package com.callator.base.upgrade.download;

import android.os.Bundle;
import android.os.Message;

import com.callator.base.common.utl.LogManager;

/**
 * The download of one file, on its own thread: tells the file's handler the percentage as it
 * grows (PROGRESS), then that the file is complete (COMPLETE) or what went wrong (ERROR), each with
 * the file's address ("filepath") and name ("filename").
 */
class FileDownloadTask implements Runnable {

	public static final int PROGRESS = 1;
	public static final int COMPLETE = 2;
	public static final int ERROR = 3;

	private final DownloadFile mFile;
	private final String mPath;
	private int mLastPercent = -1;

	FileDownloadTask(DownloadFile file, String path) {
		mFile = file;
		mPath = path;
	}

	@Override
	public void run() {
		final FileDownloader downloader = new FileDownloader(mFile.mContext, mPath, mFile.mSaveDir);
		downloader.setBackgroundDownload(mFile.isBackground);
		mFile.mFileDownloader = downloader;
		try {
			mFile.mDownloadCount++;
			downloader.download(new DownloadProgressListener() {
				@Override
				public void onDownloadSize(int size) {
					mFile.mFileLength = downloader.getFileSize();
					if (mFile.mFileLength > 0) {
						int percent = (int) (size * 100L / mFile.mFileLength);
						if (percent != mLastPercent) {
							mLastPercent = percent;
							send(PROGRESS, percent, null);
						}
					}
				}
			});
			send(COMPLETE, 100, null);
		} catch (Exception e) {
			LogManager.printStackTrace(e);
			if (!downloader.isCancelled()) {
				send(ERROR, 0, "下载失败");
			}
		}
	}

	private void send(int what, int progress, String error) {
		Bundle bundle = new Bundle();
		bundle.putString("filepath", mPath);
		bundle.putString("filename", mFile.mFileName);
		bundle.putInt("progress", progress);
		bundle.putString("error", error);
		Message msg = mFile.mHandler.obtainMessage(what);
		msg.setData(bundle);
		mFile.mHandler.sendMessage(msg);
	}
}
