/*
 * Stacks SessionView widgets vertically inside a LinearLayout that scrolls, keeping the newest one
 * as currentWidget. pushNewWidget either shows a widget at once or queues it in pendingWidgets,
 * and addNewChild2 does the showing: it shrinks or removes the previous widget, appends the new
 * view, prunes earlier widgets, starts the show animation and sets pendingScroll so the next
 * onLayout scrolls to it. shownWidgets records the widgets still managed here, and clear, destory
 * and onUIChange walk that list. onFinishInflate must run first because it sets container, prefs,
 * childParams and both animations. When the size changes and nothing is held, a greeting widget is
 * added.
 */
package com.almefen.widget.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.almefen.common.app.AppConfig;
import com.almefen.common.app.ScrollableWidget;
import com.almefen.common.app.WidgetUtil;
import com.almefen.common.util.Logger;
import com.almefen.widget.SessionView;

import java.util.ArrayList;
import java.util.Iterator;

public class CustomViewFlipper extends ScrollView implements ScrollableWidget , WidgetContainer
{
	/**
	 * Default child params built in onFinishInflate: full width, wrapped height, 3px top and
	 * bottom margins; used when a widget carries no _layoutParams of its own.
	 */
	private LinearLayout.LayoutParams	childParams;
	/**
	 * First child of this scroll view, taken in onFinishInflate; every widget's _holdView is added
	 * here.
	 */
	LinearLayout				container;
	/**
	 * Last widget passed to addNewChild2; it is the scroll target and gets every message
	 * dispatchWidgetMsg does not handle itself.
	 */
	private SessionView					currentWidget;
	/**
	 * Set by removeChild when it starts a destroy animation instead of removing the view directly.
	 */
	SessionView					destroyingWidget;
	/**
	 * Raised by addNewChild2 and consumed by onLayout, so the scroll happens after the new view
	 * has a laid-out position.
	 */
	private boolean						pendingScroll;
	private AppConfig					prefs;
	/**
	 * Widgets added to the container and not yet destroyed through this class; holds SessionView
	 * objects in a raw list.
	 */
	private ArrayList					shownWidgets				= new ArrayList();
	/**
	 * Queue of animated widgets; pushNewWidget inserts at index 0, so the oldest entry sits at the
	 * end, where playNextPending takes it.
	 */
	ArrayList					pendingWidgets				= new ArrayList();
	private Animation inAnimation;
	private Animation outAnimation;

	Handler handler = new Handler();
	

	/**
	 * While true, removeChild skips the destroy animation and removes the view directly.
	 */
	boolean animating = false;
	/**
	 * Number of MOVE events since the last DOWN; onTouchEvent uses it to tell a tap from a drag.
	 */
	private int touchCount = 0;

	
	/**
	 * Both listener objects are built with this view and shared by the default and any replacement
	 * in and out animations.
	 */
	private Animation.AnimationListener destoryListener = new DestoryAnimationListener(this);
	private Animation.AnimationListener showListener = new ShowAnimationListener(this);



