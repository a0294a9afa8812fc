/*
 * Holds a stack of SessionView widgets shown in a CustomLinearLayout. pushNewWidget shrinks or
 * removes the current widget and posts the new one's insertion after 500 ms; message 506 removes a
 * widget, and other messages go to the current widget. It also takes over drags from
 * AlwaysMarqueeTextView through the static forwardTouch flag, mirrors its touches to an optional
 * target, and listens for a clear broadcast while attached.
 */
package com.almefen.widget.controls;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.almefen.common.config.AppConfig;
import com.almefen.common.util.Logger;
import com.almefen.widget.SessionView;

import java.util.ArrayList;
import java.util.List;

public class CustomScrollView extends ScrollView implements WidgetContainer {

	/**
	 * Every pushed widget not yet removed; destory and message 506 drop entries.
	 */
	private List widgets = new ArrayList();
	CustomLinearLayout contentLayout;
	/**
	 * Read and cleared by each push, so within this class only the first push passes animateNext
	 * as true.
	 */
	boolean animateNextAdd = true;
	private SessionView currentWidget;
	private Handler handler = new Handler();

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void destory() {
		for (Object oc : widgets) {
			((SessionView) oc).onDestory();
		}
		widgets.clear();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			touchForwarded = false;
		}

		// A MOVE that arrives after AlwaysMarqueeTextView raised forwardTouch is replayed as DOWN
		// to this view's onTouchEvent, which starts a drag here. From then until the next DOWN,
		// every event goes straight to onTouchEvent and bypasses the children.
		if (ev.getAction() == MotionEvent.ACTION_MOVE && forwardTouch) {
			ev.setAction(MotionEvent.ACTION_DOWN);
			this.onTouchEvent(ev);
			forwardTouch = false;
			touchForwarded = true;
			return true;
		}

		if (touchForwarded) {
			this.onTouchEvent(ev);
			return true;
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void clear() {
		contentLayout.removeAllViews();
	}

	@Override
	public void dispatchWidgetMsg(Message msg) {
		switch (msg.what) {

		// Removes the widget in msg.obj with its destroy animation, forgets it, and stops TTS
		// sample playback.
		case 506:

			SessionView v = (SessionView) msg.obj;

			Animation animation = v.getDestroyAnimation();

			contentLayout.removeViewWithAnimation(v._holdView, animation);

			// currentWidget is cleared when it is the removed widget.
			widgets.remove(v);
			if (currentWidget == v) {
				currentWidget = null;
			}

			AppConfig config = new AppConfig(getContext());
			config.getTtsSamplePlayer().setPlaying(false);

			break;

		default:
			// Other messages are dropped when there is no current widget.
			if (currentWidget != null) {
				Logger.info("call handleWidgetMsg()");
				currentWidget.handleWidgetMsg(msg);
			}
			break;
		}

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("AKEY_CUSTOMSCROLLVIEW_NEED_CLEAR");
		// Registered on attach and unregistered on detach. An unregister error, such as for a
		// receiver that was never registered, is logged and not thrown.
		getContext().registerReceiver(clearReceiver, intentFilter);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		try {
			getContext().unregisterReceiver(clearReceiver);
		} catch (Exception e) {
			Logger.logException(e);
		}
	};

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The content layout must be among the inflated children. It gets this view as its scroll
		// parent before any measure needs one, and DelayedInitRunnable runs 500 ms later.
		contentLayout = (CustomLinearLayout) findViewById(2131558599);

		contentLayout.setScrollParent(this);

		new Handler().postDelayed(new DelayedInitRunnable(this), 500);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Touches go to the target first and are then handled as a normal scroll.
		if (touchTarget != null) {
			touchTarget.onTouchEvent(ev);
		}
		return super.onTouchEvent(ev);
	}

	public final void setTouchTarget(ViewPager targetTouch) {
		this.touchTarget = targetTouch;
	}

	@Override
	public boolean isEmpty() {
		return widgets.isEmpty();
	}

	@Override
	public void pushNewWidget(final SessionView widget) {
		if (widget == null) {
			return;
		}

		// The current widget stays, shrunk, unless it asked to be dropped in the next session or
		// the new widget clears the previous one. In those cases it is removed with its destroy
		// animation.
		if (currentWidget != null) {
			if (!currentWidget._isDelateInNextSession
					&& !widget._isClearPre) {
				currentWidget.toSmaller();
			} else {
				widgets.remove(currentWidget);
				contentLayout.removeViewWithAnimation(
						currentWidget._holdView,
						currentWidget.getDestroyAnimation());
			}

		}

		currentWidget = widget;
		widgets.add(widget);

		final View v = widget._holdView;
		LinearLayout.LayoutParams params = widget._layoutParams;
		final boolean animateNext = animateNextAdd;
		animateNextAdd = false;

		// -10 marks params created here, which carry no gravity of their own
		int gravity = -10;
		// Default params: full width, wrap height, 3 px top and bottom margins, and 5 px left and
		// right margins.
		if (params == null) {
			params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			final int bottomMargin = 3;
			final int topMargin = 3;

			final int leftMargin = 5;
			final int rightMargin = 5;

			params.bottomMargin = bottomMargin;
			params.topMargin = topMargin;
			params.rightMargin = rightMargin;
			params.leftMargin = leftMargin;
		} else {
			gravity = params.gravity;
		}

		Animation animation = null;
		// Right-aligned widgets from caller-supplied params are added without a show animation.
		if(Gravity.RIGHT == gravity){
			Logger.debug("right");
		}
		else{
			animation = widget.getShowAnimation();
		}
		
		final Animation realAnimation = animation;
		final LinearLayout.LayoutParams realParams = params;
		final SessionView fWidget = widget;
		// Insertion runs 500 ms later through AddWidgetRunnable, while currentWidget and widgets
		// are updated at once. A 506 message in that gap therefore already finds the widget
		// listed.
		handler.postDelayed(new AddWidgetRunnable(this, v, realParams, animateNext, realAnimation, fWidget), 500);

	}

	private View touchTarget;
	/**
	 * Shared with AlwaysMarqueeTextView, which sets it to ask for a handover; it is cleared once
	 * the handover starts.
	 */
	public static boolean forwardTouch = false;
	/**
	 * Whether the current gesture has been taken over; reset on each DOWN.
	 */
	boolean touchForwarded = false;

	@Override
	public void scrollToButtom() {
	}

	private BroadcastReceiver clearReceiver = new ClearReceiver(this);

}
