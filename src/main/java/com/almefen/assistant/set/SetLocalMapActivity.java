/*
 * Shows the list preference PKEY_ASSISTANT_LOCALMAP. Its summary is set to the current entry's
 * label when the screen opens and to the new entry's label on each change.
 */
package com.almefen.assistant.set;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;

import com.almefen.assistant.main.R;
import com.almefen.assistant.main.activity.CommonSetActivity;

public class SetLocalMapActivity extends CommonSetActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
	private ListPreference mapPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings_local_map);
		setStatusBarTitle(getString(R.string.set_local_map));
		mapPref = (ListPreference) findPreference("PKEY_ASSISTANT_LOCALMAP");
		mapPref.setOnPreferenceChangeListener(this);
		// getEntry gives the label that matches the saved value.
		mapPref.setSummary(mapPref.getEntry());
	}

	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference instanceof ListPreference) {
			ListPreference listPref = (ListPreference) preference;
			// findIndexOfValue turns the stored value into a position in the entries array, so the
			// summary shows the label rather than the raw value.
			CharSequence summary = listPref.getEntries()[listPref.findIndexOfValue((String) newValue)];
			listPref.setSummary(summary);
		}
		return true;
	}

	public boolean onPreferenceClick(Preference preference) {
		return false;
	}
}
