package com.callator.voiceassistant.semanteme.command;

/**
 * The user's answer to the reminder's question, handed to the reminder command.
 */
final class RemindEndListener implements AbstractVoiceCommand.OnRecognizerEndListener {
	private final CommandRemind mCommand;

	RemindEndListener(CommandRemind command) {
		mCommand = command;
	}

	@Override
	public void onRecognizerEnd(String text) {
		mCommand.handle(text);
	}
}
