/*
 * Reacts to connectivity broadcasts by reading the type from NetworkUtil. When the type is 1 and
 * the DOWNLOAD_WIFI_AND_MOBILE preference is set, every download is resumed through the
 * DownloadManager singleton. For any other type, that preference is set to true instead.
 */
package com.almefen.assistant.download.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.almefen.assistant.download.core.DownloadManager;
import com.almefen.assistant.download.core.DownloadPrefs;
import com.almefen.assistant.download.core.NetworkUtil;

/** 
 * 网络状态变化的广播
 * 
 */
public class DownloadConnectionReceiver extends BroadcastReceiver {

	public DownloadConnectionReceiver() {

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		DownloadPrefs prefs = new DownloadPrefs(context);
		int type = NetworkUtil.getNetworkType(context);
		if (type == 1) {
			if (prefs.getBoolean("DOWNLOAD_WIFI_AND_MOBILE")) {
				DownloadManager.getInstance().resumeAll(context);
			}
		} else {
			prefs.setBoolean("DOWNLOAD_WIFI_AND_MOBILE", true);
		}

	}
}
