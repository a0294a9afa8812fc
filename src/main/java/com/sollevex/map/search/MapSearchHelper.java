package com.sollevex.map.search;

import android.os.Handler;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;

/**
 * Looks an address up on the map (Baidu geocoding): the handler gets the message "what" with the
 * MKAddrInfo found, or null; a listener given hears the answer too.
 */
public class MapSearchHelper {

	public static void geocode(BMapManager manager, final MKSearchListener listener, String city, String address,
			final Handler handler, final int what) {
		MKSearch search = new MKSearch();
		search.init(manager, new MKSearchListener() {
			@Override
			public void onGetAddrResult(MKAddrInfo result, int error) {
				if (listener != null) {
					listener.onGetAddrResult(result, error);
				}
				handler.obtainMessage(what, error == 0 ? result : null).sendToTarget();
			}
		});
		search.geocode(address, city);
	}

	public static void searchAddress(BMapManager manager, MKSearchListener listener, String city, String address,
			Handler handler, int what) {
		geocode(manager, listener, city, address, handler, what);
	}
}
