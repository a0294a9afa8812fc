/*
 * Edits a SearchFilter received as the "filterVO" extra. onCreate fills the city, range, item,
 * date and preferred-checkbox rows from it. Each row click opens a picker with its own request
 * code (10001 city, 10002 range, 10003 item, 10004 dates), and onActivityResult writes the picked
 * value back into both the filter and its row. Confirm returns the edited filter with result code
 * 1, while back finishes without setting a result. locationId links the city and range pickers,
 * and checkinTime and checkoutTime mirror the filter's dates and feed the date picker.
 */
package com.sollevex.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callator.base.common.utl.LogManager;
import com.sollevex.map.AppResources;
import com.sollevex.map.util.DateUtil;
import com.sollevex.map.search.model.SearchFilter;
import com.sollevex.map.search.data.SearchDataHelper;
import com.sollevex.map.search.view.CityActivity;
import com.sollevex.map.search.view.ItemActivity;
import com.sollevex.map.search.view.LocationActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 过滤对话框界面
 * 
 */
public class FilterActivity extends Activity implements View.OnClickListener {

	private RelativeLayout cityLayout;// 选择城市
	private RelativeLayout itemLayout;// 选择搜索项目
	private RelativeLayout locationLayout;// 设置范围
	private RelativeLayout dateLayout;// 预订日期
	private TextView cityText;
	private TextView itemText;
	private TextView locationText;
	private TextView confirmView;// 完成
	private TextView dateText;// 预定日期
	private CheckBox checkBox;// 优选商户

	private SearchDataHelper searchHelper;
	/**
	 * Kept until onCreate looks up the filter's city or the city picker returns a new id.
	 */
	private String locationId = "100000";// location id
	private String cityName = "";// 城市Name
	/**
	 * The range name the filter arrived with. When it equals the city name, the range row shows 不限
	 * instead.
	 */
	private String defaultLocationName = "";// 范围名称
	private SimpleDateFormat dateFormat;// 日期格式
	/**
	 * Boxed values, taken from the filter at the end of onCreate and replaced when the date picker
	 * returns.
	 */
	private Long checkinTime;// 入住日期
	private Long checkoutTime;// 离店日期

