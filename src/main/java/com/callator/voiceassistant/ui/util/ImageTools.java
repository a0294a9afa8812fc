package com.callator.voiceassistant.ui.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Picture helpers for the widgets that show a picture (the Weibo card's).
 */
public class ImageTools {

	/**
	 * The picture scaled to width x height; null stays null.
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null) {
			return null;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * The picture as a drawable bounded to width x height, as a TextView's compound drawables
	 * need; null stays null (no picture is shown).
	 */
	public static Drawable bitmapToDrawable(Bitmap bitmap, int width, int height) {
		if (bitmap == null) {
			return null;
		}
		Drawable drawable = new BitmapDrawable(null, bitmap);
		drawable.setBounds(0, 0, width, height);
		return drawable;
	}
}
