package com.callator.voiceassistant.ui.widget;

import android.view.View;

import com.almefen.assistant.main.music.MediaInfo;
import com.almefen.assistant.main.music.MediaInfoList;
import com.almefen.assistant.main.music.MediaUtil;

/**
 * 更多歌曲: the phone's other songs join the list.
 */
final class MoreSongsClickListener implements View.OnClickListener {
	private final WidgetMusicPlayer mWidget;

	MoreSongsClickListener(WidgetMusicPlayer widget) {
		mWidget = widget;
	}

	@Override
	public void onClick(View v) {
		MediaUtil util = new MediaUtil(mWidget.getContext());
		MediaInfoList all = util.search("", "");
		for (int i = 0; i < util.getCount(); i++) {
			MediaInfo song = all.get(i);
			boolean listed = false;
			for (int k = 0; k < mWidget.mInfoList.size() && !listed; k++) {
				listed = song.artist.equals(mWidget.mInfoList.get(k).artist);
			}
			if (!listed) {
				mWidget.mInfoList.add(song);
			}
		}
		mWidget.mAdapter.notifyDataSetChanged();
	}
}
