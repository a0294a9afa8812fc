/*
 * Spins its src bitmap about the view's centre, advancing the angle by speed degrees on every draw
 * and invalidating itself so it keeps redrawing. setPostData shows the spinner below progress 100
 * and hides it at 100.
 */
package com.callator.voiceassistant.ui.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ProgressView extends ImageView{

	private Bitmap mBitmap;
	private final static String NAME_SPACE = "http://schemas.android.com/apk/res/android";
	private float mSpeed = 5;
	private float mRotate = 0;	
	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// src is read from the android namespace with a default of 0; speed is read without a
		// namespace and defaults to 5.
		int resourceId = attrs.getAttributeResourceValue(NAME_SPACE,"src", 0);
		int speed = attrs.getAttributeIntValue(null, "speed", 5);
		mBitmap = BitmapFactory.decodeResource(getResources(), resourceId);
		this.mSpeed = speed;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Matrix matrix = canvas.getMatrix();
		Paint p = new Paint();
		int height = this.getHeight();
		int witdh = this.getWidth();
		float centreX = witdh/2;
		float centreY = height/2;
		// setRotate replaces whatever transform the matrix held with the rotation alone.
		matrix.setRotate(mRotate, centreX, centreY);
		mRotate  = mRotate  + mSpeed;
		// With speed 5 the angle runs 0 to 355 and then resets; with speed 7 it goes from 357 to
		// 364 and resets to 0, not 4.
		if (mRotate >= 360) {
			mRotate = 0;
		}
		canvas.drawBitmap(mBitmap, matrix, p);
		// Invalidating from onDraw schedules the next frame, so the spin continues while the view
		// is shown.
		this.invalidate();
	}

	/**
	 * The page's loading progress (0 to 100): the spinner shows while it loads, and goes at 100.
	 */
	public void setPostData(int progress) {
		setVisibility(progress < 100 ? VISIBLE : GONE);
	}

}
