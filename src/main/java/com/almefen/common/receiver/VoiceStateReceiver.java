/*
 * Reacts to Bluetooth ACL link broadcasts by writing a number under the OUT_PUT_SPEECH_TYPE key
 * through AppConfig. It writes 0 when a link comes up, and 3 when a disconnect is requested or has
 * happened. Any other action changes nothing.
 */
package com.almefen.common.receiver;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.almefen.common.config.AppConfig;
import com.almefen.common.util.Logger;

/**
 * 功能描述：根据蓝牙连接状态设置语音输出方式
 * 
 */
public class VoiceStateReceiver extends BroadcastReceiver {
	/** 语音广播监听器 */
	private VoiceStateListener stateListener;
	private AppConfig prefs;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// A fresh AppConfig is built from the delivered context on every broadcast, because the
		// receiver keeps no context of its own between calls.
		prefs = new AppConfig(context);
		
		// The intent must carry an action, since equals is called on it directly.
		if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
			Logger.log("ACTION_ACL_CONNECTED");
			prefs.setPrefInteger("OUT_PUT_SPEECH_TYPE", 0);
			if (stateListener != null) {
				VoiceStateListener listener = stateListener;
			}
		} else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED)) {
			Logger.log("ACTION_ACL_DISCONNECT_REQUESTED");
			prefs.setPrefInteger("OUT_PUT_SPEECH_TYPE", 3);
			if (stateListener != null) {
				VoiceStateListener listener = stateListener;
			}
		} else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
			Logger.log("ACTION_ACL_DISCONNECTED");
			prefs.setPrefInteger("OUT_PUT_SPEECH_TYPE", 3);
			if (stateListener != null) {
				VoiceStateListener listener = stateListener;
			}
		}
	}

}
