package com.callator.base.contacts;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * A change to the call log (a number called or saved from it) reloads the contacts.
 */
class CallLogObserver extends ContentObserver {

	private final ContactSyncService mService;

	CallLogObserver(ContactSyncService service, Handler handler) {
		super(handler);
		mService = service;
	}

	@Override
	public void onChange(boolean selfChange) {
		new Thread(new ContactsSyncTask(mService)).start();
	}
}
