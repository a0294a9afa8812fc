/*
 * Shows hotels near a location as a scrolling list, with a Baidu map underneath that carries a
 * hotel overlay and a my-location overlay. onCreate reads the starting location and search
 * criteria from the launching intent's extras. It registers four broadcast receivers, which
 * onDestroy unregisters, and either searches at once or first obtains a LocationFinder when the
 * location is incomplete. Searches run on a background thread through SearchThread, and a filter
 * screen's result re-runs the search with updated criteria. The shared hotels list backs
 * HotelListAdapter, and the showProgress, listMode and isPositioning flags decide which controls
 * show and whether the loading dialog appears.
 */
package com.sollevex.map.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.callator.base.common.utl.BaseActivity;
import com.callator.base.common.utl.BaseContext;
import com.sollevex.map.AppResources;
import com.sollevex.map.component.HotelOverlay;
import com.sollevex.map.component.LocationFinder;
import com.sollevex.map.component.LocationHelper;
import com.sollevex.map.util.ImageLoader;
import com.sollevex.map.util.DateUtil;
import com.sollevex.map.data.HotelDataFetcher;
import com.sollevex.map.info.HotelInfo;
import com.sollevex.map.info.HotelSearchInfo;
import com.sollevex.map.info.MapLocationInfo;
import com.sollevex.map.receiver.HotelDataReceiver;
import com.sollevex.map.receiver.MapLocationReceiver;
import com.sollevex.map.search.model.SearchFilter;

import java.lang.ref.SoftReference;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 酒店列表视图
 * @className HotelListActivity
 *
 */
public class HotelListActivity extends BaseActivity {
	/**
	 * 百度地图密钥
	 */
	private String apiKey = "YOUR_BAIDU_MAP_KEY";
	
	TextView titleText;
	private ImageView voiceIcon;
	private ImageButton wakeUpButton;
	
    LinearLayout topBar;
    LinearLayout bottomBar;
    TextView locationText;
    TextView currentDateText;
    private Button searchButton;
    ImageButton backButton;
    ImageButton locateButton;
    RelativeLayout mapOverlayLayout;
    Button mapModeButton;
    Button listModeButton;
    FrameLayout mapContainer;
    
    /**
     * Set to false and then overwritten from the "isPositioning" extra in onCreate; set to true
     * again before a filter-driven search.
     */
    boolean isPositioning;
    
    BMapManager mapManager;
    ImageView loadingIcon;
    ListView hotelListView;
    View footerView;
    HotelListAdapter listAdapter;
    MapView mapView;
    MapController mapController;
    /**
     * When true, searchHotels opens the loading dialog if none is showing; onCreate and
     * onActivityResult both set it before searching.
     */
    boolean showProgress;
    /**
     * Starts true; onKeyDown finishes the activity only when this is true and the map is shown,
     * and onResume refreshes the list only when it is false and the map is hidden.
     */
    boolean listMode;
    boolean loadingMore;
    
    /**
     * Comes from the "maplocData" extra; a null value or an empty address sets noLocation, and a
     * non-null value centres the map.
     */
    MapLocationInfo mapLocData;
    MyLocationOverlay locationOverlay;
    HotelSearchInfo searchInfo;
    private HotelOverlay hotelOverlay;
    private ImageLoader imageLoader;

    /**
     * Backs the adapter's getCount and getView, so it must not be null while the list can draw;
     * onDestroy sets it to null.
     */
    List<HotelInfo> hotels;
    List<View> views;
    
