/*
 * Turns a numeric media command into a broadcast. Argument 0 selects the resume, pause, exit,
 * previous or next action, and execute sends the intent from mContext, then returns null.
 */
package com.callator.voiceassistant.semanteme.command;

import android.content.Context;
import android.content.Intent;

import com.base.command.CommandArguments;
import com.base.log.ExceptionLogger;
import com.callator.base.inf.parse.IVoiceCommand;

public class CommandMediaControl extends AbstractVoiceCommand {
	private String mContent;
	public CommandMediaControl(Context context,CommandArguments commandInfo) {
		super(context, commandInfo,"CommandMediaControl");
		mContent = commandInfo.getArgument(0);
		
	}

	@Override
	public IVoiceCommand execute() {
		ExceptionLogger.log("excute"+mContent);
		Intent intent = new Intent();
		// Codes: "0" exit, "1" pause, "2" resume, "3" previous, and both "4" and "5" next.
		if (mContent.equals("2")) {
			intent.setAction("PKEY_MUSIC_RESUME");
		} else if (mContent.equals("1")) {
			intent.setAction("PKEY_MUSIC_PAUSE");
		} else if (mContent.equals("0")) {
			intent.setAction("PKEY_MUSIC_EXIT");
		} else if (mContent.equals("3")) {
			intent.setAction("PKEY_MUSIC_PRE");
		} else if (mContent.equals("5") || mContent.equals("4")) {
			intent.setAction("PKEY_MUSIC_NEXT");
		}
		mContext.sendBroadcast(intent);
		return null;
	}

}
