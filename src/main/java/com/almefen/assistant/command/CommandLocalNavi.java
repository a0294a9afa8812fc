/*
 * Voice command that plans a route between a start place and an end place. Without a travel mode
 * it shows a NaviWidget; with a recognized mode it opens LocationMapActivity directly. The
 * CommandArgs constructor parses the start, the end and the mode, then startSearch sets up Baidu
 * search. A named start place is geocoded through CommandLocalNavi$MySearchListener; otherwise a
 * LocationClient reports the current position to locationListener. initWidgetData and initMapData
 * copy the latest coordinates into the widget and into the intent bundle.
 */
package com.almefen.assistant.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.base.command.CommandArgs;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKSearch;
import com.external.recognise.RecogniseFlags;
import com.almefen.assistant.map.LocationMapActivity;
import com.almefen.widget.NaviWidget;

import java.util.regex.Matcher;

public class CommandLocalNavi extends VoiceCommand {
	// 百度相关
	BMapManager mapManager;
	MKSearch search = new MKSearch();
	NaviWidget naviWidget;
	Intent intent;
	Bundle bundle;
	// 变量
	GeoPoint geoPoint;
	double latitude = 0;
	double longitude = 0;
	private String endPlace = "";
	private String startPlace = "";
	private String travelMode = "";
	LocationClient locationClient = null;
	/**
	 * Parallel to travelStyles: the phrase at index i gives routeStyle travelStyles[i], so the
	 * first four phrases give 0, the next four give 1 and the last two give 2; both arrays need
	 * the same length.
	 */
	private String[] travelModes = { "步行", "骑车", "骑自行车", "走路", "坐公交", "公交", "坐车", "公交车", "开车", "开私家车" };
	private int[] travelStyles = { 0, 0, 0, 0, 1, 1, 1, 1, 2, 2 };
	// 状态
	boolean modeFound = false;
	private int routeStyle = 0;
	private boolean useMap = false;
	boolean autoRoute = false;

	public CommandLocalNavi(int sessionId, Handler handler, Context context,
			String text) {
		super("CommandLocalNavi", sessionId, handler, context);
	}

	/**
	 * Starts searching with an empty start place, an empty end place and no travel mode.
	 */
	public CommandLocalNavi(int sessionId, Handler handler, Context context,
			Matcher matcher) {
		super("CommandLocalNavi", sessionId, handler, context);
		startSearch();
	}

	public CommandLocalNavi(int sessionId, Handler handler, Context context,
			CommandArgs command) {
		super(sessionId, handler, context, command);
		// A parameter that is null, or exactly two double-quote characters, counts as missing.
		if (command.getParam(0) != null && !command.getParam(0).equals("\"\"")) {
			startPlace = command.getParam(0);
		}
		if (command.getParam(1) != null && !command.getParam(1).equals("\"\"")) {
			endPlace = command.getParam(1);
		}
		// A spoken "here" becomes the my-location phrase, which initMapData also uses as the
		// default start place.
		if ("这里".equals(endPlace) || "这儿".equals(endPlace)) {
			endPlace = "我的位置";
		}
		if (command.getParam(2) != null && !command.getParam(2).equals("\"\"")) {
			travelMode = command.getParam(2);
			for (int i = 0; i < travelModes.length; i++) {
				// The match uses contains and the first phrase in array order wins, so a mode text
				// containing several phrases takes the style of the earliest one.
				if (travelMode.contains(travelModes[i])) {
					this.useMap = true;
					this.autoRoute = true;
					this.modeFound = true;
					routeStyle = travelStyles[i];
					i = travelModes.length;
				}
			}
		}
		startSearch();
	}

	private void startSearch() {
		// 初始化置参
		mapManager = new BMapManager(getContext());
		mapManager.init("YOUR_BAIDU_MAP_KEY", null);
		mapManager.start();
		search.init(mapManager, new CommandLocalNavi$MySearchListener(this));
		// A spoken start place is geocoded with an empty city, and its result reaches the
		// listener's onGetAddrResult.
		if (startPlace != null && !startPlace.equals("")) {
			search.geocode(startPlace, "");
		} else {
			// 初始化定位
			locationClient = new LocationClient(getContext());
			LocationClientOption option = new LocationClientOption();
			option.a();
			option.a("bd09ll");
			option.a(2);
			option.c("locSDKDemo2");
			option.b("all");
			locationClient.a(option);
			locationClient.b(locationListener);// 注册监听函数
			locationClient.c();
			// Only the widget flow asks the user to choose a route; with a recognized mode the map
			// opens instead.
			if (!useMap) {
				sendAnswerSession("请选择路线");
			}
		}
		// Without a travel mode, message 1 is sent at once; with one, it is left to the search
		// listener after geocoding succeeds.
		if (!autoRoute) {
			resultHandler.sendEmptyMessage(1);
		}
	}

	public void creatlocationWidget() {
		// Without a travel mode, the choice is shown as a widget; otherwise LocationMapActivity is
		// launched with the route parameters.
		if (!useMap) {
			naviWidget = new NaviWidget(getContext(), this, startPlace,
					endPlace, travelMode);
			naviWidget.setLatitude(Double.valueOf(latitude));
			naviWidget.setLongitude(longitude);
			naviWidget.refresh();
			naviWidget._isDelateInNextSession = false;
			naviWidget._isClearPre = false;
			sendSession(naviWidget);
		} else {
			intent = new Intent(getContext(), LocationMapActivity.class);
			// Must run before putExtras so that the intent carries the current start, end,
			// coordinates and style.
			initMapData();
			intent.putExtras(bundle);
			startActivity(intent);
			sendAnswerSession("正在搜索。。。");
		}
	}

	@Override
	public VoiceCommand excute() {
		RecogniseFlags.enabled = false;
		return super.excute();
	}

	/**
	 * Field initializers run before the constructor body, so this listener and resultHandler exist
	 * when the constructor calls startSearch.
	 */
	BDLocationListener locationListener = new LocalNaviLocationListener(this);

	// 定位结果handler
	Handler resultHandler = new LocalNaviHandler(this);

	public void initWidgetData() {
		if (naviWidget != null) {
			naviWidget.setLatitude(Double.valueOf(latitude));
			naviWidget.setLongitude(longitude);
			naviWidget.refresh();
		}
	}

	public void initMapData() {

		// One bundle is reused, so repeated calls overwrite the same keys with the current values.
		if (bundle == null) {
			bundle = new Bundle();
		}
		if ((startPlace == null) || ("".equals(startPlace))) {
			startPlace = "我的位置";
		}
		bundle.putString("StartHot", startPlace);
		bundle.putString("EndHot", endPlace);
		bundle.putDouble("Latitude", latitude);
		bundle.putDouble("Longitude", longitude);
		bundle.putInt("RouteStyle", routeStyle);
	}
}