    LoadingDialog progressDialog;
    int checkInYear,checkInMonth,checkInDay;
    int checkOutDay;
    String checkInDate,checkOutDate;
    
    
    String latitude ,longitude ,address ,city ;
    LocationHelper locationHelper;
    HotelDataFetcher hotelDataFetcher;
    /**
     * True when either the map location's address or the search latitude is missing; it makes
     * onCreate obtain a LocationFinder instead of searching straight away.
     */
    boolean noLocation;
    private HotelDataReceiver hotelDataReceiver;
    private HotelDataReceiver.HotelDataCallback hotelDataListener;
    private IntentFilter hotelDataFilter;
    private LinearLayout leftPanel;
    private LinearLayout rightPanel;
    private MapLocationReceiver mapLocationReceiver;
    private MapLocationReceiver.MapLocationCallback mapLocationListener;
    private IntentFilter mapLocationFilter;
    private IntentFilter recogniseFilter;
    private IntentFilter wakeUpFilter;
    private BroadcastReceiver wakeUpReceiver= new WakeUpReceiver(this);
    private BroadcastReceiver recogniseReceiver = new RecogniseReceiver(this);
    
    String sortType; 
    ImageView wakeUpFlag;
	/**
	 * Receives the check-in and check-out dates for every case in updateCheckDates except "today";
	 * onActivityResult sets it to null when a filter result arrives.
	 */
	HotelSearchInfo secondSearchInfo;
    
	/**
	 * ResultHandler receives this activity, so any work it does on the UI thread can reach these
	 * fields.
	 */
	Handler handler = new ResultHandler(this);
	
	
	
	/**
	 * 生成地图上显示酒店名称和价格的标注视图
	 */
	View createPriceMarker(Context context, int backgroundRes, String hotelName, String price, HotelInfo hotel) {
		// A price that parses to zero or less shows "已满"; for example "0" gives "已满" and "268"
		// gives "268元". A non-numeric price throws NumberFormatException.
		String priceText = "已满";
		if (Float.parseFloat(price) > 0.0) {
			priceText = new StringBuilder(String.valueOf(price)).append("元").toString();
		}
		/* 去掉名称中括号及其后的内容 */
		String shortName;
		// The full-width bracket is checked before the ASCII one, and everything from the first
		// bracket on is cut. For example "Harbor Inn (East)" becomes "Harbor Inn ", keeping the
		// trailing space.
		int index = hotelName.indexOf("（");
		if (index == -1) {
			int asciiIndex = hotelName.indexOf("(");
			// With no bracket of either kind, substring(0) keeps the whole name.
			shortName = asciiIndex == -1 ? hotelName.substring(0) : hotelName.substring(0, asciiIndex);
		} else {
			shortName = hotelName.substring(0, index);
		}
		TextView tv = new TextView(context);
		tv.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tv.setBackgroundResource(backgroundRes);
		tv.setTextSize(14f);
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		tv.setText(shortName + "\n" + price);
		// The label shows the shortened name on the first line and priceText (the yuan amount or
		// "已满") on the second.
		tv.setText(shortName + "\n" + priceText);
		// The listener is bound to this hotel, so tapping the marker acts on the hotel the marker
		// was built for.
		tv.setOnClickListener(new MarkerClickListener(this, hotel));
		return tv;
	}
	
