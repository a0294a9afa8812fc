/*
 * Holds an in-app web search panel. The panel inflates its layout into a vertical LinearLayout,
 * sets up a WidgetWebView, and loads the search address followed by the last saved search text.
 * Web client, download, chrome and button listeners are each built with this view passed in. Any
 * of them can call the static updateNavigationButtons to keep the back and forward arrows in step
 * with the web view's history.
 */
package com.almefen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.almefen.common.core.AppConfig;
import com.almefen.common.core.LocationSuffixes;
import com.almefen.widget.controls.ProgressView;
import com.almefen.widget.controls.WidgetWebView;

public class SearchBelowView extends LinearLayout
{
    WidgetWebView mWebView;

    ProgressView mProgressView;

    private View mRootView;

    private ImageButton mSearchButton;

    ImageButton mBackButton;

    ImageButton mForwardButton;

    private Context mContext;

    private String mSavedSearchText;

    /**
     * Gives access to preferences; the constructor uses it only to read the saved search text.
     */
    AppConfig mPrefHelper;

    public SearchBelowView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        mContext = context;
        mRootView = View.inflate(context, R.layout.search_below, null);
        this.addView(mRootView);

        mPrefHelper = new AppConfig(mContext);
        mWebView = (WidgetWebView) mRootView.findViewById(R.id.search_below_web_content);
        mProgressView = (ProgressView) mRootView.findViewById(R.id.progress_search);
        mBackButton = (ImageButton) mRootView.findViewById(R.id.search_web_back);
        mForwardButton = (ImageButton) mRootView.findViewById(R.id.search_web_forward);
        mSearchButton = (ImageButton) mRootView.findViewById(R.id.btn_search_company);
        // The default is empty, so with nothing saved the first request is SEARCH_ADDRESS on its
        // own.
        mSavedSearchText = mPrefHelper.getPrefString("PKEY_SAVE_SEARCH_TEXT", "");
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // JavaScript and DOM storage are turned on so that the loaded search pages can run their
        // scripts.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.requestFocus();
        mWebView.needReturn(true);
        mWebView.requestFocusFromTouch();
        // Skips the cache, so every page load, the first search included, is fetched from the
        // network.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setWebViewClient(new SearchWebViewClient(this));
        mWebView.setDownloadListener(new SearchDownloadListener(this));
        mWebView.setWebChromeClient(new SearchWebChromeClient(this));
        mBackButton.setOnClickListener(new BackClickListener(this));
        mForwardButton.setOnClickListener(new ForwardClickListener(this));
        mSearchButton.setOnClickListener(new SearchClickListener(this));
        String request = LocationSuffixes.SEARCH_ADDRESS + mSavedSearchText;
        // Clears any previous content before the first load, which comes at the end of the
        // constructor once every listener has been attached.
        mWebView.clearView();
        mWebView.loadUrl(request);
    }

    // enables the back and forward buttons according to the web view's history
    static void updateNavigationButtons(SearchBelowView view)
    {
        // Each button is enabled only when the web view has history in that direction, and its
        // icon is swapped to match. For example, on the first page both buttons are disabled.
        if (!view.mWebView.canGoForward())
        {
            view.mForwardButton.setEnabled(false);
            view.mForwardButton.setImageResource(R.drawable.search_web_forward_disabled);
        } else
        {
            view.mForwardButton.setImageResource(R.drawable.search_web_forward_enabled);
            view.mForwardButton.setEnabled(true);
        }
        if (!view.mWebView.canGoBack())
        {
            view.mBackButton.setEnabled(false);
            view.mBackButton.setImageResource(R.drawable.search_web_back_disabled);
        } else
        {
            view.mBackButton.setEnabled(true);
            view.mBackButton.setImageResource(R.drawable.search_web_back_enabled);
        }
    }
}
