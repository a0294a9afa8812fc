/*
 * Animates a circular recognition button by composing each frame into an off-screen bitmap the
 * size of the locked image and copying that bitmap to the view. Callers drive it through setState.
 * A listening level picks one of ten arc images, and the working state grows a glowing arc by ten
 * degrees per frame. Trigger and stop requests are only recorded as flags. resetState acts on
 * those flags midway through the working sweep or in GLOW_MED. It reports to the RecogniseListener
 * and switches to a state that briefly shows the starting image, then drops back to PENDING and
 * posts a delayed ResetRunnable.
 */
package com.almefen.widget.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import com.external.recognise.RecogniseListener;

public class RecogniseButton extends ImageView {

	private Bitmap baseBitmap;
	/**
	 * Design-to-pixel factor. The geometry lives in a space 109 units wide, with the arc centred
	 * at (55,52) and radius 30, so a base image 218 pixels wide gives 2.
	 */
	private float scale;
	/**
	 * Degrees of arc drawn so far in WORKING, advanced by 10 per frame up to 270.
	 */
	private int sweep = 0;
	private int resultCode;
	/**
	 * Turn applied to the arc bitmap. It counts down by 10 per WORKING frame from 90, so the arc
	 * rotates while it grows.
	 */
	private int rotation = 90;
	private Paint paint;
	private Object lock = new Object();
	private int frameIndex = 0;
	private int state = State.PENDING;

	/**
	 * Plain int codes. setState treats TRIGGERED and DONE as requests to be handled later rather
	 * than as states to enter at once.
	 */
	static class State {
		public static final int PENDING = 5;
		public static final int LISTENING = 1;
		public static final int WORKING = 6;
		public static final int DONE = 2;
		public static final int TRIGGERED = 4;
		public static final int GLOW = 7;
		public static final int GLOW_MED = 8;
		public static final int FOCUSED = 9;
	}

	private boolean restart = true;
	private boolean active = true;

	/**
	 * Set with resultCode by setState(TRIGGERED). resetState checks it before stopPending, so a
	 * result wins when both are pending.
	 */
	private boolean hasResult = false;
	private boolean stopPending = false;

	private RecogniseListener callback;

	private float level = 100;

	public Handler handler = new Handler();
	private Bitmap forwardArc;
	private float[] blurRadii;
	private Bitmap frameBitmap;

	/**
	 * initFrames caches these in this order. recog_starting appears twice, and loadFrame returns
	 * the first match, so it is served from index 3.
	 */
	private int[] stateResIds = { R.drawable.recog_locked, R.drawable.recog_metal, R.drawable.recog_glow_med,
			R.drawable.recog_starting, R.drawable.recog_done, R.drawable.recog_ready, R.drawable.recog_record_dl2, R.drawable.recog_depressed,
			R.drawable.recog_starting };
	private float[] startPoint;
	private float[] endPoint;
	private FrameBitmap[] frameCache = null;
	private Bitmap reverseArc;
	FrameBitmap[] arcFrames = null;
	/**
	 * Ten arc images, one per level frame chosen in LISTENING; loadArcFrames wraps them in
	 * FrameBitmap entries in the same order.
	 */
	int[] arcResIds = { R.drawable.recog_arc_pt00, R.drawable.recog_arc_pt01, R.drawable.recog_arc_pt02, R.drawable.recog_arc_pt03,
			R.drawable.recog_arc_pt04, R.drawable.recog_arc_pt05, R.drawable.recog_arc_pt06, R.drawable.recog_arc_pt07, R.drawable.recog_arc_pt08,
			R.drawable.recog_arc_sprite };
	private Bitmap progressBitmap;

	public RecogniseButton(Context context) {
		super(context);
		init();
	}

	public RecogniseButton(Context context, AttributeSet attr) {
		super(context, attr);
		init();
	}

