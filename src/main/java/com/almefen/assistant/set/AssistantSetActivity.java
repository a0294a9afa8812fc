/*
 * Lets the user rename the assistant and themselves. Each name is kept in two places: the
 * preference's own stored value and a string in baseContext, which also supplies the summaries
 * shown when the screen opens. onCreate loads the preference XML, binds both text preferences to
 * onPreferenceChange, caps their edit boxes and attaches key listeners. Each later edit flows
 * through onPreferenceChange, which copies the text into the summary and into baseContext.
 */
package com.almefen.assistant.set;

import android.os.Bundle;
import android.os.Handler;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.text.InputFilter;
import android.widget.EditText;

import com.almefen.assistant.main.R;
import com.almefen.assistant.main.activity.CommonSetActivity;

public class AssistantSetActivity extends CommonSetActivity implements Preference.OnPreferenceChangeListener,
	Preference.OnPreferenceClickListener {

	private EditTextPreference myNamePref;
	private EditTextPreference robotNamePref;
	private EditText robotNameEdit;
	private EditText myNameEdit;

	private String[] wakeOptions = new String[] { "唤醒关闭", "在小智所有界面唤醒", "保持后台一直唤醒", "条件保持后台唤醒" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings_main);
		setStatusBarTitle("设置");

		robotNamePref = (EditTextPreference) findPreference("PKEY_ROBOTINFO_NAME");
		myNamePref = (EditTextPreference) findPreference("PKEY_MYINFO_NAME");

		// Summaries are read from baseContext rather than from the preferences, with the defaults
		// used when nothing has been saved yet.
		robotNamePref.setSummary(baseContext.getPrefString("PKEY_ROBOTINFO_NAME", "小智"));
		myNamePref.setSummary(baseContext.getPrefString("PKEY_MYINFO_NAME", "主人"));

		robotNamePref.setOnPreferenceChangeListener(this);
		myNamePref.setOnPreferenceChangeListener(this);

		myNameEdit = myNamePref.getEditText();
		// The new filter array replaces any filters the edit box had and caps typed or pasted
		// input at 10 characters.
		myNameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });

		robotNameEdit = robotNamePref.getEditText();
		robotNameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });

		myNameEdit.setOnKeyListener(new MyNameKeyListener(this));
		robotNameEdit.setOnKeyListener(new RobotNameKeyListener(this));

		new Handler();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Returning true lets the framework also store newValue under the preference key; any other
	 * preference returns false, which rejects its change.
	 */
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference == robotNamePref) {
			String bugTitleDes = newValue.toString();
			robotNamePref.setSummary(bugTitleDes);
			baseContext.setPrefString("PKEY_ROBOTINFO_NAME", bugTitleDes);
			return true;
		} else if (preference == myNamePref) {
			String bugcontDes = newValue.toString();
			myNamePref.setSummary(bugcontDes);
			baseContext.setPrefString("PKEY_MYINFO_NAME", bugcontDes);
			return true;
		}
		return false;
	}

	public boolean onPreferenceClick(Preference preference) {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