	SearchFilter filterVO;// 保存信息VO
	private Button backButton;// 返回按钮

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// Each branch needs both the request code and the result code that picker returns. Any
			// other pair, or a null data Intent, leaves the filter and rows unchanged.
			if (resultCode == 0 && requestCode == 10001) {
				// 选完城市后返回
				cityName = data.getStringExtra("cityName");
				locationId = data.getStringExtra("locationId");
				// Four spaces are shown if the lookup throws, so the range row is blanked rather
				// than left with the old city's range.
				String locationName = "    ";
				try {
					locationName = searchHelper.getLocationName(locationId);
				} catch (Exception e) {
					LogManager.printStackTrace(e);
				}

				// Picking a city also replaces the range with the new location's name, so a range
				// chosen for the previous city is not carried over.
				filterVO.setCityName((cityName));
				filterVO.setLocationName((locationName));
				cityText.setText(cityName);
				locationText.setText(locationName);

			} else if (resultCode == 2 && requestCode == 10002) {
				// 选完范围后返回
				String location = data.getStringExtra("locationName");
				locationText.setText(location);
				String locationName = location;
				// 不限 from the range picker is stored as the current location's own name rather
				// than as the literal. If that lookup throws, the literal stays.
				if (location.equals("不限")) {
					try {
						locationName = searchHelper.getLocationName(locationId);
					} catch (Exception e) {
						e.printStackTrace();
					}
					locationText.setText(locationName);
				} else {
					locationText.setText(location);
					locationName = location;
				}
				filterVO.setLocationName((locationName));
			} else if (resultCode == 1 && requestCode == 10003) {
				// 选完类型后返回
				String searchitem = data.getStringExtra("searchItem");
				int parameterType = data.getIntExtra("parameterType", -1);
				// parameterType decides which of the three item slots holds the pick, and the
				// other two are cleared. Example: type 1 with "X" gives searchItem null,
				// tempSearchItem "X", tempSearchItemPop null. Any other type, including the -1
				// default, changes no slot but still updates the row text.
				if (parameterType == 0) {
					filterVO.setSearchItem(searchitem);
					filterVO.setTempSearchItem(null);
					filterVO.setTempSearchItemPop(null);
				} else if (parameterType == 1) {
					filterVO.setSearchItem(null);
					filterVO.setTempSearchItem(searchitem);
					filterVO.setTempSearchItemPop(null);
				} else if (parameterType == 2) {
					int level = data.getIntExtra("level_id", -1);
					// Only a positive level_id is kept. A 0 or a missing id (-1) clears it to an
					// empty string.
					if (level > 0) {
						filterVO.setLevelId(level + "");
					} else {
						filterVO.setLevelId("");
					}
					filterVO.setSearchItem(null);
					filterVO.setTempSearchItem(null);
					filterVO.setTempSearchItemPop((searchitem));
				}
				itemText.setText(searchitem);
			} else if (resultCode == 1 && requestCode == 10004) {
				// The date picker returns a check-in time and a day count. Checkout is derived
				// with DateUtil.addDays, and both are stored in the filter and shown as
				// MM-dd至MM-dd.
				checkinTime = data.getExtras().getLong("checkinTime");
				checkoutTime = DateUtil.addDays(checkinTime,
						data.getExtras().getLong("checkoutDay"));

				filterVO.setCheckinTime(checkinTime);
				filterVO.setCheckoutTime(checkoutTime);
				dateText.setText(dateFormat.format(new Date(checkinTime))
						+ "至" + dateFormat.format(new Date(checkoutTime)));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id. The four picker branches use the request codes
		// onActivityResult matches on.
		if (v.getId() == AppResources.IdRes.filterCityLayout) {
			// 城市界面
			Intent intent = new Intent(FilterActivity.this, CityActivity.class);
			FilterActivity.this.startActivityForResult(intent, 10001);
		} else if (v.getId() == AppResources.IdRes.filterItemLayout) {
			// 类型界面
			Intent intent = new Intent(FilterActivity.this, ItemActivity.class);
			FilterActivity.this.startActivityForResult(intent, 10003);
		} else if (v.getId() == AppResources.IdRes.filterLocationLayout) {
			// 范围界面
			Intent sendIntent = new Intent(FilterActivity.this,
					LocationActivity.class);
			// Sends the current locationId, which the city branch of onActivityResult may already
			// have replaced.
			sendIntent.putExtra("locationId", locationId);
			FilterActivity.this.startActivityForResult(sendIntent, 10002);
		} else if (v.getId() == AppResources.IdRes.filterDateLayout) {
			Intent sendIntent = new Intent(FilterActivity.this,
					HotelChooseDateActivity.class);
			// Sends the dates as a check-in time plus the day count to checkout, the same pair the
			// 10004 branch reads back.
			sendIntent.putExtra("checkinTime", checkinTime);
			sendIntent.putExtra("checkoutDay",
					DateUtil.getDaysBetween(checkinTime, checkoutTime));
			FilterActivity.this.startActivityForResult(sendIntent, 10004);
		} else if (v.getId() == AppResources.IdRes.filterConfirm) {
			Intent intent = new Intent();
			// The edited filter goes back under the same "filterVO" key it arrived with.
			intent.putExtra("filterVO", filterVO);
			FilterActivity.this.setResult(1, intent);
			FilterActivity.this.finish();
		} else if (v.getId() == AppResources.IdRes.back) {
			FilterActivity.this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.Layout2.filter);

		// The caller must pass a SearchFilter here, because the rest of onCreate reads it
		// directly.
		filterVO = (SearchFilter) this.getIntent().getSerializableExtra(
				"filterVO");

		cityText = (TextView) this.findViewById(AppResources.IdRes.filterCityText);
		itemText = (TextView) this.findViewById(AppResources.IdRes.filterItemText);
		locationText = (TextView) this.findViewById(AppResources.IdRes.filterLocationText);
		dateText = (TextView) this.findViewById(AppResources.IdRes.filterDateText);
		checkBox = (CheckBox) this.findViewById(AppResources.IdRes.filterPreferredCheck);
		confirmView = (TextView) this.findViewById(AppResources.IdRes.filterConfirm);

		cityLayout = (RelativeLayout) this.findViewById(AppResources.IdRes.filterCityLayout);
		itemLayout = (RelativeLayout) this.findViewById(AppResources.IdRes.filterItemLayout);
		locationLayout = (RelativeLayout) this
				.findViewById(AppResources.IdRes.filterLocationLayout);
		dateLayout = (RelativeLayout) this.findViewById(AppResources.IdRes.filterDateLayout);
		backButton = (Button) this.findViewById(AppResources.IdRes.back);

		cityLayout.setOnClickListener(this);
		itemLayout.setOnClickListener(this);
		locationLayout.setOnClickListener(this);
		dateLayout.setOnClickListener(this);
		confirmView.setOnClickListener(this);
		backButton.setOnClickListener(this);

		searchHelper = new SearchDataHelper(this.getApplicationContext());

		cityName = filterVO.getCityName();
		defaultLocationName = filterVO.getLocationName();

		// Only a non-empty city name is looked up. Otherwise locationId keeps its default.
		if (cityName != null && cityName.length() > 0) {
			locationId = searchHelper.getLocationId(cityName);
		}
		// MM-dd drops the year, so a stay from 3 to 5 March reads 03-03至03-05.
		dateFormat = new SimpleDateFormat("MM-dd");
		dateText.setText(dateFormat.format(filterVO.getCheckinTime()) + "至"
				+ dateFormat.format(filterVO.getCheckoutTime()));
		cityText.setText(cityName);
		// A range name equal to the city name is displayed as 不限.
		if (cityName != null && cityName.equals(defaultLocationName)) {
			locationText.setText("不限");
		} else {
			locationText.setText(defaultLocationName);
		}

		String searchItem = filterVO.getSearchItem();
		String tempSearchItem = filterVO.getTempSearchItem();
		String tempSearchItemPop = filterVO.getTempSearchItemPop();
		// Shows the first of searchItem, tempSearchItem and tempSearchItemPop that is non-null,
		// non-empty and not 不限, falling back to 不限. Example: searchItem "", tempSearchItem null
		// and tempSearchItemPop "X" shows "X".
		if (searchItem == null || "".equals(searchItem)
				|| searchItem.equals("不限")) {
			if (tempSearchItem != null && !"".equals(tempSearchItem)
					&& !tempSearchItem.equals("不限")) {
				searchItem = tempSearchItem;
			} else if (tempSearchItemPop != null
					&& !"".equals(tempSearchItemPop)
					&& !tempSearchItemPop.equals("不限")) {
				searchItem = tempSearchItemPop;
			} else {
				searchItem = "不限";
			}
		}
		itemText.setText(searchItem);

		checkBox.setChecked(filterVO.isPreferred());
		checkBox.setOnCheckedChangeListener(new FilterCheckListener(FilterActivity.this));
		dateFormat = new SimpleDateFormat("MM-dd");
		// Working dates are copied from the filter last. The date row click and the 10004 result
		// branch both use them.
		checkinTime = filterVO.getCheckinTime();
		checkoutTime = filterVO.getCheckoutTime();
	}
}
