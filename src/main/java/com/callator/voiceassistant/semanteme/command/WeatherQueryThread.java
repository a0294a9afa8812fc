package com.callator.voiceassistant.semanteme.command;

import com.callator.base.common.utl.LogManager;

/**
 * Fetches the command's city's weather away from the main thread, then has the command's handler
 * answer with it.
 */
final class WeatherQueryThread extends Thread {

	private final CommandQueryWeather mWeather;

	WeatherQueryThread(CommandQueryWeather weather) {
		super("WeatherQueryThread");
		mWeather = weather;
	}

	@Override
	public void run() {
		try {
			CommandQueryWeather.queryWeather(mWeather);
		} catch (RuntimeException e) {
			LogManager.printStackTrace(e, "WeatherQueryThread", "run");
		}
		mWeather.weatherHandler.sendEmptyMessage(0);
	}
}
