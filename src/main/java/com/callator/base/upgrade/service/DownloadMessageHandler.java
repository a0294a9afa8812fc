package com.callator.base.upgrade.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * What a download tells the service (progress, complete, error: see the download's task), told on
 * to the service's receiver as its broadcasts UPDATA_PROGRESS, DOWNLOAD_COMPLETE and DOWNLOAD_ERROR.
 */
final class DownloadMessageHandler extends Handler {
	private static final int PROGRESS = 1;
	private static final int COMPLETE = 2;
	private final UpgradeService mService;

	DownloadMessageHandler(UpgradeService service) {
		super(Looper.getMainLooper());
		mService = service;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle data = msg.getData();
		String filePath = data.getString("filepath");
		Intent intent;
		if (msg.what == PROGRESS) {
			intent = new Intent(UpgradeService.UPDATA_PROGRESS);
			intent.putExtra("filename", data.getString("filename"));
			intent.putExtra(UpgradeService.UPDATA_PROGRESS, data.getInt("progress"));
		} else if (msg.what == COMPLETE) {
			intent = new Intent(UpgradeService.DOWNLOAD_COMPLETE);
		} else {
			intent = new Intent(UpgradeService.DOWNLOAD_ERROR);
			intent.putExtra(UpgradeService.DOWNLOAD_ERROR, data.getString("error"));
		}
		intent.putExtra("filepath", filePath);
		intent.setPackage(mService.getPackageName());
		mService.sendBroadcast(intent);
	}
}
