package com.almefen.assistant.floatview;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.callator.base.common.utl.BaseContext;
import com.callator.base.common.utl.LogManager;
import com.almefen.assistant.main.AssistantMainActivity;

/**
 * The float button over other apps, at the place kept under its x and y preferences; a tap opens
 * the assistant from it.
 */
public class FloatButtonView implements FloatView, View.OnClickListener {
	private final Context mContext;
	private final WindowManager mWindowManager;
	private final View mView;
	private final BaseContext mPrefs;
	private final String mXKey;
	private final String mYKey;
	private boolean mShown;

	public FloatButtonView(Context context, int layoutId, String xKey, String yKey) {
		mContext = context;
		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mView = LayoutInflater.from(context).inflate(layoutId, null);
		mView.setOnClickListener(this);
		mPrefs = new BaseContext(context);
		mXKey = xKey;
		mYKey = yKey;
	}

	@Override
	public void showFloatView() {
		if (mShown) {
			return;
		}
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.x = mPrefs.getPrefInteger(mXKey, 0);
		params.y = mPrefs.getPrefInteger(mYKey, 200);
		try {
			mWindowManager.addView(mView, params);
			mShown = true;
		} catch (Exception e) {
			LogManager.printStackTrace(e);
		}
	}

	@Override
	public void hideFloatView() {
		if (mShown) {
			mWindowManager.removeView(mView);
			mShown = false;
		}
	}

	@Override
	public void onClick(View v) {
		mPrefs.setPrefLong("PKEY_SEND_INTENT_TO_MAIN_TIME", System.currentTimeMillis());
		Intent intent = new Intent(mContext, AssistantMainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("IKEY_IS_COME_FLOAT_BUTTON", true);
		mContext.startActivity(intent);
	}
}
