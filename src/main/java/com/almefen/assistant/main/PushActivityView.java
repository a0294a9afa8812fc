/*
 * Shows a web page: the URL comes from the "uri" extra of the launching intent and is loaded into
 * the WebView once, in onCreate.
 */
package com.almefen.assistant.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

public class PushActivityView extends Activity{
	private WebView webView;
	private String url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		this.setContentView(R.layout.main_push_view);
		
		webView=(WebView)findViewById(R.id.WebPick);
		
		Intent intent = getIntent();
		if(intent!=null){
			// url stays null when there is no intent; it is passed to loadUrl as is.
			url = intent.getStringExtra("uri");
		}
		
		webView.loadUrl(url);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
