package com.almefen.assistant.set.phonebroadcast.receiver;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.almefen.assistant.service.BroadCastTTSService;

/**
 * A second after the phone began to ring: while the call still rings (not answered or ended in
 * between), the caller's name is spoken.
 */
final class CallEndCheckTask implements Runnable {
	private final PhoneBroadcastReceiver mReceiver;
	private final Context mContext;

	CallEndCheckTask(PhoneBroadcastReceiver receiver, Context context) {
		mReceiver = receiver;
		mContext = context;
	}

	@Override
	public void run() {
		TelephonyManager telephony = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephony.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
			BroadCastTTSService.playText(mContext,
					PhoneBroadcastReceiver.buildCallerText(mReceiver, mReceiver.incomingNumber));
		}
	}
}
