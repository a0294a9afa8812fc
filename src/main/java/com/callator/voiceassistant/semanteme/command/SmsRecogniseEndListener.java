package com.callator.voiceassistant.semanteme.command;

/**
 * The next words of the user while CommandSendSms asks for a contact, a choice or the message.
 */
class SmsRecogniseEndListener implements AbstractVoiceCommand.OnRecognizerEndListener {

	private final CommandSendSms mCommand;

	SmsRecogniseEndListener(CommandSendSms command) {
		mCommand = command;
	}

	@Override
	public void onRecognizerEnd(String text) {
		mCommand.handlerRecogniseText(text);
	}
}
