/*
 * Shows a splash screen, then after three seconds opens either the introduction screen on the
 * first launch or the home screen on later launches, and closes itself. initView picks what the
 * splash shows: a cached welcome image named by a stored version number, or the bundled default
 * image. When a content URL is stored, initController makes the image clickable. A tap cancels the
 * pending timer and opens that URL in a web view instead.
 */
package com.callator.smart360;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.base.BasePreferences;
import com.callator.smart360.model.service.ServiceQuery;
import com.callator.smart360.view.HomeActivity;
import com.callator.smart360.view.IntroduceActivity;
import com.callator.smart360.view.talk.WebViewActivity;
import com.almefen.assistant.main.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 启动界面
 *
 */
public class BootActivity extends BaseActivity {

	/**
	 * Set only by initController, when a non-empty content URL is stored; it is passed to
	 * WebViewActivity together with title.
	 */
	private String mUrl;
	private String title;
	/**
	 * Kept in a field so toAdvertise can cancel this same delayed task.
	 */
	private Runnable toDo;

	private final String adUrl = "http://h5.m.taobao.com/dream/detail.html?pid=10052050&_qr=http%3A%2F%2Fma.taobao.com%2FZ8NOCv&short_name=Z8NOCv&short_name=Z8NOCv&actparam=3_40373_0_Z8NOCv&xncode=3_40373_0_Z8NOCv";

	/**
	 * 初始化广告页面和引导页面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();

		toDo = new Runnable() {

			@Override
			public void run() {
				// The flag is written before the introduction starts, so a later launch goes to
				// HomeActivity even if the user leaves the introduction early.
				boolean is = new BasePreferences(getBaseContext()).getPrefBoolean("PRE_KEY_INTRODUCE_SHOWN", false);
				if (is) {
					startActivity(new Intent(getApplicationContext(), HomeActivity.class));
				} else {
					new BasePreferences(getBaseContext()).setPrefBoolean("PRE_KEY_INTRODUCE_SHOWN", true);
					startActivity(new Intent(getApplicationContext(), IntroduceActivity.class));
				}
				finish();
			}
		};
		RunTaskInMainThreadDelayed(toDo, 3000);
		// Starts the welcome-page query; nothing in this class reads its answer directly.
		ServiceQuery.getInstance().queryWelcomePage();
	}


	/**
	 * 确定展示的view：缓存的欢迎页图片或默认图片
	 */
	@SuppressLint("NewApi")
	private void initView() {
		int welcomePageVersion = new BasePreferences(this).getPrefInteger("PRE_KEY_CURRENT_WELCOME_PAGE_VERSION",0);
		if(welcomePageVersion <= 0) {
			setContentView(R.layout.activity_boot);
		} else {
			setContentView(R.layout.activity_boot);
			// For example, a stored version of 3 reads welcome_page_3.png from the app's cache
			// directory.
			String imgName = "welcome_page_" + welcomePageVersion + ".png";
			File imgFile = new File(getCacheDir(), imgName);
			try {
				InputStream is = new FileInputStream(imgFile);
				Bitmap bak = BitmapFactory.decodeStream(is);
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				ImageView iv = (ImageView) findViewById(R.id.activity_boot_main);
				Resources res = getResources();
				Drawable drawable = new BitmapDrawable(res, bak);
				// setBackground exists from API 16 on; older devices fall back to
				// setBackgroundDrawable.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
					iv.setBackground(drawable);
				} else {
					iv.setBackgroundDrawable(drawable);
				}
				// Tap handling is wired only after the cached image has loaded, so the default
				// image never leads to the web view.
				initController();
			} catch (final FileNotFoundException e) {
				e.printStackTrace();
				((ImageView) findViewById(R.id.activity_boot_main)).setImageResource(R.drawable.welcome_page);
			}
		}
	}

	private void initController() {
		String welcomePageContentUrl = new BasePreferences(this).getPrefString("PRE_KEY_CURRENT_WELCOME_PAGE_CONTENT_URL","");
		if (!TextUtils.isEmpty(welcomePageContentUrl)) {
			findViewById(R.id.activity_boot_main).setOnClickListener(this);
			mUrl = welcomePageContentUrl;
			title = new BasePreferences(this).getPrefString("PRE_KEY_CURRENT_WELCOME_PAGE_TITLE", "");
		}
	}

	private void toAdvertise() {
		// Cancels the pending three-second navigation so it does not also start the home or
		// introduction screen once the web view is open.
		removeTask(toDo);
		Intent intent = new Intent();
		intent.setAction("Advertisement");
		intent.setClass(getApplicationContext(), WebViewActivity.class);
		intent.putExtra("mUrl", mUrl);
		intent.putExtra("title", title);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_boot_main:
				toAdvertise();
				break;
		}
	}
}
