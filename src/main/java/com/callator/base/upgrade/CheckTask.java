package com.callator.base.upgrade;

import android.os.Message;

import com.callator.base.upgrade.info.UpdateInfo;

/**
 * UpdateManager.check() off the main thread: reads the version file and tells the handler whether
 * a newer version is offered (SUCCESSFULL, with its UpdateInfo) or not (ERROR).
 */
class CheckTask implements Runnable {

	private final UpdateManager mManager;

	CheckTask(UpdateManager manager) {
		mManager = manager;
	}

	@Override
	public void run() {
		UpdateInfo info = IIIDetectionUpgrade.getUpdateInfo(mManager.mUrl);
		boolean newer = info != null
				&& info.getVersionCode() > IIIDetectionUpgrade.getAppVersionCode(mManager.mContext);
		Message msg = mManager.mHandler.obtainMessage(newer ? UpdateHandler.SUCCESSFULL : UpdateHandler.ERROR, info);
		mManager.mHandler.sendMessage(msg);
	}
}
