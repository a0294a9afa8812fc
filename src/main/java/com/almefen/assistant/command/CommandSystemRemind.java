/*
 * Voice command that opens the reminder screen: excute posts message 14 to the main handler,
 * speaks that the memo is opening, starts RemindMainActivity, then returns whatever super.excute()
 * gives. None of the constructors reads arguments, so all four behave the same when executed.
 */
package com.almefen.assistant.command;

import android.content.Context;
import android.os.Handler;

import com.base.command.CommandArgs;
import com.almefen.remind.view.RemindMainActivity;

import java.util.regex.Matcher;

public class CommandSystemRemind extends VoiceCommand {
	
	public CommandSystemRemind(int index,Handler mainHandler, Context context,
			CommandArgs commandInfo) {
		super(index, mainHandler, context,commandInfo);
	}
	
	public CommandSystemRemind(String method, int index, Handler mainHandler,
			Context context, String commandText) {
		super("CommandSystemRemind", index, mainHandler, context);
	}

	public CommandSystemRemind(String method, int index, Handler mainHandler,
			Context context, Matcher matcher) {
		super("CommandSystemRemind", index, mainHandler, context);
	}

	public CommandSystemRemind(String method, int index, Matcher matcher,
			Handler mainHandler, Context context, boolean strict) {
		super("CommandSystemRemind", index, matcher, mainHandler, context, strict);
	}

	@Override
	public VoiceCommand excute() {
		// Message 14 is posted before the answer and the activity start; CommandWebApi sends the
		// same what-code before it opens its web page.
		getHandler().sendEmptyMessage(14);
		this.sendAnswerSession("正在打开备忘录");
		this.startActivity(RemindMainActivity.class);
		return super.excute();
	}
	
}
