package com.sollevex.map.search.view;

import android.view.KeyEvent;
import android.view.View;

import com.sollevex.map.search.adapter.LocationAdapter;
import com.sollevex.map.search.model.LocationItem;

import java.util.ArrayList;

/**
 * Typing in the location picker's search box lists only the locations whose name holds the text.
 */
final class LocationKeyListener implements View.OnKeyListener {
	private final LocationActivity mActivity;

	LocationKeyListener(LocationActivity activity) {
		mActivity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_UP && mActivity.locations != null) {
			String text = mActivity.searchEdit.getText().toString().trim();
			mActivity.filteredLocations = new ArrayList<LocationItem>();
			for (LocationItem item : mActivity.locations) {
				if (item.name.contains(text)) {
					mActivity.filteredLocations.add(item);
				}
			}
			mActivity.adapter = new LocationAdapter(mActivity.filteredLocations, mActivity);
			mActivity.listView.setAdapter(mActivity.adapter);
		}
		return false;
	}
}
