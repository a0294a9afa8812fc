/*
 * Forwards broadcasts whose action is HOTELDATA_RECEIVER to the callback given at construction,
 * passing the flags and type string extras.
 */
package com.sollevex.map.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class HotelDataReceiver extends BroadcastReceiver {
	public interface HotelDataCallback {
		void onHotelDataReceived(String message, String messageType);
	}

	private HotelDataCallback listener;

	public HotelDataReceiver(HotelDataCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Other actions are ignored.
		if (intent.getAction().equals("HOTELDATA_RECEIVER")) {
			// The extras bundle is used without a null check, so the intent must carry one; a
			// missing key gives the callback a null string.
			Bundle b = intent.getExtras();
			String message = b.getString("flags");
			String messageType = b.getString("type");
			listener.onHotelDataReceived(message, messageType);
		}
	}
}
