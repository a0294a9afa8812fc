package com.almefen.assistant.set;

import android.widget.ProgressBar;

import com.callator.voiceassistant.ui.util.HttpUtil;

import java.io.File;

/**
 * A wallpaper's download: its progress on the item's bar (0 to 100), and whether the file was
 * written whole.
 */
final class DownloadCallback implements HttpUtil.IDownloadCallBack {
	private final SetBackgroundActivity.DownloadTask mTask;

	DownloadCallback(SetBackgroundActivity.DownloadTask task) {
		mTask = task;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onLoading(long total, long current) {
		ProgressBar progress = (ProgressBar) mTask.progressRef.get();
		if (progress != null && total > 0) {
			progress.setProgress((int) (current * 100 / total));
		}
	}

	@Override
	public void onSuccess(File downFile) {
		mTask.succeeded = true;
	}

	@Override
	public void onFailure(Exception e) {
		mTask.succeeded = false;
	}
}
