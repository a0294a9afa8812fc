package com.callator.smart360.assistant.view.wheelview;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almefen.assistant.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字列表的滚轮适配器
 */
public class WheelItemAdapter implements WheelViewAdapter {

	private Context mContext;
	private List<String> mItems;
	private DataSetObservable mObservable = new DataSetObservable();

	public WheelItemAdapter(Context context, List<String> items) {
		mContext = context;
		mItems = items == null ? new ArrayList<String>() : items;
	}

	@Override
	public int getItemsCount() {
		return mItems.size();
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView view = getTextView(convertView, parent);
		view.setText(mItems.get(index));
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView view = getTextView(convertView, parent);
		view.setText("");
		return view;
	}

	private TextView getTextView(View convertView, ViewGroup parent) {
		if (convertView instanceof TextView) {
			return (TextView) convertView;
		}
		return (TextView) View.inflate(mContext, R.layout.assi_layout_wheel_item, null);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		mObservable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mObservable.unregisterObserver(observer);
	}
}
