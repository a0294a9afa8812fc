package com.almefen.assistant.main;

import android.os.Message;

import com.callator.base.inf.IVoiceWidget;
import com.callator.voiceassistant.ui.widget.WidgetMediaPlayer;

/**
 * The main screen's media space (linForMedia).
 */
final class MusicOperationImpl implements MusicOperation {
	private final AssistantMainActivity mActivity;
	private WidgetMediaPlayer mPlayer;

	MusicOperationImpl(AssistantMainActivity activity) {
		mActivity = activity;
	}

	@Override
	public void add(IVoiceWidget widget) {
		if (mPlayer != null && mPlayer != widget) {
			mPlayer.onDestory();
			remove();
		}
		mPlayer = (WidgetMediaPlayer) widget;
		mActivity.addMediaView(mPlayer.getHoldView());
	}

	@Override
	public void remove() {
		if (mPlayer != null) {
			mActivity.removeMediaView(mPlayer.getHoldView());
			mPlayer = null;
		}
	}

	@Override
	public void dispatch(Message msg) {
		if (mPlayer != null) {
			mPlayer.handleWidgetMsg(msg);
		}
	}

	@Override
	public void dispatch(WidgetMediaPlayer player) {
		add(player);
	}
}
