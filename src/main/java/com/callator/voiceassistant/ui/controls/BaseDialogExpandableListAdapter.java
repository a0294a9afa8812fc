package com.callator.voiceassistant.ui.controls;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

/**
 * The rows of a selection dialog's expandable list: each group and each child shows its text
 * (toString); groups are set in from the left to leave room for the expander.
 */
abstract class BaseDialogExpandableListAdapter extends BaseExpandableListAdapter {
	private final Context mContext;

	BaseDialogExpandableListAdapter(Context context) {
		mContext = context;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	private TextView row(View convertView, Object item, int leftPadding) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		view.setMinHeight(64);
		view.setPadding(leftPadding, 12, 12, 12);
		view.setText(String.valueOf(item));
		return view;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView view = row(convertView, getGroup(groupPosition), 64);
		view.setTextSize(18f);
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		TextView view = row(convertView, getChild(groupPosition, childPosition), 32);
		view.setTextSize(15f);
		return view;
	}
}
