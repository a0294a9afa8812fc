package com.callator.voiceassistant.ui.widget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * A place's telephone button: the place is called.
 */
final class PhoneCallClickListener implements View.OnClickListener {
	private final String mTel;

	PhoneCallClickListener(WidgetLocationHot.PoiListAdapter adapter, String tel) {
		mTel = tel;
	}

	@Override
	public void onClick(View v) {
		v.getContext().startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mTel)));
	}
}
