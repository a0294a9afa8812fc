package com.callator.voiceassistant.ui.widget;

import android.view.View;

/**
 * 更多: shows the list of songs below the button, or closes it.
 */
final class MoreClickListener implements View.OnClickListener {
	private final WidgetMusicPlayer mWidget;

	MoreClickListener(WidgetMusicPlayer widget) {
		mWidget = widget;
	}

	@Override
	public void onClick(View v) {
		if (mWidget.mPopupWindow.isShowing()) {
			mWidget.mPopupWindow.dismiss();
		} else {
			mWidget.mAdapter.notifyDataSetChanged();
			mWidget.mPopupWindow.showAsDropDown(v);
		}
	}
}
