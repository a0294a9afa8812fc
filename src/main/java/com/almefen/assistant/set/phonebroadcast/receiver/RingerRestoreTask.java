package com.almefen.assistant.set.phonebroadcast.receiver;

import android.media.AudioManager;

import com.callator.base.common.utl.BaseContext;

/**
 * A second after the call ended, when the speech that was still stopping is over: the ringer,
 * silenced while the name was spoken, is set back to ringing (unless it was silent before the call).
 */
final class RingerRestoreTask implements Runnable {
	private final PhoneBroadcastReceiver mReceiver;

	RingerRestoreTask(PhoneBroadcastReceiver receiver) {
		mReceiver = receiver;
	}

	@Override
	public void run() {
		if (mReceiver.audioManager != null
				&& !new BaseContext(mReceiver.context).getPrefBoolean("phone_initial_status", false)) {
			mReceiver.audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		}
	}
}
