/*
 * An Application subclass that stores itself in a static instance on creation, starts the Baidu
 * map manager and acts as a global heap. Six string-keyed maps hold booleans, integers, strings,
 * longs, floats and objects. Each getter returns the live map, so callers read and write shared
 * state directly. The nested listener shows toasts for some network and permission codes, and it
 * clears m_bKeyRight when the key is rejected.
 */
package com.callator.voiceassistant.map;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.callator.base.common.utl.IGloableHeap;

import java.util.HashMap;
import java.util.Map;

public class MapAppliaction extends Application implements IGloableHeap {
	public static final String BAIDU_KEY = "YOUR_BAIDU_KEY";
	/**
	 * Set in onCreate; getInstance returns null before that point.
	 */
	private static MapAppliaction mInstance = null;

	private Map<String, Boolean> mGlobalBooleanMap = new HashMap<String, Boolean>();
	private Map<String, Integer> mGlobalIntMap = new HashMap<String, Integer>();
	private Map<String, String> mGlobalStringMap = new HashMap<String, String>();
	private Map<String, Long> mGlobalLongMap = new HashMap<String, Long>();
	private Map<String, Object> mGlobalObjectMap = new HashMap<String, Object>();
	private Map<String, Float> mGlobalFloatMap = new HashMap<String, Float>();
	/**
	 * Starts true and is set false only by MyGeneralListener, on permission code 300.
	 */
	public boolean m_bKeyRight = true;

	public BMapManager mBMapManager = null;

	@Override
	public Map<String, String> getGloabalString() {
		return this.mGlobalStringMap;
	}

	@Override
	public Map<String, Boolean> getGlobalBooleanMap() {
		return this.mGlobalBooleanMap;
	}

	@Override
	public Map<String, Float> getGlobalFloatMap() {
		return this.mGlobalFloatMap;
	}

	@Override
	public Map<String, Integer> getGlobalIntegerMap() {
		return this.mGlobalIntMap;
	}

	@Override
	public Map<String, Long> getGlobalLongMap() {
		return this.mGlobalLongMap;
	}

	@Override
	public Map<String, Object> getGlobalObjectMap() {
		return this.mGlobalObjectMap;
	}

	public static MapAppliaction getInstance() {
		return mInstance;
	}

	public void initBaiduEngineManager(Context context) {
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}
		// init runs on every call, even when the manager already existed. A false return shows a
		// long toast through getInstance, so mInstance must already be set.
		if (!mBMapManager.init(BAIDU_KEY, new MyGeneralListener())) {
			Toast.makeText(MapAppliaction.getInstance().getApplicationContext(), "BMapManager  \u521d\u59cb\u5316\u9519\u8bef!",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before initBaiduEngineManager, because both the failure toast and the listener
		// reach the context through getInstance.
		mInstance = this;
		initBaiduEngineManager(this);
	}

	public static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			// Only codes 2 and 3 produce a toast; any other network code is ignored.
			if (iError == 2) {
				Toast.makeText(MapAppliaction.getInstance().getApplicationContext(), "\u60a8\u7684\u7f51\u7edc\u51fa\u9519\u5566\uff01",
						Toast.LENGTH_LONG).show();
			} else if (iError == 3) {
				Toast.makeText(MapAppliaction.getInstance().getApplicationContext(), "\u8f93\u5165\u6b63\u786e\u7684\u68c0\u7d22\u6761\u4ef6\uff01",
						Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onGetPermissionState(int iError) {
			if (iError == 300) {
				// invalid authorization key
				Toast.makeText(MapAppliaction.getInstance().getApplicationContext(),
						"\u8bf7\u5728 DemoApplication.java\u6587\u4ef6\u8f93\u5165\u6b63\u786e\u7684\u6388\u6743Key\uff01", Toast.LENGTH_LONG).show();
				MapAppliaction.getInstance().m_bKeyRight = false;
			}
		}
	}
}
