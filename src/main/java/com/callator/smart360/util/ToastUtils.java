package com.callator.smart360.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 短时提示。新的提示会替换还在显示的上一个，cancel()关闭当前提示。须在主线程调用。
 */
public class ToastUtils {

	private static Toast sToast;

	public static void show(Context context, String text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	/**
	 * @param duration Toast.LENGTH_SHORT或Toast.LENGTH_LONG
	 */
	public static void show(Context context, String text, int duration) {
		cancel();
		sToast = Toast.makeText(context.getApplicationContext(), text, duration);
		sToast.show();
	}

	public static void show(Context context, int resId) {
		show(context, context.getString(resId));
	}

	public static void cancel() {
		if (sToast != null) {
			sToast.cancel();
			sToast = null;
		}
	}
}
