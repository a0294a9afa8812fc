package com.almefen.assistant.command;

import android.content.Context;
import android.os.Handler;

import com.base.command.CommandArgs;
import com.almefen.widget.LoginWidget;
import com.almefen.widget.StudySessionWidget;
import com.almefen.widget.TeachSessionWidget;
import com.almefen.widget.WidgetSession;

/**
 * \file CommandStudy.java
 * \brief 老师学习资源
 */
public class CommandStudy extends VoiceCommand {

	private TeachSessionWidget teachWidget = null;
	private StudySessionWidget studyWidget = null;
	private WidgetSession sessionWidget = null;
	private LoginWidget loginWidget = null;
	private boolean teachMode;
	private String answerText;

	private String commandText2 = "";

	public CommandStudy(int index, Handler mainHandler, Context context,
			CommandArgs commandInfo) {
		super(index, mainHandler, context, commandInfo);
		// With no third parameter, the command text and first parameter are kept and step 1 runs,
		// which skips the login check. "1" runs step 0 with no answer text. Any other value runs
		// no step.
		if (commandInfo.getParam(2) == null) {
			commandText2 = commandInfo.commandText;
			this.answerText = commandInfo.getParam(0);
			this.runStep(1);
		} else if (commandInfo.getParam(2).equals("1")) {
			this.runStep(0);
		}
	}

	public CommandStudy(int index, Handler mainHandler, Context context,
			String commandText) {
		super("CommandStudy", index, mainHandler, context);
		this.commandText2 = commandText;
		// Only the exact phrase "我要教你" selects teach mode. Any other text, including empty, leads
		// to the study widget.
		if(!"".equals(commandText2) && "我要教你".equals(commandText2)){
			teachMode = true;
		}
		this.runStep(0);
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
			if (!this.getPrefBoolean("PKEY_IN_LOGIN")&&!this.getPrefBoolean("PKEY_IN_QUICK_LOGIN")) {
				if (this.getPrefString("PKEY_USER_NAME") == null) {
					this.sendAnswerSession(2131361817);
				} else {
					this.sendAnswerSession(2131361816);
				}
				this.excuteCommand(CommandUser.class, this.commandText2);
				return;
			}else if (this.commandText2.equals("用户登录")) {
				loginWidget = new LoginWidget(getContext(), this);
				return;
			}
		}
		// The suffix is added at most once, because the flag defaults to true and is cleared on
		// first use. A null answer leaves the flag set for a later run.
		if (this.getPrefBoolean("PKEY_SHOW_TEACHER_SESSION_SUFFIX", true)
				&& this.answerText != null) {
			this.setPrefBoolean("PKEY_SHOW_TEACHER_SESSION_SUFFIX", false);
			this.answerText += this.getString(2131362280);
		}

		this.sendAnswerSession(this.answerText);

		//关键字保存
		this.setPrefString("PKEY_SAVE_SEARCH_TEXT", this.commandText2);

		if (teachMode) {
			teachWidget = new TeachSessionWidget(getContext(), this);
			teachWidget.show(step, commandText2);
		} else {
			studyWidget = new StudySessionWidget(getContext(),this,commandText2);

		}
	}

	@Override
	public VoiceCommand excute() {
		// At most one of the study and teach widgets is sent, study first. The session and login
		// widgets are sent independently.
		super.excute();
		if (studyWidget !=null) {
			this.sendSession(studyWidget);
		}else if(teachWidget!=null) {
			this.sendSession(teachWidget);
		}
		if (this.sessionWidget != null)
			this.sendSession(this.sessionWidget);
		
		if (loginWidget!=null) {
			this.sendSession(loginWidget);
		}
		return null;
	}
}
