package com.sollevex.map.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sollevex.map.search.model.CityItem;

import java.util.ArrayList;

/**
 * The city picker's rows; its sections are the letters of the side bar, a section's index being
 * the letter itself.
 */
public class CityAdapter extends BaseAdapter implements SectionIndexer {

	private final ArrayList<CityItem> mCities;
	private final Context mContext;

	public CityAdapter(ArrayList<CityItem> cities, Context context) {
		mCities = cities;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mCities.size();
	}

	@Override
	public Object getItem(int position) {
		return mCities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = convertView == null ? new TextView(mContext) : (TextView) convertView;
		row.setPadding(24, 24, 24, 24);
		row.setText(mCities.get(position).name);
		return row;
	}

	/** The first row under the letter; -1 when none is. */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < mCities.size(); i++) {
			if (mCities.get(i).letter == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return mCities.get(position).letter;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
