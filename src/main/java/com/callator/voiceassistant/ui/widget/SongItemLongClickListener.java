package com.callator.voiceassistant.ui.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press takes the song out of the list (the last one stays).
 */
final class SongItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private final WidgetMusicPlayer mWidget;

	SongItemLongClickListener(WidgetMusicPlayer widget) {
		mWidget = widget;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (mWidget.mInfoList.size() > 1) {
			mWidget.mInfoList.removeAt(position);
			mWidget.mAdapter.notifyDataSetChanged();
		}
		return true;
	}
}
