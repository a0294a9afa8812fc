/*
 * Passes conversation turns and widgets to the assistant's widget UI as maps keyed by role and
 * message. Answers and named widgets always go out as broadcasts whose action names the operation.
 * Questions are pushed straight onto the view container once setUnion has supplied a union; before
 * that, they are broadcast too.
 */
package com.callator.voiceassistant.semanteme.common;

import android.content.Context;
import android.content.Intent;

import com.callator.base.inf.BasicServiceUnion;
import com.callator.base.inf.parse.ICommandWidgetComminicator;
import com.callator.voiceassistant.ui.widget.WidgetQuestion;

import java.util.HashMap;
import java.util.Map;

public class CommandWidgetComminicator implements ICommandWidgetComminicator {
    public static final String ROLE = "role";
    public static final String MSG = "msg";
    private BasicServiceUnion mBasicServiceUnion;

    public void setUnion(BasicServiceUnion Union){
    	mBasicServiceUnion = Union;
    }

	//对答案回答时发送
    @Override
    public void sendAnswerSession(Context context, Map<String, Object> data) {
        Intent intent = new Intent();

        // Writes into the caller's map, so any role it already held is replaced.
        data.put(ROLE, "小智！");
        intent.setAction("WIDGET_CONTROLLER_ADD_ANSWER");
        // The cast throws ClassCastException unless the caller passed a HashMap.
        intent.putExtra("COMMAND_DATA_KEY", (HashMap<String, Object>) data);
        context.sendBroadcast(intent);
    }

	//发送问话
    @Override   
    public void sendQuestionSession(String question, Context context, boolean isSpeechQuestion) {
        Intent intent = new Intent();
		Map<String,Object> map=new HashMap<String, Object>();
		map.put(ROLE,"主人");
		map.put(MSG,question);
		// Stays null until setUnion is called.
		if(mBasicServiceUnion == null){
			intent.setAction("WIDGET_CONTROLLER_ADD_QUESTION");
			intent.putExtra("COMMAND_DATA_KEY", (HashMap<String, Object>) map);
			context.sendBroadcast(intent);
		}else{
			WidgetQuestion widget = new WidgetQuestion(context,map);
			mBasicServiceUnion.getViewContainer().pushNewWidget(widget);
		}
    }

    @Override
    public void sendWidget(Context context, String widgetName, Map<String, Object> data) {
        // Adds the widget name to the caller's own map.
        data.put("WIDGET_NAME_KEY", widgetName);
        Intent intent = new Intent();
        intent.setAction("WIDGET_CONTROLLER_ADD_WIDGET");
        intent.putExtra("COMMAND_DATA_KEY", (HashMap<String, Object>) data);
        context.sendBroadcast(intent);
    }
}
