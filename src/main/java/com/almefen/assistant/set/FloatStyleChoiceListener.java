package com.almefen.assistant.set;

import android.content.DialogInterface;

/**
 * The float button's style picked (0 the float window, 1 the cartoon figure) is kept, shown, and
 * the float button is made again in it.
 */
final class FloatStyleChoiceListener implements DialogInterface.OnClickListener {
	private final SetFloatButtonActivity mActivity;

	FloatStyleChoiceListener(SetFloatButtonActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		mActivity.setPrefInteger("PKEY_SET_FLOAT_BUTTON_STYLE_ITEM", which);
		mActivity.setPrefBoolean("PKEY_FLOAT_TYPE_FLOATFIGURE", which == 1);
		mActivity.styleItem.setSummary(mActivity.styleNames[which]);
		mActivity.sendChangeFloatViewBroadcast();
		dialog.dismiss();
	}
}
