package com.callator.voiceassistant.ui.widget;

import android.view.View;

import com.callator.base.inf.recognise.IRecogniseSystem;

/**
 * The next sentence the user says (or types) goes into the post at the cursor instead of being
 * taken as a command.
 */
final class WeiboSessionClickListener implements View.OnClickListener {
	private final WidgetWeibo mWidget;

	WeiboSessionClickListener(WidgetWeibo widget) {
		mWidget = widget;
	}

	@Override
	public void onClick(View v) {
		mWidget.setRecogniseListener(new IRecogniseSystem.IOnResultListener() {
			@Override
			public void onResult(String text) {
				mWidget.setRecogniseListener(null);
				mWidget.addChar(mWidget.mContentEditText.getText().toString(), text);
			}
		});
		mWidget.startRecogniseImmediately();
	}
}
