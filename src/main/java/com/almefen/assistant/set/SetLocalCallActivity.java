/*
 * Shows the local-call settings. The phone checkbox takes its state from BaseContext and gets
 * separate click and change listeners, while onPreferenceChange keeps a list's summary showing the
 * chosen entry.
 */
package com.almefen.assistant.set;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;

import com.callator.base.common.utl.BaseContext;
import com.almefen.assistant.main.R;
import com.almefen.assistant.main.activity.CommonSetActivity;

public class SetLocalCallActivity extends CommonSetActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
	BaseContext baseContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings_local_call);
		setStatusBarTitle(getString(R.string.set_local_call));
		baseContext = new BaseContext(getApplicationContext());
		CheckBoxPreference phonePreference = (CheckBoxPreference) findPreference("PKEY_ASSISTANT_PHONE");
		// The checkbox state comes from BaseContext, built on the application context, instead of
		// only from the preference's saved value.
		phonePreference.setChecked(baseContext.getPrefBoolean("PKEY_ASSISTANT_PHONE"));
		phonePreference.setOnPreferenceClickListener(new LocalCallClickListener(this));
		phonePreference.setOnPreferenceChangeListener(new LocalCallChangeListener(this));
	}

	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference instanceof ListPreference) {
			ListPreference listPref = (ListPreference) preference;
			// Maps the new value to its display text: with entry values a and b and entries A and
			// B, the value b gives index 1 and the summary B.
			CharSequence summary = listPref.getEntries()[listPref.findIndexOfValue((String) newValue)];
			listPref.setSummary(summary);
		}
		return true;
	}

	public boolean onPreferenceClick(Preference preference) {
		return false;
	}
}
