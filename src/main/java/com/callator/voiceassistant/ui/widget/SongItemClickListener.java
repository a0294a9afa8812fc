package com.callator.voiceassistant.ui.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * The song tapped in the list plays.
 */
final class SongItemClickListener implements AdapterView.OnItemClickListener {
	private final WidgetMusicPlayer mWidget;

	SongItemClickListener(WidgetMusicPlayer widget) {
		mWidget = widget;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mWidget.mPopupWindow.dismiss();
		mWidget.mInfoList.setCurrentIndex(position);
		mWidget.start();
	}
}
