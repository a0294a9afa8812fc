package com.sollevex.map.activity;

import android.content.DialogInterface;

/**
 * Cancelling the order at the hotel service; the details are then asked again.
 */
final class CancelConfirmListener implements DialogInterface.OnClickListener {
	private final HotelParticularsActivity mActivity;

	CancelConfirmListener(HotelParticularsActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		mActivity.mLoadingDialog = LoadingDialog.create(mActivity, false);
		LoadingDialog.setMessage("取消中...");
		mActivity.mLoadingDialog.show();
		mActivity.new CancelOrderThread(mActivity, mActivity.userInfo.getUniqueId(), mActivity.resId, mActivity.handler).start();
	}
}
