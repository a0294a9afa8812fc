package com.example.remind.view;

import android.view.View;
import android.widget.AdapterView;

import com.example.remind.R;

/**
 * A reminder held: edit mode, with it picked.
 */
final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private final RemindMainActivity mActivity;

	ItemLongClickListener(RemindMainActivity activity) {
		mActivity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (!mActivity.editMode) {
			mActivity.setEditMode(true);
		}
		mActivity.selected[position] = true;
		mActivity.adapter.notifyDataSetChanged();
		mActivity.findViewById(R.id.delete_button).setEnabled(true);
		return true;
	}
}
