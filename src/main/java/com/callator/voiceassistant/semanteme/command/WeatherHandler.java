package com.callator.voiceassistant.semanteme.command;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.almefen.assistant.main.R;
import com.almefen.common.util.WeatherResult;
import com.example.weather.model.WeatherInfo;

/**
 * Answers with the weather once it has been fetched (on the main thread): the day's weather is
 * said, and on the main screen the weather card shows today and the days after; when nothing was
 * found, the user is told so.
 */
final class WeatherHandler extends Handler {

	/** The weather card shows today and the four days after. */
	private static final int CARD_DAYS = 5;

	private final CommandQueryWeather mWeather;

	WeatherHandler(CommandQueryWeather weather) {
		super(Looper.getMainLooper());
		mWeather = weather;
	}

	@Override
	public void handleMessage(Message msg) {
		String text = CommandQueryWeather.getWeatherText(mWeather);
		if ("".equals(text)) {
			mWeather.sendAnswerSession(mWeather.getContext().getString(R.string.weather_not_found, mWeather.cityName));
			return;
		}
		if (mWeather.dayIndexInvalid) {
			text = mWeather.getContext().getString(R.string.weather_day_out_of_range) + text;
		}
		mWeather.sendAnswerSession(text);
		WeatherResult result = mWeather.weatherResult;
		if (mWeather.isExternal && result.forecasts.length >= CARD_DAYS) {
			mWeather.getMap().put("weatherInfo", toWeatherInfo(mWeather.cityName, result));
			mWeather.sendWidget("WidgetWeather", mWeather.getMap());
		}
	}

	private static WeatherInfo toWeatherInfo(String city, WeatherResult result) {
		WeatherInfo info = new WeatherInfo();
		info.city = result.city != null && !"".equals(result.city) ? result.city : city;
		info.temperature = result.realtime != null ? result.realtime : "";
		info.date = result.date;
		info.week = result.week;
		info.forecasts = new WeatherInfo.Forecast[result.forecasts.length];
		for (int i = 0; i < result.forecasts.length; i++) {
			WeatherInfo.Forecast forecast = new WeatherInfo.Forecast();
			forecast.weatherName = result.forecasts[i].weather;
			forecast.temperatureRange = result.forecasts[i].temperature;
			// "多云转晴" shows the picture of the weather it starts with.
			forecast.weatherType = result.forecasts[i].weather.split("转")[0];
			info.forecasts[i] = forecast;
		}
		return info;
	}
}
