/*
 * Text-to-speech settings screen. It fills the weather-time summary from a saved time. When
 * phone-number playback is changed, it raises a stored counter to at least 3 and cancels
 * notification 14.
 */
package com.almefen.assistant.set;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.almefen.assistant.R;
import com.almefen.common.view.CommonSetActivity;

import java.text.SimpleDateFormat;

public class SetTtsActivity extends CommonSetActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
	private DialogPreference weatherTimePref;
	private CheckBoxPreference playPhoneNumberPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.assistant_set_tts);
		setStatusText(getString(R.string.assistant_tts_info));

		playPhoneNumberPref = (CheckBoxPreference)findPreference("PKEY_TTS_PLAY_PHONE_NUMBER");
		playPhoneNumberPref.setOnPreferenceChangeListener(this);

		weatherTimePref = (DialogPreference)findPreference("PKEY_SET_WEATHER_TIME");
		weatherTimePref.setOnPreferenceChangeListener(this);
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// -2 marks "no time saved" and leaves the summary empty. Otherwise the stored millisecond
		// value is formatted in the default time zone, so 0 in a UTC zone shows "00:00".
		long time = pref.getLong("PKEY_SAVE_SET_WEATHER_TIME", -2);
		if(time != -2)
			weatherTimePref.setSummary(new SimpleDateFormat("HH:mm").format(time));
		else
			weatherTimePref.setSummary("");
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String pkey = preference.getKey();
		if(pkey.equals("PKEY_TTS_PLAY_PHONE_NUMBER")) {
			// A count below 3, such as 0 or 2, is raised to 3 and notification 14 is cancelled. At
			// 3 or more nothing changes, so this runs once until the counter drops again.
			if(getPrefInteger("PKEY_TTS_PHONE_COUNT") < 3){
				setPrefInteger("PKEY_TTS_PHONE_COUNT", 3);
				NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE );
				notificationManager.cancel(14);
			}
		}
		// Always accepts the change, so Android stores the new checkbox or time value.
		return true;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Returning false leaves the click unhandled, so the preference's default click handling
		// still runs.
		return false;
	}
}
