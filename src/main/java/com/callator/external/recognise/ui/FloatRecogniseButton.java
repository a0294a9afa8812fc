/*
 * Draws a circular recognise button whose look is chosen by the state field, which onDraw reads on
 * every frame. State 6 and state 7 show still ring frames, state 0 shows the ring background and
 * resets the sweep, states 4 and 5 show the background and then return to 6 after 500 ms, state 2
 * shows the listening glow frame chosen by index, and state 3 animates a ring of dots that grows
 * and rotates. init starts an AnimationLoop thread and the animator, which share state, index and
 * the bitmap fields with the drawing code. Ring geometry is laid out for a 159 pixel wide frame
 * and scaled to the real bitmap width.
 */
package com.callator.external.recognise.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.Toast;

public class FloatRecogniseButton extends ImageView
    implements AnimatedView {

  public ButtonAnimator    animator      = new ButtonAnimation(this);
  Bitmap                   baseBitmap;
  /**
   * Dot radius for each of the 270 ring degrees, shrinking linearly from 4 down to about 0.015 at
   * index 269.
   */
  float[]                  radii;
  private float            scale;
  private Paint            paint;
  /**
   * Rotation of the sweep in degrees; it starts at 90 and drops by 10 on each state-3 frame.
   */
  private int              rotation      = 90;
  private Bitmap           sweepBitmap;
  private int              sweepAngle;
  /**
   * Drawing state read by onDraw; 6 is the resting ring frame.
   */
  int                      state         = 6;
  FrameSprite              frames[];
  int                      frameIds[]    = new int[] { R.drawable.button_ringatpress_01, R.drawable.button_ringatpress_02,
      R.drawable.button_ringatpress_03, R.drawable.button_ringatpress_04, R.drawable.button_ringbg };
  FrameSprite              glowFrames[];
  int                      glowFrameIds[] = new int[] { R.drawable.button_listen_01, R.drawable.button_listen_02,
      R.drawable.button_listen_03, R.drawable.button_listen_04, R.drawable.button_listen_05, R.drawable.button_listen_06,
      R.drawable.button_listen_07, R.drawable.button_listen_08, R.drawable.button_listen_09 };
  Bitmap                   fullBitmap;
  /**
   * Index into glowFrames used in state 2; it must stay below 9.
   */
  int                      index;

  public FloatRecogniseButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public FloatRecogniseButton(Context context) {
    super(context);
    init();
  }

  
  /**
   * Reuses a preloaded sprite when the matching frame has been created, and otherwise decodes the
   * resource again on every call, including for ids that are not in frameIds.
   */
  private Bitmap getFrameBitmap(int resId){
    Bitmap bmp = null;
    for(int i=0;i<frames.length; i++) {
      if (resId != frameIds[i]) {
        continue;
      }
      if (frames[i] == null) {
        bmp = BitmapFactory.decodeResource(getResources(), resId);
      } else {
        bmp = frames[i].getBitmap();
      }
      return bmp;
    }
    bmp = BitmapFactory.decodeResource(getResources(), resId);
    return bmp;
  }

  private void drawIdle(Canvas canvas){
    canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    canvas.drawBitmap(getFrameBitmap(R.drawable.button_ringbg), new Matrix(), paint);
  }
  /**
   * At degree 0, 269 or 270 (either sign), or any multiple of 4, draws a solid white core and then
   * a blue outer glow 2.8 times the radius; other degrees get only a plain white dot. For example,
   * degree 8 glows and degree 9 does not.
   */
  static void drawDot(Canvas canvas, float x, float y, float radius, int degree) {
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setAntiAlias(true);
    paint.setColor(Color.parseColor("#FFFFFF"));
    if(Math.abs(degree)==0 || Math.abs(degree)==270|| Math.abs(degree)==269 || Math.abs(degree) %4 ==0 ){
    	paint.setMaskFilter(new BlurMaskFilter(radius, Blur.SOLID));
    	canvas.drawCircle(x, y, radius, paint);
    	paint.setColor(Color.parseColor("#00BAFF"));
    	paint.setMaskFilter(new BlurMaskFilter(radius*2.8f, Blur.OUTER));
    }
    canvas.drawCircle(x, y, radius, paint);
  }
  /**
   * angle is expected to be a multiple of 10 from 10 to 270. Angle 10 starts a fresh bitmap, and
   * each later call adds the next ten degrees of dots; for example, angle 30 gives degree 2 and
   * draws dots 20 to 29.
   */
  private void drawSweep(Canvas canvas, int angle){
     if(angle==10)sweepBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), Config.ARGB_8888);
    
    
    int degree = (angle/10)-1;
    int start = degree*10,end=(degree+1)*10;
    Canvas sweepCanvas = new Canvas(sweepBitmap);
    for (int j = start; j < end; j++) {
      float[] pos = pointAt(j);
    
      drawDot(sweepCanvas, pos[0], pos[1], radii[j], j);
    }

    Matrix matrix = new Matrix();
    // Turns the whole accumulated ring about its centre at (79, 79) scaled, so the sweep spins
    // while it grows.
    matrix.setRotate(-rotation, 79 * scale, 79*scale);
    canvas.drawBitmap(sweepBitmap, matrix, new Paint());
  }
  private void init() {
	  // scale maps the 159-pixel design, with centre 79 and radius 68, onto the real size of the
	  // first ring frame.
	  scale = (baseBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.button_ringatpress_01)).getWidth()/159f;
	  radii = new float[270];
	  radii[0] = 4f;
	  for(int i=1;i<270;i++){
		  // For example, radii[135] = 4 - 135*0.014814815 = 2.0.
		  radii[i] = 4f - i*0.014814815f ;
	  }

    paint = new Paint();
    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
    paint.setAntiAlias(true);


    // Animation runs from construction, before the view is attached.
    new Thread(new AnimationLoop(this)).start();
    animator.start();

  }

  // Creates the sprites for the ring frames and the listening frames.
  static void loadFrames(FloatRecogniseButton button) {
    // Until this runs, getFrameBitmap falls back to decoding resources.
    button.frames = new FrameSprite[button.frameIds.length];
    for (int i = 0; i < button.frameIds.length; i++) {
      button.frames[i] = new FrameSprite(button, button.frameIds[i]);
    }
    button.glowFrames = new FrameSprite[button.glowFrameIds.length];
    for (int i = 0; i < button.glowFrameIds.length; i++) {
      button.glowFrames[i] = new FrameSprite(button, button.glowFrameIds[i]);
    }
  }

  /**
   * Degrees run counterclockwise from the right, and y is subtracted because screen y grows
   * downward: degree 0 maps to (147, 79) and degree 90 to (79, 11), both times scale.
   */
  final float[] pointAt(int degree) {
    return new float[] {
      (float) (scale*(79.0D + 68D * Math.cos((3.141592653589793D * degree) / 180D))), 
      (float) (scale*(79D - 68D * Math.sin((3.141592653589793D * degree) / 180D)))};
  }

  // Pre-renders the complete 270 degree ring of dots used once the sweep is finished.
  static void buildFullBitmap(FloatRecogniseButton button) {
    button.fullBitmap = Bitmap.createBitmap(button.baseBitmap.getWidth(), button.baseBitmap.getHeight(), Config.ARGB_8888);
    Canvas canvas = new Canvas(button.fullBitmap);
    canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    // Walks i from 0 down to -269, starting at the bottom of the ring (pointAt(-90)) and going
    // clockwise on screen. i=0 uses the smallest radius radii[269], and i=-269 uses the largest
    // radius radii[0].
    for (int i = 0; i > -270; i--) {
      float[] pos = button.pointAt(i - 90);
      drawDot(canvas, pos[0], pos[1], button.radii[i + 270 - 1], i);
    }
  }

  @Override
  public final ButtonAnimator getAnimator() {
    return animator;
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
	  return super.dispatchKeyEvent(event);
	 
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Each attach and detach returns the button to its resting frame.
    state = 6;
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    state = 6;
  }

  
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    System.currentTimeMillis();
    switch (state) {
      case 0:
        drawIdle(canvas);
        // Resets the sweep so the next state-3 run starts from an empty ring at 90 degrees.
        rotation = 90;
        sweepAngle = 0;
        break;
      case 4:
          drawIdle(canvas);
          state = 6;
          // Shows the background once, then falls back to the resting frame and redraws after 500
          // ms.
          postInvalidateDelayed(500);
          break;
        
      case 5:
          drawIdle(canvas);
          state = 6;
          postInvalidateDelayed(500);
          break;
        
      case 3:
        System.currentTimeMillis();
        // The ring grows by 10 degrees per frame and is complete after 27 frames. After that, the
        // prebuilt fullBitmap is drawn and keeps rotating, so buildFullBitmap must have run by
        // then.
        if (sweepAngle < 270) {
          rotation -= 10;
          sweepAngle += 10;
          if (sweepAngle > 270) {
            sweepAngle = 270;
          }
          drawSweep(canvas, sweepAngle);
        }else{
          Matrix matrix = new Matrix();
          matrix.setRotate(-rotation, 79 * scale, 79*scale);
          canvas.drawBitmap(fullBitmap, matrix, new Paint());
          rotation-=10;
        }
        if(sweepAngle>135 && (state==5 || state==4)){
          state = 6;
        }
        // Requests the next frame straight away, so state 3 animates continuously.
        invalidate();
        break;
      case 2:
        int currentBitmapIndex = index;
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // The frame shown depends on index, which is updated outside onDraw.
        canvas.drawBitmap(glowFrames[currentBitmapIndex].getBitmap(), new Matrix(), paint);
        invalidate();
        break;
      case 6:
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawBitmap(getFrameBitmap(R.drawable.button_ringatpress_01), new Matrix(), paint);
        break;
      case 7:
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawBitmap(getFrameBitmap(R.drawable.button_ringatpress_02), new Matrix(), paint);
        break;
    }
  }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes every key-down event so it does not propagate.
        return true;
    }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Size is always the ring bitmap's own size, whatever the parent offers.
    int width = baseBitmap.getWidth();
    int height = baseBitmap.getHeight();
    setMeasuredDimension(width, height);
  }



}
