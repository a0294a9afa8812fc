package com.almefen.assistant.set;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The name field: the keyboard shows while it is edited and goes when it loses the focus.
 */
final class NameFocusListener implements View.OnFocusChangeListener {
	private final SettingsProfile mProfile;

	NameFocusListener(SettingsProfile profile) {
		mProfile = profile;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		InputMethodManager imm = (InputMethodManager) mProfile.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (hasFocus) {
			imm.showSoftInput(v, 0);
		} else {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
}
