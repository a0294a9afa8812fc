package com.callator.voiceassistant.ui.widget;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

/**
 * Tells the user how the post went; a post sent closes the card.
 */
final class WeiboShareListener implements UMSocialService.ShareListener {
	private final WidgetWeibo mWidget;

	WeiboShareListener(WidgetWeibo widget) {
		mWidget = widget;
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int status) {
		if (status == UMSocialService.STATUS_OK) {
			mWidget.sendAnswerSession("微博发送成功");
			mWidget.destory();
		} else if (status == UMSocialService.STATUS_EMPTY) {
			mWidget.sendAnswerSession("微博内容不能为空，请先写点什么");
		} else {
			mWidget.sendAnswerSession("微博发送失败，请稍后再试");
		}
	}
}
