package com.almefen.common.util;

import com.callator.base.common.utl.LogManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the weather service's answers: a forecast, {"weatherinfo":{"city", "date_y", "week",
 * "weather1".."weather6", "temp1".."temp6", "wind1".."wind6", "index_d"}} (day 1 is today), and the
 * weather now, {"weatherinfo":{"temp", ...}}.
 */
public class WeatherParser {

	private final String mForecastData;
	private String mRealtime;

	public WeatherParser(String forecastData) {
		mForecastData = forecastData;
	}

	/**
	 * The forecast read; its forecasts are null when the answer was missing or not a forecast.
	 */
	public WeatherResult parseForecast() {
		WeatherResult result = new WeatherResult();
		if (mForecastData == null) {
			return result;
		}
		try {
			JSONObject info = new JSONObject(mForecastData).getJSONObject("weatherinfo");
			result.city = info.optString("city");
			result.date = info.optString("date_y");
			result.week = info.optString("week");
			result.note = info.optString("index_d");
			List<WeatherResult.Forecast> forecasts = new ArrayList<WeatherResult.Forecast>();
			for (int day = 1; info.has("weather" + day); day++) {
				WeatherResult.Forecast forecast = new WeatherResult.Forecast();
				forecast.weather = info.getString("weather" + day);
				forecast.temperature = info.getString("temp" + day);
				forecast.wind = info.optString("wind" + day);
				forecasts.add(forecast);
			}
			if (!forecasts.isEmpty()) {
				result.forecasts = forecasts.toArray(new WeatherResult.Forecast[forecasts.size()]);
			}
		} catch (JSONException e) {
			LogManager.printStackTrace(e, "WeatherParser", "parseForecast");
		}
		return result;
	}

	public void parseRealtime(String data) {
		mRealtime = null;
		if (data == null) {
			return;
		}
		try {
			String temp = new JSONObject(data).getJSONObject("weatherinfo").getString("temp");
			mRealtime = temp + "℃";
		} catch (JSONException e) {
			LogManager.printStackTrace(e, "WeatherParser", "parseRealtime");
		}
	}

	public String getRealtime() {
		return mRealtime;
	}
}
