package com.almefen.assistant.main.push;

import android.widget.CompoundButton;

/**
 * Whether a push notification sounds (PKEY_PUSH_NOTIFIA_VOICE).
 */
final class VoiceCheckedListener implements CompoundButton.OnCheckedChangeListener {
	private final PushConfigActivity mActivity;

	VoiceCheckedListener(PushConfigActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		mActivity.prefs.setPrefBoolean("PKEY_PUSH_NOTIFIA_VOICE", isChecked);
	}
}
