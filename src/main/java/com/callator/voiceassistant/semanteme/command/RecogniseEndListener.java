package com.callator.voiceassistant.semanteme.command;

/**
 * The next words of the user while CommandCall asks for a contact, a number or a confirmation.
 */
class RecogniseEndListener implements AbstractVoiceCommand.OnRecognizerEndListener {

	private final CommandCall mCommand;

	RecogniseEndListener(CommandCall command) {
		mCommand = command;
	}

	@Override
	public void onRecognizerEnd(String text) {
		mCommand.handlerRecogniseText(text);
	}
}
