package com.almefen.assistant.command;

import android.content.Context;
import android.os.Handler;

import com.base.command.CommandArgs;
import com.almefen.common.util.Logger;
import com.almefen.widget.LoginSessionWidget;

import java.util.regex.Matcher;

/**
 * \file CommandUser.java \brief 用户登录
 */
public class CommandUser extends VoiceCommand {
	private LoginSessionWidget loginWidget;
	private boolean loginMode  = false;
	private String account;
	public CommandUser(int index, Handler mainHandler, Context context,
			CommandArgs commandInfo) {
		super(index, mainHandler, context, commandInfo);
		account = commandInfo.getParam(0);
	}
	
	public CommandUser(int index, Handler mainHandler, Context context,
			String commandText) {
		super("CommandUser", index, mainHandler, context);
		// The spoken text becomes the account, and this path always opens in login mode.
		account = commandText;
		this.getPrefBoolean("PKEY_HAD_IN_QUICK_LOGIN");
		//登录
		loginMode  = true;
	}

	public CommandUser(int index, Handler mainHandler, Context context,
			Matcher matcher) {
		super("CommandUser", index, mainHandler, context);
		Logger.info("CommandCall", "Construct");
		// Register wording sets false and login wording sets true. Anything else keeps the default
		// false. The account stays null on this path.
		String commandText = matcher.group(2);
		if (commandText.equals(this.getString(2131361891))
				|| commandText.equals("我要注册")) {
			loginMode  = false;
		} else if (commandText.equals(this.getString(2131361888))
				|| commandText.equals("我要登录")) {
			loginMode  = true;
		}

		this.sendAnswerSession("请输入账号和密码");
	}

	/**
	 * A new widget is built and sent on every call. excute() returns null, so no follow-up command
	 * runs.
	 */
	public void createLoginWidget() {
		this.loginWidget = new LoginSessionWidget(getContext(), this,
				loginMode,account);
		this.sendSession(loginWidget);
	}

	@Override
	public VoiceCommand excute() {
		this.createLoginWidget();
		return null;
	}
}