	/**
	 * 根据入住、离店日期设置查询日期
	 * @param checkIn
	 * @param checkOut
	 */
	void updateCheckDates(String checkIn, String checkOut) {
		// Every date written here uses yyyy-MM-dd, and an explicit check-in date must use the same
		// pattern to be parsed.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// The keywords are tested in the order today, tomorrow, day after tomorrow, and a match in
		// either argument picks that case. Each keyword case books a one-night stay starting on
		// that day.
		if ((checkIn != null && checkIn.equals("今天")) || (checkOut != null && checkOut.equals("今天"))) {
			long time = new Date().getTime();
			searchInfo.setCheckInDate(format.format(Long.valueOf(time)));
			searchInfo.setCheckOutDate(format.format(DateUtil.addDays(Long.valueOf(time), Long.valueOf(1L))));
		} else if ((checkIn != null && checkIn.equals("明天")) || (checkOut != null && checkOut.equals("明天"))) {
			// Tomorrow's check-in is now plus one day, and check-out is one day after that.
			long start = DateUtil.addDays(Long.valueOf(new Date().getTime()), Long.valueOf(1L));
			secondSearchInfo.setCheckInDate(format.format(Long.valueOf(start)));
			secondSearchInfo.setCheckOutDate(format.format(DateUtil.addDays(Long.valueOf(start), Long.valueOf(1L))));
		} else if ((checkIn != null && checkIn.equals("后天")) || (checkOut != null && checkOut.equals("后天"))) {
			long start = DateUtil.addDays(Long.valueOf(new Date().getTime()), Long.valueOf(2L));
			secondSearchInfo.setCheckInDate(format.format(Long.valueOf(start)));
			secondSearchInfo.setCheckOutDate(format.format(DateUtil.addDays(Long.valueOf(start), Long.valueOf(1L))));
		} else if (checkIn != null && checkIn.length() > 0) {
			secondSearchInfo.setCheckInDate(checkIn);
			if (checkOut != null && checkOut.length() > 0) {
				secondSearchInfo.setCheckOutDate(checkOut);
			} else {
				/* 未指定离店日期时默认入住一天 */
				try {
					// The check-in text is parsed, moved forward one day and formatted again, so a
					// valid yyyy-MM-dd check-in gets the following day as check-out.
					secondSearchInfo.setCheckOutDate(format.format(DateUtil.addDays(
							Long.valueOf(format.parse(checkIn).getTime()), Long.valueOf(1L))));
				} catch (ParseException e) {
					// On a parse failure the check-out date is left as it was and only the stack
					// trace is printed.
					e.printStackTrace();
				}
			}
		} else {
			// With no usable check-in value, the stay defaults to today through tomorrow.
			long time = new Date().getTime();
			secondSearchInfo.setCheckInDate(format.format(Long.valueOf(time)));
			secondSearchInfo.setCheckOutDate(format.format(DateUtil.addDays(Long.valueOf(time), Long.valueOf(1L))));
		}
	}
	
