package com.callator.voiceassistant.ui.widget;

import com.callator.base.inf.recognise.IRecogniseSystem;

final class SetRecogniseListenerTask implements Runnable {
	private final AbstractVoiceWidget mWidget;
	private final IRecogniseSystem.IOnResultListener mListener;

	SetRecogniseListenerTask(AbstractVoiceWidget widget, IRecogniseSystem.IOnResultListener listener) {
		mWidget = widget;
		mListener = listener;
	}

	@Override
	public void run() {
		if (mWidget.mRecogniseSystem != null) {
			mWidget.mRecogniseSystem.setOnResultListener(mListener);
		}
	}
}
