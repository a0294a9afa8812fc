/*
 * Voice command that switches Wi-Fi on or off through WifiSwitcher and speaks a confirmation,
 * chosen by the first command argument.
 */
package com.almefen.assistant.command;

import android.content.Context;
import android.os.Handler;

import com.base.command.CommandArgs;
import com.almefen.common.util.WifiSwitcher;

import java.util.regex.Matcher;

/**
 * \file CommandSystemWifi.java 
 * \brief	系统Wifi切换
 */
public class CommandSystemWifi extends VoiceCommand {
	/**
	 * Package-private with an empty default; only the CommandArgs constructor fills it.
	 */
	String state = "";
	
	public CommandSystemWifi(int index, Handler mainHandler, Context context,
			CommandArgs commandInfo) {
		super(index, mainHandler, context, commandInfo);
		this.state = commandInfo.getParam(0); //获取对应的参数
	}

	public CommandSystemWifi(String method, int index, Handler mainHandler,
			Context context, String commandText) {
		super("CommandSystemWifi", index, mainHandler, context);
	}

	public CommandSystemWifi(String method, int index, Handler mainHandler,
			Context context, Matcher matcher) {
		super("CommandSystemWifi", index, mainHandler, context);
	}

	public CommandSystemWifi(String method, int index, Matcher matcher,
			Handler mainHandler, Context context, boolean strict) {
		super("CommandSystemWifi", index, matcher, mainHandler, context, strict);
	}

	@Override
	public VoiceCommand excute() {
		String answer = "";
		// Only "1" opens Wi-Fi. Every other value closes it, including the empty default left by
		// the other constructors. A new WifiSwitcher is built for each call.
		if (this.state.equals("1")) {
			new WifiSwitcher(this.getContext()).openWifi();
			answer = "无线网络已经开启";
			sendAnswerSession(answer);
		}else {
			new WifiSwitcher(this.getContext()).closeWifi();
			answer = "无线网络已经关闭";
			sendAnswerSession(answer);
		}
		return super.excute();
	}
}
