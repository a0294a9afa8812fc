/*
 * Passes command results to the widget layer: sendWidget delivers a widget type with its data,
 * while two further calls send question and answer sessions.
 */
package com.callator.base.inf.parse;

import android.content.Context;

import java.util.Map;

public interface ICommandWidgetComminicator {

	/**
	 * Each of these string constants has a value identical to its own name.
	 */
	public static final String WIDGET_CONTROLLER_ADD_WIDGET = "WIDGET_CONTROLLER_ADD_WIDGET";
	public static final String WIDGET_CONTROLLER_ADD_QUESTION = "WIDGET_CONTROLLER_ADD_QUESTION";
	public static final String WIDGET_CONTROLLER_ADD_ANSWER = "WIDGET_CONTROLLER_ADD_ANSWER";

	/**
	 * Also keys whose values equal their names, shared by both sides of the exchange.
	 */
	public static final String WIDGET_NAME_KEY = "WIDGET_NAME_KEY";
	public static final String COMMAND_DATA_KEY = "COMMAND_DATA_KEY";

	public void sendWidget(Context context, String type, Map<String, Object> datas);

	public void sendQuestionSession(String question, Context context,
			boolean isVoice);

	public void sendAnswerSession(Context context, Map<String, Object> datas);

}
