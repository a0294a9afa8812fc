package com.almefen.assistant.set;

import android.content.DialogInterface;

import com.callator.base.common.utl.BaseContext;

/**
 * The recogniser picked: 0 iFlytek (engine type "0"), 1 AISpeech (engine type "7"), kept as
 * PKEY_RECOGNISE_ENGINE, which EngineTypeHelper reads; the language follows what the engine
 * allows, and the recogniser is loaded again.
 */
final class EngineChoiceListener implements DialogInterface.OnClickListener {
	private final SetRobotInfoActivity mActivity;
	private final String mIsChoiceCloud;

	EngineChoiceListener(SetRobotInfoActivity activity, String isChoiceCloud) {
		mActivity = activity;
		mIsChoiceCloud = isChoiceCloud;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new BaseContext(mActivity).setPrefString("PKEY_RECOGNISE_ENGINE", which == 1 ? "7" : "0");
		mActivity.engineIdentifyPref.setSummary(mActivity.engineNames[which]);
		mActivity.refreshLanguageSummary();
		mActivity.notifyEngineChanged();
		dialog.dismiss();
	}
}
