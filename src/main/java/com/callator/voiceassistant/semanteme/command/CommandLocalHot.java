/*
 * Finds named hot spots near a place. execute first speaks a waiting message. With an address
 * argument it geocodes that address through BdMapGeoCoder with an AddrToGeoPointForHot callback;
 * without one it locates the device through Locate with a LocateCompleteForHot callback, and both
 * callbacks receive this command. searchHot takes a point in E6 coordinates and starts a nearby
 * POI search for the name, with results going to PoiSearchForHot. The MKSearch built in the
 * constructor is shared by the geocoder and the POI search.
 */
package com.callator.voiceassistant.semanteme.command;

import android.content.Context;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.base.command.CommandArguments;
import com.callator.base.common.utl.BaseContext;
import com.callator.base.inf.parse.IVoiceCommand;
import com.callator.voiceassistant.map.BdMapUtil;
import com.callator.voiceassistant.map.locate.Locate;
import com.callator.voiceassistant.map.poisearch.BdMapGeoCoder;
import com.callator.voiceassistant.map.poisearch.BdMapPoiSearch;
import com.callator.voiceassistant.map.poisearch.PoiSearchInfo;
import com.callator.voiceassistant.map.util.LogUtil;

import java.util.ArrayList;

public class CommandLocalHot extends AbstractVoiceCommand {
	private String hotNameStr; // 热点名称
	PoiSearchInfo mPoiInfo; // 搜索到的poi相关信息
	ArrayList<PoiSearchInfo> mPoiList; // 搜索到的poi相关信息列表
	Locate mLocate;
	private MKSearch mMKSearch;
	private BMapManager mBMapManager;
	private BdMapGeoCoder mBdMapGeoCoder;
	private GeoPoint gPoint;
	BaseContext mBaseContext;
	private BdMapPoiSearch mBdMapPoiSearch;
	String hotAdderssStr; // 热点地址

	public CommandLocalHot(Context context,CommandArguments commandInfo) {
		super(context, commandInfo,"CommandLocalHot");
		// The name comes from argument 0 and the address from argument 2; argument 1 is not read
		// here.
		hotNameStr = commandInfo.getArgument(0);
		hotAdderssStr = commandInfo.getArgument(2);
		mMKSearch = new MKSearch();
		LogUtil.e("CommandLocalHot hotNameStr="+hotNameStr+";hotAdderssStr="+hotAdderssStr);
		mBMapManager = BdMapUtil.initMap(context);
	}

	/**
	 * Returns the text before the first comma, so "12,34" gives "12"; null, empty or comma-free
	 * input is returned unchanged.
	 */
	public String getFirstNumber(String str) {
		String number = null;
		if (str != null && !"".equals(str) && str.contains(",")) {
			number = str.split(",")[0];
		} else {
			return str;
		}
		return number;
	}

	/**
	 * 百度地图搜索周边热点
	 * 
	 * @param latitudeE6
	 *            纬度(E6)
	 * @param longitudeE6
	 *            经度(E6)
	 * @param name
	 *            未使用
	 */
	final void searchHot(int latitudeE6, int longitudeE6, String name) {
		gPoint = new GeoPoint(latitudeE6, longitudeE6);
		// A new BdMapPoiSearch is made per call and wired to the shared MKSearch and map manager
		// before its listener is set and the search starts; PoiSearchForHot also gets the original
		// coordinates.
		mBdMapPoiSearch = new BdMapPoiSearch(mContext);
		mBdMapPoiSearch.initPoiSearch(mMKSearch, mBMapManager);
		mBdMapPoiSearch.setPoiSearch(new PoiSearchForHot(this, latitudeE6, longitudeE6));
		mBdMapPoiSearch.poiSearchNearBy(mMKSearch, hotNameStr, gPoint, 2000);

	}



	@Override
	public IVoiceCommand execute() {
		// The waiting message goes out first because both lookups finish later, and execute
		// returns null without a result.
		sendAnswerSession("正在查找，请稍候", true);
		// An empty address counts as missing, so the device location is used instead.
		if (hotAdderssStr != null && !"".equals(hotAdderssStr)) {
			mBdMapGeoCoder = new BdMapGeoCoder(mContext, mBMapManager, mMKSearch);
			// The listener is attached first: the result comes on the main thread, which may run it
			// before this thread goes on. Repeats conversion for as long as it returns -1.
			mBdMapGeoCoder.setAddrToGeoPoint(new AddrToGeoPointForHot(this));
			while (mBdMapGeoCoder.conversion(hotAdderssStr) == -1) {
			}
		} else {
			mLocate = new Locate(mContext);
			mLocate.setLocateComplete(new LocateCompleteForHot(this));
			mLocate.startLcate();
		}

		return null;
	}

	@Override
	public void release() {
		super.release();
		// Only the location path creates mLocate. Setting it to null makes a second release do
		// nothing.
		if (mLocate != null) {
			mLocate.destoryLocate(mLocate.getLocClient());
			mLocate = null;
		}

	}
}
