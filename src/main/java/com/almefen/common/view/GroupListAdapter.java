package com.almefen.common.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * The fans' QQ groups, a row each: the group's name ("title") and its number ("content"), on a
 * background for its place in the list ("linBack": top, center or bottom).
 */
public class GroupListAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<HashMap<String, String>> mItems;

	public GroupListAdapter(Context context, List<HashMap<String, String>> items) {
		mContext = context;
		mItems = items;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, String> item = mItems.get(position);
		LinearLayout row = new LinearLayout(mContext);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setPadding(16, 14, 16, 14);
		String place = item.get("linBack");
		row.setBackgroundColor("top".equals(place) ? Color.rgb(0xE3, 0xF2, 0xFD)
				: "bottom".equals(place) ? Color.rgb(0xE8, 0xF5, 0xE9) : Color.WHITE);
		TextView title = new TextView(mContext);
		title.setText(item.get("title"));
		title.setTextColor(Color.BLACK);
		TextView number = new TextView(mContext);
		number.setText(item.get("content"));
		number.setTextColor(Color.DKGRAY);
		row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		row.addView(number);
		return row;
	}
}
