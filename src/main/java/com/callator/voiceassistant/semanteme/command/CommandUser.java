package com.callator.voiceassistant.semanteme.command;

import android.content.Context;

import com.base.command.CommandArguments;
import com.callator.base.inf.parse.IVoiceCommand;

import java.util.Map;

/**
 * \file CommandUser.java \brief 用户登录
 */
public class CommandUser extends AbstractVoiceCommand {
	private boolean loginMode  = false;
	private String account;
	private String answer;
	public CommandUser(Context context, CommandArguments commandInfo) {
		super(context, commandInfo, "CommandUser");
		account = commandInfo.getArgument(0);
		// A sentence the parser took: register wording sets false and login wording sets true.
		// Anything else keeps the default false.
		String commandText = commandInfo.text;
		if (commandText != null) {
			if (commandText.contains("注册")) {
				loginMode  = false;
			} else if (commandText.contains("登录")) {
				loginMode  = true;
			}
			answer = "请输入账号和密码";
		}
	}
	
	public CommandUser(Context context, String commandText) {
		super(context, new CommandArguments(), "CommandUser");
		// The spoken text becomes the account, and this path always opens in login mode.
		account = commandText;
		mBaseContext.getPrefBoolean("PKEY_HAD_IN_QUICK_LOGIN");
		//登录
		loginMode  = true;
	}

	/**
	 * A new widget is built and sent on every call. execute() returns null, so no follow-up command
	 * runs.
	 */
	public void createLoginWidget() {
		Map<String, Object> map = getMap();
		map.put("loginMode", loginMode);
		map.put("account", account);
		sendWidget("WidgetLogin", map);
	}

	@Override
	public IVoiceCommand execute() {
		if (answer != null) {
			this.sendAnswerSession(answer);
		}
		this.createLoginWidget();
		return null;
	}
}
