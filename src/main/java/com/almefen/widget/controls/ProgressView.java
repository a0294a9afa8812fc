/*
 * Spins its android:src bitmap about the view centre, turning by the speed attribute (default 5)
 * in degrees on every frame, instead of letting ImageView draw it.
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

public class ProgressView extends ImageView {
	private Bitmap bitmap;
	private float angle;
	private float speed = 5;

	public ProgressView(Context context, AttributeSet attr) {
		super(context, attr);
		int resourceId = attr.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", R.drawable.app_icon);
		int newSpeed = attr.getAttributeIntValue(null, "speed", 5);
		bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
		speed = newSpeed;
	}

	@Override protected void onDraw(Canvas canvas) {
		Matrix matrix = canvas.getMatrix();
		Paint paint = new Paint();
		int height = getHeight();
		float x = (getWidth() / 2);
		float y = (height / 2);
		matrix.setRotate(angle, x, y);
		// Wraps back to 0 at 360, so with speed 5 a full turn takes 72 frames.
		angle += speed;
		if (angle >= 360)
			angle = 0;
		canvas.drawBitmap(bitmap, matrix, paint);
		// Requesting a redraw from inside onDraw keeps the spin going for as long as the view is
		// drawn.
		invalidate();
	}
}
