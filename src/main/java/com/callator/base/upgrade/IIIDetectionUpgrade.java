package com.callator.base.upgrade;

import android.content.Context;
import android.content.pm.PackageManager;

import com.callator.base.upgrade.info.UpdateInfo;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads the version file at an update address (UpdateInfo's XML) and compares it with the app.
 * A file that can't be read offers no update.
 */
class IIIDetectionUpgrade {

	static UpdateInfo getUpdateInfo(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return UpdateInfo.parse(conn.getInputStream());
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	static int getAppVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	static boolean isUpgrade(Context context, String url) {
		UpdateInfo info = getUpdateInfo(url);
		return info != null && info.getVersionCode() > getAppVersionCode(context);
	}

	/**
	 * The version the address offers, 0 when none.
	 */
	static int getVersionCode(Context context, String url) {
		UpdateInfo info = getUpdateInfo(url);
		return info == null ? 0 : info.getVersionCode();
	}

	/**
	 * The address of the update's file, "" when none.
	 */
	static String getUpdateFileName(String url) {
		UpdateInfo info = getUpdateInfo(url);
		return info == null || info.getDownloadUrl() == null ? "" : info.getDownloadUrl();
	}

	static String getInformation(Context context, String url) {
		UpdateInfo info = getUpdateInfo(url);
		return info == null || info.getUpdateLog() == null ? "" : info.getUpdateLog();
	}
}
