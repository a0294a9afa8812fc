package com.example.core.weather;

import android.content.Context;

import com.almefen.common.city.CityCodeLookup;
import com.almefen.common.city.CityInfo;
import com.almefen.common.config.AppConstants;
import com.almefen.common.util.HttpFetcher;
import com.almefen.common.util.WeatherParser;
import com.almefen.common.util.WeatherResult;
import com.callator.voiceassistant.semanteme.command.CommandQueryWeather;

/**
 * The reminders' weather lookup: a city's forecast from the assistant's weather service (the city
 * found in the app's city list), and the sentence that says a day of it, as the weather command
 * says it.
 */
public class WeatherFetcher {

	private final Context mContext;

	public WeatherFetcher(Context context) {
		mContext = context;
	}

	/** The city's forecast, or null when the city is unknown or no forecast came. */
	public WeatherReport fetch(String city) {
		CityInfo info = new CityCodeLookup(mContext).lookup(city);
		if (info == null) {
			return null;
		}
		WeatherResult result = new WeatherParser(new HttpFetcher().get(AppConstants.SERVER_URL
				+ CommandQueryWeather.QUERY_URL + info.code)).parseForecast();
		return result.forecasts == null ? null : new WeatherReport(result);
	}

	/** Says day (0 today) of the forecast; empty when the forecast has no such day. */
	public String describe(WeatherReport report, int day, String city) {
		WeatherResult.Forecast[] forecasts = report.forecast.forecasts;
		if (day >= forecasts.length) {
			return "";
		}
		return CommandQueryWeather.WEATHER_TEXT_FORMAT.replace("(city)", city)
				.replace("(date)", new String[] { "今天", "明天", "后天", "大后天" }[Math.min(day, 3)])
				.replace("(weather)", forecasts[day].weather).replace("(wind)", forecasts[day].wind)
				.replace("(degree)", forecasts[day].temperature.replace("-", "零下"))
				.replace("(note)", day == 0 ? report.forecast.note : "");
	}
}
