/*
 * Base for commands started from outside the assistant: by default excute only forwards the
 * command to the main activity through gotoMain, which CommandOpenAppAndWebOutside also calls when
 * it cannot open anything.
 */
package com.almefen.assistant.command;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.base.command.CommandArgs;
import com.almefen.assistant.main.AssistantMainActivity;

/**
 * 默认跳转到主界面执行命令的命令基类
 * 
 */
public class CommandOutSide extends VoiceCommand {

	private String commandName2;

	public CommandOutSide(int sessionId, Handler handler, Context mContext,
			CommandArgs ci) {
		super(sessionId, handler, mContext, ci);
		// Kept so gotoMain can pass the command name to the main activity.
		this.commandName2 = ci.commandName;
	}

	@Override
	public VoiceCommand excute() {
		gotoMain();
		return null;
	}

	public void gotoMain() {
		// The pref flag is cleared before the main activity starts, and the intent carries the
		// command name, session id and the EXCUTE_COMMAND action.
		setPrefBoolean("GKEY_BOOL_SHOW_NEWS_KEYWORLD", false);
		Intent intent = new Intent(getContext().getApplicationContext(),
				AssistantMainActivity.class);
		intent.putExtra("EKEY_COMMAND_NAME", commandName2);
		intent.putExtra("EKEY_COMMAND_ID", getSessionId());
		// 命令被外部调起
		intent.setAction("com.almefen.assistant.EXCUTE_COMMAND");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		getContext().startActivity(intent);
	}

}
