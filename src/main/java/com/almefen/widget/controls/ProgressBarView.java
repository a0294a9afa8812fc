/*
 * Draws a horizontal fill over an image by clipping a second bitmap to a left strip whose width
 * follows a percentage. Only the constructor taking attributes loads the bitmaps, reading
 * android:src and a progress_drawable attribute. The other constructors leave the progress bitmap
 * null, so onDraw then draws just the base image.
 */
package com.almefen.widget.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ProgressBarView extends ImageView {
	private Bitmap sourceBitmap;
	private Bitmap progressBitmap;
	private float bitmapWidth;
	private float bitmapHeight;
	private float progress;

	public ProgressBarView(Context context) {
		super(context);
	}

	public ProgressBarView(Context context, AttributeSet attr) {
		super(context, attr);
		int srcResourceId = attr.getAttributeResourceValue(
				"http://schemas.android.com/apk/res/android",
				"src", R.drawable.app_icon);
		// progress_drawable is read with no namespace, and a missing attribute falls back to the
		// app icon, as src does.
		int progressBarResourceId = attr.getAttributeResourceValue(null, "progress_drawable", R.drawable.app_icon);
		sourceBitmap = BitmapFactory.decodeResource(getResources(), srcResourceId);
		progressBitmap = BitmapFactory.decodeResource(getResources(), progressBarResourceId);
		bitmapWidth = (float) sourceBitmap.getWidth();
		bitmapHeight = (float) sourceBitmap.getHeight();
	}

	public ProgressBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setProgress(int targetProgress) {
		// Percent to pixels of the source bitmap width: a width of 200 and a progress of 45 give
		// 90. Values outside 0 to 100 are not clamped.
		progress = (bitmapWidth * targetProgress / 100);
		this.invalidate();
	}

	@Override public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (progressBitmap == null) {
			return;
		}
		// Only the strip from x 0 to progress is painted, so the progress bitmap appears to fill
		// from the left.
		canvas.clipRect(0, 0, progress, bitmapHeight);
		canvas.drawBitmap(progressBitmap, new Matrix(), new Paint());

	}

}
