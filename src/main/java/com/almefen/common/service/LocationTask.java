package com.almefen.common.service;

import com.baidu.location.BDLocation;
import com.callator.voiceassistant.map.locate.AutoLocate;

/**
 * One round of the timed location: AutoLocate finds where the phone is (LocateData keeps it for
 * the commands), and the next round comes ten minutes later, until the service stops.
 */
class LocationTask implements Runnable {

	private static final long INTERVAL = 10 * 60 * 1000L;
	private final AutoLocationService mService;
	private boolean mStopped;

	LocationTask(AutoLocationService service) {
		mService = service;
	}

	@Override
	public void run() {
		if (mStopped) {
			return;
		}
		AutoLocate locate = new AutoLocate(mService);
		// With a listener set, AutoLocate closes its location client once it has answered.
		locate.setLocateComplete(new AutoLocate.IAutoLocateComplete() {
			@Override
			public void locComplete(BDLocation location, boolean isSuccess) {
			}
		});
		locate.startLocate();
		mService.handler.postDelayed(this, INTERVAL);
	}

	void stop() {
		mStopped = true;
	}
}
