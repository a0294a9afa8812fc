package com.almefen.assistant.main;

import android.widget.ExpandableListView;

/**
 * One help group open at a time: the one open before closes.
 */
final class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	private final HelpActivity mActivity;

	GroupExpandListener(HelpActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		if (mActivity.expandedGroup != -1 && mActivity.expandedGroup != groupPosition) {
			mActivity.expandableListView.collapseGroup(mActivity.expandedGroup);
		}
		mActivity.expandedGroup = groupPosition;
	}
}
