package com.almefen.assistant.custom.preference;

import android.widget.CompoundButton;

import com.example.core.db.RemindDao;

/**
 * The holiday reminder switched: kept (PKEY_SET_HOLIDAYBUTTON_ISCHECKED_KEY), and the holiday reminder opened, or its
 * reminders ("2"/"21") deleted and it closed, as the function settings do.
 */
final class HolidayCheckListener implements CompoundButton.OnCheckedChangeListener {
	private final HolidayButtonPrference mPreference;

	HolidayCheckListener(HolidayButtonPrference preference) {
		mPreference = preference;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		mPreference.baseContext.setPrefBoolean("PKEY_SET_HOLIDAYBUTTON_ISCHECKED_KEY", isChecked);
		if (isChecked) {
			mPreference.helper.openHolidayRemind(mPreference.context);
		} else {
			if (mPreference.settingsStore == null) {
				mPreference.settingsStore = new RemindDao(mPreference.context);
			}
			mPreference.settingsStore.deleteRemind("2", "21");
			mPreference.helper.closeHolidayRemind(mPreference.context);
		}
	}
}
