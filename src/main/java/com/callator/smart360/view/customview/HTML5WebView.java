package com.callator.smart360.view.customview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.almefen.assistant.main.R;

/**
 * 支持HTML5页面(含全屏视频)的WebView. getLayout()返回整页布局(activity_h5: 标题栏、网页区、立即下单按钮),
 * 网页放在 main_content 中; 页面请求全屏时, 全屏内容放在 fullscreen_custom_content 中并隐藏网页.
 */
public class HTML5WebView extends WebView {

	private FrameLayout mLayout;
	private FrameLayout mContentView;
	private FrameLayout mCustomViewContainer;
	private View mCustomView;
	private WebChromeClient.CustomViewCallback mCustomViewCallback;

	public HTML5WebView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.activity_h5, null);
		mContentView = (FrameLayout) mLayout.findViewById(R.id.main_content);
		mCustomViewContainer = (FrameLayout) mLayout.findViewById(R.id.fullscreen_custom_content);
		mContentView.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		WebSettings s = getSettings();
		s.setJavaScriptEnabled(true);
		s.setDomStorageEnabled(true);
		s.setUseWideViewPort(true);
		s.setLoadWithOverviewMode(true);
		s.setBuiltInZoomControls(true);

		setWebChromeClient(new MyChromeClient());
		// 链接在本页内打开
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	public FrameLayout getLayout() {
		return mLayout;
	}

	public boolean inCustomView() {
		return mCustomView != null;
	}

	public void hideCustomView() {
		if (mCustomView == null) {
			return;
		}
		mCustomView.setVisibility(View.GONE);
		mCustomViewContainer.removeView(mCustomView);
		mCustomView = null;
		mCustomViewContainer.setVisibility(View.GONE);
		mCustomViewCallback.onCustomViewHidden();
		mContentView.setVisibility(View.VISIBLE);
	}

	private class MyChromeClient extends MyWebChromeClient {

		@Override
		public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
			// 已有全屏内容时, 新的请求直接结束
			if (mCustomView != null) {
				callback.onCustomViewHidden();
				return;
			}
			mContentView.setVisibility(View.GONE);
			mCustomViewContainer.addView(view);
			mCustomView = view;
			mCustomViewCallback = callback;
			mCustomViewContainer.setVisibility(View.VISIBLE);
		}

		@Override
		public void onHideCustomView() {
			hideCustomView();
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			// 页面标题显示在标题栏
			((Activity) getContext()).setTitle(title);
		}
	}
}
