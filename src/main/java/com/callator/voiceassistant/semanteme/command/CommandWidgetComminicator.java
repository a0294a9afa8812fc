/*
 * Sends UI updates as broadcasts. Each method puts a HashMap under the extra "COMMAND_DATA_KEY",
 * with separate actions for adding a widget, a question or an answer. Questions carry the role 主人
 * and answers the role 小智！ under "role".
 */
package com.callator.voiceassistant.semanteme.command;

import android.content.Context;
import android.content.Intent;

import com.callator.base.inf.parse.ICommandWidgetComminicator;

import java.util.HashMap;
import java.util.Map;

public class CommandWidgetComminicator implements ICommandWidgetComminicator{

	public static final String ROLE = "role";
	public static final String MSG = "msg";
	@Override
	public void sendWidget(Context context, String widgetName,
			Map<String, Object> map) {
		// Adds the widget name to the caller's own map. The map must be a HashMap, or the cast
		// below throws ClassCastException.
		map.put("WIDGET_NAME_KEY", widgetName);
		Intent it = new Intent();
        it.setAction("WIDGET_CONTROLLER_ADD_WIDGET");
        it.putExtra("COMMAND_DATA_KEY", (HashMap<String, Object>)map);
        context.sendBroadcast(it);
	}
	
	@Override
	public void sendQuestionSession(String msg, Context context,
			boolean isAsrFinalResult) {
		Intent it = new Intent();
        Map<String, Object> map = new HashMap<String, Object>(); 
        map.put(ROLE, "主人");
        map.put(MSG, msg);
        it.setAction("WIDGET_CONTROLLER_ADD_QUESTION");   
        it.putExtra("COMMAND_DATA_KEY", (HashMap<String, Object>)map);   
        context.sendBroadcast(it);	
	}
	

	@Override
	public void sendAnswerSession( Context context,Map<String, Object> map) {

        Intent it = new Intent();
        // Overwrites any role the caller already put in the map.
        map.put(ROLE, "小智！");
        it.setAction("WIDGET_CONTROLLER_ADD_ANSWER");
        it.putExtra("COMMAND_DATA_KEY", (HashMap<String, Object>)map);   
        context.sendBroadcast(it);
	}

}
