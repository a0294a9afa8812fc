package com.callator.voiceassistant.semanteme.command;

import com.baidu.location.BDLocation;
import com.callator.voiceassistant.map.locate.Locate;

import java.util.HashMap;
import java.util.Map;

/**
 * "Where am I" located: the address is said, and shown with its accuracy in WidgetLocation.
 */
final class LocateCompleteForLocal implements Locate.ILocateComplete {
	private final CommandLocal mCommand;

	LocateCompleteForLocal(CommandLocal command) {
		mCommand = command;
	}

	@Override
	public void locComplete(BDLocation bdLocation, boolean isSuccess) {
		if (!isSuccess) {
			mCommand.sendAnswerSession("定位失败，请重新定位");
			return;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("GKEY_MAP_COMMANDLOCAL_LATITUDE", bdLocation.getLatitude());
		map.put("GKEY_MAP_COMMANDLOCAL_LONGITUDE", bdLocation.getLongitude());
		map.put("GKEY_MAP_COMMANDLOCAL_ADDERSS", bdLocation.getAddrStr());
		map.put("GKEY_MAP_COMMANDLOCAL_RADIUS", mCommand.fomateString(bdLocation.getRadius()));
		mCommand.sendAnswerSession("您当前的位置在" + bdLocation.getAddrStr());
		mCommand.sendWidget("WidgetLocation", map);
	}
}
