/*
 * Shows a web page inside a widget card: the title comes from the data map's "type" entry and the
 * page from its "url" entry. The page loads in an embedded WidgetWebView with JavaScript, DOM
 * storage and no caching, and its chrome, page and download callbacks go to helper classes that
 * receive this widget. mTVTitle and mBtnClose are assigned only in findViewAndAddListener, so that
 * hook must run before initHeader and initViews. minimize hides the web frame, and onDestory
 * detaches and destroys the web view. openWeb passes a link to WebActivity under the extra
 * "EKEY_OPEN_URL".
 */
package com.callator.voiceassistant.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.callator.base.common.utl.LogManager;
import com.callator.voiceassistant.ui.controls.WidgetWebView;
import com.almefen.assistant.main.R;
import com.almefen.assistant.main.activity.WebActivity;

import java.util.Map;

public class WidgetInfo extends AbstractCustomWidget {
	private ImageButton mBtnClose, mBtnBig;
	private FrameLayout mWebFrame;
	private String mUrl;
	private Context mContext;

	long mCreatTime;
	WidgetWebView mWvWeb;
	View mPreLoading;
	private TextView mTVTitle;

	public WidgetInfo(Context context, Map<String, Object> data) {
		super(context, R.layout.widget_info_webview2, data);
		mContext = context;
		mCreatTime = System.currentTimeMillis();
		mIsDelateInNextSession = true;
	}

	private void OpenWeb(String url) {
		Intent open = new Intent();
		open.setClass(mContext, WebActivity.class);
		open.putExtra("EKEY_OPEN_URL", url);
		mContext.startActivity(open);
	}

	/**
	 * Looks up the web view again and configures it before any URL is loaded; LOAD_NO_CACHE makes
	 * each load fetch from the network.
	 */
	private void initWebView() {
		mWvWeb = (WidgetWebView) findViewById(R.id.wvContent);
		mWvWeb.getSettings().setSupportZoom(true);
		mWvWeb.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		mWvWeb.getSettings().setJavaScriptEnabled(true);
		mWvWeb.getSettings().setDomStorageEnabled(true);
		mWvWeb.setScrollBarStyle(WidgetWebView.SCROLLBARS_INSIDE_OVERLAY);
		mWvWeb.getSettings().setLoadWithOverviewMode(true);
		mWvWeb.requestFocus();
		mWvWeb.requestFocusFromTouch();
		mWvWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWvWeb.setWebChromeClient(new WidgetInfoChromeClient(this));

		mWvWeb.setWebViewClient(new WidgetInfoWebViewClient(this));
		mWvWeb.setDownloadListener(new WidgetInfoDownloadListener(this));
	}

	final void openWeb(String link) {
		Intent intent = new Intent(getContext(), WebActivity.class);
		intent.putExtra("EKEY_OPEN_URL", link);
		mContext.startActivity(intent);
	}

	private void setUrl(String url) {
		mWvWeb.loadUrl(url);
		LogManager.d(url);
	}

	@Override
	protected void findViewAndAddListener() {
		mWvWeb = (WidgetWebView) findViewById(R.id.wvContent);
		mPreLoading = findViewById(R.id.preLoad);
		mTVTitle = (TextView) findViewById(R.id.widget_header_title_tv);
		mBtnClose = (ImageButton) findViewById(R.id.widget_header_close_imgbtn);
		mWebFrame = (FrameLayout) findViewById(R.id.frameLayout1);
	}

	@Override
	protected void initHeader() {
		mBtnClose.setVisibility(View.VISIBLE);
		mBtnClose.setOnClickListener(new WidgetInfoCloseListener(this));
	}

	/**
	 * Without a data map the title stays "网页" and nothing loads; a map without "type" or "url"
	 * yields null, and a non-String value throws ClassCastException.
	 */
	@Override
	protected void initViews() {
		String title = "网页";
		if (mData != null) {
			title = (String) mData.get("type");
		}
		mTVTitle.setText(title);
		initWebView();
		if (mData != null) {
			mUrl = (String) mData.get("url");
			this.setUrl(mUrl);
		}
	}

	@Override
	public void minimize() {
		super.minimize();
		mWebFrame.setVisibility(View.GONE);
	}

	@Override
	public void onDestory() {
		// Removes the web view from its frame before clearing and destroying it, so no parent
		// still holds a destroyed view; a failing cache clear is logged and does not stop the
		// teardown.
		super.onDestory();
		mWebFrame.removeView(mWvWeb);
		mWvWeb.removeAllViews();
		mWvWeb.setOnTouchListener(null);
		try {
			mWvWeb.clearCache(false);
		} catch (Exception e) {
			LogManager.printStackTrace(e);
		}

		mWvWeb.destroyDrawingCache();
		mWvWeb.destroy();
	}

	@Override
	protected void setAnimation() {
		setShowAnimation(R.anim.scale_from_right);
		setDestroyAnimation(R.anim.push_left_out);
	}
}
