package com.almefen.assistant.sms;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.callator.base.common.utl.LogManager;

/**
 * Watches the phone's messages: each new message in the inbox goes to the listener once, with
 * its id, sender, text and time.
 */
public class SmsObserver extends ContentObserver {
	private final ContentResolver mResolver;
	private final SmsListener mListener;
	private long mLastId = -1;

	public SmsObserver(ContentResolver resolver, SmsListener listener, Context context) {
		super(new Handler(Looper.getMainLooper()));
		mResolver = resolver;
		mListener = listener;
		mLastId = newestId();
	}

	private long newestId() {
		Cursor cursor = null;
		try {
			cursor = mResolver.query(SmsProvider.INBOX_URI, new String[] {"_id"}, null, null, "_id desc");
			return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : -1;
		} catch (Exception e) {
			LogManager.printStackTrace(e);
			return -1;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	public void onChange(boolean selfChange) {
		Cursor cursor = null;
		try {
			cursor = mResolver.query(SmsProvider.INBOX_URI, new String[] {"_id", "address", "body", "date"},
					"_id > ?", new String[] {String.valueOf(mLastId)}, "_id asc");
			while (cursor != null && cursor.moveToNext()) {
				mLastId = cursor.getLong(0);
				mListener.onSmsReceived(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
						cursor.getLong(3));
			}
		} catch (Exception e) {
			LogManager.printStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
