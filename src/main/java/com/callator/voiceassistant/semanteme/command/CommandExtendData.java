/*
 * Forwards a question's extra data to the WidgetExtendData widget: argument 0 as contentText,
 * argument 1 as questionId, the raw command text as questionContent, and a boolean flag.
 */
package com.callator.voiceassistant.semanteme.command;

import android.content.Context;

import com.base.command.CommandArguments;
import com.callator.base.inf.parse.IVoiceCommand;

import java.util.Map;

public class CommandExtendData extends AbstractVoiceCommand {
	private String mText;
	private String mQuestionId;
	private String mQuestionContent;
	private boolean mFlag;
	private Context mContext;

	public CommandExtendData(Context mContext, CommandArguments args) {
		super(mContext, args, "CommandExtendData");
		mText = args.getArgument(0);
		mQuestionId = args.getArgument(1);

		mQuestionContent = args.text;

		// The flag is true when argument 2 is missing or equals "1"; for example, "0" or any other
		// value gives false.
		mFlag = (args.getArgument(2) == null || args.getArgument(2).equals("1")) ? true : false;
	}

	@Override
	public IVoiceCommand execute() {
		// 添加拓展数据
		Map<String, Object> datas = getMap();
		datas.put("questionId", mQuestionId);
		datas.put("flag", mFlag);
		datas.put("questionContent", mQuestionContent);
		datas.put("contentText", mText);
		sendWidget("WidgetExtendData", datas);

		return null;
	}
}
