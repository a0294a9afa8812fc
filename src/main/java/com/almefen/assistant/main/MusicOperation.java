package com.almefen.assistant.main;

import android.os.Message;

import com.callator.base.inf.IVoiceWidget;
import com.callator.voiceassistant.ui.widget.WidgetMediaPlayer;

/**
 * The media space below the conversation: one player at a time.
 */
public interface MusicOperation {

	/** A player widget takes the media space (the one before it is closed). */
	void add(IVoiceWidget widget);

	/** The player leaves the media space. */
	void remove();

	/** A command for the player (pause, resume, next, ...), as WidgetMediaPlayer.handleWidgetMsg takes it. */
	void dispatch(Message msg);

	/** A player started while the screen was away takes the media space. */
	void dispatch(WidgetMediaPlayer player);
}
