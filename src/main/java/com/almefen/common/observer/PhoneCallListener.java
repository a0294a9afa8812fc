package com.almefen.common.observer;

import android.content.Context;

/** Told by PhoneStateObserver of each step of a call. */
public interface PhoneCallListener {
	void onOutgoingCall();

	void onIncomingCall(Context context, String number);

	void onOffHookCall(String number);

	void onHungup(String number);
}
