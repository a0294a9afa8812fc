/*
 * Preference screen for the user's city and name. Clicking the city entry opens a CitySelectDialog
 * bound to that preference. Change callbacks keep the name summary, and any list entry's summary,
 * in step with the new value.
 */
package com.almefen.assistant.set;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;

import com.almefen.assistant.R;
import com.almefen.common.util.Logger;
import com.almefen.common.view.CommonSetActivity;
import com.almefen.widget.controls.CitySelectDialog;

public class SetMyInfoActivity extends CommonSetActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener{
    private Preference cityCodePref;
    private EditTextPreference myNamePref;
    private CitySelectDialog citySelectDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.assistant_set_myinfo);

        // The city summary comes from PKEY_ASS_CITY_NAME and falls back to the titlebar_location
        // string when no name is stored.
        cityCodePref = (Preference) findPreference("PKEY_ASS_CITY_CODE");
        cityCodePref.setOnPreferenceClickListener(this);
        cityCodePref.setOnPreferenceChangeListener(this);
        cityCodePref.setSummary(getPrefString("PKEY_ASS_CITY_NAME", getString(R.string.titlebar_location)));

        myNamePref = (EditTextPreference) findPreference("PKEY_MYINFO_NAME");
        myNamePref.setOnPreferenceChangeListener(this);
        myNamePref.setOnPreferenceClickListener(this);
        myNamePref.setSummary(myNamePref.getText().toString());
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // An empty name shows the assistant_none string instead of a blank summary.
        if (preference.getKey().equals("PKEY_MYINFO_NAME")) {
        	String newName = (String) newValue;
        	if (newName.equals(""))
        		preference.setSummary(getString(R.string.assistant_none));
        	else
        		preference.setSummary(newName);
        }
        // The new value must be one of the list's entry values, because its index is used to pick
        // the label shown as the summary.
        if (preference instanceof ListPreference) {
            final ListPreference listPreference = (ListPreference) preference;
            int index = listPreference.findIndexOfValue((String) newValue);
            CharSequence[] entries = listPreference.getEntries();
            preference.setSummary(entries[index]);
        }
        // Returning true lets Android store the new value.
        return true;
    }


    @Override
    public boolean onPreferenceClick(Preference preference) {
    	if(preference.getKey().equals("PKEY_ASS_CITY_CODE")){
    		Logger.debug("AssistantSetActivity", "onPreferenceClick", "click PKEY_ASS_CITY_CODE");
    		// The dialog is created on the first click and reused for later clicks.
    		if(citySelectDialog == null){
    			citySelectDialog = new CitySelectDialog(this, preference);
    		}
    		citySelectDialog.show();
    	}
		// Returns true for every preference, so each click counts as handled.
		return true;
    }
}
