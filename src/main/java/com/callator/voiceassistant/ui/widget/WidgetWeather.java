/*
 * Renders a weather card showing today's city, temperature, condition and a large icon, plus four
 * following days, each with a weekday label, temperature range and small icon. The constructor
 * takes a WeatherInfo from the data map under "weatherInfo", fills the views through initView,
 * then wires the close button. A weekday label is found by turning the day name into a number,
 * adding the day offset modulo 7 and turning it back. Icons are looked up by condition name in two
 * static tables, with a placeholder image for unknown names.
 */
package com.callator.voiceassistant.ui.widget;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.weather.model.WeatherInfo;
import com.callator.base.common.utl.LogManager;
import com.almefen.assistant.main.R;

import java.util.HashMap;
import java.util.Map;

public class WidgetWeather extends AbstractCustomWidget {
	/**
	 * Maps weekday names to numbers, with Sunday as 0 and Monday through Saturday as 1 to 6;
	 * mValMap is its exact inverse, so a round trip returns the same name.
	 */
	private static HashMap<String, Integer> mWeekMap = new HashMap<String, Integer>();
	private static HashMap<Integer, String> mValMap = new HashMap<Integer, String>();
	/**
	 * Maps condition names to small icons, and mNameBigImgMap maps them to large ones; both hold
	 * the same keys, and some names share a drawable, for example 小到中雨 and 中雨 both map to the
	 * moderate-rain image.
	 */
	private static HashMap<String, Integer> mNameImgMap = new HashMap<String, Integer>();
	private static HashMap<String, Integer> mNameBigImgMap = new HashMap<String, Integer>();
	static {
		mWeekMap.put("星期一", 1);
		mWeekMap.put("星期二", 2);
		mWeekMap.put("星期三", 3);
		mWeekMap.put("星期四", 4);
		mWeekMap.put("星期五", 5);
		mWeekMap.put("星期六", 6);
		mWeekMap.put("星期日", 0);
		mValMap.put(1, "星期一");
		mValMap.put(2, "星期二");
		mValMap.put(3, "星期三");
		mValMap.put(4, "星期四");
		mValMap.put(5, "星期五");
		mValMap.put(6, "星期六");
		mValMap.put(0, "星期日");

		mNameImgMap.put("晴", R.drawable.weather_sunny);
		mNameImgMap.put("多云", R.drawable.weather_cloudy);
		mNameImgMap.put("阴", R.drawable.weather_overcast);
		mNameImgMap.put("雾", R.drawable.weather_foggy);
		mNameImgMap.put("扬沙", R.drawable.weather_dustblow);
		mNameImgMap.put("浮尘", R.drawable.weather_dust);
		mNameImgMap.put("沙尘暴", R.drawable.weather_sandstorm);
		mNameImgMap.put("强沙尘暴", R.drawable.weather_strong_sandstorm);
		mNameImgMap.put("冻雨", R.drawable.weather_icerain);
		mNameImgMap.put("阵雨", R.drawable.weather_shower);
		mNameImgMap.put("雷阵雨", R.drawable.weather_thunder_rain);
		mNameImgMap.put("雷阵雨伴有冰雹", R.drawable.weather_hail);
		mNameImgMap.put("雨夹雪", R.drawable.weather_sleety);
		mNameImgMap.put("小雨", R.drawable.weather_light_rain);
		mNameImgMap.put("小到中雨", R.drawable.weather_moderate_rain);
		mNameImgMap.put("中雨", R.drawable.weather_moderate_rain);
		mNameImgMap.put("中到大雨", R.drawable.weather_heavy_rain);
		mNameImgMap.put("大雨", R.drawable.weather_heavy_rain);
		mNameImgMap.put("大到暴雨", R.drawable.weather_rainstorm);
		mNameImgMap.put("暴雨", R.drawable.weather_rainstorm);
		mNameImgMap.put("大暴雨", R.drawable.weather_big_rainstorm);
		mNameImgMap.put("特大暴雨", R.drawable.weather_super_rainstorm);
		mNameImgMap.put("阵雪", R.drawable.weather_snow_shower);
		mNameImgMap.put("小雪", R.drawable.weather_light_snow);
		mNameImgMap.put("小到中雪", R.drawable.weather_moderate_snow);
		mNameImgMap.put("中雪", R.drawable.weather_moderate_snow);
		mNameImgMap.put("中到大雪", R.drawable.weather_heavy_snow);
		mNameImgMap.put("大雪", R.drawable.weather_heavy_snow);
		mNameImgMap.put("大到暴雪", R.drawable.weather_blizzard);
		mNameImgMap.put("暴雪", R.drawable.weather_blizzard);

		mNameBigImgMap.put("晴", R.drawable.weather_sunny_big);
		mNameBigImgMap.put("多云", R.drawable.weather_cloudy_big);
		mNameBigImgMap.put("阴", R.drawable.weather_overcast_big);
		mNameBigImgMap.put("雾", R.drawable.weather_foggy_big);
		mNameBigImgMap.put("扬沙", R.drawable.weather_dustblow_big);
		mNameBigImgMap.put("浮尘", R.drawable.weather_dust_big);
		mNameBigImgMap.put("沙尘暴", R.drawable.weather_sandstorm_big);
		mNameBigImgMap.put("强沙尘暴", R.drawable.weather_strong_sandstorm_big);
		mNameBigImgMap.put("冻雨", R.drawable.weather_icerain_big);
		mNameBigImgMap.put("阵雨", R.drawable.weather_shower_big);
		mNameBigImgMap.put("雷阵雨", R.drawable.weather_thunder_rain_big);
		mNameBigImgMap.put("雷阵雨伴有冰雹", R.drawable.weather_hail_big);
		mNameBigImgMap.put("雨夹雪", R.drawable.weather_sleety_big);
		mNameBigImgMap.put("小雨", R.drawable.weather_light_rain_big);
		mNameBigImgMap.put("中雨", R.drawable.weather_moderate_rain_big);
		mNameBigImgMap.put("小到中雨", R.drawable.weather_moderate_rain_big);
		mNameBigImgMap.put("中到大雨", R.drawable.weather_heavy_rain_big);
		mNameBigImgMap.put("大雨", R.drawable.weather_heavy_rain_big);
		mNameBigImgMap.put("大到暴雨", R.drawable.weather_rainstorm_big);
		mNameBigImgMap.put("暴雨", R.drawable.weather_rainstorm_big);
		mNameBigImgMap.put("大暴雨", R.drawable.weather_big_rainstorm_big);
		mNameBigImgMap.put("特大暴雨", R.drawable.weather_super_rainstorm_big);
		mNameBigImgMap.put("阵雪", R.drawable.weather_snow_shower_big);
		mNameBigImgMap.put("小雪", R.drawable.weather_light_snow_big);
		mNameBigImgMap.put("小到中雪", R.drawable.weather_moderate_snow_big);
		mNameBigImgMap.put("中雪", R.drawable.weather_moderate_snow_big);
		mNameBigImgMap.put("中到大雪", R.drawable.weather_heavy_snow_big);
		mNameBigImgMap.put("大雪", R.drawable.weather_heavy_snow_big);
		mNameBigImgMap.put("大到暴雪", R.drawable.weather_blizzard_big);
		mNameBigImgMap.put("暴雪", R.drawable.weather_blizzard_big);
	}