	/**
	 * 重新搜索酒店
	 * @param info
	 */
	final void searchHotels(HotelSearchInfo info){
		// A new dialog is built only when none exists or the current one is hidden, so repeated
		// searches do not stack dialogs.
		if (showProgress && (progressDialog == null || !progressDialog.isShowing())) {
			progressDialog = LoadingDialog.create(this, true);
			LoadingDialog.setMessage("查询中...");
			progressDialog.show();
		}
		// The search itself runs on a new thread so the UI thread is not blocked; this method
		// returns before any result arrives.
		new Thread(new SearchThread(this,info)).start();
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatch is on resultCode rather than requestCode. Only result code 1, which carries a
		// SearchFilter under "filterVO", triggers a new search, and data must then be non-null.
		switch(resultCode){
		case 1:
			/* 强制刷新 */
			secondSearchInfo = null;
			/* 重新搜索酒店 */
			Bundle bundle = data.getExtras();
			SearchFilter filter = (SearchFilter)bundle.get("filterVO");
			searchInfo.setMinPrice(filter.getMinPrice());
			searchInfo.setMaxPrice(filter.getMaxPrice());
			// A star level of "无限" is stored as an empty string; any other value is copied
			// through.
			String pkg = "无限";
			if(!pkg.equals(filter.getStarLevel())) {
				searchInfo.setStarLevel(filter.getStarLevel());
			}else {
				searchInfo.setStarLevel("");
			}
			searchInfo.setCheckInDate(DateUtil.formatDate(filter.getCheckInDate(), 1));
			searchInfo.setCheckOutDate(DateUtil.formatDate(filter.getCheckOutDate(), 1));
			searchInfo.setKeyword(filter.getKeyword());
			
			sortType = filter.getSortType();
			
			// Ascending order is sent as "0" and descending as "1".
			searchInfo.setSortOrder(filter.isAscending()?"0":"1");
			
			searchInfo.setDistance(DateUtil.formatDistance(filter.getDistance()));
			
			// The loading dialog and the positioning flag are switched on before searchHotels is
			// called, because searchHotels reads showProgress when it decides whether to show the
			// dialog.
			showProgress = true;
			isPositioning = true;
			searchHotels(null);
			 
			
			break;
		}
    	// The superclass receives every result, including the ones handled above.
    	super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Defaults set here can be overridden just below by the intent extras.
        showProgress = true;
        listMode = true;
        isPositioning = false;
        
        // Each stored location value defaults to an empty string when nothing has been saved under
        // its key.
        latitude = mBaseContext.getGlobalString("GKEY_MAP_LOACTION_INFO_LATITUDE", "");
        longitude = mBaseContext.getGlobalString("GKEY_MAP_LOACTION_INFO_LONGITUDE", "");
        address = mBaseContext.getGlobalString("GKEY_MAP_LOACTION_INFO_ADDERSS", "");
        city = mBaseContext.getGlobalString("GKEY_MAP_LOACTION_INFO_CITY", "");
       
        
        // The map manager is initialised before setContentView inflates the layout that contains
        // the MapView, which the Baidu SDK requires.
        mapManager = new BMapManager(this);
        mapManager.init(apiKey, new MapKeyListener(this));
        setContentView(AppResources.Layout2.activity_hotel_list);
        
        currentDateText = (TextView)findViewById(AppResources.IdRes.current_date_text);
        locationText = (TextView)findViewById(AppResources.IdRes.location_text);
        searchButton = (Button)findViewById(AppResources.IdRes.search_button);
        backButton = (ImageButton)findViewById(AppResources.IdRes.back_button);
        hotelListView = (ListView)findViewById(AppResources.IdRes.hotel_list);
        mapView = (MapView)findViewById(AppResources.IdRes.map_view);
        locateButton = (ImageButton)findViewById(AppResources.IdRes.locate_button);
        mapModeButton = (Button)findViewById(AppResources.IdRes.map_mode_button);
        loadingIcon = (ImageView)findViewById(AppResources.IdRes.loading_icon);
        mapOverlayLayout = (RelativeLayout)findViewById(AppResources.IdRes.map_overlay_layout);
        listModeButton = (Button)findViewById(AppResources.IdRes.list_mode_button);
        bottomBar = (LinearLayout)findViewById(AppResources.IdRes.bottom_bar);
        topBar = (LinearLayout)findViewById(AppResources.IdRes.top_bar);
        
        titleText = (TextView)findViewById(AppResources.IdRes.title_text);
        wakeUpButton = (ImageButton)findViewById(AppResources.IdRes.wake_up_button);
        wakeUpFlag = (ImageView)findViewById(AppResources.IdRes.wake_up_flag);
        voiceIcon = (ImageView)findViewById(AppResources.IdRes.voice_icon);
        mapContainer = (FrameLayout)findViewById(AppResources.IdRes.map_container);
        leftPanel = (LinearLayout)findViewById(AppResources.IdRes.left_panel);
        rightPanel = (LinearLayout)findViewById(AppResources.IdRes.right_panel);
        // Raising the overlay layout keeps its controls drawn above the map inside the shared
        // FrameLayout.
        mapContainer.bringChildToFront(mapOverlayLayout);
        
        footerView = View.inflate(this, AppResources.Layout2.list_footer, null);
        // The footer is added before setAdapter is called further down, which older ListView
        // versions require.
        hotelListView.addFooterView(footerView);
        imageLoader = new ImageLoader(this,AppResources.DrawableRes.hotel_default_image,"hotel_img");
        imageLoader.initCache(this, "hotel_img");
        
        hotels = new ArrayList<HotelInfo>();
        hotelDataFetcher = new HotelDataFetcher();
        
        // The launching intent must carry extras; the three values read here come from that
        // bundle.
        Bundle extras = getIntent().getExtras();
        isPositioning = extras.getBoolean("isPositioning", false);
        mapOverlayLayout.setOnTouchListener(new MapOverlayTouchListener(this));
        mapLocData = (MapLocationInfo) extras.getSerializable("maplocData");
        searchInfo = (HotelSearchInfo) extras.getSerializable("hotelSearchInfo");
        
        // A location is treated as unknown if any part is missing. When mapLocData has an address,
        // searchInfo must be non-null, because its latitude is read next.
        if(mapLocData == null ||
        		mapLocData.getAddress() == null ||
        		"".equals(mapLocData.getAddress()) ||
        		searchInfo.getLatitude() == null ||
        		"".equals(searchInfo.getLatitude())
        		) {
        	noLocation = true;
        }
        
        BaseContext bc = new BaseContext(this);
        // The wake-up flag icon is shown only when the stored preference is true.
        if (bc.getPrefBoolean("PKEY_IS_WAKE_UP_ACTIVE")){
			wakeUpFlag.setVisibility(View.VISIBLE);
		}else{
			wakeUpFlag.setVisibility(View.GONE);
		}
        
        // Each receiver registered from here on is unregistered in onDestroy, so every
        // registration needs a matching unregister.
        hotelDataListener = new HotelDataListener(this);
        hotelDataReceiver = new HotelDataReceiver(hotelDataListener  );
        hotelDataFilter = new IntentFilter("HOTELDATA_RECEIVER");
		registerReceiver(hotelDataReceiver, hotelDataFilter);
        mapLocationListener = new MapLocationListener(this);
		recogniseFilter = new IntentFilter("RECOGNISE_RESULT_ACTION");
		
		registerReceiver(recogniseReceiver, recogniseFilter);
		wakeUpFilter = new IntentFilter();
		wakeUpFilter.addAction("EKEY_IS_FROM_WAKEUP_OVER");
		wakeUpFilter.addAction("AKEY_SHOW_WAKEUP_FLAG");
		wakeUpFilter.addAction("AKEY_HIDDEN_WAKEUP_FLAG");
		registerReceiver(wakeUpReceiver, wakeUpFilter);
		
		mapLocationReceiver = new MapLocationReceiver(mapLocationListener );
		mapLocationFilter = new IntentFilter("MAPLOCATION_RECEIVER");
		registerReceiver(mapLocationReceiver, mapLocationFilter );
        
        listAdapter = new HotelListAdapter(this);
        hotelListView.setAdapter(listAdapter);
        
        mapController = mapView.getController();
        // Zoom level 15 sets how much of the area around the current location is visible.
        mapController.setZoom(15);
        
        
        // The placeholder marker text is "加载中" above "00元". It goes through the same bracket
        // trimming as real hotel names.
        String price ="00";
        
        int bg = AppResources.DrawableRes.marker_background;
        
        price = new StringBuilder(String.valueOf(price)).append("元").toString();
        
        String hotelName = "加载中";
        if (hotelName.indexOf("（") == -1) {
            hotelName = hotelName.substring(0);
            if (hotelName.indexOf("(") != -1) {
                hotelName = hotelName.substring(0, hotelName.indexOf("("));
            }
        } else {
            hotelName = hotelName.substring(0, hotelName.indexOf("（"));
        }
        // With no space, indexOf returns -1 and substring(0) keeps the whole text, so "加载中" is
        // unchanged. Otherwise the first space and the character after it are dropped.
        if (hotelName.indexOf(" ") == -1) {
            hotelName = hotelName.substring(hotelName.indexOf(" ") + 1);
        } else {
            hotelName = hotelName.substring(hotelName.indexOf(" ") + 2);
        }
        /* 将标注视图绘制成位图，作为酒店图层的默认标注 */
        TextView tv = new TextView(this);
        tv.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setBackgroundResource(bg);
        tv.setTextSize(14f);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        tv.setText(hotelName + "\n" + price);
        tv.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());
        tv.setDrawingCacheEnabled(true);
        // The drawing cache is copied with createBitmap, so the bitmap stays valid after the cache
        // is disabled on the next line.
        Bitmap bitmap = Bitmap.createBitmap(tv.getDrawingCache());
        tv.setDrawingCacheEnabled(false);
        SoftReference<Bitmap> sr = new SoftReference<Bitmap>(bitmap);
        bitmap = null;
        Drawable marker = new BitmapDrawable(sr.get());
        
        
        // The rendered placeholder becomes the hotel overlay's default marker drawable.
        hotelOverlay = new HotelOverlay(marker, mapView, this);
        mapView.getOverlays().add(hotelOverlay);
        