	/**
	 * Radius for each glow point, shrinking evenly from 4 by 4/270 per step: index 135 gives 2.0
	 * and index 269 about 0.015.
	 */
	private static float[] createBlurRadii() {
		final float[] result = new float[270];
		result[0] = 4f;
		for (int i = 1; i < 270; ++i) {
			result[i] = 4f - i * 0.014814815F;
		}
		return result;
	}

	private void init() {
		baseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.recog_locked);
		scale = baseBitmap.getWidth() / (float) (55 + 30 + 24);
		paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		blurRadii = createBlurRadii();
		startPoint = new float[] { 0.34862384F * baseBitmap.getWidth(), 0.3027523F * baseBitmap.getHeight() };
		endPoint = new float[] { 0.73394495F * baseBitmap.getWidth(), 0.9174312F * baseBitmap.getHeight() };
		// InitTask runs on its own thread, and the constructor does not wait for it.
		new Thread(new InitTask(this)).start();
		// Every onDraw branch clears and repaints this shared frame. A state code with no branch
		// redraws whatever the frame last held.
		frameBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);
	}

	final void initFrames() {
		frameCache = new FrameBitmap[stateResIds.length];
		for (int i = 0; i < stateResIds.length; ++i) {
			frameCache[i] = new FrameBitmap(this, stateResIds[i]);
		}
	}

	static void loadArcFrames(RecogniseButton button) {
		button.arcFrames = new FrameBitmap[10];
		for (int i = 0; i < 10; ++i) {
			button.arcFrames[i] = new FrameBitmap(button, button.arcResIds[i]);
		}
	}

	private Bitmap loadFrame(int resourceId) {
		int index = 0;
		for (index = 0; index < stateResIds.length; index++) {
			if (resourceId == stateResIds[index]) {
				FrameBitmap[] cache = frameCache;
				// The cached bitmap is used only when both the array and its entry exist;
				// otherwise the resource is decoded again on each call.
				return cache == null || cache[index] == null ? BitmapFactory.decodeResource(this.getResources(), resourceId) : cache[index].getBitmap();
			}
		}
		return BitmapFactory.decodeResource(this.getResources(), resourceId);
	}

	final void buildArcs() {
		forwardArc = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(forwardArc);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		// Forward arc: angles 360 down to 91 with radius index 0 up to 269, so the dot at 360
		// degrees is the largest.
		for (int i = 270; i > 0; --i) {
			float a = i + 90;
			float[] point = pointOnCircle(a);
			drawGlow(canvas, point[0], point[1], blurRadii[270 - i], i);
		}
		reverseArc = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas reverseCanvas = new Canvas(reverseArc);
		reverseCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		// Reverse arc: angles -90 down to -359 with radius index 269 down to 0, so the glow grows
		// toward its far end.
		for (int i = 0; i > -270; --i) {
			float a = i - 90;
			float[] point = pointOnCircle(a);
			drawGlow(reverseCanvas, point[0], point[1], blurRadii[270 + i - 1], i);
		}
		forwardArc = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);
	}

	private void drawProgressStep(int degree) {
		Canvas canvas = getFrameCanvas();
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		// Step 10 starts a fresh arc bitmap and later steps add to it, so steps must come as 10,
		// 20, 30 and so on.
		if (degree == 10) {
			progressBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		}
		// Step index: a degree of 30 gives j = 2, which draws points 20 to 29.
		int j = (degree / 10) - 1;

		// each step adds the next ten glow points to the accumulated arc
		Canvas progressCanvas = new Canvas(progressBitmap);
		for (int s = j * 10; s < (j + 1) * 10; ++s) {
			float[] point = pointOnCircle(s);
			drawGlow(progressCanvas, point[0], point[1], blurRadii[s], s);
		}
		Matrix matrix = new Matrix();
		// Turns the arc about the circle centre in pixels; a rotation of 80 turns it by -80
		// degrees.
		matrix.setRotate(-rotation, (55 * scale), 52 * scale);
		canvas.drawBitmap(loadFrame(R.drawable.recog_done), new Matrix(), new Paint());
		canvas.drawBitmap(progressBitmap, matrix, new Paint());
		this.invalidate();
	}

	/**
	 * Point at j degrees on the radius-30 circle around (55,52), then scaled. y is subtracted, so
	 * angles run counterclockwise on screen: j = 90 with scale 2 gives (110, 44).
	 */
	private float[] pointOnCircle(float j) {
		float r = 30f;
		float[] retVal = new float[2];
		retVal[0] = (float) (scale * (55 + (r * Math.cos(j * Math.PI / 180.0))));
		retVal[1] = (float) (scale * (52 - (r * Math.sin(j * Math.PI / 180.0))));
		return retVal;
	}

	private static void drawGlow(Canvas canvas, float x, float y, float sr, int wa) {
		Paint glow = new Paint(Paint.ANTI_ALIAS_FLAG);
		glow.setAntiAlias(true);
		glow.setColor(Color.parseColor("#FFFFFF"));
		wa = Math.abs(wa);
		// The end points and every third point get a white solid-blurred core plus a wider #00BAFF
		// outer halo at 2.8 times the radius. All other points are plain white dots.
		if (wa == 0 || wa == 270 || wa == 269 || wa % 3 == 0) {
			glow.setMaskFilter(new BlurMaskFilter(sr, BlurMaskFilter.Blur.SOLID));
			canvas.drawCircle(x, y, sr, glow);
			glow.setColor(Color.parseColor("#00BAFF"));
			glow.setMaskFilter(new BlurMaskFilter(2.8f * sr, BlurMaskFilter.Blur.OUTER));
		}
		canvas.drawCircle(x, y, sr, glow);
	}

	/**
	 * Acts only when a trigger or stop request is pending, and needs the callback set. The
	 * animation fields are reset first, so the next WORKING pass starts at 90 degrees with no
	 * sweep. getState reports PENDING while onResult runs, and TRIGGERED or DONE afterwards.
	 */
	private void resetState() {
		if (hasResult) {
			state = State.PENDING;
			rotation = 90;
			restart = true;
			sweep = 0;
			hasResult = false;
			callback.onResult(true, resultCode);
			state = State.TRIGGERED;
		} else if (stopPending) {
			state = State.PENDING;
			rotation = 90;
			restart = true;
			sweep = 0;
			stopPending = false;
			callback.onResult(false, -1);
			state = State.DONE;
		}
	}

	private Canvas getFrameCanvas() {
		return new Canvas(frameBitmap);
	}

	@Override protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		state = State.PENDING;
		invalidate();
	}

	@Override protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Recycles whatever bitmaps the cache entries hold at this moment, as reported by
		// peekBitmap.
		if (frameCache != null) {
			for (int i = 0; i < frameCache.length; i++) {
				Bitmap singleBitmap = frameCache[i].peekBitmap();
				if (singleBitmap != null) {
					singleBitmap.recycle();
				}
			}
		}
		if (arcFrames != null) {
			for (int i = 0; i < arcFrames.length; i++) {
				Bitmap singleBitmap = arcFrames[i].peekBitmap();
				if (singleBitmap != null) {
					singleBitmap.recycle();
				}
			}
		}
	}

	@Override public void onDraw(Canvas canvas) {
		if (canvas == null) {
			return;
		}
		super.onDraw(canvas);
		int frame;
		switch (state) {
		case State.LISTENING:
			Canvas frameCanvas = getFrameCanvas();
			frameCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

			float largLevel = level;
			// The listener maps the level to an index into arcFrames. That array must already be
			// loaded and the index must be between 0 and 9.
			frame = callback.frameForLevel(largLevel);
			frameCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			frameCanvas.drawBitmap(arcFrames[frame].getBitmap(), new Matrix(), new Paint());
			rotation = 90;
			restart = true;
			sweep = 0;
			break;
		case State.WORKING:
			// drawProgressStep invalidates the view, so each draw schedules the next 10-degree
			// step. After 27 steps the full reverse arc keeps turning instead.
			if (sweep < 270) {
				rotation = rotation - 10;
				sweep = sweep + 10;
				if (sweep > 270) {
					sweep = 270;
				}
				int r = rotation;
				drawProgressStep(sweep);
			} else {
				int r = rotation;
				Canvas frameCanvas2 = getFrameCanvas();
				frameCanvas2.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				frameCanvas2.drawBitmap(loadFrame(R.drawable.recog_done), new Matrix(), new Paint());
				Matrix matrix = new Matrix();
				matrix.setRotate(-r, (55 * scale), 52 * scale);
				frameCanvas2.drawBitmap(reverseArc, matrix, new Paint());
				this.invalidate();
				rotation = rotation - 10;
			}
			// Pending requests are acted on only past 135 degrees, first at a sweep of 140 on the
			// 14th frame; until then the arc keeps growing.
			if (sweep > 135) {
				resetState();
			}
			break;
		case State.PENDING:
			Canvas frameCanvas1 = getFrameCanvas();
			frameCanvas1.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			frameCanvas1.drawBitmap(loadFrame(R.drawable.recog_ready), new Matrix(), new Paint());
			rotation = 90;
			restart = true;
			sweep = 0;
			break;
		case State.DONE:
		case State.FOCUSED:
		case State.TRIGGERED:
			Canvas frameCanvas2 = getFrameCanvas();
			frameCanvas2.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			frameCanvas2.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			frameCanvas2.drawBitmap(loadFrame(R.drawable.recog_starting), new Matrix(), new Paint());
			// The state returns to PENDING at once, so the next draw shows the ready image, and
			// ResetRunnable is posted 300 ms later.
			state = State.PENDING;
			this.handler.postDelayed(new ResetRunnable(this), 300);
			break;
		case State.GLOW:
			Canvas frameCanvas5 = getFrameCanvas();
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			frameCanvas5.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			frameCanvas5.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			frameCanvas5.drawBitmap(loadFrame(R.drawable.recog_record_dl2), new Matrix(), paint);
			break;
		case State.GLOW_MED:
			Canvas canvas7 = getFrameCanvas();
			canvas7.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			canvas7.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			canvas7.drawBitmap(loadFrame(R.drawable.recog_depressed), new Matrix(), new Paint());
			resetState();
			break;
		}

		// Copies the composed frame onto the view's canvas with anti-aliasing and bitmap
		// filtering.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		canvas.drawBitmap(frameBitmap, new Matrix(), new Paint(Paint.ANTI_ALIAS_FLAG));
	}

	
	public final void setState(int newState, Object obj) {
		if (newState == State.LISTENING) {
			// obj must be a Float here. The level is stored either way, but a zero level leaves
			// the state unchanged.
			level = (Float) obj;
			if (level != 0f) {
				state = State.LISTENING;
			}
		} else if (newState == State.TRIGGERED) {
			// transform to process later
			hasResult = true;
			// obj must be an Integer. The state changes only when WORKING or GLOW_MED drawing
			// calls resetState.
			resultCode = (Integer) obj;
		} else if (newState == State.DONE) {
			stopPending = true;
		} else {
			// Entering any other state cancels pending trigger and stop requests.
			state = newState;
			hasResult = false;
			stopPending = false;
		}
		this.invalidate();
	}

	public final int getState() {
		return state;
	}

	@Override public void onMeasure(int w, int h) {
		// The size always matches the base image, whatever the parent's measure specs ask for.
		this.setMeasuredDimension(baseBitmap.getWidth(), baseBitmap.getHeight());
	}

	public final void setCallback(RecogniseListener callback) {
		this.callback = callback;
	}

	public final void fireCallback() {
		if (callback != null) {
			callback.onTrigger();
		}
	}
}
