package com.callator.voiceassistant.semanteme.command;

import com.almefen.assistant.main.R;
import com.almefen.common.city.CityCodeLookup;
import com.almefen.common.city.CityInfo;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.callator.base.common.utl.BaseContext;

/**
 * When no city was named or kept, the weather is that of the city the phone is in: the city of
 * the fix is kept as the user's city and its weather fetched.
 */
final class WeatherLocationListener implements BDLocationListener {

	private final CommandQueryWeather mWeather;
	private boolean mDone;

	WeatherLocationListener(CommandQueryWeather weather) {
		mWeather = weather;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (mDone) {
			return;
		}
		mDone = true;
		String city = location != null ? location.getCity() : null;
		if (city == null || "".equals(city.trim())) {
			mWeather.sendAnswerSession(mWeather.getContext().getString(R.string.weather_locate_failed));
			return;
		}
		city = CommandQueryWeather.trimCityName(city.trim());
		CityInfo info = new CityCodeLookup(mWeather.getContext()).lookup(city);
		if (info == null || info.code == null || "".equals(info.code)) {
			mWeather.sendAnswerSession(mWeather.getContext().getString(R.string.weather_not_found, city));
			return;
		}
		BaseContext baseContext = new BaseContext(mWeather.getContext());
		baseContext.setPrefString("PKEY_ASS_CITY_NAME", city);
		baseContext.setPrefString("PKEY_ASS_CITY_CODE", info.code);
		mWeather.cityName = city;
		mWeather.cityCode = info.code;
		new WeatherQueryThread(mWeather).start();
	}
}
