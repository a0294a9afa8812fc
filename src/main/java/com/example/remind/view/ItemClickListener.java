package com.example.remind.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.remind.R;

/**
 * A reminder tapped: in edit mode it is picked (or unpicked) for deleting; otherwise it opens to be edited.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
	private final RemindMainActivity mActivity;

	ItemClickListener(RemindMainActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mActivity.editMode) {
			mActivity.selected[position] = !mActivity.selected[position];
			mActivity.adapter.notifyDataSetChanged();
			mActivity.findViewById(R.id.delete_button).setEnabled(mActivity.hasSelection());
		} else {
			Intent intent = new Intent(mActivity, RemindESActivity.class);
			intent.putExtra("remindvo", mActivity.reminders.get(position));
			mActivity.startActivity(intent);
		}
	}
}
