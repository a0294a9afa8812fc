package com.example.weather.model;

import java.io.Serializable;

/**
 * A city's weather for the weather card: today (the temperature now, the date and day of the week)
 * and the forecasts from today on.
 */
public class WeatherInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** One day's forecast. */
	public static class Forecast implements Serializable {
		private static final long serialVersionUID = 1L;
		/** As forecast, e.g. "多云转晴". */
		public String weatherName;
		/** High to low, e.g. "25℃~14℃". */
		public String temperatureRange;
		/** The kind of weather that picks the picture, e.g. "多云". */
		public String weatherType;
	}

	public String city;
	public String temperature;
	public String date;
	/** Today's day of the week, 星期一 to 星期日. */
	public String week;
	public Forecast[] forecasts;
}
