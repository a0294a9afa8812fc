/*
 * Preference screen for the reminder ringtone: the RingtonePreference reports a chosen URI, which
 * is saved under PKEY_REMIND_RING_URI and shown as the preference summary. readBooleanPref turns a
 * URI into a readable name, and onResume rebuilds the summary from the saved value.
 */
package com.example.remind.view;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.RingtonePreference;
import android.provider.MediaStore;

import com.example.remind.R;
import com.callator.base.common.utl.LogManager;

public class SetLocalRemindActivty extends CommonSetActivity implements
		Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
	public String ringtoneUri = "";
	private RingtonePreference ringtonePreference;

	private String readBooleanPref(String uri) {
		// the silent choice is stored empty, and the alarm then rings the default, as onResume shows
		String ringtonName = "".equals(uri) ? "默认铃声" : uri;

		LogManager.d("AssistantSetActivity", "getRingtonName", "ring uri:"
				+ uri);
		Cursor cursor = null;
		if (uri != null && !uri.equals("")) {
			try {
				cursor = this.getContentResolver().query(Uri.parse(uri),
						new String[] { MediaStore.Audio.Media.TITLE }, null,
						null, null);
				if (cursor != null) {
					if (cursor.moveToFirst())
						ringtonName = cursor.getString(0);
				}
			} catch (Exception e) {
				LogManager.printStackTrace(e, "AssistantSetActivity",
						"getRingtonName");
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		if (ringtonName.startsWith("file:///")) {
			String[] uris = ringtonName.split("/");
			ringtonName = uris[uris.length - 1];
		}
		if (ringtonName.endsWith(".ogg")) {
			// replace removes every ".ogg" in the name, not only the ending.
			ringtonName = ringtonName.replace(".ogg", "");
		}

		return ringtonName;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.addPreferencesFromResource(R.xml.set_voice_remind);
		setStatusText(getString(R.string.st_set_voice_remind));
		ringtonePreference = (RingtonePreference) findPreference("PKEY_TTS_SET_ALARM_RING");
		// Only the change listener is registered; onPreferenceClick is never set here.
		ringtonePreference.setOnPreferenceChangeListener(this);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Returning true lets the preference store the new value as well.
		ringtonePreference.setSummary(readBooleanPref(newValue.toString()));
		writeStringPref("PKEY_REMIND_RING_URI", newValue.toString());
		return true;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {

		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An empty saved value shows the default ringtone name without querying.
		ringtoneUri = readStringPref("PKEY_REMIND_RING_URI", "");
		String ringtonName = "默认铃声";
		if (!ringtoneUri.equals("")) {
			ringtonName = readBooleanPref(ringtoneUri);
		}
		ringtonePreference.setSummary(ringtonName);
	}
}
