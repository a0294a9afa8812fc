package com.almefen.assistant.wakeup;

import android.view.View;
import android.widget.AdapterView;

/**
 * A wake-up mode tapped becomes the one picked, and what it does is shown.
 */
final class WakeUpItemClickListener implements AdapterView.OnItemClickListener {
	private final WakeUpActivity mActivity;

	WakeUpItemClickListener(WakeUpActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mActivity.currentItem.setChecked(false);
		WakeUpItem item = mActivity.wakeUpItems.get(position);
		item.setChecked(true);
		mActivity.currentItem = item;
		mActivity.selectedIndex = position;
		mActivity.promptView.setText(item.getDescription());
		mActivity.adapter.notifyDataSetChanged();
	}
}
