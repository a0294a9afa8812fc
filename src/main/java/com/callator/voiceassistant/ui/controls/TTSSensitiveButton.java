/*
 * An ImageView that draws one of three states from bitmaps decoded once at construction: normal,
 * pressed, or a playing animation of three frames. updateState sets the state and a flag, cancels
 * any pending mInvalidateRunable and requests a redraw. onDraw draws only while that flag is set.
 * In the playing state it draws the current frame, advances the frame index, clears the flag and
 * posts mInvalidateRunable after REFRESH milliseconds. onDestroy recycles all the bitmaps.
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

import com.callator.base.common.utl.LogManager;
import com.almefen.assistant.main.R;

/**
 * 支持播放动画的ImageView，共有3种状态，分别为：播放、正常、按下
 * */
public class TTSSensitiveButton extends ImageView {

    public static final int STATE_PLAYING = 1;

    public static final int STATE_NORMAL = 2;

    public static final int STATE_PRESSED = 3;

    /**
     * Delay in milliseconds between playing frames.
     */
    private static final int REFRESH = 500;

    private Matrix mMatrix;

    private Paint mPaint;

    private int[] mTtsPlayingState;

    private int[] mTtsNormalState;

    /**
     * Index of the next playing frame; onDraw wraps it by mPlayingStateNumber and resets it to 0
     * in the normal and pressed states.
     */
    private int mPlayingWhich;

    private int mPlayingStateNumber;

    private Bitmap[] mBitmapForPlayingState;

    private Bitmap[] mBitmapForNormalState;

    private int mState = STATE_NORMAL;

    private Runnable mInvalidateRunable;

    /**
     * Not private. updateState sets it, and onDraw clears it after drawing the normal state or a
     * playing frame.
     */
    boolean mIsSetByBusiness;

    public TTSSensitiveButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TTSSensitiveButton(Context context) {
        super(context);
        init();
    }

    private void init() {
        mTtsPlayingState = new int[] { R.drawable.new_tts_playing0, R.drawable.new_tts_playing2,
                R.drawable.new_tts_playing4 };
        // Index 0 is drawn for STATE_NORMAL and index 1 for STATE_PRESSED.
        mTtsNormalState = new int[] { R.drawable.new_tts_playing0, R.drawable.new_tts_playing3 };
        mBitmapForPlayingState = new Bitmap[mTtsPlayingState.length];
        mBitmapForNormalState = new Bitmap[2];
        mInvalidateRunable = new InvalidateRunnable(this);
        mMatrix = new Matrix();
        mPaint = new Paint();
        mPlayingWhich = 0;
        // Three frames, the length of mTtsPlayingState, used as the wrap modulus in onDraw.
        mPlayingStateNumber = mTtsPlayingState.length;
        for (int i = 0; i < mTtsPlayingState.length; i++) {
            mBitmapForPlayingState[i] = BitmapFactory.decodeResource(this.getResources(),
                    mTtsPlayingState[i]);
        }
        for (int i = 0; i < mTtsNormalState.length; i++) {
            mBitmapForNormalState[i] = BitmapFactory.decodeResource(this.getResources(),
                    mTtsNormalState[i]);
        }
    }

    public int getState() {
        return mState;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Skips null and already-recycled bitmaps, so calling it again is harmless; nothing in this
     * class decodes the bitmaps again afterwards.
     */
    public void onDestroy() {
        for (int i = 0; i < mBitmapForPlayingState.length; i++) {
            if (mBitmapForPlayingState[i] != null && !mBitmapForPlayingState[i].isRecycled()) {
                mBitmapForPlayingState[i].recycle();
            }
        }
        for (int i = 0; i < mBitmapForNormalState.length; i++) {
            if (mBitmapForNormalState[i] != null && !mBitmapForNormalState[i].isRecycled()) {
                mBitmapForNormalState[i].recycle();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogManager.d("onDraw mState is " + mState + " mIsSetByBusiness is " + mIsSetByBusiness);
        // Redraws not requested through updateState draw only what the ImageView superclass draws.
        if (!mIsSetByBusiness) {
            return;
        }
        try {
            switch (mState) {
                // The flag stays set here, so later redraws keep drawing the pressed bitmap, and
                // the frame index resets so playing starts from its first frame.
                case STATE_PRESSED:
                    canvas.drawBitmap(mBitmapForNormalState[1], mMatrix, mPaint);
                    mPlayingWhich = 0;
                    break;
                case STATE_NORMAL:
                    canvas.drawBitmap(mBitmapForNormalState[0], mMatrix, mPaint);
                    mPlayingWhich = 0;
                    mIsSetByBusiness = false;
                    break;
                case STATE_PLAYING:
                    // Wraps the counter; after frames 0, 1 and 2 it reaches 3, which becomes 0
                    // again.
                    mPlayingWhich = mPlayingWhich % mPlayingStateNumber;
                    canvas.drawBitmap(mBitmapForPlayingState[mPlayingWhich], mMatrix, mPaint);
                    if (mIsSetByBusiness) {
                        mPlayingWhich++;
                        mIsSetByBusiness = false;
                        // Clears the flag before posting, so any redraw that comes before the next
                        // updateState draws no frame.
                        postDelayed(mInvalidateRunable, REFRESH);
                    }
                    break;
            }
        } catch (Exception e) {
            LogManager.printStackTrace(e);
        }
    }

    /**
     * 业务更新状态时调用，设置标记，使View只在通过此方法更新状态时才绘制对应状态
     * */
    public void updateState(int state) {
        // The flag is set before invalidate so the next onDraw draws the new state.
        mIsSetByBusiness = true;

        this.mState = state;
        // Removes any frame step still pending from an earlier playing state, so it cannot run
        // after the state changes.
        removeCallbacks(mInvalidateRunable);
        invalidate();
    }
}
