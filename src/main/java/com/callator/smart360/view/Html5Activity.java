/*
 * Shows the web page whose URL arrives in the intent, inside an HTML5WebView, with an order button
 * under it. Pressing the button takes the mark after "_063" in the current URL and queries
 * ServiceQuery with it. When the result has content, a handler message opens TalkActivity with
 * that content if a user is logged in, or LoginActivity otherwise, and a matching login result
 * retries the order. The back button and back key first close a custom view, then go back in the
 * web history, and only then finish.
 */
package com.callator.smart360.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.model.service.H5MarkPkg;
import com.callator.smart360.model.service.ServiceQuery;
import com.callator.smart360.model.user.UserEntity;
import com.callator.smart360.util.LogMgr;
import com.callator.smart360.view.customview.HTML5WebView;
import com.callator.smart360.view.talk.TalkActivity;
import com.almefen.assistant.main.R;

public class Html5Activity extends BaseActivity implements Handler.Callback {

	/**
	 * Marker in a page URL; the text that follows it, up to the next dot, is the mark sent to the
	 * query.
	 */
	private final String H5MARK = "_063";// 下单
	private HTML5WebView mWebView;
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWebView = new HTML5WebView(this);
		// A recreated activity restores the web view's history and page instead of reloading the
		// URL from the intent.
		if (savedInstanceState != null)
			mWebView.restoreState(savedInstanceState);
		else {
			mWebView.loadUrl(getIntent().getStringExtra("EXTRA_KEY_HTML5_URL_STRING"));
			LogMgr.getInstance().i("Html5Activity","Html5Activity::url:"+getIntent().getStringExtra("EXTRA_KEY_HTML5_URL_STRING"));
		}
		// The web view's layout becomes the content view, so it must be set before looking up
		// h5_commit and calling initTitle.
		setContentView(mWebView.getLayout());
		mHandler = new Handler(this);
		findViewById(R.id.h5_commit).setOnClickListener(this);
		initTitle("返回", "");
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			if (mWebView.inCustomView())
				mWebView.hideCustomView();
			else if (mWebView.canGoBack())
				mWebView.goBack();
			else
				finish();
			break;
		case R.id.h5_commit:// 立即下单
			sendCommitMsg();
			break;
		default:
			break;
		}
	}

	private void sendCommitMsg() {
		// 立即下单
		String url = mWebView.getUrl();
		if (url.contains(H5MARK)) {
			// Example: for "page_063abc.html", splitting on "_063" gives "abc.html" as the second
			// part, and splitting that on the dot gives "abc".
			String mark = url.split(H5MARK)[1].split("\\.")[0];
			final TextView commit = (TextView) findViewById(R.id.h5_commit);
			commit.setText("正在下单...");
			// Disabled while the query is pending. It is re-enabled when no content is forwarded, or
			// in handleMessage.
			commit.setClickable(false);
			commit.setBackgroundResource(R.drawable.chat_btn_no);
			commit.setTextColor(getResources().getColorStateList(R.color.talk_text_red));
			ServiceQuery.getInstance().queryH5MarkByMark(mark,
					new ServiceQuery.ISrvQueryNotifyCallbk() {
						@Override
						public void onEvent(int type, Object param) {
							if (type == CALLBACK_TYPE_QUERY_H5_MARK_RESULT) {
								H5MarkPkg pkg = (H5MarkPkg) param;
								String content = pkg.getContent();
								if (content != null && !content.equals("")) {
									Message msg = new Message();
									// 10008 is the code handleMessage checks, so the two values
									// must stay equal.
									msg.what = 10008;
									msg.obj = content;
									// The content is passed through mHandler, which was created in
									// onCreate, so the navigation runs in handleMessage on that
									// handler's thread.
									mHandler.sendMessage(msg);
								} else {
									commit.setText("立即下单");
									commit.setClickable(true);
									commit.setBackgroundResource(R.drawable.chat_btn_yes);
									commit.setTextColor(getResources()
											.getColorStateList(R.color.talk_text_white));
								}
							} else {
								Toast.makeText(
										getApplicationContext(),
										"下单失败，请检查网络",
										Toast.LENGTH_SHORT).show();
								commit.setText("立即下单");
								commit.setClickable(true);
								commit.setBackgroundResource(R.drawable.chat_btn_yes);
								commit.setTextColor(getResources()
										.getColorStateList(R.color.talk_text_white));
							}
						}

					});
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		// Every setTitle call also updates the custom title bar, keeping "返回" as its left label.
		super.setTitle(title);
		initTitle("返回", title + "");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Before onCreate assigns the web view, the key goes straight to default handling.
		if (mWebView == null)
			return super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWebView.inCustomView()) {
				mWebView.hideCustomView();
				return true;
			}
			if (mWebView.canGoBack()) {
				mWebView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Loading stops and any custom view closes whenever the screen leaves the foreground; any
		// exception is printed and then ignored.
		try {
			mWebView.stopLoading();
			if (mWebView.inCustomView())
				mWebView.hideCustomView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		try {
			mWebView.stopLoading();
			if (mWebView.inCustomView())
				mWebView.hideCustomView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			mWebView.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 10008) {
			// Logged-in users go straight to the chat screen with the content; others are sent to
			// log in first.
			if (UserEntity.getInstance().isLogin()) {
				String content = msg.obj + "";
				Intent intent = new Intent();
				intent.setAction("onH5Mark");
				intent.setClass(Html5Activity.this, TalkActivity.class);
				intent.putExtra("h5Mark", content);
				startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.setClass(Html5Activity.this, LoginActivity.class);
				// Request code 6 must match the check in onActivityResult, which retries the order
				// after login.
				intent.putExtra("KEY_TO_LOGIN_TYPE_INT", 6);
				startActivityForResult(intent, 6);
			}
			// The button is restored on both paths, since it stayed disabled while the query was
			// pending.
			final TextView commit = (TextView) findViewById(R.id.h5_commit);
			commit.setText("立即下单");
			commit.setClickable(true);
			commit.setBackgroundResource(R.drawable.chat_btn_yes);
			commit.setTextColor(getResources().getColorStateList(
					R.color.talk_text_white));
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The order is retried only when both the request code and the result code are 6 and a
		// user is now logged in.
		if (requestCode == 6
				&& resultCode == 6) {
			if (UserEntity.getInstance().isLogin())
				sendCommitMsg();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
