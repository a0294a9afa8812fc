/*
 * Answers a help request by loading the help_CommandHelp string resource and sending it as the
 * spoken answer, and execute returns null rather than another command.
 */
package com.callator.voiceassistant.semanteme.command;

import android.content.Context;

import com.base.command.CommandArguments;
import com.callator.base.inf.parse.IVoiceCommand;
import com.almefen.assistant.main.R;

public class CommandHelp extends AbstractVoiceCommand {

	public CommandHelp(Context context, CommandArguments arg) {
		super(context, arg , "CommandHelp");
	}


	@Override
	public IVoiceCommand execute()
	{
		String help = mContext.getString(R.string.help_CommandHelp);
		sendAnswerSession(help);
		return null;
	}
	
}
