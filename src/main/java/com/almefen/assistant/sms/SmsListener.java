package com.almefen.assistant.sms;

import android.content.Context;
import android.content.Intent;

import com.callator.base.common.utl.LogManager;
import com.callator.base.contacts.ContactsUtil;

/**
 * A new message is shown in the SMS popup (com.almefen.assistant.SMS_SHOW_POPUP), with the name
 * of the contact it came from; the popup reads it aloud as the settings ask.
 */
public class SmsListener {
	private final Context mContext;

	public SmsListener(Context context) {
		mContext = context;
	}

	public void onSmsReceived(int id, String address, String body, long date) {
		String name = null;
		try {
			String found = ContactsUtil.getNameByNumber(address, mContext);
			if (found != null && !found.equals(ContactsUtil.formatNumber(address))) {
				name = found;
			}
		} catch (Exception e) {
			LogManager.printStackTrace(e);
		}
		Intent intent = new Intent(mContext, SmsPopupActivity.class);
		intent.setAction("com.almefen.assistant.SMS_SHOW_POPUP");
		intent.putExtra("com.almefen.assistant.SMS_SHOW_POPUP",
				new SmsMessage(id, address, name, body, String.valueOf(date)));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		mContext.startActivity(intent);
	}
}
