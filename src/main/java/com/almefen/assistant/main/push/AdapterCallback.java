package com.almefen.assistant.main.push;

/**
 * A channel removed while editing the grid: no longer subscribed to, and gone from the grid.
 */
final class AdapterCallback implements PushAdapter.Callback {
	private final PushActivity mActivity;

	AdapterCallback(PushActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onDelete(int position) {
		PushItem item = mActivity.items.remove(position);
		mActivity.dataManager.remove(item.getContentId());
		mActivity.adapter.notifyDataSetChanged();
	}
}
