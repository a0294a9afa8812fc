/*
 * Checks a server address for an app upgrade on a background thread, either through CheckTask
 * started by check or by querying IIIDetectionUpgrade. The second way asks for the upgrade flag,
 * version code, file name and information, and passes them to a callback wrapped in
 * CheckCallbackWrapper. The address must be set, by a constructor or setUrl, before either check.
 * The show flag is also written to preferences under KEY_BOOLEAN_UPDATE_ENABLE.
 */
package com.callator.base.upgrade;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.callator.base.upgrade.util.PreferenceUtil;

public class UpdateManager {
	Context mContext;
	String mUrl;
	PreferenceUtil mPreferenceUtil;
	private boolean mIsUpdata = false;
	private boolean mIsEnd = false;

	public interface CheckCallback {
		public void check(boolean result, int version, String name, String info);
	}

	private static final int SUCCESSFULL = 1;
	private static final int ERROR = 2;

	Handler mHandler = new UpdateHandler(this);

	private boolean mIsShow;

	public UpdateManager(Context mContext) {
		this.mContext = mContext;
		mPreferenceUtil = new PreferenceUtil(mContext);
	}

	public UpdateManager(Context mContext, String mUrl) {
		this.mContext = mContext;
		this.mUrl = mUrl;
		mPreferenceUtil = new PreferenceUtil(mContext);
	}

	public UpdateManager(Context mContext, String mUrl, boolean isShow) {
		this.mContext = mContext;
		this.mUrl = mUrl;
		mIsShow = isShow;
		mPreferenceUtil = new PreferenceUtil(mContext);
		mPreferenceUtil.setPrefrence("KEY_BOOLEAN_UPDATE_ENABLE",
				mIsShow);
	}

	public void check() {
		// check needs a non-empty address; a null or empty one only shows a toast and starts no
		// thread.
		if (mUrl != null && mUrl.length() > 0) {
			new Thread(new CheckTask(this)).start();
		} else {
			Toast.makeText(mContext, "地址不能为空", Toast.LENGTH_SHORT).show();
		}

	}

	public void checkUpdata(CheckCallback callback) {
		// Only null is refused here, and the callback is answered at once on the caller's thread
		// with false, version 0 and empty strings; an empty address still goes to the thread.
		if (mUrl == null) {
			callback.check(false, 0, "", "");
		} else {
			final CheckCallback finaCallback = new CheckCallbackWrapper(this, callback);

			new Thread(new Runnable() {
				public void run() {
					// The four queries run one after another on the new thread, and the wrapped
					// callback is called from that thread.
					finaCallback.check(IIIDetectionUpgrade.isUpgrade(mContext,
							mUrl), IIIDetectionUpgrade.getVersionCode(
							mContext, mUrl), IIIDetectionUpgrade
							.getUpdateFileName(mUrl), IIIDetectionUpgrade
							.getInformation(mContext, mUrl));
				}
			}).start();
		}
	}

	public void setIsShow(boolean isShow) {
		// Written to preferences straight away so the choice is kept beyond this object.
		mIsShow = isShow;
		mPreferenceUtil.setPrefrence("KEY_BOOLEAN_UPDATE_ENABLE",
				mIsShow);
	}

	public void setUrl(String url) {
		mUrl = url;
	}
}
