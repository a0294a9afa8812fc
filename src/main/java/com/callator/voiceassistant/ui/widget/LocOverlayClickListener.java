package com.callator.voiceassistant.ui.widget;

import android.content.Intent;
import android.view.View;

import com.callator.voiceassistant.map.myloc.MyLocMapActivity;

/**
 * The position card tapped: the map shows the position.
 */
final class LocOverlayClickListener implements View.OnClickListener {
	private final WidgetLocation mWidget;

	LocOverlayClickListener(WidgetLocation widget) {
		mWidget = widget;
	}

	@Override
	public void onClick(View v) {
		mWidget.mIntent = new Intent(mWidget.mContext, MyLocMapActivity.class);
		mWidget.mIntent.putExtra("IKEY_DOUBLE_MYLOC_LATITUDE", mWidget.mLatitude);
		mWidget.mIntent.putExtra("IKEY_DOUBLE_MYLOC_LONGITUDE", mWidget.mLongitude);
		mWidget.mContext.startActivity(mWidget.mIntent);
	}
}
