package com.almefen.assistant.set;

import android.preference.Preference;

/**
 * Confirm before dialling (PKEY_ASSISTANT_PHONE), kept where the call command reads it.
 */
final class LocalCallChangeListener implements Preference.OnPreferenceChangeListener {
	private final SetLocalCallActivity mActivity;

	LocalCallChangeListener(SetLocalCallActivity activity) {
		mActivity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		mActivity.baseContext.setPrefBoolean("PKEY_ASSISTANT_PHONE", (Boolean) newValue);
		return true;
	}
}
