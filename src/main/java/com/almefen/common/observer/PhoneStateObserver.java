/*
 * Tracks phone call progress in static fields and passes each change to registered
 * PhoneCallListener objects. onReceive turns the outgoing-call broadcast, or the phone-state
 * broadcast plus TelephonyManager's current call state, into a code: 0 outgoing, 1 ringing, 2 off
 * hook, 3 hung up, -1 no call tracked. It then calls the matching callback on each listener. The
 * listener list and state are static, so they are shared by every receiver instance and are
 * managed through the static add and remove methods.
 */
package com.almefen.common.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.almefen.common.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;

public final class PhoneStateObserver extends BroadcastReceiver {
	private static boolean callActive = false;
	/**
	 * Static so that the receiver instances the system creates for each broadcast all reach the
	 * same listeners.
	 */
	private static ArrayList listeners = new ArrayList();
	/**
	 * Starts at -1 (no call tracked) and goes back to -1 only after a hang-up has been delivered
	 * to at least one listener.
	 */
	private static int lastCallState = -1;
	private static String phoneNumber = null;

	public static void addListener(PhoneCallListener listener) {
		listeners.add(listener);
	}

	public static final boolean isCallActive() {
		return callActive;
	}

	public static void removeListener(PhoneCallListener listener) {
		listeners.remove(listener);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Logger.log("PhoneStateObserver", "onReceive");
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		PhoneCallListener listener;
		String action = intent.getAction();

		Logger.info("PhoneStateObserver", "onReceive", "old state:"
				+ lastCallState);
		if (action.equals("android.intent.action.NEW_OUTGOING_CALL")) {
			callActive = true;
			// An outgoing call is taken from the broadcast alone, without asking TelephonyManager
			// for the call state.
			lastCallState = 0;
			phoneNumber = intent
					.getStringExtra("android.intent.extra.PHONE_NUMBER");
		} else if (action.equals("android.intent.action.PHONE_STATE")) {

			int nState = telephonyManager.getCallState();
			Logger.info("PhoneStateObserver", "onReceive",
					"ACTION_PHONE_STATE_CHANGED new state:" + nState);
			switch (nState) {
			case TelephonyManager.CALL_STATE_IDLE: // 挂机
				// An idle state while nothing is tracked (-1) is ignored, so a hang-up is reported
				// only after an outgoing, ringing or off-hook event.
				if (lastCallState != -1) { // 空闲
					lastCallState = 3;
					callActive = false;
				}
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK: // 接听
				lastCallState = 2;
				break;
			case TelephonyManager.CALL_STATE_RINGING: // 响铃
				lastCallState = 1;
				callActive = true;
				// The ringing number comes from the broadcast's extras, not from TelephonyManager.
				phoneNumber = intent.getStringExtra("incoming_number");
				break;
			}
		}

		Logger.debug("PhoneStateObserver", "onReceive", "State:"
				+ lastCallState);
		Logger.debug("PhoneStateObserver", "onReceive", "number:" + phoneNumber);
		Logger.debug("PhoneStateObserver", "onReceive", "mListeneres size:"
				+ listeners.size());

		Iterator iterator = listeners.iterator();
		while (iterator.hasNext()) {
			listener = (PhoneCallListener) iterator.next();
			// Runs on every broadcast, so a listener can hear the same code twice if two
			// broadcasts leave the state unchanged.
			switch (lastCallState) {
			case 0:
				Logger.debug("PhoneStateObserver", "onReceive",
						"call listener onOutgoingCall");
				listener.onOutgoingCall();
				break;
			case 2:
				Logger.debug("PhoneStateObserver", "onReceive",
						"call listener onOffHookCall");
				listener.onOffHookCall(phoneNumber);
				break;
			case 1:
				Logger.debug("PhoneStateObserver", "onReceive",
						"call listener onIncomingCall");
				listener.onIncomingCall(context, phoneNumber);
				break;
			case 3:
				Logger.debug("PhoneStateObserver", "onReceive",
						"call listener onHungup begin");
				listener.onHungup(phoneNumber);
				Logger.debug("PhoneStateObserver", "onReceive",
						"call listener onHungup end");
				break;
			}
		}
		// reset only after every listener has been told about the hang-up
		if (lastCallState == 3 && !listeners.isEmpty()) {
			lastCallState = -1;
		}
	}
}
