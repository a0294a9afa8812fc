/*
 * Replies in the session with argument 0 and argument 1 joined by "||". The reply is built once in
 * the constructor, and execute only sends it and returns null.
 */
package com.callator.voiceassistant.semanteme.command;

import android.content.Context;

import com.base.command.CommandArguments;
import com.callator.base.inf.parse.IVoiceCommand;

public class CommandChat extends AbstractVoiceCommand{
    
	String mAnswer;
	public CommandChat(Context mContext, CommandArguments args) {
		super(mContext, args ,"CommandChat");
		mAnswer = args.getArgument(0)+"||"+args.getArgument(1);
	}

	@Override
	public IVoiceCommand execute() {
			sendAnswerSession(mAnswer);
		return null;

	}
}
