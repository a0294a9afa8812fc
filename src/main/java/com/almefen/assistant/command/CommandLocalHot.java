/*
 * Voice command that finds places of a given kind near the user or near a spoken address, using
 * Baidu map search. The CommandArgs constructor cleans the keyword, sets up the map manager and
 * registers a CommandLocalHot$MySearchListener. It then either reads the saved device location and
 * signals resultHandler, or geocodes the spoken address so that the listener can run the nearby
 * search. The listener fills the poi lists and calls creatlocationWidget to display them.
 */
package com.almefen.assistant.command;

import android.content.Context;
import android.os.Handler;

import com.base.command.CommandArgs;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.external.recognise.RecogniseFlags;
import com.almefen.common.config.AppConfig;
import com.almefen.widget.NearbyPoiWidget;

import java.util.ArrayList;
import java.util.regex.Matcher;

public class CommandLocalHot extends VoiceCommand {
	// 百度相关
	BMapManager mapManager;
	/**
	 * Created during field initialization, so it already exists when the constructor body calls
	 * search.init.
	 */
	MKSearch search = new MKSearch();
	//参数
	GeoPoint location;
	double latitude = 0;
	double longitude = 0;
	/**
	 * Parallel lists filled by the search listener; entry i of poiNames, poiAddresses, poiPhones
	 * and poiPoints, the last holding a [latitudeE6, longitudeE6] pair, describes one POI.
	 */
	ArrayList poiNames = new ArrayList();
	ArrayList poiAddresses = new ArrayList();
	ArrayList poiPhones = new ArrayList();
	ArrayList poiPoints = new ArrayList();
	String keyword = "餐馆";
    private String district;
    private String street;
    private String address = "漕河泾开发区";
	/**
	 * Radius passed to poiSearchNearBy; a non-empty second command parameter replaces it.
	 */
	int radius = 2000;
	String currentAddress = "";

	private AppConfig prefs;
	private LocationClient locationClient = null;
	
	private boolean locationError;
	private String[] stopWords = {"吗","呀","啊","么","?","!","额","嘛","哈"};
	/**
	 * Only calls the base constructor, so keyword, radius and address keep their defaults and no
	 * search is started.
	 */
	public CommandLocalHot(int sessionId, Handler handler, Context context,
			String text) {
		super("CommandLocalHot", sessionId, handler, context);
	}
	
	public CommandLocalHot(int sessionId, Handler handler, Context context,
			Matcher matcher) {
		super("CommandLocalHot", sessionId, handler, context);
	}
	public CommandLocalHot(int sessionId, Handler handler, Context context,
			CommandArgs command) {
		super(sessionId, handler, context, command);
		this.keyword = command.getParam(0);
		if (command.getParam(1)!=null && !"".equals(command.getParam(1))) {
			// A non-numeric value makes Integer.parseInt throw NumberFormatException, which ends
			// construction.
			this.radius =  Integer.parseInt(command.getParam(1));
		}
		this.address = command.getParam(2);
		// 只去掉第一个匹配到的语气词
		for (int i = 0; i < stopWords.length; i++) {
			// String.replace removes every occurrence of the matched stop word; for example, two
			// copies of the first listed word are both removed, while any later stop words stay.
			if (keyword.contains(stopWords[i])) {
				keyword = keyword.replace(stopWords[i], "");
				i = stopWords.length;
			} 
		}
		mList = new ArrayList();
		mapManager = new BMapManager(getContext());
		mapManager.init("YOUR_BAIDU_MAP_KEY", null);
		search.init(mapManager, new CommandLocalHot$MySearchListener(this));
		prefs = new AppConfig(context);
		// With no spoken address, the saved location is used and resultHandler continues the flow;
		// otherwise the geocode result reaches the listener, which runs the nearby search.
		if(address==null||address.equals("")){
			getAddressInfo();
			if (!locationError) { 
				resultHandler.sendEmptyMessage(0);
			}else {
				/*
				 * 地址逆编码
				 */
				int locType = prefs.getGlobalInteger("GKEY_INT_LOCATION_LOCTYPE", -1);
				// The district-plus-street text is used only when the saved location type is 161
				// and both parts are non-null.
				if (locType == 161 && district!=null && street!=null) {
					currentAddress = district + street;
				}
				resultHandler.sendEmptyMessage(1);
			}
		}else{
			search.geocode(address, getPrefString("PKEY_ASS_MAIN_CITY_NAME",""));
		}
		mapManager.start();
		sendAnswerSession("正在查找，请稍候");
		// The keyword is saved after stop-word removal.
		this.saveOrders("CommandLocalHot", keyword,command.getOrderText());
	}
	
	@Override
	public VoiceCommand excute() {
		RecogniseFlags.enabled = false;
		return super.excute();
	}
	
	
	/**
	 * Static, so shared by all instances and replaced by each POI result the listener receives.
	 */
	public static ArrayList mList = new ArrayList();
	public static MKPoiResult mRes = null;
	public void creatlocationWidget() {
			NearbyPoiWidget nearbyPoiWidget = new NearbyPoiWidget(getContext(), this, poiNames, poiAddresses, poiPhones, radius, poiPoints);
			
			nearbyPoiWidget.setLatitude(latitude);
			nearbyPoiWidget.setLongitude(longitude);
			nearbyPoiWidget.setPoints(poiPoints);
			
			
			nearbyPoiWidget._isDelateInNextSession = true;
			nearbyPoiWidget._isClearPre = false;
			sendSession(nearbyPoiWidget);
	}
	
	/**
	 * 读取已保存的定位信息
	 */
	public void getAddressInfo() {
		// These locals shadow the fields, hence the this. prefix below; an empty saved string
		// leaves the field value unchanged.
		String latitude = prefs.getGlobalString("GKEY_STR_LATITUDE", "");
		String longitude = prefs.getGlobalString("GKEY_STR_LONGITITUDE", "");
		
		// Read through the inherited getGlobalBoolean rather than through prefs.
		this.locationError = this.getGlobalBoolean("GKEY_BOOL_LOCATION_ERROR", false);
		
        if(latitude!=null && !"".equals(latitude)){
        	this.latitude = Double.parseDouble(latitude);
        }
        if(longitude!=null && !"".equals(longitude)){
        	this.longitude = Double.parseDouble(longitude);
        }
        this.district = prefs.getGlobalString("GKEY_STR_DISTRICT", "");
        this.street = prefs.getGlobalString("GKEY_STR_STREET", "");
	}

	/*
	 * 定位结果handler
	 */
	Handler resultHandler = new LocalHotHandler(this);
	
}