	private WeatherInfo mWeatherInfo;

	private ImageButton ib_close;

	public WidgetWeather(Context context, Map<String, Object> data) {
		super(context, R.layout.widget_weather, data);
		// data must not be null; if the key is missing, mWeatherInfo stays null, which initView
		// only logs.
		mWeatherInfo = (WeatherInfo) data.get("weatherInfo");
		// initView reads mWeatherInfo, so the assignment above must come first.
		initView();
		ib_close = (ImageButton) findViewById(R.id.ib_close);

		ib_close.setOnClickListener(new WeatherCloseListener(this));

	}

	private String getWeek(String week, int index) {
		// Example: week "星期六" (6) with index 2 gives (6 + 2) % 7 = 1, which maps back to "星期一".
		return intToWeek((weekToInt(week) + index) % 7);
	}

	private void initView() {
		// forecasts needs at least five entries: entry 0 is today, shown with the big icon, and
		// entries 1 to 4 line up with tvWeek1 to tvWeek4, which getWeek labels with offsets 1 to
		// 4.
		if (mWeatherInfo != null && mWeatherInfo.forecasts != null) {
			((TextView) findViewById(R.id.tvTitleCity)).setText(mWeatherInfo.city);
			((TextView) findViewById(R.id.tvTitleTemp)).setText(mWeatherInfo.temperature);
			((TextView) findViewById(R.id.tvWeatherName)).setText(mWeatherInfo.forecasts[0].weatherName);
			((TextView) findViewById(R.id.tvTitleRangeTemp)).setText(mWeatherInfo.forecasts[0].temperatureRange);
			((TextView) findViewById(R.id.tvDate)).setText(mWeatherInfo.date + " " + mWeatherInfo.week);
			((TextView) findViewById(R.id.tvWeek1)).setText(getWeek(mWeatherInfo.week, 1));
			((TextView) findViewById(R.id.tvWeek2)).setText(getWeek(mWeatherInfo.week, 2));
			((TextView) findViewById(R.id.tvWeek3)).setText(getWeek(mWeatherInfo.week, 3));
			((TextView) findViewById(R.id.tvWeek4)).setText(getWeek(mWeatherInfo.week, 4));
			((TextView) findViewById(R.id.tvTemp1)).setText(mWeatherInfo.forecasts[1].temperatureRange);
			((TextView) findViewById(R.id.tvTemp2)).setText(mWeatherInfo.forecasts[2].temperatureRange);
			((TextView) findViewById(R.id.tvTemp3)).setText(mWeatherInfo.forecasts[3].temperatureRange);
			((TextView) findViewById(R.id.tvTemp4)).setText(mWeatherInfo.forecasts[4].temperatureRange);
			((ImageView) findViewById(R.id.imgTitleWeather)).setBackgroundResource(getImageIdBig(mWeatherInfo.forecasts[0].weatherType));
			((ImageView) findViewById(R.id.imgWeather1)).setBackgroundResource(getImageId(mWeatherInfo.forecasts[1].weatherType));
			((ImageView) findViewById(R.id.imgWeather2)).setBackgroundResource(getImageId(mWeatherInfo.forecasts[2].weatherType));
			((ImageView) findViewById(R.id.imgWeather3)).setBackgroundResource(getImageId(mWeatherInfo.forecasts[3].weatherType));
			((ImageView) findViewById(R.id.imgWeather4)).setBackgroundResource(getImageId(mWeatherInfo.forecasts[4].weatherType));
		} else {
			// Without data the views keep what the layout defines; only an error is logged.
			LogManager.e("WeatherWidget", "initView", "null WeatherInfo!");
		}
	}

