package com.almefen.assistant.main.push;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A message tapped opens its page.
 */
final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	private final PushActivityCategory mActivity;

	CategoryItemClickListener(PushActivityCategory activity) {
		mActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(mActivity, PushActivityView.class);
		intent.putExtra("uri", mActivity.items.get(position).getUri());
		mActivity.startActivity(intent);
	}
}
