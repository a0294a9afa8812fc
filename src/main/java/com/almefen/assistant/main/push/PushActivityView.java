/*
 * Shows a web page in a WebView, loading once in onCreate the address passed as the launching
 * intent's "uri" extra.
 */
package com.almefen.assistant.main.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

public class PushActivityView extends Activity {
	private WebView webView;
	private String uri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(AppResource.AppLayout.push_view);

		webView = (WebView) findViewById(AppResource.AppId.web_view);

		Intent intent = getIntent();

		if (intent != null) {
			uri = intent.getStringExtra("uri");
		}

		// No WebViewClient is set, so link handling follows the WebView defaults.
		webView.loadUrl(uri);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
