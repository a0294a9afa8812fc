package com.almefen.assistant.main.push;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a channel's tile starts editing the grid: the add button becomes "完成".
 */
final class GridItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private final PushActivity mActivity;

	GridItemLongClickListener(PushActivity activity) {
		mActivity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0 || mActivity.editMode) {
			return false;
		}
		mActivity.editMode = true;
		mActivity.adapter.setEditMode(true);
		mActivity.addButton.setText("完成");
		mActivity.addButton.setOnClickListener(mActivity.doneClickListener);
		return true;
	}
}
