package com.sollevex.map.activity;

import android.content.Intent;
import android.view.View;

import com.callator.voiceassistant.common.RecogniseActivity;

/**
 * The list screen's voice icon opens the voice popup, whose words come back as RECOGNISE_RESULT_ACTION.
 */
final class VoiceIconClickListener implements View.OnClickListener {
	private final HotelListActivity mActivity;

	VoiceIconClickListener(HotelListActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.startActivity(new Intent(mActivity, RecogniseActivity.class));
	}
}
