package com.callator.smart360.view.talk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.util.LogMgr;
import com.callator.smart360.view.HomeActivity;
import com.callator.smart360.view.customview.MyWebChromeClient;
import com.almefen.assistant.main.R;

/**
 * 网页界面: 打开 "mUrl" 指定的网址, 标题为 "title". 由启动页广告("Advertisement")打开时, 离开后进入首页.
 */
public class WebViewActivity extends BaseActivity {

	private static final String LOGTAG = "[WebViewActivity]";

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		String url = getIntent().getStringExtra("mUrl");
		String title = getIntent().getStringExtra("title");
		LogMgr.getInstance().i(LOGTAG, "==>WebViewActivity::onCreate()::url:" + url + " title:" + title);

		((TextView) findViewById(R.id.activity_webview_title_text)).setText(TextUtils.isEmpty(title) ? "" : title);
		findViewById(R.id.activity_webview_title_left_btn).setOnClickListener(this);
		findViewById(R.id.activity_webview_exit).setOnClickListener(this);

		mWebView = (WebView) findViewById(R.id.activity_webview_webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.setWebChromeClient(new MyWebChromeClient());
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		if (!TextUtils.isEmpty(url)) {
			mWebView.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_webview_title_left_btn:
			goBack();
			break;
		case R.id.activity_webview_exit:
			exit();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 先退网页历史, 没有历史时离开 */
	private void goBack() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			exit();
		}
	}

	/** 启动页已经结束, 广告看完进入首页 */
	private void exit() {
		if ("Advertisement".equals(getIntent().getAction())) {
			startActivity(new Intent(getApplicationContext(), HomeActivity.class));
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mWebView.destroy();
	}
}
