package com.almefen.assistant.command;

import com.base.command.CommandArgs;
import com.base.net.RequestBuilder;

/**
 * The answer server's answer to a command's text: the command it names runs on the main screen's
 * handler; with none, the screen is told that no answer was found.
 */
class RequestCallback implements RequestBuilder.Callback {

	private final VoiceCommand mCommand;

	RequestCallback(VoiceCommand command, String waitingText) {
		mCommand = command;
	}

	@Override
	public void onAnswer(final CommandArgs answer) {
		if (answer == null) {
			mCommand.getHandler().sendEmptyMessage(VoiceCommand.COMMAND_NOTIFA_CANNOT_GET_ANSWER);
		} else {
			mCommand.sendRunnable(new Runnable() {
				@Override
				public void run() {
					mCommand.runCommandInfo(answer);
				}
			});
		}
	}
}
