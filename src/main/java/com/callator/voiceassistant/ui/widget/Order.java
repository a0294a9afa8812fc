package com.callator.voiceassistant.ui.widget;

/**
 * Something the user did in a widget, for the widget to carry out (handleOrder): its type and
 * value, at once (TASK_MODE_REALTIME) or in turn.
 */
public class Order {
	public static final String TYPE_HOTEL_WIDGET_ITEM_CLICK = "TYPE_HOTEL_WIDGET_ITEM_CLICK";
	public static final int TASK_MODE_REALTIME = 1;

	private final String mType;
	private final String mValue;
	private int mTaskMode;

	public Order(String type, String value) {
		mType = type;
		mValue = value;
	}

	public String getType() {
		return mType;
	}

	public String getValue() {
		return mValue;
	}

	public void setTaskMode(int taskMode) {
		mTaskMode = taskMode;
	}
}
