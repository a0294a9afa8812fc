package com.callator.voiceassistant.semanteme.command;

import android.content.Context;
import android.content.Intent;

import com.base.command.CommandArguments;
import com.callator.base.inf.parse.IVoiceCommand;

/**
 * \file CommandSystem.java 
 * \brief	系统功能命令
 */
public class CommandSystem extends AbstractVoiceCommand {

	public CommandSystem(Context context, CommandArguments commandInfo) {
		super(context, commandInfo, "CommandSystem");
	}

	/**
	 * Both branches set the closed flag: the main screen closes when the speech is over. With
	 * voice off, a TTS-complete broadcast replaces the spoken farewell. With voice on, the farewell
	 * is sent first and the flag is set after it.
	 */
	@Override
	public IVoiceCommand execute() {
		//语音命令关闭 直接关闭
		if (!mBaseContext.getPrefBoolean("PKEY_ASS_HAS_VOICE", true)) {
			mBaseContext.setGlobalBoolean("GKEY_BOOL_CLOSED", true);
			Intent intent = new Intent();
			intent.setAction("com.velvalia.action.OnTTSCompleteBroadcast");
			getContext().sendBroadcast(intent);
			
		}else {
			//语音命令打开，在回话界面显示回话内容
			String userName = mBaseContext.getPrefString("PKEY_MYINFO_NAME", "");
			// An empty stored name falls back to the fixed form of address in the farewell.
			if (userName.equals("")) {
				userName = "主人";
			}else {
				userName = mBaseContext.getPrefString("PKEY_MYINFO_NAME", "");
			}
			sendAnswerSession(userName+"，再见！");
			mBaseContext.setGlobalBoolean("GKEY_BOOL_CLOSED", true);
		}
		return null;
	}

}
