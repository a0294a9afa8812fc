/*
 * Answers with a spoken message, then starts RemindMainActivity through an explicit intent built
 * from the stored context.
 */
package com.callator.voiceassistant.semanteme.command;

import android.content.Context;
import android.content.Intent;

import com.base.command.CommandArguments;
import com.example.remind.view.RemindMainActivity;
import com.callator.base.inf.parse.IVoiceCommand;

public class CommandSystemRemind extends AbstractVoiceCommand {
	private Context mContext;

	public CommandSystemRemind(Context context, CommandArguments args) {
		super(context, args, "CommandSystemRemind");
		mContext = context;
	}

	private void openRemind() {
		Intent intent = new Intent();
		intent.setClass(mContext, RemindMainActivity.class);
		sendAnswerSession("正在打开备忘录");
		// The answer is queued before the activity starts.
		mContext.startActivity(intent);
	}

	@Override
	public IVoiceCommand execute() {
		openRemind();
		return null;
	}

}
