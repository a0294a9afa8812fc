/*
 * Controls how search results are shown through the PKEY_CHOOSE_WIDGET_SHOW list and mirrors the
 * choice into a webViewType flag in BaseContext, which is true when the full-screen entry is
 * selected. onCreate syncs the flag from the saved entry, and onPreferenceChange updates the
 * summary and the flag on each real change.
 */
package com.almefen.assistant.set;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;

import com.base.log.ExceptionLogger;
import com.callator.base.common.utl.BaseContext;
import com.almefen.assistant.main.R;
import com.almefen.assistant.main.activity.CommonSetActivity;

public class SetLocalSearchActivity extends CommonSetActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
	private ListPreference listPref;
	private String currentEntry;
	private BaseContext baseContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings_local_search);
		setStatusBarTitle(getString(R.string.search));
		// 取得所有View
		listPref = (ListPreference) findPreference("PKEY_CHOOSE_WIDGET_SHOW");
		listPref.setOnPreferenceChangeListener(this);
		listPref.setSummary(listPref.getEntry());
		currentEntry = (String) listPref.getEntry();

		baseContext = new BaseContext(this);
		boolean webViewType;
		// The comparison uses the entry label, not the stored value, so editing the label text in
		// resources would change the flag.
		if (currentEntry.equals("全屏模式")) {
			webViewType = true;
		} else {
			webViewType = false;
		}
		baseContext.setPrefBoolean("webViewType", webViewType);
	}

	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference instanceof ListPreference) {
			// Picking the current value again returns early, so a choice that changes nothing does
			// not flip the flag.
			if (newValue.equals(listPref.getValue())) {
				return true;
			}
			// the preference still holds the previous entry here, so the result is inverted
			currentEntry = (String) listPref.getEntry();
			// This local variable hides the field of the same name.
			ListPreference listPref = (ListPreference) preference;
			CharSequence summary = listPref.getEntries()[listPref.findIndexOfValue((String) newValue)];
			listPref.setSummary(summary);
			ExceptionLogger.log("Content is " + currentEntry);
			boolean webViewType;
			// Example: moving off the full-screen entry writes false, and moving from any other
			// entry writes true.
			if (currentEntry.equals("全屏模式")) {
				webViewType = false;
			} else {
				webViewType = true;
			}
			baseContext.setPrefBoolean("webViewType", webViewType);
		}
		return true;
	}

	public boolean onPreferenceClick(Preference preference) {
		return false;
	}
}
