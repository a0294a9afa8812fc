/*
 * Handles talk about the user's name, using the first argument to pick one of the four actions in
 * args. setMasterName stores a checked name under PKEY_MYINFO_NAME, getMasterName speaks it back,
 * and doAfterNotOldName compares the spoken name with it.
 */
package com.callator.voiceassistant.semanteme.command;

import android.content.Context;

import com.base.command.CommandArguments;
import com.callator.base.common.utl.BaseContext;
import com.callator.base.inf.parse.IVoiceCommand;

public class CommandMasterNameExternal extends AbstractVoiceCommandExternal {
	private String[] args = { "GetMasterName", "NotOldName", "ChangeName",
			"MasterName" };
	private String firstArg;
	private String secoundArg;
	private BaseContext mBaseContext;
	public CommandMasterNameExternal(Context context,CommandArguments info) {
		// Only the context goes to the base class; the arguments are kept in fields here.
		super(context);
		firstArg = info.getArgument(0);
		secoundArg = info.getArgument(1);
		mBaseContext = new BaseContext(context);
	}

	private void changeName() {
		sendAnswerSession("那我以后该叫您什么呢?");
	}

	private void doAfterNotOldName() {
		String mNameStr = mBaseContext.getPrefString("PKEY_MYINFO_NAME", "");
		if (secoundArg != null&&!"".equals(secoundArg)) {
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
		// With no stored name, the default "主人" is spoken.
		sendAnswerSession("您是"+mBaseContext.getPrefString("PKEY_MYINFO_NAME", "主人")+"啊");
	}

	private boolean limitCount(String nameStr) {
		if (nameStr != null && !"".equals(nameStr)) {
			// Names of 1 to 10 chars are accepted and stored; longer ones are refused with the
			// limit stated in the reply.
			if (nameStr.length() <= 10) {
				return true;
			}
		}
		return false;
	}

	private void setMasterName() {
		// Empty text and the literal "null" count as no name, so the user is asked who they are.
		if (secoundArg != null && !"".equals(secoundArg) && !secoundArg.equals("null")) {
			if (limitCount(secoundArg)) {
				sendAnswerSession("我知道了,以后叫您" + secoundArg);
				mBaseContext.setPrefString("PKEY_MYINFO_NAME", secoundArg);
			} else {
				sendAnswerSession(secoundArg+"这个名字太长了哦，最多十个字符哦！");
			}
		} else {
			sendAnswerSession("您是谁啊?");
		}
	}

	@Override
	public IVoiceCommand execute() {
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
