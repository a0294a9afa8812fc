package com.callator.voiceassistant.semanteme.command;

import com.baidu.location.BDLocation;
import com.callator.voiceassistant.map.locate.Locate;

/**
 * A nearby search with no place named, located: the places around the phone are searched.
 */
final class LocateCompleteForHot implements Locate.ILocateComplete {
	private final CommandLocalHot mCommand;

	LocateCompleteForHot(CommandLocalHot command) {
		mCommand = command;
	}

	@Override
	public void locComplete(BDLocation bdLocation, boolean isSuccess) {
		if (!isSuccess) {
			mCommand.sendAnswerSession("定位失败，请重新定位");
			return;
		}
		mCommand.searchHot((int) (bdLocation.getLatitude() * 1E6), (int) (bdLocation.getLongitude() * 1E6), bdLocation.getAddrStr());
	}
}
