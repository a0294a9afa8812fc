/*
 * Opens the URL from the EKEY_OPEN_URL extra in an in-app WebView with back, forward, refresh and
 * close buttons. Every link loads in the same WebView, downloads are handed to an external
 * ACTION_VIEW activity, and the back key walks the page history before it leaves the screen. A
 * WebChromeClient feeds load progress to the progress view and refreshes the navigation icons. It
 * also places full-screen video in a container added to the window's decor view until the page
 * hides it.
 */
package com.almefen.assistant.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.callator.base.common.utl.BaseActivity;
import com.callator.base.common.utl.LogManager;
import com.callator.voiceassistant.ui.controls.ProgressView;
import com.almefen.assistant.main.AssistantMainActivity;
import com.almefen.assistant.main.R;

/** 内置浏览器界面 */
public class WebActivity extends BaseActivity {
	WebView webView;
	ProgressView progressView;
	private View controlBar;
	private boolean controlsEnabled = true;
	private ImageButton backButton;
	private ImageButton prevButton;
	private ImageButton refreshButton;
	private ImageButton backHomeButton;
	FrameLayout videoContainer;
	WebChromeClient.CustomViewCallback customViewCallback;
	int loadState = 0;
	boolean fromDownload = false;
	
	final void updateNavButtons() {
		// Greys out the forward and back icons when the WebView has no history in that direction;
		// it is called at setup and on each progress update.
		if (controlsEnabled) {
			if (!webView.canGoForward()) {
				prevButton.setImageResource(R.drawable.web_prev_invalid);
			} else {
				prevButton.setImageResource(R.drawable.web_prev);
			}
			if (!webView.canGoBack()) {
				backButton.setImageResource(R.drawable.web_back_invalid);
			} else{
				backButton.setImageResource(R.drawable.web_back);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.web_layout);
		webView = (WebView) findViewById(R.id.wvWeb);
		progressView = (ProgressView) findViewById(R.id.prProgressLoad);
		// True when the screen was opened from the download flow; the close button then opens the
		// main screen before finishing.
		fromDownload = getIntent().getBooleanExtra("DOWNLOAD_FROM_STATE", false);
		/* 判断是否是从离线中下载的软件 */
		controlBar = findViewById(R.id.rlWebControllor);
		if (controlsEnabled) {
			backButton = (ImageButton) findViewById(R.id.btnWebBack);
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					webView.goBack();
				}
			});

			// This button calls goForward.
			prevButton = (ImageButton) findViewById(R.id.btnWebPrev);
			prevButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					webView.goForward();
				}
			});

			refreshButton = (ImageButton) findViewById(R.id.btnWebRefresh);
			refreshButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					webView.reload();
				}
			});

			backHomeButton = (ImageButton) findViewById(R.id.btnWebBackHome);
			backHomeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(fromDownload){
						Intent intent= new Intent(getApplicationContext(), AssistantMainActivity.class);
						startActivity(intent);
					}
					finish();
				}
			});
			updateNavButtons();
		} else {
			controlBar.setVisibility(View.GONE);
		}
		String url = this.getIntent().getStringExtra("EKEY_OPEN_URL");
		// No cache is used, so every load comes from the network; file access is allowed, but file
		// URLs may not read other files or other origins.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAllowFileAccessFromFileURLs(false);
		webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setPluginsEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Keeps every link inside this WebView instead of letting the system open it
				// elsewhere.
				view.loadUrl(url);
				return true;
			}
		});

		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				// Downloads are not saved here: the URL goes to whatever app handles ACTION_VIEW,
				// and a failure is only logged.
				try {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(uri);
					startActivity(intent);
				} catch (Exception ex) {
					LogManager.printStackTrace(ex, "WebActivity", "onDownloadStart");
				}
			}
		});

		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					// Touches take focus, so key events, including back, reach the WebView's key
					// listener.
					if (!v.hasFocus()) {
						v.requestFocus();
					}
					break;
				}
				return false;
			}
		});

		webView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					// Back with history goes back a page and is consumed; otherwise returning
					// false leaves the key to the activity.
					if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
						webView.goBack();
						return true;
					}
				}
				return false;
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressView.setPostData(newProgress);
				if (controlsEnabled) {

					updateNavButtons();
				}

				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
				// Only one custom view is kept at a time: when a container already exists, the new
				// view is dismissed right away through its callback.
				webView.setVisibility(View.GONE);
				if (videoContainer != null) {
					callback.onCustomViewHidden();
					return;
				}

				// The video view goes into a new FrameLayout placed over the decor view, and the
				// callback is kept for onHideCustomView.
				videoContainer = new FrameLayout(WebActivity.this);
				videoContainer.addView(view);
				((FrameLayout) getWindow().getDecorView()).addView(videoContainer);
				customViewCallback = callback;
			}

			@Override
			public void onHideCustomView() {
				// Restores the page, removes the container and tells the WebView the custom view
				// is gone; the fields are cleared so a later show starts fresh.
				if (videoContainer == null) {
					return;
				}
				webView.setVisibility(View.VISIBLE);
				((FrameLayout) getWindow().getDecorView()).removeView(videoContainer);
				videoContainer = null;
				customViewCallback.onCustomViewHidden();
				customViewCallback = null;
			}
		});
		webView.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		// Passing false clears only the in-memory cache; the WebView is destroyed before
		// super.onDestroy.
		webView.clearCache(false);
		webView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {		
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A callback left without a container causes a page reload and is then told the custom
		// view is hidden.
		if (videoContainer == null && customViewCallback != null) {
			webView.reload();
			videoContainer = null;
			customViewCallback.onCustomViewHidden();
		}
	}
}
