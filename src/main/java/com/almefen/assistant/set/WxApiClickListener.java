package com.almefen.assistant.set;

import android.preference.Preference;
import android.widget.Toast;

import com.almefen.assistant.main.wxapi.WxApiHelper;

/**
 * 分享到微信: the app links to WeChat; without WeChat on the phone the user is told so.
 */
final class WxApiClickListener implements Preference.OnPreferenceClickListener {
	private final SettingsMain mActivity;

	WxApiClickListener(SettingsMain activity) {
		mActivity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (!WxApiHelper.getInstance(mActivity).register()) {
			Toast.makeText(mActivity, "没有找到微信，请先安装微信", Toast.LENGTH_SHORT).show();
		}
		return true;
	}
}
