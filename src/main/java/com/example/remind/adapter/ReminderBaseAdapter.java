package com.example.remind.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list of reminders whose rows are made from one layout: a subclass finds a row's views once
 * (createHolder) and fills them for each position (bindHolder).
 */
public abstract class ReminderBaseAdapter extends BaseAdapter {

	public interface ReminderBaseHolder {
	}

	private final LayoutInflater mInflater;
	private final int mLayout;

	public ReminderBaseAdapter(Context context, int layout) {
		mInflater = LayoutInflater.from(context);
		mLayout = layout;
	}

	protected abstract ReminderBaseHolder createHolder(View view);

	protected abstract void bindHolder(ReminderBaseHolder holder, int position);

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(mLayout, parent, false);
			convertView.setTag(createHolder(convertView));
		}
		bindHolder((ReminderBaseHolder) convertView.getTag(), position);
		return convertView;
	}
}
