/*
 * Replies in the session with argument 0 as given, which is read once in the constructor; execute
 * sends it through sendAnswerSession and returns null.
 */
package com.callator.voiceassistant.semanteme.command;

import android.content.Context;

import com.base.command.CommandArguments;
import com.callator.base.inf.parse.IVoiceCommand;

public class CommandChatExternal extends AbstractVoiceCommandExternal{
    
	private String mAnswer;
	public CommandChatExternal(Context mContext, CommandArguments args) {
		super(mContext);
		mAnswer = args.getArgument(0);
	}

	@Override
	public IVoiceCommand execute() {
			sendAnswerSession(mAnswer);
		return null;

	}
}