	private int getImageId(String weatherType) {
		LogManager.w("WeatherWidget", "getImageId", "weatherType:" + weatherType);
		// An unknown or null condition name falls back to the small placeholder drawable, so the
		// caller always gets a resource id.
		Integer index = mNameImgMap.get(weatherType);
		if (index == null) {
			LogManager.w("WeatherWidget", "getImageId", "image id is null");
			index = R.drawable.q_small;
		} else {
			LogManager.i("WeatherWidget", "getImageId", "image id:" + index);
		}
		return index;
	}

	private int getImageIdBig(String weatherType) {
		LogManager.w("WeatherWidget", "getImageIdBig", "weatherType:" + weatherType);
		// Same lookup against the large table, falling back to the large placeholder.
		Integer index = mNameBigImgMap.get(weatherType);
		if (index == null) {
			LogManager.w("WeatherWidget", "getImageIdBig", "image id is null");
			index = R.drawable.q_big;
		} else {
			LogManager.i("WeatherWidget", "getImageIdBig", "image id:" + index);
		}
		return index;
	}

	private int weekToInt(String week) {
		// Through auto-unboxing, a name missing from mWeekMap throws NullPointerException here
		// instead of returning a default.
		return mWeekMap.get(week);
	}

	private String intToWeek(int num) {
		// When called from getWeek, num is 0 to 6, because the sum before the modulo is never
		// negative.
		return mValMap.get(num);
	}

	/**
	 * Setup happens in the constructor and initView, so this hook and the two below it add
	 * nothing.
	 */
	@Override
	protected void findViewAndAddListener() {
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initHeader() {
	}

	@Override
	protected void setAnimation() {
		// The widget scales in from the right when shown and pushes out to the left when removed.
		setShowAnimation(R.anim.scale_from_right);
		setDestroyAnimation(R.anim.push_left_out);
	}
}
