package com.callator.voiceassistant.semanteme.command;

import android.content.Context;

import com.base.command.CommandArguments;
import com.callator.base.inf.parse.IVoiceCommand;
import com.almefen.assistant.main.R;

import java.util.Map;

/**
 * \file CommandStudy.java
 * \brief 老师学习资源
 */
public class CommandStudy extends AbstractVoiceCommand {

	private boolean teachWidget = false;
	private boolean studyWidget = false;
	private boolean loginWidget = false;
	private boolean teachMode;
	private String answerText;
	/** The step execute runs (-1 none); the command next to run (CommandUser) or null. */
	private int step = -1;
	private IVoiceCommand nextCommand;

	private String commandText2 = "";

	public CommandStudy(Context context, CommandArguments commandInfo) {
		super(context, commandInfo, "CommandStudy");
		// With no third argument, the command text and first argument are kept and step 1 runs,
		// which skips the login check. "1" runs step 0 with no answer text. Any other value runs
		// no step.
		if (commandInfo.getArgument(2) == null) {
			commandText2 = commandInfo.text;
			this.answerText = commandInfo.getArgument(0);
			step = 1;
		} else if (commandInfo.getArgument(2).equals("1")) {
			step = 0;
		}
	}

	public CommandStudy(Context context, String commandText) {
		super(context, new CommandArguments(), "CommandStudy");
		this.commandText2 = commandText;
		// Only the exact phrase "我要教你" selects teach mode. Any other text, including empty, leads
		// to the study widget.
		if(!"".equals(commandText2) && "我要教你".equals(commandText2)){
			teachMode = true;
		}
		step = 0;
	}

	/**  
	 * @Title: runStep 
	 * @Description: 执行命令 
	 * @param step
	 * @return void 返回类型
	 */
	private void runStep(int step) {
		// Only step 0 checks login. With neither login flag set, the request goes to CommandUser
		// with the same text and no widget is built. When logged in, "用户登录" only builds the login
		// widget.
		if (step == 0) {
			// login
			if (!mBaseContext.getPrefBoolean("PKEY_IN_LOGIN")&&!mBaseContext.getPrefBoolean("PKEY_IN_QUICK_LOGIN")) {
				if (mBaseContext.getPrefString("PKEY_USER_NAME") == null) {
					this.sendAnswerSession(mContext.getString(R.string.study_need_register));
				} else {
					this.sendAnswerSession(mContext.getString(R.string.study_need_login));
				}
				nextCommand = new CommandUser(mContext, this.commandText2);
				return;
			}else if ("用户登录".equals(this.commandText2)) {
				loginWidget = true;
				return;
			}
		}
		// The suffix is added at most once, because the flag defaults to true and is cleared on
		// first use. A null answer leaves the flag set for a later run.
		if (mBaseContext.getPrefBoolean("PKEY_SHOW_TEACHER_SESSION_SUFFIX", true)
				&& this.answerText != null) {
			mBaseContext.setPrefBoolean("PKEY_SHOW_TEACHER_SESSION_SUFFIX", false);
			this.answerText += mContext.getString(R.string.study_teacher_suffix);
		}

		if (this.answerText != null) {
			this.sendAnswerSession(this.answerText);
		}

		//关键字保存
		mBaseContext.setPrefString("PKEY_SAVE_SEARCH_TEXT", this.commandText2);

		if (teachMode) {
			teachWidget = true;
		} else {
			studyWidget = true;
		}
	}

	@Override
	public IVoiceCommand execute() {
		// At most one of the study and teach widgets is sent, study first. The login widget is
		// sent independently.
		if (step >= 0) {
			runStep(step);
		}
		Map<String, Object> map = getMap();
		map.put("text", commandText2);
		if (studyWidget) {
			map.put("teachMode", false);
			sendWidget("WidgetStudy", map);
		}else if(teachWidget) {
			map.put("teachMode", true);
			sendWidget("WidgetStudy", map);
		}
		
		if (loginWidget) {
			sendWidget("WidgetQuickLogin", map);
		}
		return nextCommand;
	}
}
