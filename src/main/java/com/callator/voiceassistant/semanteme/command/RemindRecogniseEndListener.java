package com.callator.voiceassistant.semanteme.command;

/**
 * The number the user says after the reminders were listed: the reminder command closes or opens it.
 */
final class RemindRecogniseEndListener implements AbstractVoiceCommand.OnRecognizerEndListener {
	private final CommandRemindOperation mCommand;

	RemindRecogniseEndListener(CommandRemindOperation command) {
		mCommand = command;
	}

	@Override
	public void onRecognizerEnd(String text) {
		mCommand.handlerRecogniseText(text);
	}
}
