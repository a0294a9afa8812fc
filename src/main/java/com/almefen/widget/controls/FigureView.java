/*
 * Draws an animated figure on a translucent SurfaceView from a background thread. surfaceCreated
 * sets unit to one 88th of the width and starts run, which loops reading state and variant to draw
 * a plain bitmap frame or a bitmap with a glowing circle. Cases 4 and 7 block on lock, and
 * surfaceDestroyed clears running and notifies lock so the loop can end. Entering case 1 or 3
 * posts a delayed task on the handler, and case 2 cancels any still pending; resetState writes
 * state back to 4.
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
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.almefen.common.util.Logger;


public class FigureView extends SurfaceView implements SurfaceHolder.Callback, Runnable
{

	/**
	 * Selects what run draws; read once per loop iteration.
	 */
	int state;

	private SurfaceHolder holder;
	/**
	 * Parallel to bitmapIds: entry i is the decoded bitmapIds[i].
	 */
	private Bitmap[] bitmaps;
	private Handler handler = new Handler();
	/**
	 * Set true in init and surfaceCreated and false in surfaceDestroyed; run exits after an
	 * iteration that sees it false.
	 */
	private boolean running;
	private boolean started = false;
	/**
	 * Starts true; case 4 only waits while it is true.
	 */
	private boolean paused = true;
	private Paint paint;
	/**
	 * Read in case 3 with variant 0 to choose between two frames.
	 */
	private int previousState;
	/**
	 * Chooses the bitmap set; cases 0 to 2 are handled, and other values draw nothing in those
	 * states.
	 */
	private int variant;
	/**
	 * Pixels per unit of an 88-unit-wide space; circle centres and radii are given in units.
	 */
	private float unit;
	private float baseRadius;
	/**
	 * Monitor for the waits in cases 4 and 7 and the notify in surfaceDestroyed.
	 */
	private Object lock = new Object();

	private Context context;
	// drawable resources decoded up front
	private int[] bitmapIds =
	{ 2130837725, 2130837721, 2130837727, 2130837720,
			2130837726, 2130837730, 2130837713, 2130837724,
			2130837722, 2130837728, 2130837723, 2130837729,
			2130837716 };

	public FigureView(Context context)
	{
		super(context);
		this.context = context;
		init();
	}

	public FigureView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		init();
	}

	/**
	 * Linear search of bitmapIds; an id outside it is decoded again on each call.
	 */
	private Bitmap getBitmap(int bitmapId)
	{
		for (int i = 0; i < bitmapIds.length; i++)
		{
			if (bitmapIds[i] == bitmapId)
			{
				return bitmaps[i];
			}
		}
		return BitmapFactory.decodeResource(getResources(), bitmapId);
	}

	/**
	 * Decodes every listed bitmap before the first draw and starts in state 4.
	 */
	private void init()
	{
		holder = getHolder();
		holder.addCallback(this);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		running = true;
		handler = new Handler();
		bitmaps = new Bitmap[bitmapIds.length];
		for (int i = 0; i < bitmapIds.length; i++)
		{
			bitmaps[i] = BitmapFactory.decodeResource(getResources(), bitmapIds[i]);
		}
		state = 4;
		setTranslucent();
	}

	private void drawCircleFrame(float radius, float centerX, float centerY, Bitmap bitmap, int alpha)
	{
		// A null canvas means the surface is not ready, so the frame is skipped.
		Canvas canvas = holder.lockCanvas();
		if (canvas == null) return;
		if (holder != null)
		{
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			if (bitmap != null)
			{
				// The bitmap is drawn at the origin without scaling.
				canvas.drawBitmap(bitmap, new Matrix(), paint);
			}
			paint.setAlpha(alpha);
			// Circle values are scaled by unit, e.g. radius 10 with unit 2 gives 20px; alpha is
			// restored to 255 afterwards so later bitmap draws stay opaque.
			canvas.drawCircle(centerX * unit, centerY * unit, radius * unit, paint);
			paint.setAlpha(255);
			holder.unlockCanvasAndPost(canvas);
		}

	}

	private void drawBitmapFrame(Bitmap bitmap)
	{
		Canvas canvas = holder.lockCanvas();
		if (canvas == null) return;
		if (holder != null)
		{
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

			// The bitmap must be non-null.
			canvas.drawBitmap(bitmap, new Matrix(), paint);

			holder.unlockCanvasAndPost(canvas);
		}
	}

	private void drawGlow(Bitmap bitmap, float centerX, float centerY, int colorOfGlow, float multiplier)
	{
		// The blur filter and colour stay set on the shared paint for every later frame.
		paint.setMaskFilter(new BlurMaskFilter(3, BlurMaskFilter.Blur.NORMAL));
		paint.setColor(colorOfGlow);
		// One frame with radius baseRadius*multiplier and alpha (int)baseRadius*10.
		drawCircleFrame(baseRadius * multiplier, centerX, centerY, bitmap, (int) baseRadius * 10);
	}

	private void animateGlow(Bitmap bitmap, int centerX, int centerY, int colorOfGlow, float multiplier)
	{
		paint.setMaskFilter(new BlurMaskFilter(3, BlurMaskFilter.Blur.NORMAL));
		paint.setColor(colorOfGlow);
		float frames[] = new float[20];
		int alphas[] = new int[20];
		// Frame i has radius i*multiplier units and alpha i*10, e.g. multiplier 0.5 grows the
		// radius from 0 to 9.5 while alpha rises from 0 to 190.
		for (int count = 0; count < 20; count++)
		{
			alphas[count] += count * 10;
			frames[count] += count * multiplier;
		}
		for (int i = 0; i < 20; i++)
		{
			drawCircleFrame(frames[i], centerX, centerY, bitmap, alphas[i]);
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				Logger.error(e);
			}
		}
		// The same 20 frames are replayed in reverse, so one call takes at least 40 x 20ms = 800ms
		// and blocks the loop, delaying any state change.
		for (int k = 19; k >= 0; k--)
		{
			drawCircleFrame(frames[k], centerX, centerY, bitmap, alphas[k]);
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				Logger.error(e);
			}
		}
	}

	private void setTranslucent()
	{
		holder.setFormat(PixelFormat.TRANSLUCENT);
	}

	static void resetState(FigureView view)
	{
		view.state = 4;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public void run()
	{
		// Tracks the state from the previous iteration so the delayed tasks in cases 1 and 3 are
		// posted once per entry, not on every redraw.
		int lastState = -1;
		while (true)
		{
			int passState = state;
			switch (passState)
			{
				// Cases 1, 3, 6 and 8 redraw on each iteration with no sleep.
				case 1 :
					switch (variant)
					{
						case 0 :
							drawBitmapFrame(getBitmap(2130837725));
							break;
						case 1 :
							drawBitmapFrame(getBitmap(2130837721));
							break;
						case 2 :
							drawBitmapFrame(getBitmap(2130837727));
							break;
					}
					// Posts a ResetStateTask 5 seconds later when state 1 is entered.
					if (lastState != 1)
					{
						handler.postDelayed(new ResetStateTask(this), 5000);
					}
					break;
				case 2 :
					// Cancels every pending handler task, including those posted by cases 1 and 3.
					handler.removeCallbacksAndMessages(null);
					switch (variant)
					{
						case 0 :
							drawGlow(getBitmap(2130837724), 43.6f, 30, Color.parseColor("#AAEEFC"), .5f);
							break;
						case 1 :
							drawGlow(getBitmap(2130837723), 22, 41, Color.parseColor("#AAEEFC"), .6f);
							break;
						case 2 :
							drawGlow(getBitmap(2130837729), 63, 45, Color.parseColor("#AAEEFC"), .6f);
							break;
					}
					break;
				case 3 :
					switch (variant)
					{
						case 0 :
							// Variant 0 shows a different frame when the previous state was 1, 2
							// or 9.
							if (previousState != 2 && previousState != 1 && previousState != 9)
							{
								drawBitmapFrame(getBitmap(2130837713));
								break;
							}
							drawBitmapFrame(getBitmap(2130837730));
							break;
						case 1 :
							drawBitmapFrame(getBitmap(2130837720));
							break;
						case 2 :
							drawBitmapFrame(getBitmap(2130837726));
							break;
					}
					// Posted only on entry into case 3, like the task in case 1.
					if (lastState != 3)
					{
						handler.postDelayed(new ChangeStateTask(this), 5000);
					}
					break;
				case 4 :
					switch (variant)
					{
						case 0 :
							drawBitmapFrame(getBitmap(2130837724));
							break;
						case 1 :
							drawBitmapFrame(getBitmap(2130837722));
							break;
						case 2 :
							drawBitmapFrame(getBitmap(2130837728));
							break;
					}
					// block until woken up through the lock while paused
					synchronized (lock)
					{
						try
						{
							if (paused && running)
							{
								lock.wait();
							}
						}
						catch (InterruptedException e)
						{
							Logger.error(e);
						}
					}
					break;
				case 5 :
					switch (variant)
					{
						case 0 :
							animateGlow(getBitmap(2130837725), 44, 30, Color.parseColor("#CEF8A4"), .4f);
							break;
						case 1 :
							animateGlow(getBitmap(2130837721), 18, 39, Color.parseColor("#CEF8A4"), .5f);
							break;
						case 2 :
							animateGlow(getBitmap(2130837727), 66, 44, Color.parseColor("#CEF8A4"), .5f);
							break;
					}
					break;
				case 6 :
					switch (variant)
					{
						case 1 :
							drawBitmapFrame(getBitmap(2130837723));
							break;
						case 2 :
							drawBitmapFrame(getBitmap(2130837729));
							break;
					}
					break;
				case 7 :
					drawBitmapFrame(getBitmap(2130837724));
					synchronized (lock)
					{
						try
						{
							// State 7 waits until lock is notified, whatever paused holds.
							if (running)
							{
								lock.wait();
							}
						}
						catch (InterruptedException e)
						{
							Logger.error(e);
						}
					}
					break;
				case 8 :
					drawBitmapFrame(getBitmap(2130837716));
					break;
			}
			// Recorded after the case so the next iteration can detect a state change.
			lastState = passState;
			if (!running)
			{
				break;
			}
		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// For example, a 176px-wide view gives unit 2.
		this.unit = getWidth() / 88.0F;
		setTranslucent();
		running = true;
		if (running)
		{
			// A new render thread starts on each surface creation; the previous one ends once
			// surfaceDestroyed has cleared running.
			new Thread(this).start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// A thread blocked in lock.wait is woken so it can see running is false and end.
		synchronized (lock)
		{
			running = false;
			lock.notifyAll();
		}
	}
}
