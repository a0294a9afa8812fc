package com.callator.voiceassistant.ui.widget;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * A help example tapped is said for the user: shown as the question and run.
 */
final class WidgetHelpChildClickListener implements ExpandableListView.OnChildClickListener {
	private final WidgetHelp mWidget;

	WidgetHelpChildClickListener(WidgetHelp widget) {
		mWidget = widget;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		mWidget.sendQuestionSession(mWidget.adapter.getChild(groupPosition, childPosition).toString());
		return true;
	}
}
