package com.sollevex.map.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollevex.map.search.model.LocationItem;

import java.util.ArrayList;

/**
 * The location picker's rows.
 */
public class LocationAdapter extends BaseAdapter {

	private final ArrayList<LocationItem> mLocations;
	private final Context mContext;

	public LocationAdapter(ArrayList<LocationItem> locations, Context context) {
		mLocations = locations;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mLocations.size();
	}

	@Override
	public Object getItem(int position) {
		return mLocations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = convertView == null ? new TextView(mContext) : (TextView) convertView;
		row.setPadding(24, 24, 24, 24);
		row.setText(mLocations.get(position).name);
		return row;
	}
}
