package com.callator.voiceassistant.semanteme.command;

import android.content.Context;

import com.almefen.assistant.main.music.MediaInfoList;
import com.callator.voiceassistant.ui.widget.WidgetMusicPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * On the main thread: the songs play in a player of their own, without the main screen (the one
 * before it stops); the main screen takes the player over when it comes to the front.
 */
final class ExternalPlayerTask implements Runnable {
	private final Context mContext;
	private final MediaInfoList mList;

	ExternalPlayerTask(Context context, MediaInfoList list) {
		mContext = context;
		mList = list;
	}

	@Override
	public void run() {
		if (CommandPlayMediaExternal.mMediaPlayer != null) {
			CommandPlayMediaExternal.mMediaPlayer.onDestory();
		}
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("list", mList);
		CommandPlayMediaExternal.mMediaPlayer = new WidgetMusicPlayer(mContext, args);
	}
}
