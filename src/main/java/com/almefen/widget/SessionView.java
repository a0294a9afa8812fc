package com.almefen.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.almefen.assistant.command.VoiceCommand;

/**
 * One item of the older conversation (a sentence or a card) that a command sends to the main
 * screen's handler, with how the screen is to show it.
 */
public class SessionView {

	/** Whether the text is spoken when shown. */
	public boolean _isPlayTts;
	/** Whether it is added to the conversation shown. */
	public boolean _isAddToView;
	/** Whether the history keeps it. */
	public boolean _isRemindInHistory;
	/** Whether the conversation shown before it is cleared. */
	public boolean _isClearPre;
	/** Whether the next session removes it. */
	public boolean _isDelateInNextSession;

	private final View mView;

	public SessionView(View view, VoiceCommand command, LinearLayout.LayoutParams lp, Context context) {
		mView = view;
		view.setLayoutParams(lp);
	}

	public View getView() {
		return mView;
	}
}
