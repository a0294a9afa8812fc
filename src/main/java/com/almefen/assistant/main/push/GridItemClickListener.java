package com.almefen.assistant.main.push;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * The first tile ("添加") opens the channel list to subscribe; a channel's tile opens its messages,
 * or, while editing, removes it.
 */
final class GridItemClickListener implements AdapterView.OnItemClickListener {
	private final PushActivity mActivity;

	GridItemClickListener(PushActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) {
			mActivity.addClickListener.onClick(view);
		} else if (mActivity.editMode) {
			mActivity.adapter.getCallback().onDelete(position);
		} else {
			PushItem item = mActivity.items.get(position);
			Intent intent = new Intent(mActivity, PushActivityCategory.class);
			intent.putExtra("contentID", item.getContentId());
			intent.putExtra("title", item.getTitle());
			mActivity.startActivity(intent);
		}
	}
}
