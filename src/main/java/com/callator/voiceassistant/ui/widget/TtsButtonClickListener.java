package com.callator.voiceassistant.ui.widget;

import android.view.View;

import com.callator.voiceassistant.ui.util.TagSpan;

/**
 * The answer's speaker button: speaks the answer again, or stops it while it is spoken.
 */
final class TtsButtonClickListener implements View.OnClickListener {
	private final WidgetAnswer mWidget;

	TtsButtonClickListener(WidgetAnswer widget) {
		mWidget = widget;
	}

	static void toggle(WidgetAnswer widget) {
		if (widget.isPlaying) {
			widget.stop();
		} else {
			widget.mIsShow = true;
			widget.play(widget.mTTSStateListener, TagSpan.replaceName(widget.mMessage, widget.mBaseContext));
		}
	}

	@Override
	public void onClick(View v) {
		toggle(mWidget);
	}
}
