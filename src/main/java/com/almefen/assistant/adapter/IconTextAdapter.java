package com.almefen.assistant.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A list of names, each with its icon on the left; there is a row for each name (an icon without
 * a name shows no row).
 */
public class IconTextAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<String> mNames;
	private final List<Integer> mIcons;

	public IconTextAdapter(Context context, List<String> names, List<Integer> icons) {
		mContext = context;
		mNames = names;
		mIcons = icons;
	}

	@Override
	public int getCount() {
		return mNames.size();
	}

	@Override
	public Object getItem(int position) {
		return mNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setMinHeight(72);
		view.setPadding(15, 0, 15, 0);
		view.setTextSize(18f);
		view.setCompoundDrawablePadding(15);
		view.setText(mNames.get(position));
		int icon = position < mIcons.size() ? mIcons.get(position) : 0;
		view.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
		return view;
	}
}
