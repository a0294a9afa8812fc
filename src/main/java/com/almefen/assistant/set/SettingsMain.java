/*
 * Drives the top settings screen: loads its preference XML, syncs the floating-view checkbox with
 * its stored value, and attaches a click listener to the WX API entry.
 */
package com.almefen.assistant.set;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.callator.annotationinject.view.PrefereceInjection;
import com.callator.annotationinject.view.PreferenceChangeInject;
import com.almefen.assistant.main.R;

public class SettingsMain extends BasePreferenceActivity {

    @PreferenceChangeInject(key = "PKEY_TTS_SMS_FLOAT_VIEW", preferenceChange = "onCBPPopupWindowChange")
    private CheckBoxPreference floatViewPreference;

    private Preference wxApiPreference;

    public boolean onCBPPopupWindowChange(Preference preference, Object newValue) {
        System.out.println("onCBPPopupWindowClick!!! new value is " + newValue);
        // Mirrors the value onto the checkbox and into preferences under the same key, so
        // replaying it in onCreate is idempotent.
        floatViewPreference.setChecked((Boolean) newValue);
        baseContext2.setPrefBoolean("PKEY_TTS_SMS_FLOAT_VIEW", (Boolean) newValue);

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.addPreferencesFromResource(R.xml.settings_v2_main);

        setStatusBarTitle("设置");

        PrefereceInjection.inject(this);

        // Defaults to true, so the floating view is on until switched off.
        boolean isFloatViewChecked = baseContext2.getPrefBoolean("PKEY_TTS_SMS_FLOAT_VIEW", true);
        onCBPPopupWindowChange(floatViewPreference, isFloatViewChecked);

        // Not annotated, so it is looked up by key after the XML is loaded; a missing key gives
        // null and the next line throws.
        wxApiPreference = findPreference("PKEY_ASSISTANT_SETTING_WXAPI");
        wxApiPreference.setOnPreferenceClickListener(new WxApiClickListener(SettingsMain.this));
    }
}
