package com.almefen.assistant.command;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almefen.widget.SessionView;

/** The user's sentence in the older conversation (session_right). */
class RightSessionView extends SessionView {

	RightSessionView(View view, VoiceCommand command, LinearLayout.LayoutParams lp, String content, Context context) {
		super(view, command, lp, context);
		((TextView) view).setText(content);
	}
}
