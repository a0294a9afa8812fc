package com.almefen.common.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

/**
 * The assistant's help: what it can do, a group each, and under each what one may say for it.
 */
public class HelpListAdapter extends BaseExpandableListAdapter {
	private static final String[] GROUPS = {"打电话", "发短信", "备忘提醒", "音乐", "天气", "应用管理", "地图导航",
			"翻译", "计算", "聊天对话"};
	private static final String[][] SAYINGS = {
			{"打电话给爸爸", "打电话给10010"},
			{"发短信给爸爸", "发短信给爸爸告诉他晚上不回家吃饭了"},
			{"一个小时以后提醒我喝水", "明晚八点提醒我同事聚餐"},
			{"播放beyond的光辉岁月", "下一首"},
			{"今天天气", "明天南京的天气"},
			{"打开微信", "打开wifi"},
			{"我在哪", "附近的银行"},
			{"把你好翻译成英语"},
			{"三加四乘二"},
			{"讲个笑话", "我喜欢你"}};

	private final Context mContext;

	public HelpListAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getGroupCount() {
		return GROUPS.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return SAYINGS[groupPosition].length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return GROUPS[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return SAYINGS[groupPosition][childPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView view = new TextView(mContext);
		view.setText(GROUPS[groupPosition]);
		view.setTextColor(Color.BLACK);
		view.setTextSize(18);
		view.setPadding(60, 16, 16, 16);
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		TextView view = new TextView(mContext);
		view.setText("“" + SAYINGS[groupPosition][childPosition] + "”");
		view.setTextColor(Color.DKGRAY);
		view.setPadding(80, 10, 16, 10);
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
