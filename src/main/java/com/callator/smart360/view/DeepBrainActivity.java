/*
 * Hosts a WebView that opens a skill store page for the current user. onCreate only binds the
 * WebView. onResume calls showWebView, which builds the query with app, robot and user ids,
 * enables JavaScript, DOM storage and database storage, installs the clients and loads the page,
 * so every resume reloads it. onKeyDown sends the back key to the WebView's history before the
 * activity handles it.
 */
package com.callator.smart360.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.callator.smart360.model.user.UserEntity;
import com.callator.smart360.view.customview.MyWebChromeClient;
import com.almefen.assistant.main.R;

public class DeepBrainActivity extends Activity {

    private final static String TAG = "[DeepBrainActivity]";

    private WebView mBrowser;
    private String mUrl = "https://deepbrain.ai/skillstore/index.html?";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser_activity);
        mBrowser = (WebView)findViewById(R.id.inside_browser);
    }

    @Override
    public void onResume(){
        super.onResume();
        showWebView();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void showWebView(){
        // Build from the base URL each time so repeated resumes don't append the query again
        String url = mUrl;
        url += "appId=";
        url += "com.almefen.assistant.robot";
        url += "&robotId=";
        url += "YOUR_ROBOT_ID";
        url += "&userId=";
        // The userId parameter is the phone number held by the UserEntity singleton.
        url += UserEntity.getInstance().getUserPhone();
        Log.d(TAG, "showWebView() : mUrl = " + url);
        mBrowser.getSettings().setJavaScriptEnabled(true);
        mBrowser.getSettings().setDomStorageEnabled(true);
        mBrowser.getSettings().setDatabaseEnabled(true);
        mBrowser.setWebChromeClient(new MyWebChromeClient());
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mBrowser.setWebViewClient(new WebViewClient());
        mBrowser.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps to the previous page while WebView history exists. On the first page the key
        // falls through to the default activity handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mBrowser.canGoBack()){
            mBrowser.goBack();
            return true;
        } else{
            return super.onKeyDown(keyCode,event);
        }
    }
}
