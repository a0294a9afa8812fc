package com.callator.base.common.utl;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

/**
 * Base of the assistant's screens: mBaseContext, made in onCreate, and preference and global
 * helpers over it. Each screen reports its resume and pause to Umeng.
 */
public class BaseActivity extends Activity {

	protected BaseContext mBaseContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBaseContext = new BaseContext(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected boolean getPrefBoolean(String key, boolean defValue) {
		return mBaseContext.getPrefBoolean(key, defValue);
	}

	protected void setPrefBoolean(String key, boolean value) {
		mBaseContext.setPrefBoolean(key, value);
	}

	protected String getPrefString(String key, String defValue) {
		return mBaseContext.getPrefString(key, defValue);
	}

	protected void setPrefString(String key, String value) {
		mBaseContext.setPrefString(key, value);
	}

	protected int getGlobalInteger(String key, int defValue) {
		return mBaseContext.getGlobalInteger(key, defValue);
	}

	protected void setGlobalInteger(String key, int value) {
		mBaseContext.setGlobalInteger(key, value);
	}

	protected void setGlobalBoolean(String key, boolean value) {
		mBaseContext.setGlobalBoolean(key, value);
	}
}
