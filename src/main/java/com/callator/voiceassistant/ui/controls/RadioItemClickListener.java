package com.callator.voiceassistant.ui.controls;

import android.view.View;
import android.widget.AdapterView;

/**
 * A row tapped in a one-choice dialog becomes the only one checked, and the dialog's listener is
 * told which.
 */
final class RadioItemClickListener implements AdapterView.OnItemClickListener {
	private final RadioGroupDialog1 mDialog;
	private final RadioGroupDialog1.CheckItemAdapter mAdapter;

	RadioItemClickListener(RadioGroupDialog1 dialog, RadioGroupDialog1.CheckItemAdapter adapter) {
		mDialog = dialog;
		mAdapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mAdapter.selectOnly(position);
		mAdapter.notifyDataSetChanged();
		if (mDialog.mOnItemCheckedListener != null) {
			mDialog.mOnItemCheckedListener.onItemChecked(position);
		}
	}
}
