package com.callator.voiceassistant.ui.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An upright seek bar (the full-screen player's volume): the progress, 0 to max, fills it from the
 * bottom; a drag sets it where the finger is and tells the listener.
 */
public class VerticalSeekBar extends View {
	/** Told when the progress changes and when a drag begins and ends. */
	public interface OnSeekBarChangeListener {
		void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);

		void onStartTrackingTouch(VerticalSeekBar seekBar);

		void onStopTrackingTouch(VerticalSeekBar seekBar);
	}

	private final Paint mPaint = new Paint();
	private int mMax = 100;
	private int mProgress;
	private OnSeekBarChangeListener mListener;

	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
		mListener = listener;
	}

	public int getMax() {
		return mMax;
	}

	public void setMax(int max) {
		mMax = max;
		invalidate();
	}

	public int getProgress() {
		return mProgress;
	}

	public void setProgress(int progress) {
		setProgress(progress, false);
	}

	private void setProgress(int progress, boolean fromUser) {
		mProgress = Math.max(0, Math.min(mMax, progress));
		invalidate();
		if (mListener != null) {
			mListener.onProgressChanged(this, mProgress, fromUser);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getHeight() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mListener != null) {
				mListener.onStartTrackingTouch(this);
			}
			// fall through: the progress goes where the finger is
		case MotionEvent.ACTION_MOVE:
			setProgress((int) (mMax * (getHeight() - event.getY()) / getHeight()), true);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mListener != null) {
				mListener.onStopTrackingTouch(this);
			}
			return true;
		default:
			return false;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		mPaint.setColor(Color.DKGRAY);
		canvas.drawRect(w / 3f, 0, w * 2 / 3f, h, mPaint);
		mPaint.setColor(Color.rgb(0x42, 0xA5, 0xF5));
		float top = mMax == 0 ? h : h - h * mProgress / (float) mMax;
		canvas.drawRect(w / 3f, top, w * 2 / 3f, h, mPaint);
	}
}
