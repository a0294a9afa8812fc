package com.almefen.assistant.command;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.base.command.CommandArgs;

import java.util.regex.Matcher;

/**
 * \file CommandSystem.java 
 * \brief	系统功能命令
 */
public class CommandSystem extends VoiceCommand {

	public CommandSystem(int index,Handler mainHandler, Context context,
			CommandArgs commandInfo) {
		super(index, mainHandler, context,commandInfo);
	}
	
	public CommandSystem(String method, int index, Handler mainHandler,
			Context context, String commandText) {
		super("CommandSystem", index, mainHandler, context);
	}

	public CommandSystem(String method, int index, Handler mainHandler,
			Context context, Matcher matcher) {
		super("CommandSystem", index, mainHandler, context);
	}

	public CommandSystem(String method, int index, Matcher matcher,
			Handler mainHandler, Context context, boolean strict) {
		super("CommandSystem", index, matcher, mainHandler, context, strict);
	}

	/**
	 * Both branches set the closed flag. With voice off, a TTS-complete broadcast replaces the
	 * spoken farewell. With voice on, the farewell is sent first and the flag is set after it.
	 */
	@Override
	public VoiceCommand excute() {
		//语音命令关闭 直接关闭
		if (!getPrefBoolean("PKEY_ASS_HAS_VOICE", true)) {
			setGlobalBoolean("GKEY_BOOL_CLOSED", true);
			Intent intent = new Intent();
			intent.setAction("com.velvalia.action.OnTTSCompleteBroadcast");
			getContext().sendBroadcast(intent);
			
		}else {
			//语音命令打开，在回话界面显示回话内容
			String userName = getPrefString("PKEY_MYINFO_NAME", "");
			// An empty stored name falls back to the fixed form of address in the farewell.
			if (userName.equals("")) {
				userName = "主人";
			}else {
				userName = getPrefString("PKEY_MYINFO_NAME", "");
			}
			sendAnswerSession(userName+"，再见！");
			setGlobalBoolean("GKEY_BOOL_CLOSED", true);
		}
		return null;
	}

}
