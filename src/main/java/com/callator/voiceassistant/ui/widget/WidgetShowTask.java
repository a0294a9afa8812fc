package com.callator.voiceassistant.ui.widget;

import com.callator.base.inf.IVoiceWidget;

/**
 * Puts a widget made from a command's broadcast into the conversation, on the main thread.
 */
final class WidgetShowTask implements Runnable {
	private final WidgetController mController;
	private final IVoiceWidget mWidget;

	WidgetShowTask(WidgetController controller, IVoiceWidget widget) {
		mController = controller;
		mWidget = widget;
	}

	@Override
	public void run() {
		mController.mCustomScrollView.pushNewWidget(mWidget);
	}
}
