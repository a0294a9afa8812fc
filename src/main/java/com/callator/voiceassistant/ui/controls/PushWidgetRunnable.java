package com.callator.voiceassistant.ui.controls;

import com.callator.base.inf.IVoiceWidget;

/**
 * A widget pushed into the conversation gets the container's services (TTS, recogniser, engine,
 * widget controller); a widget pushed before they were set gets them once they are.
 */
final class PushWidgetRunnable implements Runnable {
	private final CustomScrollView mScrollView;
	private final IVoiceWidget mWidget;

	PushWidgetRunnable(CustomScrollView scrollView, IVoiceWidget widget) {
		mScrollView = scrollView;
		mWidget = widget;
	}

	@Override
	public void run() {
		if (mScrollView.mUnion != null) {
			mWidget.setUnion(mScrollView.mUnion);
		}
	}
}
