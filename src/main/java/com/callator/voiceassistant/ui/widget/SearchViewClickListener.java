package com.callator.voiceassistant.ui.widget;

import android.view.View;

/**
 * 搜索：the question is looked up with the search address of the online settings.
 */
final class SearchViewClickListener implements View.OnClickListener {
	private final WidgetQuestion mWidget;

	SearchViewClickListener(WidgetQuestion widget) {
		mWidget = widget;
	}

	@Override
	public void onClick(View v) {
		mWidget.startWidgtInfo("搜索", mWidget.getDefaultSearchUrl(mWidget.mMsg));
	}
}
