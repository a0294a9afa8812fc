package com.almefen.assistant.main.push;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The grid of channels: a tile each, its title; while editing, each channel's tile (not the
 * first, "添加") is marked to be removed with a tap.
 */
public class PushAdapter extends BaseAdapter {
	/** What a tap on a channel's tile does while editing. */
	public interface Callback {
		void onDelete(int position);
	}

	private List<PushItem> mItems;
	private final Context mContext;
	private Callback mCallback;
	private boolean mEditMode;

	public PushAdapter(List<PushItem> items, Context context) {
		mItems = items;
		mContext = context;
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	Callback getCallback() {
		return mCallback;
	}

	public void setEditMode(boolean editMode) {
		mEditMode = editMode;
		notifyDataSetChanged();
	}

	void setItems(List<PushItem> items) {
		mItems = items;
		notifyDataSetChanged();
	}

	public void release() {
		mCallback = null;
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
		TextView tile = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		tile.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 160));
		tile.setGravity(Gravity.CENTER);
		tile.setTextColor(Color.WHITE);
		String title = mItems.get(position).getTitle();
		if (mEditMode && position > 0) {
			tile.setText(title + "\n（删除）");
			tile.setBackgroundColor(Color.rgb(0xC6, 0x28, 0x28));
		} else {
			tile.setText(title);
			tile.setBackgroundColor(position == 0 ? Color.rgb(0x2E, 0x7D, 0x32) : Color.rgb(0x15, 0x65, 0xC0));
		}
		return tile;
	}
}
