/*
 * Supplies a wheel with its item count, its item views and an empty-item view, each of which may
 * reuse a passed convertView, and lets observers register for data changes.
 */
package com.callator.smart360.assistant.view.wheelview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

	int getItemsCount();

	View getItem(int index, View convertView, ViewGroup parent);

	View getEmptyItem(View convertView, ViewGroup parent);

	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);
}
