package com.sollevex.map.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Hears an image that ImageLoader loaded, on the main thread; the bitmap is null when it could not
 * be loaded.
 */
public interface OnLodingImageCallBack {
	void loadedImage(Bitmap bitmap);

	void loadedImage(Drawable drawable);

	void loadedImage(BitmapDrawable bitmapDrawable);
}
