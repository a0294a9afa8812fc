/*
 * Turns assistant answers, user questions and widget payloads into broadcasts. Each kind has its
 * own action string, and the payload map travels under the "COMMAND_DATA_KEY" extra. Answers and
 * questions carry a ROLE entry naming the speaker. Every map is cast to HashMap so it can go into
 * the Intent as a Serializable extra.
 */
package com.callator.voiceassistant.semanteme;

import android.content.Context;
import android.content.Intent;

import com.callator.base.inf.parse.ICommandWidgetComminicator;

import java.util.HashMap;
import java.util.Map;

public class CommandWidgetComminicator implements ICommandWidgetComminicator {
	public final static String ROLE = "role";
	public final static String MSG = "msg";


	@Override
	public void sendAnswerSession(Context context, Map<String, Object> data) {
		Intent intent = new Intent();
		// Writes into the caller's map, so the caller sees ROLE added. The cast below throws
		// ClassCastException unless data is a HashMap.
		data.put(ROLE, "小智！");
		intent.setAction("WIDGET_CONTROLLER_ADD_ANSWER");
		intent.putExtra("COMMAND_DATA_KEY", (HashMap<String, Object>) data);
		context.sendBroadcast(intent);
	}

	@Override
	public void sendQuestionSession(String question, Context mContext, boolean isSendQuestionSession2Web) {

		Intent intent = new Intent();
		// Builds a fresh map, so only ROLE and MSG are sent.
		Map<String, Object> data = new HashMap<String, Object>();
		data.put(ROLE, "主人");
		data.put(MSG, question);
		intent.setAction("WIDGET_CONTROLLER_ADD_QUESTION");
		intent.putExtra("COMMAND_DATA_KEY", (HashMap<String, Object>) data);
		mContext.sendBroadcast(intent);

	}

	@Override
	public void sendWidget(Context mContext, String widgetName, Map<String, Object> data) {
		// The widget name rides inside the same map rather than as a separate extra, and it
		// overwrites any existing WIDGET_NAME_KEY entry.
		data.put("WIDGET_NAME_KEY", widgetName);
		Intent intent = new Intent();
		intent.setAction("WIDGET_CONTROLLER_ADD_WIDGET");
		intent.putExtra("COMMAND_DATA_KEY", (HashMap<String, Object>) data);
		mContext.sendBroadcast(intent);

	}

}
