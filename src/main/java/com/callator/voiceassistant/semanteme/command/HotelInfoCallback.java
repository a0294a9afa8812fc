package com.callator.voiceassistant.semanteme.command;

import com.almefen.assistant.net.HttpHelper;

/**
 * The details of the hotel asked about, from the hotel service, go to the command's handler.
 */
final class HotelInfoCallback implements HttpHelper.Callback {
	private final CommandHotelInfo mCommand;

	HotelInfoCallback(CommandHotelInfo command) {
		mCommand = command;
	}

	@Override
	public void onResult(String body) {
		mCommand.mHandler.obtainMessage(1, body).sendToTarget();
	}
}
