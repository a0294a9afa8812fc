package com.callator.voiceassistant.ui.widget;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download from the page goes to the phone's browser.
 */
final class WidgetInfoDownloadListener implements DownloadListener {
	private final WidgetInfo mWidget;

	WidgetInfoDownloadListener(WidgetInfo widget) {
		mWidget = widget;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		SmsClickListener.start(mWidget.getContext(), new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
