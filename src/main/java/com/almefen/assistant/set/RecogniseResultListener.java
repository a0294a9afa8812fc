package com.almefen.assistant.set;

import com.callator.base.inf.recognise.IRecogniseSystem;

/**
 * What the recogniser heard on the profile screen is shown there, to try the language; the
 * listener stays for the next try.
 */
final class RecogniseResultListener implements IRecogniseSystem.IOnResultListener {
	private final SettingsProfile mProfile;

	RecogniseResultListener(SettingsProfile profile) {
		mProfile = profile;
	}

	@Override
	public void onResult(String text) {
		mProfile.recogniseContentText.setText(text);
		if (mProfile.recogniseSystem != null) {
			mProfile.recogniseSystem.setOnResultListener(this);
		}
	}
}
