package com.callator.voiceassistant.semanteme.command;

import com.baidu.mapapi.search.MKPoiInfo;
import com.callator.base.common.utl.BaseContext;
import com.callator.voiceassistant.map.poisearch.BdMapPoiSearch;
import com.callator.voiceassistant.map.poisearch.MKPoiInfoUtil;
import com.callator.voiceassistant.map.poisearch.PoiSearchInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The places found around the centre: their number is said and WidgetLocationHot lists them, with
 * the centre for the map; none found is said.
 */
final class PoiSearchForHot implements BdMapPoiSearch.IPoiSearch {
	private final CommandLocalHot mCommand;
	private final int mLatitude;
	private final int mLongitude;

	PoiSearchForHot(CommandLocalHot command, int latitudeE6, int longitudeE6) {
		mCommand = command;
		mLatitude = latitudeE6;
		mLongitude = longitudeE6;
	}

	@Override
	public void poiSearchComplete(ArrayList<MKPoiInfo> arrayList) {
		String keyword = mCommand.mCommandArguments.getArgument(0);
		if (arrayList == null || arrayList.isEmpty()) {
			mCommand.sendAnswerSession("没有帮您找到" + keyword + ",请稍后再试");
			return;
		}
		mCommand.mPoiList = new ArrayList<PoiSearchInfo>();
		for (MKPoiInfo poi : arrayList) {
			mCommand.mPoiInfo = new PoiSearchInfo(poi.name, poi.phoneNum, poi.address, poi.pt.getLatitudeE6(), poi.pt.getLongitudeE6());
			mCommand.mPoiList.add(mCommand.mPoiInfo);
		}
		MKPoiInfoUtil util = new MKPoiInfoUtil();
		util.setMKPoiInfo(arrayList);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("GKEY_MAP_COMMANDLOCALHOT_MY_LATITUDE", mLatitude);
		map.put("GKEY_MAP_COMMANDLOCALHOT_MY_LONGITUDE", mLongitude);
		map.put("GKEY_MAP_COMMANDLOCALHOT_ARRAYLIST_POISEARCHINFO", mCommand.mPoiList);
		map.put("GKEY_MAP_COMMANDLOCALHOT_MKPOIINFOUTIL", util);
		String center = mCommand.hotAdderssStr;
		if (center == null || "".equals(center)) {
			center = new BaseContext(mCommand.getContext()).getGlobalString("GKEY_MAP_LOACTION_INFO_ADDERSS", "");
		}
		mCommand.sendAnswerSession(center + "附近找到" + arrayList.size() + "个" + keyword);
		mCommand.sendWidget("WidgetLocationHot", map);
	}
}
