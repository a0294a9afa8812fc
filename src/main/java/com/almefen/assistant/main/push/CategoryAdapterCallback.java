package com.almefen.assistant.main.push;

/**
 * A message deleted from the channel's list: no longer kept.
 */
final class CategoryAdapterCallback implements CategoryAdapter.Callback {
	private final PushActivityCategory mActivity;

	CategoryAdapterCallback(PushActivityCategory activity) {
		mActivity = activity;
	}

	@Override
	public void onDelete(int position) {
		CategoryItem item = mActivity.items.remove(position);
		mActivity.dataManager.remove(item);
		mActivity.adapter.notifyDataSetChanged();
	}
}
