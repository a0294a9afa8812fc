package com.callator.voiceassistant.semanteme.command;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.mapapi.search.MKAddrInfo;

/**
 * The map's answer (what 1, an MKAddrInfo or null) for the place the hotel service could not
 * place: found, the hotels are searched around its point; not found, around the user.
 */
final class HotelPlaceHandler extends Handler {
	private final AbstractCommandHotel mCommand;

	HotelPlaceHandler(AbstractCommandHotel command) {
		super(Looper.getMainLooper());
		mCommand = command;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1) {
			return;
		}
		MKAddrInfo info = (MKAddrInfo) msg.obj;
		if (info != null && info.geoPt != null) {
			mCommand.mHotelSearchInfo.setLatitude(String.valueOf(info.geoPt.getLatitudeE6() / 1E6));
			mCommand.mHotelSearchInfo.setLongitude(String.valueOf(info.geoPt.getLongitudeE6() / 1E6));
		} else {
			mCommand.mHotelSearchInfo.setCity(null);
		}
		mCommand.mHotelSearchInfo.setPlace(null);
		mCommand.new GetDataAsyncTask().execute(mCommand.mHotelSearchInfo);
	}
}
