package com.callator.voiceassistant.ui.widget;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The first page loads in the conversation; a link followed from it opens in the web screen.
 */
final class WidgetInfoWebViewClient extends WebViewClient {
	private final WidgetInfo mWidget;

	WidgetInfoWebViewClient(WidgetInfo widget) {
		mWidget = widget;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		mWidget.openWeb(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		mWidget.mPreLoading.setVisibility(View.GONE);
	}
}
