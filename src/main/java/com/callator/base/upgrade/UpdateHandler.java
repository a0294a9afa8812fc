package com.callator.base.upgrade;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.callator.base.upgrade.info.UpdateInfo;
import com.callator.base.upgrade.ui.UpdateNoticActivity;
import com.callator.base.upgrade.util.PreferenceUtil;

/**
 * The result of a check on the main thread: a newer version opens the update notice; none is
 * told in a toast. Nothing is shown when showing was turned off (KEY_BOOLEAN_UPDATE_ENABLE).
 */
class UpdateHandler extends Handler {

	static final int SUCCESSFULL = 1;
	static final int ERROR = 2;

	private final UpdateManager mManager;

	UpdateHandler(UpdateManager manager) {
		super(Looper.getMainLooper());
		mManager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!new PreferenceUtil(mManager.mContext).getPrefrence("KEY_BOOLEAN_UPDATE_ENABLE", true)) {
			return;
		}
		if (msg.what == SUCCESSFULL) {
			UpdateInfo info = (UpdateInfo) msg.obj;
			Intent intent = new Intent(mManager.mContext, UpdateNoticActivity.class);
			intent.putExtra("filename", info.getSoftwareName());
			intent.putExtra("filepath", info.getDownloadUrl());
			intent.putExtra("information", info.getUpdateLog());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mManager.mContext.startActivity(intent);
		} else {
			Toast.makeText(mManager.mContext, "已经是最新版本", Toast.LENGTH_SHORT).show();
		}
	}
}
