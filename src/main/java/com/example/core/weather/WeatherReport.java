package com.example.core.weather;

import com.almefen.common.util.WeatherResult;

/**
 * A city's forecast as the weather service gave it (today first).
 */
public class WeatherReport {

	final WeatherResult forecast;

	WeatherReport(WeatherResult forecast) {
		this.forecast = forecast;
	}
}
