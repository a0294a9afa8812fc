package com.callator.voiceassistant.ui.widget;

import android.view.View;
import android.widget.AdapterView;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * The platform picked (the list's rows: 新浪微博, 腾讯微博, 人人网) gets a post card, with the
 * list's picture; the list closes.
 */
final class WeiboListItemClickListener implements AdapterView.OnItemClickListener {
	private static final SHARE_MEDIA[] PLATFORMS = { SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT, SHARE_MEDIA.RENREN };

	private final WidgetWeiboList mWidget;

	WeiboListItemClickListener(WidgetWeiboList widget) {
		mWidget = widget;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uri", mWidget.mImagePath);
		map.put("flag", PLATFORMS[position]);
		WidgetWeibo weibo = new WidgetWeibo(mWidget.getContext(), map);
		weibo.setUnion(mWidget.getUnion());
		mWidget.close();
		mWidget.sendWidget(weibo);
	}
}
