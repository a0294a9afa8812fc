package com.callator.base.contacts;

/**
 * Reloads the contacts for the sync service, off the main thread.
 */
class ContactsSyncTask implements Runnable {

	private final ContactSyncService mService;

	ContactsSyncTask(ContactSyncService service) {
		mService = service;
	}

	@Override
	public void run() {
		mService.updataContact();
	}
}
