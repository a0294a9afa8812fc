package com.almefen.assistant.main;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * A help group tapped opens, or closes when it was open.
 */
final class GroupClickListener implements ExpandableListView.OnGroupClickListener {
	private final HelpActivity mActivity;

	GroupClickListener(HelpActivity activity) {
		mActivity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		if (parent.isGroupExpanded(groupPosition)) {
			parent.collapseGroup(groupPosition);
			mActivity.expandedGroup = -1;
		} else {
			parent.expandGroup(groupPosition);
		}
		return true;
	}
}
