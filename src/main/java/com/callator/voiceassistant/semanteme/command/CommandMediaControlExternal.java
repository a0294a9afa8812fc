/*
 * Turns a numeric media command from argument 0 into a music-control broadcast. It registers with
 * the base class under the name CommandMediaControl, and execute returns null after sending.
 */
package com.callator.voiceassistant.semanteme.command;

import android.content.Context;
import android.content.Intent;

import com.base.command.CommandArguments;
import com.base.log.ExceptionLogger;
import com.callator.base.inf.parse.IVoiceCommand;

public class CommandMediaControlExternal extends AbstractVoiceCommand{
	private String mContent;
	public CommandMediaControlExternal(Context context,CommandArguments commandInfo) {
		super(context, commandInfo,"CommandMediaControl");
		mContent = commandInfo.getArgument(0);
		
	}

	@Override
	public IVoiceCommand execute() {
		ExceptionLogger.log("excute" + mContent);
		Intent intent = new Intent();
		// Exact string compare: "05" or " 1" match no action.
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