        locationOverlay = new MyLocationOverlay(mapView);
        locationOverlay.setMarker(getApplicationContext()
                .getResources().getDrawable(AppResources.DrawableRes.location_marker));
        mapView.getOverlays().add(locationOverlay);
        
        if(mapLocData != null){
			// Degrees are multiplied by 1E6 and truncated to the integer form GeoPoint takes; for
			// example 31.23 becomes 31230000.
			mapController.setCenter(new GeoPoint((int) (mapLocData.getLatitude() * 1E6), 
					(int) (mapLocData.getLongitude() * 1E6)));
			
			LocationData locationData = new LocationData();
			locationData.latitude = mapLocData.getLatitude();
			locationData.longitude = mapLocData.getLongitude();
			locationOverlay.setData(locationData);
		}
        
        if(hotels != null && !hotels.isEmpty()){
			mapController.animateTo(new GeoPoint((int)(Float.parseFloat(searchInfo.getLatitude()) * 1E6), 
					(int)(Float.parseFloat(searchInfo.getLongitude()) * 1E6)));
		}
        
        mapView.refresh();
        
        
        
        // The loading icon is shown before either branch starts its work.
        loadingIcon.setVisibility(View.VISIBLE);
        // Without a complete location, onCreate obtains the LocationFinder instead of searching.
        // With one, the address is shown and a search starts at once.
        if(noLocation) {
        	LocationFinder.getInstance(this);
		}else {
			locationText.setText("当前位置:" + mapLocData.getAddress());
			searchHotels(null);
		}
        
        
        // The helper's callback is cleared in onDestroy before the helper is dropped.
        locationHelper = new LocationHelper(this);
        locationHelper.setCallback(new LocationHelperCallback(this));
        
