/*
 * Handles talk about the user's name, using the first argument to pick one of the four actions in
 * args. Only setMasterName writes the name stored under PKEY_MYINFO_NAME. doAfterNotOldName reads
 * it to tell whether the user is rejecting it, and the other two actions speak fixed replies.
 */
package com.callator.voiceassistant.semanteme.command;

import android.content.Context;

import com.base.command.CommandArguments;
import com.callator.base.common.utl.BaseContext;
import com.callator.base.inf.parse.IVoiceCommand;

public class CommandMasterName extends AbstractVoiceCommand {
	private String[] args = { "GetMasterName", "NotOldName", "ChangeName",
			"MasterName" };
	private String firstArg;
	private String secoundArg;
	private BaseContext mBaseContext;

	public CommandMasterName(Context context, CommandArguments info) {
		super(context, info,"CommandMasterName");
		firstArg = info.getArgument(0);
		secoundArg = info.getArgument(1);
		mBaseContext = new BaseContext(context);
	}

	private void changeName() {
		sendAnswerSession("那我以后该叫您什么呢?");
	}

	private void doAfterNotOldName() {
		String mNameStr = mBaseContext.getPrefString("PKEY_MYINFO_NAME", "");
		if (secoundArg != null && !"".equals(secoundArg)) {
			// A spoken name equal to the stored one means the user rejects it, so the assistant
			// asks for a new name; any other name is one it never used.
			if (secoundArg.equals(mNameStr)) {
				sendAnswerSession("哦，知道了，那您叫什么呢?");
			} else {
				sendAnswerSession("我没叫您" + secoundArg + "啊!");
			}
		} else {
			sendAnswerSession("我没叫您啊");
		}
	}

	private void getMasterName() {
		sendAnswerSession("您是主人啊");
	}

	/**
	 * True only for a non-empty name of at most 10 chars as counted by String.length: 10 passes,
	 * 11 fails.
	 */
	private boolean limitCount(String nameStr) {
		if (nameStr != null && !"".equals(nameStr)) {
			if (nameStr.length() <= 10) {
				return true;
			}
		}
		return false;
	}

	private void setMasterName() {
		// An empty name and the literal text "null" are treated like a missing name.
		if (secoundArg != null && !"".equals(secoundArg) && !secoundArg.equals("null")) {
			if (limitCount(secoundArg)) {
				sendAnswerSession("我知道了,以后叫您" + secoundArg);
				mBaseContext.setPrefString("PKEY_MYINFO_NAME", secoundArg);
			} else {
				sendAnswerSession(secoundArg + "这个名字太长了哦，最多十个字符哦！");
			}
		} else {
			sendAnswerSession("您是谁啊?");
		}
	}

	@Override
	public IVoiceCommand execute() {
		// A firstArg that matches none of args, including null, does nothing; execute still
		// returns null.
		if (args[0].equals(firstArg)) {
			getMasterName();
		} else if (args[1].equals(firstArg)) {
			doAfterNotOldName();
		} else if (args[2].equals(firstArg)) {
			changeName();
		} else if (args[3].equals(firstArg)) {
			setMasterName();
		}
		return null;
	}
}
