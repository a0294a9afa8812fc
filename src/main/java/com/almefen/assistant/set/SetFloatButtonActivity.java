/*
 * Manages the floating button: a checkbox turns it on or off, and a style item opens a
 * single-choice dialog between the two entries of styleNames. The switch writes its own preference
 * and broadcasts AKEY_TOGGLE_FLOAT_VIEW. The dialog's choice goes to FloatStyleChoiceListener, and
 * sendChangeFloatViewBroadcast announces a new style.
 */
package com.almefen.assistant.set;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.almefen.assistant.main.R;
import com.almefen.assistant.main.activity.CommonSetActivity;

public class SetFloatButtonActivity extends CommonSetActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
	private CheckBoxPreference floatSwitch;
	Preference styleItem;
	String[] styleNames = new String[] { "悬浮窗", "小智卡通形象" };

	boolean isPrefSet(String key) {
		return getPrefBoolean(key, false);
	}

	// Tells the float view to switch to the newly chosen style
	void sendChangeFloatViewBroadcast() {
		Intent intent = new Intent();
		intent.setAction("AKEY_CHANGE_FLOAT_VIEW");
		sendBroadcast(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings_floatbutton);
		setStatusBarTitle(getString(R.string.set_floatbutton_title));
		// getView
		floatSwitch = (CheckBoxPreference) findPreference("PKEY_OPEN_FLOAT_BUTTON");
		floatSwitch.setOnPreferenceChangeListener(this);
		styleItem = (Preference) findPreference("PKEY_SET_FLOAT_BUTTON_STYLE");
		styleItem.setOnPreferenceClickListener(this);
		// The summary follows PKEY_FLOAT_TYPE_FLOATFIGURE: true shows the second style name, while
		// false or unset shows the first.
		if (isPrefEnabled("PKEY_FLOAT_TYPE_FLOATFIGURE"))
			styleItem.setSummary(styleNames[1]);
		else
			styleItem.setSummary(styleNames[0]);
	}

	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference == floatSwitch) {
			// The value is written here and also by the framework, because the method then returns
			// true.
			setPrefBoolean("PKEY_OPEN_FLOAT_BUTTON", ((Boolean) newValue).booleanValue());
			Intent intent = new Intent();
			intent.setAction("AKEY_TOGGLE_FLOAT_VIEW");
			sendBroadcast(intent);
		} else {
			return false;
		}
		return true;
	}

	public boolean onPreferenceClick(Preference preference) {
		if (preference == styleItem) {
			// The dialog pre-selects the index stored under PKEY_SET_FLOAT_BUTTON_STYLE_ITEM,
			// which must be 0 or 1 to mark one of the two names.
			int checkedIndex = getPrefInteger("PKEY_SET_FLOAT_BUTTON_STYLE_ITEM");
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("悬浮窗样式设置");
			builder.setSingleChoiceItems(styleNames, checkedIndex, new FloatStyleChoiceListener(this)).create()
				.show();
		} else {
			return false;
		}
		return true;
	}
}
