package com.almefen.assistant.main.push;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The push server's channels by group; each channel is checked when subscribed to, and checking
 * or unchecking it subscribes or unsubscribes (PUSH_OBJCHANGE tells the grid and the service).
 */
public class GroupAdapter extends BaseExpandableListAdapter {
	private final Map<String, List<PushItem>> mGroups;
	private final List<String> mNames;
	private final Context mContext;

	public GroupAdapter(Map<String, List<PushItem>> groups, Context context, Handler handler) {
		mGroups = groups;
		mNames = new ArrayList<String>(groups.keySet());
		mContext = context;
	}

	public void release() {
		mNames.clear();
	}

	@Override
	public int getGroupCount() {
		return mNames.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mGroups.get(mNames.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mNames.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mGroups.get(mNames.get(groupPosition)).get(childPosition);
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
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView name = new TextView(mContext);
		name.setText(mNames.get(groupPosition));
		name.setTextColor(Color.BLACK);
		name.setTextSize(18);
		name.setPadding(60, 16, 16, 16);
		return name;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		final PushItem item = (PushItem) getChild(groupPosition, childPosition);
		final PushDataManager subscribed = PushDataManager.getInstance(mContext);
		CheckBox box = new CheckBox(mContext);
		box.setText(item.getTitle());
		box.setTextColor(Color.DKGRAY);
		box.setPadding(24, 12, 12, 12);
		box.setChecked(subscribed.contains(item.getContentId()));
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					subscribed.add(item);
				} else {
					subscribed.remove(item.getContentId());
				}
				mContext.sendBroadcast(new Intent("com.almefen.assistant.PUSH_OBJCHANGE")
						.setPackage(mContext.getPackageName()));
			}
		});
		return box;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
