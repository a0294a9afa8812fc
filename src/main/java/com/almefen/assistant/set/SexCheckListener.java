package com.almefen.assistant.set;

import android.widget.RadioGroup;

import com.callator.base.common.utl.BaseContext;
import com.almefen.assistant.main.R;

/**
 * The user's sex, kept as PKEY_GENNDER_PROFILE: 0 male, 1 female.
 */
final class SexCheckListener implements RadioGroup.OnCheckedChangeListener {
	private final SettingsProfile mProfile;

	SexCheckListener(SettingsProfile profile) {
		mProfile = profile;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		new BaseContext(mProfile).setPrefInteger("PKEY_GENNDER_PROFILE", checkedId == R.id.rbMale ? 0 : 1);
	}
}
