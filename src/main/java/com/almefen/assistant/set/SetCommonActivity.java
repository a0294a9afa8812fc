/*
 * Holds the general settings. Only the Bluetooth headset checkbox has behavior here, and the audio
 * service is checked before its change is accepted.
 */
package com.almefen.assistant.set;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.widget.Toast;

import com.almefen.assistant.main.R;
import com.almefen.assistant.main.activity.CommonSetActivity;

public class SetCommonActivity extends CommonSetActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
	private CheckBoxPreference bluetoothPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings_common);
		setStatusBarTitle(getString(R.string.set_common_title));
		// getView
		bluetoothPref = (CheckBoxPreference) findPreference("PKEY_ASSISTANT_OPEN_BLUETOOTH");
		bluetoothPref.setOnPreferenceChangeListener(this);
	}

	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference.getKey().equals("PKEY_ASSISTANT_OPEN_BLUETOOTH")) {
			// When Bluetooth SCO can't be used outside a call, the change is rejected with a
			// toast, so the checkbox keeps its old state.
			if (!((AudioManager) getSystemService(Context.AUDIO_SERVICE)).isBluetoothScoAvailableOffCall()) {
				showToast("该设备暂不支持使用蓝牙耳机");
				return false;
			} else {
				Intent intent = new Intent();
				intent.setAction("AKEY_CHANGE_TTS_ENGINE");
				// The engine-change broadcast goes out both when turning on and when turning off;
				// the long help toast is shown only when turning on.
				sendBroadcast(intent);
				if ((((Boolean) newValue).booleanValue())) {
					showToastWithDuration("1.部分手机进入蓝牙模式需要等待一段时间.届时请稍等即可 \n2.连接蓝牙后小智长时间没有声音,请尝试重新连接蓝牙耳机后再使用. \n3.使用蓝牙耳机时需使用讯飞播报引擎",
							Toast.LENGTH_LONG);
				}
			}
		}
		// Every other preference change, and an accepted Bluetooth one, is stored by the
		// framework.
		return true;
	}

	public boolean onPreferenceClick(Preference preference) {
		return false;
	}
}
