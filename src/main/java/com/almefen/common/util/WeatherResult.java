package com.almefen.common.util;

/**
 * A city's weather as the weather service gave it: the forecasts from today on, the advice for
 * today, the temperature now.
 */
public class WeatherResult {

	/** One day's forecast. */
	public static class Forecast {
		public String weather;
		public String wind;
		/** High to low, e.g. "25℃~14℃". */
		public String temperature;
	}

	public String city;
	/** Today's date and day of the week, as the service wrote them. */
	public String date;
	public String week;
	/** Today first; null when no forecast was read. */
	public Forecast[] forecasts;
	public String note;
	/** The temperature now, e.g. "18℃"; null when not known. */
	public String realtime;
}
