package com.sollevex.map.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollevex.map.AppResources;

/**
 * The item picker's rows: the list of the parameter type chosen (SearchConstants.CATEGORIES).
 */
public class ItemAdapter extends BaseAdapter {

	private final String[][] mCategories;
	private final Context mContext;
	private int mType;

	public ItemAdapter(String[][] categories, Context context) {
		mCategories = categories;
		mContext = context;
	}

	public void setType(int type) {
		mType = type;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mCategories[mType].length;
	}

	@Override
	public Object getItem(int position) {
		return mCategories[mType][position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(mContext).inflate(AppResources.Layout.searchItem, parent, false);
		((TextView) row.findViewById(AppResources.IdRes.categoryName)).setText(mCategories[mType][position]);
		return row;
	}
}