        wakeUpFlag.setOnClickListener(new WakeUpFlagClickListener(this));
        leftPanel.setOnTouchListener(new LeftPanelTouchListener(this));
        rightPanel.setOnTouchListener(new RightPanelTouchListener(this));
        
        topBar.setOnTouchListener(new TopBarTouchListener(this));
        wakeUpButton.setOnClickListener(new WakeUpClickListener(this));
        voiceIcon.setOnClickListener(new VoiceIconClickListener(this));
        listModeButton.setOnClickListener(new ListModeClickListener(this));
        // The map view listener is registered against the same manager that was initialised above.
        mapView.regMapViewListener(mapManager, new MapViewListener(this));
        mapModeButton.setOnClickListener(new MapModeClickListener(this));
        searchButton.setOnClickListener(new SearchClickListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
        locateButton.setOnClickListener(new LocateClickListener(this));
        
        // List scrolling is handled by HotelListScrollListener, which receives this activity.
        hotelListView.setOnScrollListener(new HotelListScrollListener(this));
	}

	@Override
	protected void onDestroy() {
		if (hotels != null) {
			hotels = null;
		}

		// The callback is cleared first so the helper cannot call back into this activity during
		// teardown.
		locationHelper.setCallback(null);
		locationHelper = null;
		// getInstance is called with this activity to reach the finder so it can be stopped.
		LocationFinder.getInstance(this).stop();
		this.unregisterReceiver(mapLocationReceiver);

		this.unregisterReceiver(hotelDataReceiver);

		this.unregisterReceiver(recogniseReceiver);

		this.unregisterReceiver(wakeUpReceiver);
		// The map view is destroyed before the map manager it depends on.
		if (mapView != null) {
			mapView.destroy();
		}
		if (mapManager != null) {
			mapManager.destroy();
			mapManager = null;
		}

		imageLoader.release();
		System.gc();
		super.onDestroy();

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			// Back closes the activity only when the map is shown and listMode is true. Otherwise
			// it restores the map controls, hides the list, sets listMode and consumes the event.
			if (mapView.isShown() && listMode) {
				finish();
			} else {
				listModeButton.setVisibility(View.VISIBLE);
				mapView.setVisibility(View.VISIBLE);
				backButton.setVisibility(View.VISIBLE);
				locateButton.setVisibility(View.VISIBLE);
				loadingIcon.setVisibility(View.VISIBLE);
				mapOverlayLayout.setVisibility(View.VISIBLE);
				mapModeButton.setVisibility(View.VISIBLE);
				bottomBar.setVisibility(View.VISIBLE);
				hotelListView.setVisibility(View.GONE);
				listMode = true;
				return true;
			}
			
		}
		// Other keys, and Back when it closes the activity, fall through to the default handling.
		return super.onKeyDown(keyCode, event);
	}
    
	protected void onPause() {
		// The map view pauses before the manager stops; onResume starts the manager before
		// resuming the view.
		mapView.onPause();
		if (mapManager != null) {
			mapManager.stop();
		}
		super.onPause();
		
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// 取地图状态
		mapView.onRestoreInstanceState(savedInstanceState);
	}

	protected void onResume() {
		if (mapManager != null){
			mapManager.start();
		}
		if(mapView != null){
			mapView.onResume();
		}
		// The list is redrawn on resume only when the map is hidden and listMode is false.
		if (!mapView.isShown() && !listMode) {
			if (listAdapter != null) {
				listAdapter.notifyDataSetChanged();
			}
		}
		super.onResume();
		
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The map view saves its state into the same bundle that onRestoreInstanceState later
		// passes back to it.
		mapView.onSaveInstanceState(outState);
	}

	
	/**
	 * 列表的数据Adapter
	 * @className HotelListActivity.HotelListAdapter
	 *
	 */
	final class HotelListAdapter extends BaseAdapter{
		/**
		 * getView casts this context to Activity to reach its layout inflater, so the adapter must
		 * be given an Activity.
		 */
		Context context;
		
		public HotelListAdapter(Context context) {
			this.context = context;
		}
		
		
		/**
		 * Holds the row's child views so a recycled row skips every findViewById call; it is
		 * stored as the row view's tag.
		 */
		final class ViewHolder{
			 LinearLayout thumbnail;
			 ImageView image;
			 private TextView name;
			 private TextView price;
			 private TextView subtitle;
			 private TextView distance;
			 private TextView address;
			 private ImageView badgeOne;
			 private ImageView badgeTwo;
			 private ImageView favoriteIcon;
			 private ImageView badgeFour;
			 private RatingBar ratingBar;
			 private TextView originalPrice;
			 private TextView discountPrice;
		}
		
		public final int getCount() {
			// The row count follows the shared hotels list, so the list must be notified after
			// that list changes.
			return hotels.size();
		}

		public final Object getItem(int position) {
			return null;
		}

		public final long getItemId(int position) {
			return 0;
		}

		public final View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;  
			// Only a new row is inflated and given a holder. A recycled row gets its holder back
			// from the tag.
			if (convertView == null) {
				convertView = ((Activity)context).getLayoutInflater().inflate(AppResources.Layout2.hotel_list_item, null);  
	            holder = new ViewHolder();  
	            holder.thumbnail = (LinearLayout)convertView.findViewById(AppResources.IdRes.item_thumbnail);  
	            holder.image = (ImageView)convertView.findViewById(AppResources.IdRes.item_image);  
	            holder.name = (TextView)convertView.findViewById(AppResources.IdRes.item_name);  
	            holder.price = (TextView)convertView.findViewById(AppResources.IdRes.item_price);  
	            holder.subtitle = (TextView)convertView.findViewById(AppResources.IdRes.item_subtitle);  
	            holder.distance = (TextView)convertView.findViewById(AppResources.IdRes.item_distance);  
	            holder.address = (TextView)convertView.findViewById(AppResources.IdRes.item_address);  
	            holder.badgeOne = (ImageView)convertView.findViewById(AppResources.IdRes.item_badge_one);  
	            holder.badgeTwo = (ImageView)convertView.findViewById(AppResources.IdRes.item_badge_two);  
	            holder.favoriteIcon = (ImageView)convertView.findViewById(AppResources.IdRes.item_favorite_icon);  
	            holder.badgeFour = (ImageView)convertView.findViewById(AppResources.IdRes.item_badge_four);  
	            holder.ratingBar = (RatingBar)convertView.findViewById(AppResources.IdRes.item_rating);  
	            holder.originalPrice = (TextView)convertView.findViewById(AppResources.IdRes.item_original_price);  
	            holder.discountPrice = (TextView)convertView.findViewById(AppResources.IdRes.item_discount_price);  
	            convertView.setTag(holder);  
	        } else {  
	            holder = (ViewHolder)convertView.getTag();  
	        }  
			
			String url = hotels.get(position).getImageUrl();
			// Only URLs containing "http:" or "https:" are fetched, and any other value shows the
			// default image. A null URL throws.
			if(url.contains("http:") || url.contains("https:")){
				imageLoader.loadImage(url, new ThumbnailCallback(this, holder));
			}else{
				holder.image.setBackgroundDrawable(context.getResources().getDrawable(AppResources.DrawableRes.hotel_default_image));
			}
            holder.name.setText(hotels.get(position).getName());
	        // A price of zero or less shows "已满" and hides both the original and discount price
	        // views. A positive price shows both views again, so a recycled row does not keep the
	        // hidden state.
	        if(hotels.get(position).getPrice() <= 0){
           	 holder.originalPrice.setVisibility(View.GONE);
           	 holder.discountPrice.setVisibility(View.GONE);
           	 holder.price.setText("已满");
            }else{
               	holder.originalPrice.setVisibility(View.VISIBLE);
	           	holder.discountPrice.setVisibility(View.VISIBLE);
	           	// The "#" pattern prints the price with no decimals, so 268.6 shows as "269".
	           	final DecimalFormat df = new DecimalFormat("#");
	           	holder.price.setText(df.format(hotels.get(position).getPrice()));
            }
             
           // The "#.##" pattern prints up to two decimals and drops trailing zeros, so "1.2345"
           // shows as "1.23KM" and "2" as "2KM". The distance must be a parseable number.
           final DecimalFormat df = new DecimalFormat("#.##");
           holder.distance.setText(new StringBuilder(String.valueOf(df.format(Float.parseFloat(hotels.get(position).getDistance())))).append("KM").toString());
            
           holder.address.setText(hotels.get(position).getAddress().trim());
	        
	        // Every icon is set on both branches, so a recycled row never keeps another hotel's
	        // favourite or badge state.
	        if(hotels.get(position).isFavorite()){
	       	 holder.favoriteIcon.setImageResource(AppResources.DrawableRes.favorite_on);
	        }else{
	       	 holder.favoriteIcon.setImageResource(AppResources.DrawableRes.favorite_off);
	        }
	        
	        if(hotels.get(position).hasBadgeTwo()){
	        	holder.badgeTwo.setImageResource(AppResources.DrawableRes.badge_two_on);
	        }else{
               	holder.badgeTwo.setImageResource(AppResources.DrawableRes.badge_two_off);
	        }
	        if(hotels.get(position).hasBadgeOne()){
	        	holder.badgeOne.setImageResource(AppResources.DrawableRes.badge_one_on);
             }else{
              	holder.badgeOne.setImageResource(AppResources.DrawableRes.badge_one_off);
             }
	        if(hotels.get(position).hasBadgeFour()){
	        	holder.badgeFour.setImageResource(AppResources.DrawableRes.badge_four_on);
            }else{
           	 holder.badgeFour.setImageResource(AppResources.DrawableRes.badge_four_off);
            }
			
	        
	        holder.ratingBar.setRating(hotels.get(position).getRating());
			 
	        // New listeners are created on every bind so they capture this row's current position
	        // and holder rather than those of the row's earlier use.
	        holder.thumbnail.setOnClickListener(new ItemClickListener(this, position));
	        holder.thumbnail.setOnTouchListener(new ItemTouchListener(this, holder));
			return convertView;
		}
		
	}
	
	

}
