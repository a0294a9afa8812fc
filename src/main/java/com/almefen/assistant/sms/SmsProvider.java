package com.almefen.assistant.sms;

import android.net.Uri;

/**
 * The phone's messages.
 */
public class SmsProvider {
	public static final Uri CONTENT_URI = Uri.parse("content://sms");
	public static final Uri INBOX_URI = Uri.parse("content://sms/inbox");
}
