/*
 * Builds the local translation settings screen from its preferences XML, with one list preference
 * for the translate engine whose summary always shows the chosen entry. When the user picks an
 * engine, the change handler updates the summary and stores the entry's position itself under the
 * same key. It then returns false, so the preference framework does not also write the raw entry
 * value.
 */
package com.almefen.assistant.set;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;

import com.almefen.assistant.main.R;
import com.almefen.assistant.main.activity.CommonSetActivity;

public class SetLocalTranslationActivity extends CommonSetActivity implements
		Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
	private ListPreference translateEnginePref;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings_local_translation);
		setStatusBarTitle(getString(R.string.set_local_translat));
		
		translateEnginePref=(ListPreference)findPreference("PKEY_ASSISTANT_TRANSLATEENGINE");
		translateEnginePref.setOnPreferenceChangeListener(this);
		// On first display the summary comes from the stored value, so it matches the last saved
		// choice.
		translateEnginePref.setSummary(translateEnginePref.getEntry());
		
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean isNeedNotify = true;
		if (preference instanceof ListPreference) {
			ListPreference selPref = (ListPreference) preference;
			CharSequence[] entries = selPref.getEntries();
			// The position in the list, not the entry value, is what gets stored; picking the
			// third entry stores "2".
			int index = selPref.findIndexOfValue((String) newValue);
			selPref.setSummary(entries[index]);
			this.baseContext.setPrefString(
					"PKEY_ASSISTANT_TRANSLATEENGINE", index + "");
			// Returning false rejects the framework's own save, so the index written above is the
			// only value kept under this key.
			isNeedNotify = false;
		}
		return isNeedNotify;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		return false;
	}

}
