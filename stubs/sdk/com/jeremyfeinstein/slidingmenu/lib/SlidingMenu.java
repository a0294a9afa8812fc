// Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib): a layout holding
// the content view above a menu view behind it. Showing the menu slides the content aside,
// leaving the behind offset of it in view; a tap on that part shows the content again. Shadow,
// fade, behind scrolling and edge dragging are not drawn or tracked.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    /** The menu sits at the left edge (the default) or at the right edge. */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    public static final int TOUCHMODE_MARGIN = 0;

    private View mContent;
    private View mMenu;
    private int mMode = LEFT;
    private int mBehindOffset;
    private boolean mMenuShowing;

    public SlidingMenu(Context context) {
        super(context);
    }

    public void setContent(View view) {
        if (mContent != null) {
            removeView(mContent);
        }
        mContent = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        update();
    }

    public void setMenu(View view) {
        if (mMenu != null) {
            removeView(mMenu);
        }
        mMenu = view;
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        update();
    }

    public void setMode(int mode) {
        mMode = mode;
        update();
    }

    /** The width of content left in view while the menu shows. */
    public void setBehindOffsetRes(int resId) {
        mBehindOffset = getResources().getDimensionPixelSize(resId);
        update();
    }

    public void setShadowWidthRes(int resId) {
    }

    public void setShadowDrawable(int resId) {
    }

    public void setBehindScrollScale(float scale) {
    }

    public void setFadeDegree(float degree) {
    }

    public void setTouchModeAbove(int mode) {
    }

    public void showMenu() {
        mMenuShowing = true;
        update();
    }

    public void showContent() {
        mMenuShowing = false;
        update();
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        update();
    }

    /** While the menu shows, a touch on the content left in view closes the menu. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mMenuShowing && isOnContent(ev.getX());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mMenuShowing && isOnContent(ev.getX())) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                showContent();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isOnContent(float x) {
        return mMode == RIGHT ? x < mBehindOffset : x > getWidth() - mBehindOffset;
    }

    /** The menu is as wide as the layout less the behind offset, on the side the mode names. */
    private void update() {
        if (mMenu != null) {
            LayoutParams lp = (LayoutParams) mMenu.getLayoutParams();
            lp.leftMargin = mMode == RIGHT ? mBehindOffset : 0;
            lp.rightMargin = mMode == RIGHT ? 0 : mBehindOffset;
            mMenu.setLayoutParams(lp);
            mMenu.setVisibility(mMenuShowing ? VISIBLE : INVISIBLE);
        }
        if (mContent != null) {
            int slide = mMenuShowing ? Math.max(getWidth() - mBehindOffset, 0) : 0;
            mContent.setTranslationX(mMode == RIGHT ? -slide : slide);
        }
    }
}
