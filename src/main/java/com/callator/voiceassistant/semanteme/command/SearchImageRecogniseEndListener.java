package com.callator.voiceassistant.semanteme.command;

/**
 * The user's next words after CommandSearchImage asked what pictures to show: taken once, then
 * their pictures are searched.
 */
class SearchImageRecogniseEndListener implements AbstractVoiceCommand.OnRecognizerEndListener {

	private final CommandSearchImage mCommand;

	SearchImageRecogniseEndListener(CommandSearchImage command) {
		mCommand = command;
	}

	@Override
	public void onRecognizerEnd(String text) {
		mCommand.setOnRecogniseEndListener(null);
		mCommand.onRecognizerEnd(text);
	}
}
