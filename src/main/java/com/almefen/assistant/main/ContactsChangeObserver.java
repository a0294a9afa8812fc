package com.almefen.assistant.main;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * The phone's contacts changed: they are loaded again, off the main thread.
 */
final class ContactsChangeObserver extends ContentObserver {
	private final AssistantService mService;

	ContactsChangeObserver(AssistantService service, Handler handler) {
		super(handler);
		mService = service;
	}

	@Override
	public void onChange(boolean selfChange) {
		new Thread(new ContactsLoadRunnable(mService)).start();
	}
}
