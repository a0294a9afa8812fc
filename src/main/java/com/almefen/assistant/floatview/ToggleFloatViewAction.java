package com.almefen.assistant.floatview;

import android.content.Context;
import android.content.Intent;

import com.callator.annotationinject.receiver.AbstractReceiver;

/**
 * AKEY_TOGGLE_FLOAT_VIEW: the float button shows ("show" true) or hides for a while.
 */
final class ToggleFloatViewAction implements AbstractReceiver.OnReceiverListener {
	private final FloatViewManager mManager;

	ToggleFloatViewAction(FloatViewManager manager) {
		mManager = manager;
	}

	@Override
	public void onReceiver(Context context, Intent intent) {
		if (intent.getBooleanExtra("show", true)) {
			mManager.showFloatView();
		} else {
			mManager.hideFloatView();
		}
	}
}
