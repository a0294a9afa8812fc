package com.almefen.assistant.service;

import com.callator.base.inf.ITTSController;

/**
 * The service's speech: marks it running while a text is spoken, and counts each text that ended
 * (or failed) off, so that the service stops when none is left.
 */
final class PlayStateListener implements ITTSController.ITTSStateListener {
	private final BroadCastTTSService mService;

	PlayStateListener(BroadCastTTSService service) {
		mService = service;
	}

	@Override
	public void onInit() {
	}

	@Override
	public void onStart() {
		BroadCastTTSService.running = true;
	}

	@Override
	public void onEnd() {
		BroadCastTTSService.running = false;
		BroadCastTTSService.finishPlay(mService);
	}

	@Override
	public void onError() {
		BroadCastTTSService.running = false;
		BroadCastTTSService.finishPlay(mService);
	}
}
