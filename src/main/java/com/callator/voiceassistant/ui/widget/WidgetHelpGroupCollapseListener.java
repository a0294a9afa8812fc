package com.callator.voiceassistant.ui.widget;

import android.widget.ExpandableListView;

/**
 * The list shrinks to the categories left open.
 */
final class WidgetHelpGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
	private final WidgetHelp mWidget;

	WidgetHelpGroupCollapseListener(WidgetHelp widget) {
		mWidget = widget;
	}

	@Override
	public void onGroupCollapse(int groupPosition) {
		mWidget.isColl = true;
		mWidget.setListViewHeightBasedOnChildren(mWidget.list, groupPosition);
		mWidget.notifyResizeWidget();
	}
}
