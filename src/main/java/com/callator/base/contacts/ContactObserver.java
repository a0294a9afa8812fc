package com.callator.base.contacts;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * A change to the phone's contacts reloads them.
 */
class ContactObserver extends ContentObserver {

	private final ContactSyncService mService;

	ContactObserver(ContactSyncService service, Handler handler) {
		super(handler);
		mService = service;
	}

	@Override
	public void onChange(boolean selfChange) {
		new Thread(new ContactsSyncTask(mService)).start();
	}
}
