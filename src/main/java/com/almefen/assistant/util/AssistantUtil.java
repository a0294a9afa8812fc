package com.almefen.assistant.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.PowerManager;
import android.provider.Settings;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.telephony.TelephonyManager;

import java.util.List;

/**
 * What is in front on the phone.
 */
public class AssistantUtil {

	private static String topPackage(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
			return null;
		}
		return tasks.get(0).topActivity.getPackageName();
	}

	/** Whether the phone's home screen is in front. */
	public static boolean isOnDesktop(Context context) {
		String top = topPackage(context);
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		for (ResolveInfo info : context.getPackageManager().queryIntentActivities(home, 0)) {
			if (info.activityInfo.packageName.equals(top)) {
				return true;
			}
		}
		return false;
	}

	/** Whether one of this app's screens is in front. */
	public static boolean isAppForeground(Context context) {
		return context.getPackageName().equals(topPackage(context));
	}

	/** Whether the named screen is in front. */
	public static boolean isTopActivity(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
				&& className.equals(tasks.get(0).topActivity.getClassName());
	}

	/** Whether the assistant's main screen is in front and the screen is on. */
	public static boolean isMainActivityOnTop(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		return pm.isInteractive() && isTopActivity(context, "com.almefen.assistant.main.AssistantMainActivity");
	}

	/** The phone's own number, as its SIM gives it; "" when not known. */
	public static String getLocalNumber(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String number = null;
		try {
			number = tm.getLine1Number();
		} catch (SecurityException e) {
			// not allowed to read the phone's state
		}
		return number != null ? number.replace("+86", "").trim() : "";
	}

	/** The phone's id (the Android id), as the assistant's servers know the phone. */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
