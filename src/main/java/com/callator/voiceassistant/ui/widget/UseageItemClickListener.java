package com.callator.voiceassistant.ui.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * A shortcut tapped says its command for the user.
 */
final class UseageItemClickListener implements AdapterView.OnItemClickListener {
	private final WidgetUseage mWidget;

	UseageItemClickListener(WidgetUseage widget) {
		mWidget = widget;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mWidget.sendQuestionSession(WidgetUseage.mCommands[position]);
	}
}
