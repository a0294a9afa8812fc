/*
 * Forwards broadcasts whose action is MAPLOCATION_RECEIVER to the callback given at construction,
 * passing the MapLocationInfo stored under the mapLocData extra.
 */
package com.sollevex.map.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sollevex.map.info.MapLocationInfo;

public class MapLocationReceiver extends BroadcastReceiver {
	public interface MapLocationCallback {
		void onMapLocationReceived(MapLocationInfo mapLocationInfo);
	}

	private MapLocationCallback callback;

	public MapLocationReceiver(MapLocationCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("MAPLOCATION_RECEIVER")) {
			Bundle b = intent.getExtras();
			// The cast has no type check, so any other object stored under mapLocData throws
			// ClassCastException, while a missing key passes null to the callback.
			MapLocationInfo info = (MapLocationInfo) b.getSerializable("mapLocData");
			callback.onMapLocationReceived(info);
		}
	}
}
