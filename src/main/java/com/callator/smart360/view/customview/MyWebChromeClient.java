package com.callator.smart360.view.customview;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.callator.smart360.util.LogMgr;

/**
 * WebChromeClient that writes the page's loading progress and console messages to the log.
 */
public class MyWebChromeClient extends WebChromeClient {

	private static final String LOGTAG = "[MyWebChromeClient]";

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		LogMgr.getInstance().d(LOGTAG, "==>MyWebChromeClient::onProgressChanged():: " + newProgress + "% " + view.getUrl());
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		LogMgr.getInstance().i(LOGTAG, "==>MyWebChromeClient::onConsoleMessage():: " + consoleMessage.message()
				+ " (" + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber() + ")");
		return true;
	}
}