	public CustomViewFlipper(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	
	
	/**
	 * When the widget has _isNotNeedScoll the view jumps to the bottom; otherwise the scroll moves
	 * by the widget's window y minus dip2px(140), e.g. a view at y=600 with a converted offset of
	 * 280 adds 320 to scrollY. Views whose top is at or above 100px leave the scroll unchanged,
	 * and nothing happens with no current widget.
	 */
	final void scrollToCurrent()
	{
		if (this.currentWidget != null)
		{
			if (this.currentWidget._isNotNeedScoll)
			{
				this.fullScroll(FOCUS_DOWN);
			}
			else
			{
				final int[] locs = new int[2];
				this.currentWidget._holdView.getLocationInWindow(locs);
				if (locs[1] > 100)
					this.scrollTo(this.getScrollX(), this.getScrollY() + locs[1] - AppConfig.dip2px(getContext(), 140.0F));
			}
		}
	}

	
	
	/**
	 * Makes widget current: the previous current widget is removed if flagged
	 * _isDelateInNextSession, otherwise shrunk with toSmaller. The view is appended only when it
	 * is not already in the container; otherwise the widget still becomes current, but it is not
	 * pruned against, recorded, animated or scrolled to.
	 */
	final void addNewChild2(SessionView widget)
	{
		Logger.debug("addNewChild(VoiceWidget widget)");

		Logger.verbose("CustomViewFlipper", "addNewChild(VoiceWidget widget)", "size: ("+widget.getWidth()+","+widget.getHight()+")");
		if (this.currentWidget != null)
		{
			if (this.currentWidget._isDelateInNextSession)
			{
				Logger.info("Remove old:" + this.currentWidget.toString());
				SessionView oldWidget = this.currentWidget;
				Logger.debug("CustomViewFlipper", "removeOldChild(widget)");
				// Removal of the old widget only happens when the container holds at least one
				// view.
				if (this.container.getChildCount() > 0)
				{
					if (this.currentWidget == oldWidget)
					{
						this.currentWidget = null;
					}
					if (oldWidget != null)
					{
						removeChild(oldWidget);
					}
				}
			}
			else
			{
				this.currentWidget.toSmaller();
			}
		}

		this.currentWidget = widget;
		// The widget's own layout params win over childParams.
		LinearLayout.LayoutParams params = this.childParams;
		if (widget._layoutParams != null)
		{
			params = widget._layoutParams;
		}
		View v = widget._holdView;
		Logger.debug("CustomViewFlipper", "addNewChild(View v, LinearLayout.LayoutParams params)", "oldH:"
				+ this.container.getMeasuredHeight() + ",addH:" + v.getMeasuredHeight());
		if (v.getParent() != container)
		{
			this.container.addView(v, params);
			// Pruning runs before the new widget joins shownWidgets, so it can never hide or
			// remove itself.
			removeOldChildren();
			if (this.currentWidget != null)
				this.shownWidgets.add(this.currentWidget);
			// A widget without its own show animation gets inAnimation, which already carries
			// showListener; a widget with its own has showListener attached to it instead.
			if (this.currentWidget._isPalyAnimation)
			{
				if (!this.currentWidget.hasShowAnimation())
				{
					this.currentWidget.setShowAnimation(this.inAnimation);
				}
				else
				{
					this.currentWidget.setShowAnimationListener(this.showListener);
				}
				this.currentWidget.playShowAnimation();
			}
			

			this.pendingScroll = true;
		}
		return;

	}

	/**
	 * Depends on the new currentWidget's _isClearPre and dereferences it, so it must be set. With
	 * the flag, every earlier widget lacking _isRemindInHistory is destroyed and removed from
	 * container and list, while flagged ones are only hidden; without it, every earlier widget is
	 * made visible again, undoing earlier hides.
	 */
	private void removeOldChildren()
	{
			if (this.currentWidget._isClearPre)
			{
				Logger.debug("CustomViewFlipper", "removeAllOldChild");
				for (Iterator iterator = this.shownWidgets.iterator(); iterator.hasNext();)
				{
					SessionView w = (SessionView) iterator.next();
					View v = w._holdView;
					if (!w._isRemindInHistory)
					{
						w.onDestory();
						this.container.removeView(v);
						iterator.remove();
					}
					else
					{
						v.setVisibility(View.GONE);
					}
				}
			}
			else
			{
				for (Iterator iterator = this.shownWidgets.iterator(); iterator.hasNext();)
				{
					SessionView objectv = (SessionView) iterator.next();
					objectv._holdView.setVisibility(View.VISIBLE);
				}
			}
		return;
	}


	private void removeChild(SessionView w)
	{
		// The animated path needs all four: the widget has a destroy animation, the
		// PKEY_PLAY_ANIMATION preference (default true) is on, the widget plays animations, and no
		// animation is running. On that path the view is not removed here.
		if (w.hasDestoryAnimation() && this.prefs.getPrefBoolean("PKEY_PLAY_ANIMATION", true) && w._isPalyAnimation && !this.animating)
		{
			this.destroyingWidget = w;
			w.setDestoryAnimationListener(this.destoryListener);
			w.playDestoryAnimation();
		}
		else
		{
			this.container.removeView(w._holdView);
		}
		// On both paths onDestory runs at once and the widget leaves shownWidgets, so it no longer
		// counts for isEmpty or receives onUIChange.
		w.onDestory();
		this.shownWidgets.remove(w);
	}

	// Drops the oldest queued widget and shows the next queued one, if any.
	static void playNextPending(CustomViewFlipper flipper)
	{
		if (flipper.pendingWidgets.size() > 0)
		{
			// Index size-1 is the oldest entry; its view's running animation is cleared as it
			// leaves the queue.
			int last = flipper.pendingWidgets.size() - 1;
			((SessionView) flipper.pendingWidgets.remove(last))._holdView.clearAnimation();
			// After the removal the new last entry is the next oldest, e.g. queue [C, B, A] drops
			// A and shows B.
			int next = flipper.pendingWidgets.size() - 1;
			if (next >= 0)
			{
				flipper.addNewChild2((SessionView) flipper.pendingWidgets.get(next));
			}
		}
	}

	@Override
	public void clear()
	{
		// Every shown widget is destroyed; queued widgets are only dropped from the queue, without
		// onDestory.
		for (Iterator iterator = this.shownWidgets.iterator(); iterator.hasNext();)
		{
			SessionView w = (SessionView) iterator.next();
			if (w != null)
				w.onDestory();
		}
		pendingWidgets.clear();
		this.shownWidgets.clear();
		this.container.removeAllViews();
		System.gc();
	}

	@Override
	public void destory()
	{
		Logger.info("destory");
		clear();
	}
	
	/**
	 * Matches by identity against shownWidgets, so a widget that is only queued or already removed
	 * is ignored and cannot be destroyed twice.
	 */
	public void destory(SessionView w)
	{
		boolean isFind = false;
		if(w!=null)
		{
			for (Iterator iterator = this.shownWidgets.iterator(); iterator.hasNext();)
			{
				SessionView widget = (SessionView) iterator.next();
				if(w == widget)
				{
					isFind = true;
					break;
				}
			}
			if(isFind)
			{
				removeChild(w);
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		// Exceptions raised while drawing children are logged instead of propagating out of the
		// draw pass.
		try
		{
			super.dispatchDraw(canvas);
		}
		catch (Exception e)
		{
			Logger.error(e);
		}
	}

	@Override
	public void dispatchWidgetMsg(Message msg)
	{
		Logger.debug("command:" + msg.what);
		// Message 506 destroys the widget carried in msg.obj and 513 scrolls up by dip2px(30); any
		// other message goes to the current widget and is dropped when there is none.
		switch (msg.what)
		{
			case 506 :
				this.destory((SessionView)msg.obj);
				break;
			case 513 :
				this.scrollTo(this.getScrollX(), this.getScrollY() - AppConfig.dip2px(getContext(), 30.0F));
			break;
			default :
				if (currentWidget != null)
				{
					Logger.debug("call handleWidgetMsg()");
					currentWidget.handleWidgetMsg(msg);
				}
				break;
		}
	}

	@Override
	public boolean isEmpty()
	{
		// Queued widgets count as content, so the view is empty only when both lists are empty.
		return (this.shownWidgets == null || this.pendingWidgets == null || (this.shownWidgets.size() <= 0 && this.pendingWidgets.size() <= 0));
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// Requires a LinearLayout as the first child; with no child, container stays null and
		// setOrientation throws a NullPointerException.
		if (this.getChildCount() > 0)
			container = (LinearLayout) this.getChildAt(0);
		container.setOrientation(LinearLayout.VERTICAL);
		WidgetUtil.register(this);
		prefs = new AppConfig(this.getContext());

		this.setSmoothScrollingEnabled(true);


		this.childParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		this.childParams.bottomMargin = 3;
		this.childParams.topMargin = 3;
		// Default in animation slides the view up from 1000px below its place over 900ms.
		this.inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.ABSOLUTE, 1000.0F,
				Animation.ABSOLUTE, 0.0F);
		this.inAnimation.setInterpolator(AnimationUtils.loadInterpolator(getContext(), 2130968585));
		this.inAnimation.setDuration(900L);
		this.inAnimation.setAnimationListener(this.showListener);
		// Default out animation moves the view 1000px left and 300px up over 600ms.
		this.outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.ABSOLUTE, -1000.0F, Animation.RELATIVE_TO_SELF, 0.0F,
				Animation.ABSOLUTE, -300.0F);
		this.outAnimation.setDuration(600L);
		this.outAnimation.setAnimationListener(this.destoryListener);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		// Never intercepting lets children see each touch first; this view scrolls only through
		// its own onTouchEvent.
		return false;
	}

	@Override
	protected void onLayout(boolean changed, final int l, final int t, final int r, final int b)
	{
		try
		{
			// Layout exceptions are swallowed so the pending scroll below still runs.
			super.onLayout(changed, l, t, r, b);
		}
		catch (Exception e)
		{
		}
		if (this.pendingScroll)
		{
			scrollToCurrent();
			this.pendingScroll = false;
		}
		Logger.debug("CustomViewFlipper", "onLayout");

		
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		Logger.debug("CustomViewFlipper", "onSizeChanged");
		try
		{
			// Re-aligns the current widget after a size change; any failure is logged.
			scrollToCurrent();
		}
		catch (Exception e)
		{
			Logger.error(e);
		}
		// An empty flipper gets a greeting widget with animation switched off.
		if (this.isEmpty())
		{
			View v = LayoutInflater.from(this.getContext()).inflate(com.almefen.imsdk.chat.R.layout.h_greeting_layout, null);
			SessionView holdView = new GreetingWidget(this, v, this.getContext(),
					new AppConfig(this.getContext()).getGreeting());
			holdView._isPalyAnimation = false;
			this.addNewChild2(holdView);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (this.container == null) return super.onTouchEvent(event);
		// The AKEY_HOLD_TOUCH global object is a view that may claim the UP event.
		View o = (View) this.prefs.getGlobalObject("AKEY_HOLD_TOUCH", null);
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN :
				touchCount = 0;
				break;
			case MotionEvent.ACTION_UP :
				if (o != null)
				{
					// Fewer than 3 MOVE events since DOWN counts as a tap, so the held view gets
					// UP first; if it consumes it, this returns before the held object is cleared.
					if (touchCount < 3)
						if (o.onTouchEvent(event)) return true;
	
				}
				this.prefs.setGlobalObject("AKEY_HOLD_TOUCH", null);
				break;

			case MotionEvent.ACTION_MOVE :
				touchCount++;
				break;
			// Any other action, such as CANCEL, resets the counter and drops the held view.
			default:
				touchCount = 0;
				this.prefs.setGlobalObject("AKEY_HOLD_TOUCH", null);
				break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onUIChange()
	{
		for (Iterator iterator = this.shownWidgets.iterator(); iterator.hasNext();)
		{
			SessionView w = (SessionView) iterator.next();
			w.onUIChange();
		}
	}
	
	@Override
	public void pushNewWidget(SessionView widget)
	{
		Logger.debug("CustomViewFlipper", "pushNewWidget");
		if (widget == null)
		{
			Logger.error("widget is null");
			return;
		}
		else
			if (prefs.getPrefBoolean("PKEY_PLAY_ANIMATION", true))
			{
				// With animations on, an animated widget is shown at once only when it is the sole
				// queued entry, e.g. pushing A to an empty queue shows A, while pushing B while A
				// is queued leaves B waiting for playNextPending. Non-animated widgets skip the
				// queue and are shown at once.
				if (widget._isPalyAnimation)
					pendingWidgets.add(0, widget);
				if (pendingWidgets.size() == 1 || !widget._isPalyAnimation)
					this.addNewChild2(widget);
			}
			else
			{
				// With animations off, anything still queued is discarded and the widget is shown
				// directly.
				if (pendingWidgets.size() > 0)
				{
					pendingWidgets.clear();
				}
				this.addNewChild2(widget);
			}
	}


	@Override
	public void scrollToButtom()
	{
		this.scrollToCurrent();
	}
	
	public void setInAnimation(int resourceID)
	{
		// A loaded animation is forced to 900ms; both overloads give it showListener.
		this.inAnimation = AnimationUtils.loadAnimation(this.getContext(), resourceID);
		this.inAnimation.setDuration(900L);
		this.inAnimation.setAnimationListener(this.showListener);
	}

	public void setInAnimation(Animation animation)
	{
		// The given animation keeps its own duration; only showListener is attached.
		this.inAnimation = animation;
		this.inAnimation.setAnimationListener(this.showListener);
	}
	public void setMinFlippingHight(int hight)
	{
	}
	
	public void setMoveAnimation(Animation anim)
	{
	}

	public void setOutAnimation(int resourceID)
	{
		// A loaded out animation is forced to 600ms and gets destoryListener.
		this.outAnimation = AnimationUtils.loadAnimation(this.getContext(), resourceID);
		this.outAnimation.setDuration(600L);
		this.outAnimation.setAnimationListener(this.destoryListener);
	}

	public void setOutAnimation(Animation animation)
	{
		this.outAnimation = animation;
		this.outAnimation.setAnimationListener(this.destoryListener);
	}


	public void show()
	{
		// Does nothing when no widget is current.
		if (this.currentWidget != null)
		{
			this.currentWidget.onShow();
		}
	}

}
