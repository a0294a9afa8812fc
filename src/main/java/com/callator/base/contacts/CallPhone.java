package com.callator.base.contacts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

public class CallPhone {

	// 正常
	public static final int NORMAL = 0;

	// 无法拨打电话
	public static final int NOCALL = -2;

	// 号码格式无效
	public static final int ERROR = -1;

	/**
	 * Returns NORMAL once the call activity is started, ERROR when the number fails the
	 * global-number check, or NOCALL when starting the activity throws.
	 */
	public static int call(String phoneNum, Context context) {
		int errorCode = NORMAL;
		if (PhoneNumberUtils.isGlobalPhoneNumber(phoneNum)) {
			try {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.CALL");
				intent.setData(Uri.parse("tel:" + phoneNum));
				// Required when context is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Exception exception) {
				errorCode = NOCALL;
			}
		} else
			errorCode = ERROR;
		return errorCode;
	}
}
