/*
 * Wake-up settings screen with one entry whose summary names the current wake-up mode. The mode is
 * derived from two stored booleans and HandleWakeup. Clicking the entry opens WakeUpActivity and
 * passes the mode index as the "value" extra, and onResume refreshes the summary on return. A
 * receiver for two broadcast actions is registered in onCreate and unregistered in onDestroy.
 */
package com.almefen.assistant.set;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.Preference;

import com.callator.base.wakeup.HandleWakeup;
import com.almefen.assistant.main.R;
import com.almefen.assistant.main.activity.CommonSetActivity;
import com.almefen.assistant.wakeup.WakeUpActivity;

public class SetWakeUpActivity extends CommonSetActivity implements
		Preference.OnPreferenceClickListener {
	Preference wakeUpPref;
	/**
	 * The positions match the indexes returned by getWakeUpMode.
	 */
	private String[] wakeUpModeNames = { "唤醒关闭", "在小智所有界面唤醒", "保持后台一直唤醒", "条件保持后台唤醒" };

	/**
	 * Wake-up off gives 0, and on without always-run gives 1. With always-run, the result is 3
	 * when HandleWakeup needs Wi-Fi and screen off, otherwise 2; for example, both flags true and
	 * the helper false give 2.
	 */
	private int getWakeUpMode() {
		boolean isWakeUpOpen = baseContext.getPrefBoolean(
				"PKEY_ASSISTANT_WAKE_UP", false);
		boolean isStartService = baseContext.getPrefBoolean(
				"PKEY_ASSISTANT_WAKE_UP_ALWAYS_RUN", false);
		int index = 0;
		if (isWakeUpOpen) {
			if (isStartService)
				index = HandleWakeup.isNeedWifiAndScreenOff(this) ? 3 : 2;
			else
				index = 1;
		} else {
			index = 0;
		}
		return index;
	}

	public final String getWakeUpSummary() {
		return wakeUpModeNames[getWakeUpMode()];
	}

	/**
	 * Created along with the activity so the same instance can be registered and later
	 * unregistered.
	 */
	private BroadcastReceiver wakeUpReceiver = new WakeStateReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings_wakeup);
		IntentFilter filter = new IntentFilter();
		filter.addAction("AKEY_HANDLE_RECORD_FAILURE");
		filter.addAction("AKEY_WAKE_STATE_CHANGE");
		registerReceiver(wakeUpReceiver, filter);
		setStatusBarTitle("唤醒设置");

		wakeUpPref = findPreference("PKEY_SET_WEAKUP");
		wakeUpPref.setSummary(getWakeUpSummary());
		wakeUpPref.setOnPreferenceClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; each activity instance registers this receiver
		// once.
		unregisterReceiver(wakeUpReceiver);
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		boolean isHandled = false;
		Intent intent = null;
		if (preference == wakeUpPref) {
			intent = new Intent(this, WakeUpActivity.class);
			intent.putExtra("value", getWakeUpMode());
			startActivity(intent);
			isHandled = true;
		}
		return isHandled;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The mode may have changed in WakeUpActivity, so the summary is recomputed each time the
		// screen returns.
		wakeUpPref.setSummary(getWakeUpSummary());
	}
}
