package com.almefen.assistant.command;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almefen.widget.SessionView;

/** The assistant's sentence in the older conversation (session_left). */
class LeftSessionView extends SessionView {

	LeftSessionView(View view, VoiceCommand command, LinearLayout.LayoutParams lp, String content, Context context,
			boolean isAddToView) {
		super(view, command, lp, context);
		((TextView) view).setText(content);
		_isAddToView = isAddToView;
	}
}
