package com.callator.voiceassistant.ui.widget;

import android.widget.ExpandableListView;

/**
 * One category open at a time; the list grows to show its examples.
 */
final class WidgetHelpGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	private final WidgetHelp mWidget;

	WidgetHelpGroupExpandListener(WidgetHelp widget) {
		mWidget = widget;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		for (int i = 0; i < mWidget.adapter.getGroupCount(); i++) {
			if (i != groupPosition && mWidget.list.isGroupExpanded(i)) {
				mWidget.list.collapseGroup(i);
			}
		}
		mWidget.isColl = false;
		mWidget.setListViewHeightBasedOnChildren(mWidget.list, groupPosition);
		mWidget.notifyResizeWidget();
	}
}
