/*
 * Feeds a city list to a ListView and adds one extra row at position 0 that holds a header area,
 * which the hosting SwitchCityActivity fills through initHead. Every row inflates the same layout.
 * getView shows either the header part or the city part, plus an optional index label and one of
 * two bottom dividers. setItems keeps its own copy of the list, and changData swaps in a new list
 * and refreshes the view.
 */
package com.callator.smart360.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.callator.smart360.model.service.City;
import com.callator.smart360.view.SwitchCityActivity;
import com.almefen.assistant.main.R;

import java.util.ArrayList;

public class CityItemAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<City> items;
	private ListView mListView;
	private SwitchCityActivity mContext;

	public CityItemAdapter(SwitchCityActivity context, ArrayList<City> items,ListView listView) {
		mListView = listView;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		setItems(items);
	}

	/**
	 * A null argument becomes an empty list. Otherwise a copy is stored, so later changes to the
	 * caller's list appear only after the next changData.
	 */
	public void setItems(ArrayList<City> items) {
		if (items == null) {
			this.items = new ArrayList<City>();
		} else {
			this.items = new ArrayList<City>(items);
		}
	}

	public void changData(ArrayList<City> items) {
		setItems(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The header row exists only when there is at least one city. For example, 3 cities give 4
		// rows (header plus 3), and 0 cities give 0 rows, so no header shows either.
		return items.size() == 0 ? 0 : items.size()+1;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 is the header and has no City. Position n maps to items[n-1], so position 1
		// returns the first city.
		return position == 0 ? null : items.get(position-1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder vh = null;
		if (v == null) {
			v = mInflater.inflate(R.layout.city_listview_item, null);
			vh = new ViewHolder();
			v.setTag(vh);
			vh.mBelowCityItemView = v.findViewById(R.id.city_listview_below_city_item_view);
			vh.mBelowCityItemLastView = v.findViewById(R.id.city_listview_below_city_item_last_view);
			vh.mCityIndexLayout = (LinearLayout)v.findViewById(R.id.city_listview_item_index_layout);
			vh.mCityIndexTv = (TextView)v.findViewById(R.id.city_listview_city_index_tv);
			vh.mCityItemBtn = (LinearLayout) v.findViewById(R.id.city_listview_item_btn);
			vh.mCityNameTv = (TextView) v.findViewById(R.id.city_listview_city_name_tv);
			vh.mLocationBtn = (LinearLayout) v.findViewById(R.id.switch_city_location_btn);
			vh.mHistorylayout = (LinearLayout) v.findViewById(R.id.switch_city_history_layout);
			vh.mHotlayout = (LinearLayout) v.findViewById(R.id.switch_city_hot_layout);
			vh.mLocationTv = (TextView) v.findViewById(R.id.switch_city_location_tv);
			vh.mHeadLayout = (LinearLayout) v.findViewById(R.id.city_listview_item_head_layout);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		// Views are recycled between the header and city rows, so each branch sets the visibility
		// of every toggled view itself. Otherwise a reused row could keep the other kind's layout.
		if(0==position){
			vh.mCityItemBtn.setVisibility(View.GONE);
			vh.mBelowCityItemView.setVisibility(View.GONE);
			vh.mCityIndexLayout.setVisibility(View.GONE);
			vh.mHeadLayout.setVisibility(View.VISIBLE);
			vh.mBelowCityItemLastView.setVisibility(View.GONE);
			// Runs on every bind of row 0 and passes the row view so the activity can fill the
			// header widgets.
			mContext.initHead(v);
		}else{
			vh.mCityItemBtn.setVisibility(View.VISIBLE);
			vh.mBelowCityItemView.setVisibility(View.VISIBLE);
			vh.mCityIndexLayout.setVisibility(View.VISIBLE);
			vh.mHeadLayout.setVisibility(View.GONE);
			City city = items.get(position-1);
			vh.mCityNameTv.setText("" + city.getCityName());
			// A null flag counts as "not last". Only the value 1 swaps the normal divider for the
			// last-in-group divider.
			if(city.getIsIndexlast()!=null&&city.getIsIndexlast()==1){
				vh.mBelowCityItemView.setVisibility(View.GONE);
				vh.mBelowCityItemLastView.setVisibility(View.VISIBLE);
			}else{
				vh.mBelowCityItemView.setVisibility(View.VISIBLE);
				vh.mBelowCityItemLastView.setVisibility(View.GONE);
			}
			// The index label shows only on cities flagged with 1. All other rows hide it, so a
			// recycled row does not keep an old letter.
			if(city.getIsIndex()!=null&&city.getIsIndex()==1){
				vh.mCityIndexLayout.setVisibility(View.VISIBLE);
				vh.mCityIndexTv.setText(""+city.getIndex());
			}else{
				vh.mCityIndexLayout.setVisibility(View.GONE);
			}
		}
		return v;
	}

	/**
	 * Holds the child views found once per inflation. It is stored as the row's tag so recycled
	 * rows skip findViewById.
	 */
	private class ViewHolder {
		LinearLayout mCityItemBtn;
		LinearLayout mLocationBtn;
		LinearLayout mHistorylayout;
		LinearLayout mHotlayout;
		TextView mCityNameTv;
		TextView mCityIndexTv;
		TextView mLocationTv;
		View mBelowCityItemView;
		View mBelowCityItemLastView;
		LinearLayout mCityIndexLayout;
		LinearLayout mHeadLayout;
		
	}
}
