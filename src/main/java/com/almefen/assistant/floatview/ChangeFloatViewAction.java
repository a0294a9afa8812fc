package com.almefen.assistant.floatview;

import android.content.Context;
import android.content.Intent;

import com.callator.annotationinject.receiver.AbstractReceiver;

/**
 * AKEY_CHANGE_FLOAT_VIEW: the float button's setting or place changed; it is made again.
 */
final class ChangeFloatViewAction implements AbstractReceiver.OnReceiverListener {
	private final FloatViewManager mManager;

	ChangeFloatViewAction(FloatViewManager manager) {
		mManager = manager;
	}

	@Override
	public void onReceiver(Context context, Intent intent) {
		mManager.refreshFloatView();
	}
}
