package com.almefen.assistant.main;

final class ContactsLoadRunnable implements Runnable {
	private final AssistantService mService;

	ContactsLoadRunnable(AssistantService service) {
		mService = service;
	}

	@Override
	public void run() {
		mService.loadContacts();
	}
}
