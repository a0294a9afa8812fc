/*
 * Lets the user pick a city and returns it to the caller with result code 99 and the extra
 * "lngCityName". The city can come from the located city, a history or hot-city button, or the
 * full list. onCreate builds the list and then starts Baidu location with periodic requests. It
 * also asks ServiceQuery for the city lists; that callback fills the history, hot and full lists,
 * builds a first-letter index for the side letter bar, and hands all cities to CityItemAdapter.
 * The location listener stops the client after a result and sets currentCity and
 * mLocationResultType, which onClick reads to decide whether to retry or return the located city.
 */
package com.callator.smart360.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.exception.BaseException;
import com.callator.smart360.model.service.City;
import com.callator.smart360.model.service.ServiceQuery;
import com.callator.smart360.util.ToastUtils;
import com.callator.smart360.view.adapter.CityItemAdapter;
import com.callator.smart360.view.customview.MyLetterListView;
import com.almefen.assistant.main.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * 切换城市界面
 * 
 */
public class SwitchCityActivity extends BaseActivity {

	/** 选中的城市类型:热门城市 */
	private static final String CITY_TYPE_HOT = "CITY_TYPE_HOT";

	/** 选中的城市类型:历史城市 */
	private static final String CITY_TYPE_HISTORY = "CITY_TYPE_HISTORY";

	// 拼音的listview
	private MyLetterListView myLetterListView;
	// 展示listview
	private ListView mListView;

	// appadapter
	private CityItemAdapter mCityItemAdapter;

	// 定位类
	private LocationClient mLocationClient;

	// 回调
	private BDLocationListener myListener = new MyLocationListener();

