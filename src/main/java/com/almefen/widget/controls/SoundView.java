/*
 * Draws a microphone button whose look follows a mode set by update: a still background or pressed
 * frame, a spinning normal or loading frame, or the mic icon filled from the bottom up to the
 * current volume level under a glow strip. The attribute constructor picks large or small images
 * from the PKEY_FLOAT_IS_BIG preference and builds an off-screen buffer the size of the icon for
 * the fill. The other constructors load no images. start and stop only post or remove
 * UpdateRunnable on the handler. update smooths the level and asks for a redraw through
 * postInvalidate, which can be called from any thread.
 */
package com.almefen.widget.controls;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import com.almefen.common.config.AppConfig;

public class SoundView extends ImageView {
	/**
	 * Indexed by drawFrame and drawSpinning: 0 is normal, 1 load, 2 background and 3 pressed.
	 */
	private Bitmap[] frames;
	/**
	 * Stays -1 until the first update. onDraw handles -1 to 3 and draws nothing for any other
	 * value.
	 */
	private int mode = -1;
	private float angle;
	private Matrix matrix = new Matrix();
	private Paint paint = new Paint();
	private float speed = 3;
	Handler handler = new Handler();
	private Runnable updater;
	private Bitmap buffer;
	private Canvas bufferCanvas;
	private Paint clearPaint;
	private Drawable icon;
	private Paint multiplyPaint;
	private Bitmap overlayBitmap;
	private int overlayOffset;
	private float level = 0;

	public SoundView(Context context) {
		super(context);
	}

	public SoundView(Context context, AttributeSet attr) {
		super(context, attr);
		int bgSrc = R.drawable.fb_main_bg;
		int normal = R.drawable.fb_main_mic_normal;
		int press = R.drawable.fb_main_mic_pressed;
		int load = R.drawable.fb_main_mic_load;
		int big = R.drawable.fb_main_mic;
		AppConfig config = new AppConfig(getContext());
		Boolean size = false;
		String s = config.getPrefString("PKEY_FLOAT_IS_BIG");
		// Only the exact string "true" selects the big images; null or any other value keeps the
		// small set.
		if ((s) != null && "true".equals(s)) {
			size = true;
		}
		if (size) {
			bgSrc = R.drawable.fb_main_bg_big;
			normal = R.drawable.fb_main_mic_bigger_normal;
			press = R.drawable.fb_main_big_mic_pressed;
			load = R.drawable.fb_main_big_mic_load;
			big = R.drawable.fb_main_mic_bigger;
		}
		this.setImageResource(big);
		setBackgroundResource(bgSrc);
		frames = new Bitmap[] { BitmapFactory.decodeResource(getResources(), normal), BitmapFactory.decodeResource(getResources(), load),
				BitmapFactory.decodeResource(getResources(), bgSrc), BitmapFactory.decodeResource(getResources(), press) };
		updater = new UpdateRunnable(this);
		icon = getDrawable();
		Resources resources = context.getResources();
		BitmapDrawable overlay = (BitmapDrawable) resources.getDrawable(R.drawable.fb_action_bar_mic_icon_glow);
		overlayBitmap = overlay.getBitmap();
		// Half the glow image height, so the glow strip can sit partly above the fill line.
		overlayOffset = overlayBitmap.getHeight() / 2;
		buffer = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		bufferCanvas = new Canvas(buffer);
		clearPaint = new Paint();
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		multiplyPaint = new Paint();
		multiplyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
	}

	private void drawFrame(int drawMode, Canvas canvas) {
		// Clears the area with the CLEAR xfermode, then draws the frame at its natural size at the
		// top-left.
		canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), clearPaint);
		canvas.drawBitmap(frames[drawMode], 0, 0, null);
	}

	private void drawSpinning(int i, Canvas canvas) {
		int tmpHeight = getHeight();
		float x = (getWidth() / 2);
		float y = (tmpHeight / 2);
		matrix.setRotate(angle, x, y);
		angle += speed;
		if (angle >= 360)
			angle = 0;
		canvas.drawBitmap(frames[i], matrix, paint);
	}

	public SoundView(Context context, AttributeSet attr, int flags) {
		super(context, attr, flags);
	}

	@Override protected void onDraw(Canvas canvas) {
		switch (mode) {
		case -1:
			drawFrame(2, canvas);
			break;
		case 0:
			drawSpinning(0, canvas);
			break;
		case 1:
			// fill the icon from the bottom up to the current level, topped by the glow overlay
			float bwidth = getWidth();
			float bheight = getHeight();
			bufferCanvas.drawRect(0, 0, bwidth, bheight, clearPaint);
			// Fill line: level 0 gives bheight and level 1 gives -overlayOffset, which puts the
			// glow fully above the top. For example, a height of 100, an offset of 10 and a level
			// of 0.5 give 110 * 0.5 - 10 = 45.
			int clipTop = (int) ((bheight + overlayOffset) * (1.0 - level)) - overlayOffset;
			Rect clipRect = new Rect(0, clipTop, (int) bwidth, (int) bheight);
			bufferCanvas.save();
			bufferCanvas.clipRect(clipRect);
			icon.setBounds(new Rect(0, 0, (int) bwidth, (int) bheight));
			icon.draw(bufferCanvas);
			bufferCanvas.restore();
			// MULTIPLY blends the glow with the icon pixels already in the buffer, starting at the
			// fill line.
			bufferCanvas.drawBitmap(overlayBitmap, 0, clipRect.top, multiplyPaint);
			canvas.drawBitmap(buffer, 0, 0, null);
			break;
		case 2:
			drawSpinning(1, canvas);
			break;
		case 3:
			drawFrame(3, canvas);
			break;
		}
	}

	public void start() {
		handler.post(updater);
	}

	public void stop() {
		handler.removeCallbacks(updater);
	}

	public void update(float volume, int state) {
		// Maps volume 7 to 27 onto 0 to 1: a volume of 17 gives 0.5, and anything at or below 7
		// gives 0.
		float temp = Math.max(0, (volume - 7) / 20);
		float normalized = Math.min(temp, 1.0f);
		// The caller's state becomes the draw mode directly.
		mode = state;
		// Rises fast, by 90% of the gap per update, and falls slowly, by 40%: from 0.2 toward 0.6
		// it jumps to 0.56.
		if (level < normalized) {
			level += ((normalized - level) * 0.9f);
		} else {
			level += ((normalized - level) * 0.4f);
		}

		this.postInvalidate();
	}
}
