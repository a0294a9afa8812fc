package com.almefen.assistant.main.activity;

import android.view.View;

/**
 * The Weibo row opens the assistant's Weibo page.
 */
final class WeiboClickListener implements View.OnClickListener {
	private final QqGroupActivity mActivity;

	WeiboClickListener(QqGroupActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.openUrl("http://weibo.com/");
	}
}
