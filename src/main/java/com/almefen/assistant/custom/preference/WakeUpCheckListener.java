package com.almefen.assistant.custom.preference;

import android.widget.CompoundButton;

/**
 * The wake-by-turning-over switch: kept, and the assistant service told to start or stop it.
 */
final class WakeUpCheckListener implements CompoundButton.OnCheckedChangeListener {
	private final WakeUpToggleButtonPrference mPreference;

	WakeUpCheckListener(WakeUpToggleButtonPrference preference) {
		mPreference = preference;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		mPreference.applyWakeUpState(isChecked);
	}
}