	// 百度通过该类得到城市
	private class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// The client is stopped on the first result, so the 5000 ms scan span yields only one
			// callback per start(). A retry from onClick calls start() again.
			mLocationClient.stop();
			String city = location.getCity();
			// A null, blank or literal "null" city counts as a failure, and the text shown invites
			// a tap to retry.
			if (city == null || "".equals(city.trim())
					|| "null".equalsIgnoreCase(city.trim())) {
				currentCity = "获取失败，点击重试";
				mLocationResultType = LOCATION_TYPE_FAIL;
			} else {
				// Cuts the name at its first "市", so for example "杭州市" becomes "杭州".
				if (city.endsWith("市")) {
					city = city.substring(0, city.indexOf("市"));
				}
				currentCity = "" + city;
				mLocationResultType = LOCATION_TYPE_SUCCESS;
			}
			// Redraws the list so the views bound to currentCity can show the new text.
			mCityItemAdapter.notifyDataSetChanged();
		}
	}

	// 当前的城市
	private String currentCity = "正在定位当前城市";

	// 历史城市
	private ArrayList<City> mHistoryCities;

	// 热门城市
	private ArrayList<City> mHotCities;

	// 所有城市
	private ArrayList<City> mAllCities;

	// 用于定位的button
	private LinearLayout mLocationBtn;

	// 用于展示定位的string
	private TextView mLocationTv;

	// 定位中
	private static final int LOCATION_TYPE_LOCATING = 0;

	// 定位成功
	private static final int LOCATION_TYPE_SUCCESS = 1;

	// 定位失败
	private static final int LOCATION_TYPE_FAIL = 2;

	// 定位展示的类型.
	private int mLocationResultType = LOCATION_TYPE_LOCATING;

	// 历史城市的布局
	private LinearLayout mHistorylayout;

	// 热门城市的布局
	private LinearLayout mHotlayout;

	/**
	 * Maps an uppercase first letter (or "#" or "&") to the index in mAllCities where that letter
	 * starts. It stays null until the city list has loaded.
	 */
	private HashMap<String, Integer> alphaIndexer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_switch_city);
		initTitle("返回", "切换城市");
		setupView();
		addListener();
		// The adapter must already exist from setupView, because the location callback calls
		// notifyDataSetChanged on it.
		initBaiduLoc();
		initData();
	}

	private void initBaiduLoc() {
		// 定位
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(myListener);

		LocationClientOption option = new LocationClientOption();

		// 设置定位模式
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

		// 返回的定位结果是百度经纬度
		option.setCoorType("bd09ll");

		// 设置发起定位请求的间隔时间为5000ms
		int span = 5000;
		option.setScanSpan(span);

		// 返回的定位结果包含地址信息
		option.setIsNeedAddress(true);

		// 设置打开Gps
		option.setOpenGps(true);

		// 返回的定位结果包含手机机头的方向
		option.setNeedDeviceDirect(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	/**
	 * 初始化界面
	 */
	private void setupView() {
		myLetterListView = (MyLetterListView) findViewById(R.id.switch_city_LetterListView);
		mListView = (ListView) findViewById(R.id.switch_city_listview);
		mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapter starts with no data; changData fills it once the city query succeeds.
		mCityItemAdapter = new CityItemAdapter(this, null, mListView);
		mListView.setAdapter(mCityItemAdapter);
	}

	public void initHead(View v) {
		// 用于定位的button
		mLocationBtn = (LinearLayout) v.findViewById(R.id.switch_city_location_btn);
		mHistorylayout = (LinearLayout) v.findViewById(R.id.switch_city_history_layout);
		mHotlayout = (LinearLayout) v.findViewById(R.id.switch_city_hot_layout);
		// 用于展示定位的string
		mLocationTv = (TextView) v.findViewById(R.id.switch_city_location_tv);
		// Shows currentCity as it is at the moment the header is filled.
		mLocationTv.setText(currentCity);
		mLocationBtn.setOnClickListener(this);

		fillGridView(mHistorylayout, CITY_TYPE_HISTORY, mHistoryCities);
		fillGridView(mHotlayout, CITY_TYPE_HOT, mHotCities);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.switch_city_location_btn:
			// Clicks made while locating are ignored. After a failure, a click restarts location
			// and shows the locating text again.
			if (mLocationResultType == LOCATION_TYPE_FAIL) {
				// 重新定位
				mLocationResultType = LOCATION_TYPE_LOCATING;
				mLocationClient.start();
				currentCity = "正在定位当前城市";
				mCityItemAdapter.notifyDataSetChanged();

			} else if (mLocationResultType == LOCATION_TYPE_SUCCESS) {
				// 点击定位的城市
				Intent intent = new Intent();
				intent.putExtra("lngCityName", currentCity);
				// Every selection path returns result code 99 with the "lngCityName" extra.
				setResult(99, intent);
				SwitchCityActivity.this.finish();
			}
			break;
		case R.id.title_left_btn:
			finish();
			break;

		default:
			Object tag = v.getTag();
			if (tag != null && tag instanceof String) {
				String typeAndPosition = (String) tag;
				if (typeAndPosition.contains("@@@")) {
					// For example, "CITY_TYPE_HOT@@@4" selects mHotCities index 4. Any type other
					// than CITY_TYPE_HISTORY is treated as a hot city.
					String[] arr = typeAndPosition.split("@@@");
					String type = arr[0];
					int position = Integer.parseInt(arr[1]);
					if (type.equals(CITY_TYPE_HISTORY)) {
						// 点击了历史城市
						Intent intent = new Intent();
						intent.putExtra("lngCityName", mHistoryCities.get(position).getCityName());
						setResult(99, intent);
						SwitchCityActivity.this.finish();
					} else {
						// 点击了热门城市
						Intent intent = new Intent();
						intent.putExtra("lngCityName", mHotCities.get(position).getCityName());
						setResult(99, intent);
						SwitchCityActivity.this.finish();
					}
				}
			}
			break;
		}
	}

	/**
	 * 填滿历史记录,和热门城市
	 * 
	 * @param parentLayout
	 * @param type
	 * @param cities
	 */
	private void fillGridView(LinearLayout parentLayout, String type, ArrayList<City> cities) {
		// Clearing first keeps repeated calls from stacking up duplicate rows.
		parentLayout.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);
		if (cities != null && !cities.isEmpty()) {
			City city;
			int size = cities.size();
			int line;
			// The row count is the ceiling of size/3. For example, 7 cities give 3 rows, and the
			// last row fills only one button.
			if (size % 3 == 0) {
				line = size / 3;
			} else {
				line = size / 3 + 1;
			}

			for (int i = 0; i < line; i++) {
				// 现在展示的一行的布局
				LinearLayout oneLineView = (LinearLayout) inflater.inflate(
						R.layout.city_head_a_line_layout, null);
				int currCol = 0; // 记录当前填定到的下标
				// Cells fill left to right, so currCol equals j whenever a city exists. Any button
				// left unfilled in the last row keeps its layout defaults.
				for (int j = 0; j < 3; j++) {
					// 循环展示gridview里面定位信息的填充
					int position = i * 3 + j;
					if (position < cities.size()) {
						city = cities.get(i * 3 + j);
						Button btn = (Button) oneLineView.getChildAt(currCol);
						btn.setTag(type + "@@@" + position);
						btn.setVisibility(View.VISIBLE);
						btn.setOnClickListener(this);
						btn.setText("" + city.getCityName());
						currCol++;
					}
				}
				// A spacer of 10 times the screen density is added before every row, including the
				// first. At density 2.0 that is 20 px.
				if (line > 0) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							(int) (10 * getScreenDensity()));
					View view = new View(this);
					view.setLayoutParams(params);
					parentLayout.addView(view);
				}
				parentLayout.addView(oneLineView);
			}
		}
	}

	/**
	 * 初始化相应的数据
	 */
	private void initData() {
		// 注册回调
		showProgressDialogCanCancel(R.string.common_update_data);
		ServiceQuery.getInstance().queryCityList(new ServiceQuery.ISrvQueryNotifyCallbk() {
			@Override
			public void onEvent(int type, Object param) {
				// The progress dialog is dismissed on every callback type, including failures.
				dismissProgressDialog();
				String result = null;
				switch (type) {
				case CALLBACK_TYPE_GET_ALL_CITY_SUCCESS:
					// The array order is fixed: index 0 is all cities, 1 is history and 2 is hot
					// cities.
					ArrayList<City>[] citiesArr = (ArrayList<City>[]) param;
					mHistoryCities = citiesArr[1];
					mHotCities = citiesArr[2];
					mAllCities = citiesArr[0];
					alphaIndexer = new HashMap<String, Integer>();

					// A letter is recorded only where it differs from the previous city's letter.
					// For example, spellings "anqing", "anshan", "beijing" give A→0 and B→2. If a
					// letter appears again in a later, separate run, put overwrites the earlier
					// index.
					for (int i = 0; i < mAllCities.size(); i++) {
						String currentStr = getAlpha(mAllCities.get(i).getCitySpelling());
						String previewStr = (i - 1) >= 0 ? getAlpha(mAllCities.get(i - 1)
								.getCitySpelling()) : " ";
						if (!previewStr.equals(currentStr)) {
							String name = getAlpha(mAllCities.get(i).getCitySpelling());
							alphaIndexer.put(name, i);
						}
					}
					mCityItemAdapter.changData(mAllCities);
					break;
				case CALLBACK_TYPE_GET_ALL_CITY_EXCEPTION:
					// The network-exception text is the default; a BaseException replaces it with
					// a data-fetch failure message.
					result = getString(R.string.common_network_exception);
					Exception e = (Exception) param;
					if (e instanceof BaseException) {
						result = "获取数据失败";
					}
					ToastUtils.show(context, result);
					break;
				default:
					break;
				}
			}
		});
	}

	/***
	 * 添加监听器
	 */
	private void addListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The code treats list position 1 as mAllCities index 0, so it subtracts one.
				intent.putExtra("lngCityName", mAllCities.get(position - 1).getCityName());
				setResult(99, intent);
				SwitchCityActivity.this.finish();
			}
		});
		myLetterListView
				.setOnTouchingLetterChangedListener(new MyLetterListView.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(final String s) {
						// "#" always scrolls to the top, whether or not the index has loaded.
						if ("#".equals(s)) {
							mListView.setSelection(0);
							return;
						}
						if (alphaIndexer != null) {
							if (alphaIndexer.get(s) != null) {
								int position = alphaIndexer.get(s);
								// Adds one to convert a city index into a list position, mirroring
								// the subtraction in the item-click handler.
								mListView.setSelection(position + 1);
							}
						}
					}
				});
	}

	/**
	 * 得到对应的拼音大写首字母
	 * 
	 * @param str
	 * @return
	 */
	private String getAlpha(String str) {
		// The rules are: null or blank returns "#", exactly "-" returns "&", and a leading ASCII
		// letter returns that letter in uppercase. For example, " beijing" returns "B" and "1st"
		// returns "#".
		if (str == null) {
			return "#";
		}

		if (str.equals("-")) {
			return "&";
		}

		if (str.trim().length() == 0) {
			return "#";
		}
		char c = str.trim().substring(0, 1).charAt(0);
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			return (c + "").toUpperCase();
		} else {
			return "#";
		}
	}

	// 定义的排序类
	Comparator<City> comparator = new Comparator<City>() {
		@Override
		public int compare(City lhs, City rhs) {
			// Only the first character of each spelling is compared, case-sensitively, so for
			// example "beijing" and "baoding" compare as equal.
			String lhsSpelling = lhs.getCitySpelling();
			String rhsSpelling = rhs.getCitySpelling();

			String a = lhsSpelling.substring(0, 1);
			String b = rhsSpelling.substring(0, 1);
			int flag = a.compareTo(b);
			if (flag == 0) {// 说明相等
				// 进行第二次比较
				flag = a.compareTo(b);
			}
			return flag;
		}
	};

	@Override
	protected void onDestroy() {
		// Stops the location client so no further location requests run after the screen is gone.
		super.onDestroy();
		// 停止定位
		mLocationClient.stop();
	}
}
