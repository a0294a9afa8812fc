package com.almefen.assistant.custom.preference;

import android.widget.CompoundButton;

import com.example.core.db.RemindDao;

/**
 * The weather reminder switched: kept (PKEY_SET_WEATHERBUTTON_ISCHECKED_KEY), and the weather reminder opened, or its
 * reminders ("2"/"22") deleted and it closed, as the function settings do.
 */
final class WeatherCheckListener implements CompoundButton.OnCheckedChangeListener {
	private final WeatherButtonPrference mPreference;

	WeatherCheckListener(WeatherButtonPrference preference) {
		mPreference = preference;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		mPreference.baseContext.setPrefBoolean("PKEY_SET_WEATHERBUTTON_ISCHECKED_KEY", isChecked);
		if (isChecked) {
			mPreference.helper.openWeatherRemind(mPreference.context);
		} else {
			if (mPreference.settingsStore == null) {
				mPreference.settingsStore = new RemindDao(mPreference.context);
			}
			mPreference.settingsStore.deleteRemind("2", "22");
			mPreference.helper.closeWeatherRemind(mPreference.context);
		}
	}
}
