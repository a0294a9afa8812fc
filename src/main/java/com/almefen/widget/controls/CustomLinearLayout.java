/*
 * Vertical list inside CustomScrollView that pads its measured height with blank space so the
 * newest entries can be scrolled to the top of the viewport, and it scrolls the parent while
 * measuring. Adds and removes go through addViewWithAnimation and removeViewWithAnimation, which
 * set the flags and visibleCount that the next onMeasure reads. setScrollParent must be called
 * first, because measuring with two or more children reads the parent's height. The static
 * fixedSize and bottomPadding are shared by every instance.
 */
package com.almefen.widget.controls;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.almefen.common.util.Logger;

public class CustomLinearLayout extends LinearLayout {
	private CustomScrollView scrollParent;
	/**
	 * Set by a removal without animation, so the next measure shrinks the height to just the
	 * children and drops any padding space.
	 */
	boolean needsRelayout;

	/**
	 * Last size chosen here; it is replayed while fixedSize is set.
	 */
	private int cachedWidth;
	private int cachedHeight;
	private boolean animateNext;

	public static int bottomPadding = 0;

	public static boolean fixedSize = false;

	/**
	 * Number of trailing children that the non-animated measure keeps together at the viewport
	 * top. An animateNext add resets it to 1, other adds raise it and removals lower it.
	 */
	private int visibleCount;
	private boolean removing;

	public CustomLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		bottomPadding = 0;
		fixedSize = false;
	}

	/**
	 * Never intercepts or consumes touches, so events reach the children and unhandled ones fall
	 * back to the scroll view.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super measures the children first, and the height sums below rely on that.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if(fixedSize){
			setMeasuredDimension(cachedWidth, cachedHeight);
			return;
		}
		
		try {
			int height = 0;

			final int paddingBottom = bottomPadding;
			final int childCount = getChildCount();

			// 重新布局
			if (needsRelayout) {
				needsRelayout = false;

				height = 0;
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child
							.getLayoutParams();
					height += child.getMeasuredHeight() + params.bottomMargin;
					height += params.topMargin;
				}

				cachedWidth = getMeasuredWidth();
				cachedHeight = height;

				setMeasuredDimension(cachedWidth, cachedHeight);
				return;
			}

			// With zero or one child, the size from super stands and nothing scrolls.
			if (childCount <= 1)
				return;

			Logger.debug("onMeasure");
			if (animateNext) {
				height = 0;
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child
							.getLayoutParams();
					height += child.getMeasuredHeight() + params.bottomMargin;
					height += params.topMargin;
				}

				View child = getChildAt(childCount - 1);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child
						.getLayoutParams();

				// Blank space after the last child lets it sit at the viewport top. Example:
				// viewport 800, no padding, children totalling 1000 with the last one 200. The
				// space is 600 and the height 1600, and ScrollView clamps the scroll to 800, where
				// the last child begins.
				int bottomHeight = scrollParent.getHeight() - paddingBottom
						- child.getMeasuredHeight() - params.bottomMargin
						- params.topMargin;

				if (!fixedSize || !removing)
					scrollParent.scrollTo(0, height + bottomHeight);

				cachedWidth = getMeasuredWidth();
				cachedHeight = height + bottomHeight;
				 setMeasuredDimension(cachedWidth, cachedHeight);
			} else {
				height = 0;
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child
							.getLayoutParams();
					height += child.getMeasuredHeight()
							+ params.bottomMargin
							+ params.topMargin;
				}

				int bottomHeight = 0;
				// Sums the last visibleCount children, capped at the child count.
				for (int i = 1; i <= Math.min(visibleCount, childCount); i++) {
					View child = getChildAt(childCount - i);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child
							.getLayoutParams();
					bottomHeight += child.getMeasuredHeight()
							+ params.bottomMargin + params.topMargin;
				}

				// If the trailing children fill the viewport, no padding is added and the scroll
				// goes to the end. Otherwise the pad puts the first of them at the viewport top:
				// with viewport 800, total 1000 and a last two of 300, the pad is 500, the height
				// 1500 and the clamped scroll 700.
				if (bottomHeight >= scrollParent.getHeight() - paddingBottom) {
					if (!fixedSize)
						scrollParent.scrollTo(0, height);
				} else {
					int scrollToY = height;
					int pad = scrollParent.getHeight() - paddingBottom
							- bottomHeight;

					cachedWidth = getMeasuredWidth();
					cachedHeight = height + pad;
					setMeasuredDimension(cachedWidth, cachedHeight);

					if (!fixedSize || !removing)
						scrollParent.scrollTo(0, scrollToY + pad);
				}
			}
		} catch (Exception e) {
			// Any failure, including a null scrollParent, is logged and ends this measure.
			Logger.logException(e);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

	public final void addViewWithAnimation(View child,
			ViewGroup.LayoutParams params, boolean animateNext,
			Animation animation, boolean broadcastTitle) {
		// Every add unfreezes measuring for all instances, since fixedSize is static, and
		// broadcasts REMOVE_TITLE_ACTION before the child goes in.
		removing = false;
		fixedSize = false;
		Intent intent = new Intent("REMOVE_TITLE_ACTION");
		getContext().sendBroadcast(intent);

		this.animateNext = animateNext;

		if (animation != null) {
			child.setAnimation(animation);
		}

		super.addView(child, params);

		// An animateNext add swaps in the resource animation and restarts the trailing group at
		// this child. Other adds grow the group by one.
		if (animateNext) {
			animation = AnimationUtils.loadAnimation(getContext(),
					2130968590);
			visibleCount = 1;
		} else {
			visibleCount++;
		}

		if (broadcastTitle) {
			animation = AnimationUtils.loadAnimation(getContext(),
					2130968590);
		}

		if (animation != null)
			child.startAnimation(animation);
	}

	public final void removeViewWithAnimation(View child, Animation animation) {
		int index = indexOfChild(child);
		// A child that is not in this layout is ignored.
		if (-1 != index) {
			removing = true;
			if (animation != null) {
				visibleCount--;

				child.startAnimation(animation);
				// Removal is delayed 400 ms so the exit animation can play, while the count drops
				// at once.
				postDelayed(new DelayedRemoveRunnable(this, child, index), 400);
			} else {
				// Without an animation, the child goes at once and the next measure shrinks to
				// fit.
				needsRelayout = true;
				visibleCount--;
				removeViewAt(index);
			}
		}
	}

	public final void setScrollParent(CustomScrollView scrollParent) {
		this.scrollParent = scrollParent;
	}
}
