package com.callator.voiceassistant.semanteme.command;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.callator.voiceassistant.map.poisearch.BdMapGeoCoder;

/**
 * A nearby search around a place named: once the place is found, the places around it are
 * searched.
 */
final class AddrToGeoPointForHot implements BdMapGeoCoder.IAddrToGeoCoder {
	private final CommandLocalHot mCommand;

	AddrToGeoPointForHot(CommandLocalHot command) {
		mCommand = command;
	}

	@Override
	public void addrToPointComplete(GeoPoint geoPoint, boolean isSuccess) {
		if (isSuccess) {
			mCommand.searchHot(geoPoint.getLatitudeE6(), geoPoint.getLongitudeE6(), mCommand.hotAdderssStr);
		} else {
			mCommand.sendAnswerSession("没有帮您找到" + mCommand.hotAdderssStr + ",请稍后再试");
		}
	}
}
