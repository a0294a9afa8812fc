package com.callator.voiceassistant.ui.widget;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The loading mark shows until the page has loaded.
 */
final class WidgetInfoChromeClient extends WebChromeClient {
	private final WidgetInfo mWidget;

	WidgetInfoChromeClient(WidgetInfo widget) {
		mWidget = widget;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		mWidget.mPreLoading.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
	}
}
