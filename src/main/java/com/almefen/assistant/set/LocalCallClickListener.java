package com.almefen.assistant.set;

import android.preference.Preference;

/**
 * A tap on the confirm-before-dialling switch: the switch itself toggles.
 */
final class LocalCallClickListener implements Preference.OnPreferenceClickListener {
	private final SetLocalCallActivity mActivity;

	LocalCallClickListener(SetLocalCallActivity activity) {
		mActivity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		return false;
	}
}
