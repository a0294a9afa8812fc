package com.callator.voiceassistant.ui.widget;

import android.media.MediaPlayer;
import android.widget.Toast;

import com.almefen.assistant.main.R;

/**
 * A song that can't be played is reported; the play button shows that nothing plays.
 */
final class MusicErrorListener implements MediaPlayer.OnErrorListener {
	private final WidgetMusicPlayer mWidget;

	MusicErrorListener(WidgetMusicPlayer widget) {
		mWidget = widget;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Toast.makeText(mWidget.getContext(), "无法播放该歌曲", Toast.LENGTH_SHORT).show();
		mWidget.mIBPlay.setImageResource(R.drawable.musicpalyerplayer);
		return true;
	}
}
