package com.almefen.assistant.command;

/** The end of a command that has no step of its own: the main screen stops showing the wait. */
class ExecuteRunnable implements Runnable {

	private final VoiceCommand mCommand;

	ExecuteRunnable(VoiceCommand command) {
		mCommand = command;
	}

	@Override
	public void run() {
		mCommand.getHandler().sendEmptyMessage(VoiceCommand.COMMAND_NOTIFA_REMOVE);
	}
}
