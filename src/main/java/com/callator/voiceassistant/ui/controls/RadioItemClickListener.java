package com.callator.voiceassistant.ui.controls;

import android.view.View;
import android.widget.AdapterView;

/**
 * The row tapped becomes the only one checked, the dialog's listener hears which, and the dialog
 * closes.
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
		mDialog.destroy();
	}
}
