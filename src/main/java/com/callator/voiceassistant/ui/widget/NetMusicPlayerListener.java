package com.callator.voiceassistant.ui.widget;

import com.almefen.assistant.main.music.NetMusicPlayer;

/**
 * A network song that can't be reached gives way to the next song on the phone.
 */
final class NetMusicPlayerListener implements NetMusicPlayer.PlayerListener {
	private final WidgetMusicPlayer mWidget;

	NetMusicPlayerListener(WidgetMusicPlayer widget) {
		mWidget = widget;
	}

	@Override
	public void onUnreachable() {
		mWidget.playLocal();
	}
}
