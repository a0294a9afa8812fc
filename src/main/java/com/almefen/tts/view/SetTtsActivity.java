/*
 * A preference screen for voice playback settings, loaded from settings_voice_tts. The SMS
 * number-content list shows its chosen entry's label as its summary, both on creation and whenever
 * the user picks a new value.
 */
package com.almefen.tts.view;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;

import com.almefen.assistant.main.R;
import com.almefen.common.view.CommonSetActivity;

public class SetTtsActivity extends CommonSetActivity implements
OnPreferenceChangeListener, OnPreferenceClickListener {
	private ListPreference smsContentPref;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings_voice_tts);

		smsContentPref = (ListPreference) findPreference("PKEY_TTS_PLAY_SMS_NUMBER_CONTENT");
		smsContentPref.setOnPreferenceChangeListener(this);
		// getEntry gives the label of the stored value, or null when no value is stored.
		smsContentPref.setSummary(smsContentPref.getEntry());
		
	}
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean handled = false;

		if (preference instanceof ListPreference) {
			ListPreference listPref = (ListPreference) preference;
			// Expects newValue to be one of the list's entry values; findIndexOfValue returns -1
			// for any other value.
			listPref.setSummary(listPref.getEntries()[listPref
					.findIndexOfValue((String) newValue)]);
			// Returning true lets the preference store the new value.
			handled = true;
		}

		return handled;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {

		// Returning false leaves the click to the default preference handling.
		return false;
	}
}
