package com.callator.base.common.utl;

import android.content.Context;
import android.content.pm.PackageManager;

public class SystemUtil {

	/**
	 * The app's version name, or "" when the package manager does not know it.
	 */
	public static String getVersionInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			LogManager.printStackTrace(e);
			return "";
		}
	}
}
