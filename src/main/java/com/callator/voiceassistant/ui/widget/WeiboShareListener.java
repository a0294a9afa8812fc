package com.callator.voiceassistant.ui.widget;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

/**
 * Tells the user how the post went: a post sent is answered and the card goes; a post refused is
 * said and shown while the card stays, to be put right (an answer would take the card away, as it
 * goes in the next session).
 */
final class WeiboShareListener implements UMSocialService.ShareListener {
	private final WidgetWeibo mWidget;

	WeiboShareListener(WidgetWeibo widget) {
		mWidget = widget;
	}

	private void tell(String text) {
		mWidget.sendAnswerSession(text, false);
		Toast.makeText(mWidget.getContext(), text, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int status) {
		if (status == UMSocialService.STATUS_OK) {
			mWidget.sendAnswerSession("微博发送成功");
			mWidget.destory();
		} else if (status == UMSocialService.STATUS_EMPTY) {
			tell("微博内容不能为空，请先写点什么");
		} else {
			tell("微博发送失败，请稍后再试");
		}
	}
}
