package com.callator.external.recognise.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

/** One frame of an animated view: its drawable, decoded once when first drawn. */
final class FrameSprite {
	private final View mView;
	private final int mResId;
	private Bitmap mBitmap;

	FrameSprite(View view, int resId) {
		mView = view;
		mResId = resId;
	}

	synchronized Bitmap getBitmap() {
		if (mBitmap == null) {
			mBitmap = BitmapFactory.decodeResource(mView.getResources(), mResId);
		}
		return mBitmap;
	}
}
