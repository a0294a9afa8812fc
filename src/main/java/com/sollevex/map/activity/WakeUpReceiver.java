package com.sollevex.map.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Wake-up on the list screen: the flag shows while wake-up is on, and what was said after the
 * wake word (EKEY_IS_FROM_WAKEUP_OVER, "value") goes to the assistant service as the popup's does.
 */
final class WakeUpReceiver extends BroadcastReceiver {
	private final HotelListActivity mActivity;

	WakeUpReceiver(HotelListActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("AKEY_SHOW_WAKEUP_FLAG".equals(intent.getAction())) {
			mActivity.wakeUpFlag.setVisibility(View.VISIBLE);
		} else if ("AKEY_HIDDEN_WAKEUP_FLAG".equals(intent.getAction())) {
			mActivity.wakeUpFlag.setVisibility(View.GONE);
		} else {
			new RecogniseReceiver(mActivity).onReceive(context, intent);
		}
	}
}
