package com.callator.voiceassistant.semanteme.command;

/**
 * The user's next words after CommandSearch asked what to search: taken once, then searched.
 */
class SearchRecogniseEndListener implements AbstractVoiceCommand.OnRecognizerEndListener {

	private final CommandSearch mCommand;

	SearchRecogniseEndListener(CommandSearch command) {
		mCommand = command;
	}

	@Override
	public void onRecognizerEnd(String text) {
		mCommand.setOnRecogniseEndListener(null);
		mCommand.onRecognizerEnd(text);
	}
}
