package com.sollevex.map.activity;

import android.content.Intent;
import android.view.View;

import com.callator.voiceassistant.common.RecogniseActivity;

/**
 * The list screen's wake-up button opens the voice popup, whose words come back as RECOGNISE_RESULT_ACTION.
 */
final class WakeUpClickListener implements View.OnClickListener {
	private final HotelListActivity mActivity;

	WakeUpClickListener(HotelListActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.startActivity(new Intent(mActivity, RecogniseActivity.class));
	}
}
