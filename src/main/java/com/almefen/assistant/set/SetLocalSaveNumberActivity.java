/*
 * Loads the call-number settings XML under its title and leaves storage to the preferences
 * themselves. onPreferenceChange turns a list's new value into its label for the summary, and its
 * true return lets every change be stored.
 */
package com.almefen.assistant.set;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;

import com.almefen.assistant.main.R;
import com.almefen.assistant.main.activity.CommonSetActivity;

public class SetLocalSaveNumberActivity extends CommonSetActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings_local_save_number);
		setStatusBarTitle("打电话");
	}

	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference instanceof ListPreference) {
			ListPreference listPref = (ListPreference) preference;
			CharSequence summary = listPref.getEntries()[listPref.findIndexOfValue((String) newValue)];
			listPref.setSummary(summary);
		}
		return true;
	}

	public boolean onPreferenceClick(Preference preference) {
		return false;
	}
}
