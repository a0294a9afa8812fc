/*
 * Answers a spoken "what is nearby" query by starting the map SDK, waiting for a location fix,
 * reverse-geocoding it and then searching for places that match a keyword within a radius.
 * CommandLocationHot$MySearchListener handles the replies and calls back into sendAnswerSession
 * and creatlocationWidget. The MessageInfo and Matcher constructors share their setup: they reset
 * the static result list, init the map manager, bind the search to the listener, register a
 * location listener, start the manager and tell the user to wait. Only the MessageInfo constructor
 * chains the fix into a search.
 */
package com.almefen.assistant.command;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKSearch;
import com.almefen.common.util.AppLog;
import com.almefen.widget.LocationWidget;

import java.util.ArrayList;
import java.util.regex.Matcher;

public class CommandLocationHot extends VoiceCommand {
	BMapManager mapManager;
	/**
	 * Null until the first fix. The MessageInfo constructor's listener checks it, so only one
	 * reverse geocode starts no matter how many fixes arrive.
	 */
	GeoPoint center;
	LocationListener locationListener = null;
	MKSearch search = new MKSearch();
	int widgetX = 0;
	int widgetY = 0;
	/**
	 * names, addresses, phoneNums and latLngs are parallel lists filled by the search listener,
	 * with one index per place.
	 */
	ArrayList names = new ArrayList();// 名称
	ArrayList addresses = new ArrayList();// 地址
	ArrayList phoneNums = new ArrayList();// 电话
	ArrayList latLngs = new ArrayList();// 经纬度
	/**
	 * Static, so one list is shared by all instances. Each MessageInfo or Matcher constructor
	 * replaces it with a new empty list.
	 */
	public static ArrayList mList;
	String keyword = "餐馆";
	int radius = 2000;
	String address = "";

	public CommandLocationHot(int sessionId, Handler handler, Context context,
			String text) {
		super("CommandLocalHot", sessionId, handler, context, text);
	}

	// 构造函数
	public CommandLocationHot(int sessionId, Handler handler, Context context,
			MessageInfo info) {
		super("CommandLocalHot", sessionId, handler, context, info);
		// Argument 0 becomes the keyword. Argument 1 replaces the default radius of 2000 only when
		// it parses as an integer; otherwise the default stays.
		this.keyword = info.getArg(0);
		try {
			this.radius = Integer.parseInt(info.getArg(1));
		} catch (Exception e) {
			AppLog.debug("CommandLocationHot", "StructFunction");
		}
		mList = new ArrayList();
		mapManager = new BMapManager(getContext());
		mapManager.init("YOUR_BAIDU_MAP_KEY", null);
		search.init(mapManager, new CommandLocationHot$MySearchListener(this));
		locationListener = new LocationListener() {

			@Override
			public void onLocationChanged(Location location) {

				if (location != null && center == null) {
					// 获得当前位置经纬度
					int jingDu = (int) (1E6 * location.getLongitude()); // 经度
					int weiDu = (int) (1E6 * location.getLatitude()); // 纬度
					center = new GeoPoint(weiDu, jingDu);
					search.reverseGeocode(center);
				}
			}
		};
		mapManager.getLocationManager().requestLocationUpdates(locationListener);
		mapManager.start();
		sendAnswerSession("正在查找，请稍后！");
	}

	/**
	 * Builds the result widget from the four parallel lists and the radius. It places the widget
	 * at widgetX and widgetY, which stay 0 in this class, and clears its primary and secondary
	 * flags before sending it into the session.
	 */
	public void creatlocationWidget() {
		LocationWidget locationView = new LocationWidget(getContext(), names,
				addresses, phoneNums, radius, latLngs);
		locationView.setWidgetX(widgetX);
		locationView.setWidgetY(widgetY);
		locationView.setLatLngs(latLngs);
		locationView.primaryEnabled = false;
		locationView.secondaryEnabled = false;
		sendSession(locationView);
	}

	public CommandLocationHot(int SessionId, Handler mHandler, Context context,
			Matcher matcher) {
		super("CommandLocalHot", SessionId, mHandler, context, matcher);
		mList = new ArrayList();
		// 注册和设置百度地图相关的监听和sdk初始化
		mapManager = new BMapManager(getContext());
		mapManager.init("YOUR_BAIDU_MAP_KEY", null);
		// 注册poi搜索的监听
		search.init(mapManager, new CommandLocationHot$MySearchListener(this));
		locationListener = new LocationListener() {

			@Override
			public void onLocationChanged(Location location) {

				if (location != null) {
					// 获得当前位置经纬度
					int jingDu = (int) (1E6 * location.getLongitude()); // 经度
					int weiDu = (int) (1E6 * location.getLatitude()); // 纬度
					// This listener stores the first position and then stops updates. No geocode or
					// search is started from it.
					center = new GeoPoint(weiDu, jingDu);
					mapManager.getLocationManager().removeUpdates(this);
					mapManager.stop();
				}
			}
		};
		mapManager.getLocationManager().requestLocationUpdates(locationListener);
		mapManager.start();
		sendAnswerSession("正在查找，请稍后！");
	}
}
