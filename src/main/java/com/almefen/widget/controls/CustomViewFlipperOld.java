/*
 * Keeps a vertical LinearLayout container, a list of shown widgets and a current widget inside a
 * ScrollView, forwarding every message to that widget. pushNewWidget has an empty body and isEmpty
 * always returns false, so nothing in this class adds to the shown list.
 */
package com.almefen.widget.controls;

import android.os.Message;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.almefen.common.app.AppConfig;
import com.almefen.common.util.Logger;
import com.almefen.widget.SessionView;

import java.util.ArrayList;
import java.util.Iterator;

public class CustomViewFlipperOld extends ScrollView implements WidgetContainer
{


	private LinearLayout container;
	private SessionView currentWidget;
	private ArrayList shownWidgets = new ArrayList();
	private AppConfig prefs;
	Animation inAnimation;
	Animation outAnimation;

	
	private Animation.AnimationListener destoryListener;
	private Animation.AnimationListener showListener;


	protected CustomViewFlipperOld()
	{
		super(null);
	}

	/**
	 * Calls onDestory on each shown widget, then empties the list and removes every view; it needs
	 * the container set by onFinishInflate.
	 */
	@Override
	public void clear()
	{
		for (Iterator localIterator = this.shownWidgets.iterator(); localIterator.hasNext();)
		{
			SessionView localObject = (SessionView) localIterator.next();
			localObject.onDestory();
		}
		this.shownWidgets.clear();
		this.container.removeAllViews();
	}

	@Override
	public void destory()
	{
		Logger.debug("CustomViewFlipper", "destory");
		this.clear();
	}

	@Override
	public void dispatchWidgetMsg(Message msg)
	{
		Logger.debug("command:" + msg.what);
		if (currentWidget != null)
		{
			Logger.debug("call handleWidgetMsg()");
			currentWidget.handleWidgetMsg(msg);
		}
	}

	@Override
	public boolean isEmpty()
	{
		return false;
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// The container is found by id rather than by child position.
		container = (LinearLayout) this.findViewById(com.almefen.imsdk.chat.R.id.container);
		container.setOrientation(LinearLayout.VERTICAL);

		this.prefs = new AppConfig(this.getContext());
		// In animation slides up from 1000px below over 800ms; the out animation moves 1000px left
		// and 300px up over 600ms.
		this.inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.ABSOLUTE, 1000.0F,
				Animation.ABSOLUTE, 0.0F);
		this.inAnimation.setDuration(800L);
		this.inAnimation.setAnimationListener(this.showListener);
		this.outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.ABSOLUTE, -1000.0F, Animation.RELATIVE_TO_SELF, 0.0F,
				Animation.ABSOLUTE, -300.0F);
		this.outAnimation.setDuration(600L);
		this.outAnimation.setAnimationListener(this.destoryListener);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent)
	{
		return false;
	}

	@Override
	public void pushNewWidget(SessionView widget)
	{
	}

	@Override
	public void scrollToButtom()
	{
		this.fullScroll(FOCUS_DOWN);
	}

}
