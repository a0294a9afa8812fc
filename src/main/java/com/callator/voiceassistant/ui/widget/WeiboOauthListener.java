package com.callator.voiceassistant.ui.widget;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

/**
 * Once the user has signed in to the platform, the post waiting for it is sent.
 */
final class WeiboOauthListener implements UMSocialService.OauthListener {
	private final WidgetWeibo mWidget;
	private final UMSocialService mSocial;
	private final String mContent;
	private final String mPicPath;

	WeiboOauthListener(WidgetWeibo widget, UMSocialService social, String content, String picPath) {
		mWidget = widget;
		mSocial = social;
		mContent = content;
		mPicPath = picPath;
	}

	@Override
	public void onComplete(Bundle value, SHARE_MEDIA platform) {
		mWidget.sendWeibo(mSocial, mContent, mPicPath);
	}

	@Override
	public void onError(String message, SHARE_MEDIA platform) {
		mWidget.sendAnswerSession("微博授权没有成功，请稍后再试");
	}
}
