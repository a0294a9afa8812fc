package com.android.downloader;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.callator.base.umeng.OnlineConfigurationUtil;
import com.callator.voiceassistant.onlineconfig.UmengOnlineConfig;

/**
 * Starts downloading the assistant's common edition (the address the online settings give,
 * common_update_url) through the upgrade service.
 */
final class StartButtonListener implements View.OnClickListener {
	private final MainActivity mActivity;

	StartButtonListener(MainActivity activity) {
		mActivity = activity;
	}

	static String address(MainActivity activity) {
		return new OnlineConfigurationUtil(activity).getOnLineParam(UmengOnlineConfig.UMENG_COMMON_UPDATE_URL);
	}

	@Override
	public void onClick(View v) {
		String url = address(mActivity);
		if (url == null || url.length() == 0) {
			Toast.makeText(mActivity, "没有下载地址", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent();
		intent.setClassName(mActivity, "com.callator.base.upgrade.service.UpgradeService");
		intent.putExtra("filename", url.substring(url.lastIndexOf('/') + 1));
		intent.putExtra("filepath", url);
		mActivity.startService(intent);
	}
}
