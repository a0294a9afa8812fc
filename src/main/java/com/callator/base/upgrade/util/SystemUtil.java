package com.callator.base.upgrade.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class SystemUtil {

	/**
	 * The number the text holds, or defValue when it holds none.
	 */
	public static int toInt(String text, int defValue) {
		try {
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	/**
	 * The app's folder of that name on the external storage, made when missing.
	 */
	public static File getExternalFilesPath(Context context, String name) {
		File dir = context.getExternalFilesDir(name);
		if (dir == null) {
			dir = new File(context.getFilesDir(), name);
		}
		dir.mkdirs();
		return dir;
	}

	/**
	 * Hands the package file at the path to the system's installer.
	 */
	public static void installApk(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
