/*
 * Stacks voice-assistant widgets vertically inside its CustomLinearLayout child and keeps the list
 * of non-media widgets that are on screen. pushNewWidget minimizes or removes the previous widget,
 * then adds the new widget's view 500 ms later through a cancellable runnable; media player
 * widgets instead go to a MusicOperation. The static flags isNeedScroll and
 * isNeedHandlerActionDownFromLongMove are written by InnerListView and read here, deciding whether
 * this view intercepts a gesture. setUnion supplies the widget controller, which destory needs,
 * and setMusicOperation must run before any media widget is pushed or removed.
 */
package com.callator.voiceassistant.ui.controls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.callator.base.common.utl.BaseContext;
import com.callator.base.common.utl.LogManager;
import com.callator.base.inf.BasicServiceUnion;
import com.callator.base.inf.IViewContainer;
import com.callator.base.inf.IVoiceWidget;
import com.callator.base.inf.IWidgetControllor;
import com.callator.voiceassistant.ui.widget.WidgetAnswer;
import com.callator.voiceassistant.ui.widget.WidgetHelp;
import com.callator.voiceassistant.ui.widget.WidgetMediaPlayer;
import com.callator.voiceassistant.ui.widget.WidgetQuestion;
import com.callator.voiceassistant.ui.widget.WidgetUseage;
import com.almefen.assistant.main.R;
import com.almefen.assistant.main.MusicOperation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the IViewContainer that widgets are pushed into and removed from.
 */
public class CustomScrollView extends ScrollView implements IViewContainer{

	
	/*
	 * mLastWidget: the most recently pushed widget (media player widgets excluded)
	 */
	private IVoiceWidget mLastWidget;
	
	/*
	 * mWidgetList : widgets currently shown, without WidgetMediaPlayer
	 */
	private List<IVoiceWidget> mWidgetList = new ArrayList<IVoiceWidget>();
	
	/**
	 * Used only to read preference booleans during inflation.
	 */
	private BaseContext mBaseContext;
	
	
	/**
	 * Stays null until setUnion runs; while it is null, pushNewWidget posts its PushWidgetRunnable
	 * 500 ms later instead of running it at once.
	 */
	BasicServiceUnion mUnion;
	
	
	/**
	 * Comes from the union in setUnion; it receives the class name of every pushed widget and is
	 * destroyed in destory.
	 */
	private IWidgetControllor mWidgetController;
	
	
	/**
	 * Registered through registerWidgetMessageReceiver; like the controller, it receives each
	 * pushed widget's class name, media widgets included.
	 */
	private IWidgetControllor.WidgetMessageReceiver mMainWidgetMessageReceiver;
	
	/**
	 * Static, so one value is shared by all instances; when false, onInterceptTouchEvent returns
	 * false and an inner list keeps the gesture.
	 */
	public static boolean isNeedScroll = true;
	/**
	 * When true, onInterceptTouchEvent claims the gesture and dispatchTouchEvent dispatches the
	 * same event a second time before clearing it.
	 */
	public static boolean isNeedHandlerActionDownFromLongMove = true;
	/**
	 * The child that actually holds the widget views; it is found in onFinishInflate and given a
	 * back reference to this view.
	 */
	CustomLinearLayout mCustomLinearLayout;
	
	/**
	 * Posts the delayed widget adds so that the pending add can be cancelled with removeCallbacks.
	 */
	private Handler mHandler = new Handler();
	
	/*
	 * mLastAddRunnable: the delayed add of mLastWidget's view
	 */
	private Runnable mLastAddRunnable;
	
	
	/*
	 * BOTTOM_MARGIN,TOP_MARGIN,LEFT_MARGIN,RIGHT_MARGIN: widget margins, adjusted to the screen density
	 */
	private static int BOTTOM_MARGIN = 3;
	/**
	 * Static, so an adjustment made by any instance applies to every instance.
	 */
	private static int TOP_MARGIN = 18;
	private static int LEFT_MARGIN = 10;
	private static int RIGHT_MARGIN = 10;

	
	/*
	* mOperationForMediaSpace: manages the media player widget
	*/
	MusicOperation mOperationForMediaSpace;
	
	/**
	 * The margins are adjusted during construction, so the Context must be an Activity for the
	 * cast in setMarginHeightAndWidth.
	 */
	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mBaseContext = new BaseContext(this.getContext());
		setMarginHeightAndWidth();

	}
	
	/**
	 * Adjusts the widget margins to the screen density.
	 */
	public void setMarginHeightAndWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
		float metricsHeight =dm.density;
		// Density 2.0 keeps the current values; density 1.33 sets top 18 and left/right 15;
		// density 1.0 sets 7 and 5. A density of exactly 1.5 matches no branch and also changes
		// nothing.
		if (metricsHeight > 1.5) {
			// high density screens keep the default margins
		} else if (metricsHeight > 1.0 && metricsHeight < 1.5) {
			TOP_MARGIN = 18;
			LEFT_MARGIN = 15;
			RIGHT_MARGIN = 15;
		} else if (metricsHeight <= 1.0) {
			TOP_MARGIN = 7;
			LEFT_MARGIN = 5;
			RIGHT_MARGIN = 5;
		}
	}
	/*
	 * (non-Javadoc)
	 * @see android.view.ViewGroup#onFinishInflate()
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// The layout must contain a CustomLinearLayout with id customLinearLayout, or the cast or
		// the next call fails.
		mCustomLinearLayout = (CustomLinearLayout)findViewById(R.id.customLinearLayout);
		mCustomLinearLayout.setScrollView(this);
		// Inflation resets both shared flags, so a gesture hand-over left pending by an earlier
		// instance does not carry over.
		isNeedScroll = true;
		isNeedHandlerActionDownFromLongMove = false;
		boolean isShowUseage = mBaseContext.getPrefBoolean("PKEY_ASSISTANT_SHOW_USEAGE", true);
		boolean hasShow = mBaseContext.getPrefBoolean("is_first_open");
		// When is_first_open reads false, an answer widget with voice disabled and a help widget
		// are pushed.
		if (!hasShow) {
			WidgetAnswer voiceWidget = new WidgetAnswer(getContext(),
			"\u8bf7\u70b9\u51fb\u4e0b\u65b9\u7684\u9ea6\u514b\u98ce,\u7136\u540e\u53c2\u8003\u4e0b\u9762\u7684\u793a\u4f8b\u5bf9\u6211\u8bf4\uff1a");
			voiceWidget.setVoiceEnable(false);
			pushNewWidget(voiceWidget);
			pushNewWidget(new WidgetHelp(getContext(), null));
		}
		// The welcome answer and usage widgets appear only when all three hold: is_first_open
		// true, the usage preference true (its default), and the assistant not opened from the
		// float button.
		if (!(hasShow && isShowUseage && !isClickFolat())) {
			return;
		}
		WidgetAnswer voiceWidget = new WidgetAnswer(getContext(),
		"\u4e3b\u4eba\u597d\uff0c\u6709\u4ec0\u4e48\u9700\u8981\u5e2e\u52a9\u7684\u5417?");
		voiceWidget.setVoiceEnable(false);
		pushNewWidget(voiceWidget);
		pushNewWidget(new WidgetUseage(getContext()));
	}
	
	/**
	 * Whether the assistant was opened from the float button.
	 * 
	 * @return
	 */
	private boolean isClickFolat() {
		// Defaults to false when the preference is unset.
		return mBaseContext.getPrefBoolean("IKEY_IS_COME_FLOAT_BUTTON", false);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Any exception during dispatch is swallowed, and the result of the last successful
		// dispatch, or false, is returned.
		boolean flag = false;
		try {
			flag = super.dispatchTouchEvent(event);
			// InnerListView rewrites a downward pull at its top into ACTION_DOWN and raises the
			// flag inside the first dispatch, so this second dispatch delivers that down event to
			// a view that now intercepts it.
			if (isNeedHandlerActionDownFromLongMove) {
				// need to handler action down
				flag = super.dispatchTouchEvent(event);
				isNeedHandlerActionDownFromLongMove = false;
				
			}
		} catch (Exception e) {
		}
		return flag;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {		
		// Every touch that reaches this view's own onTouchEvent broadcasts this intent before
		// scrolling.
		this.getContext().sendBroadcast(new Intent("HIDDLE_BOTTOM_KEYWORD_LAYOUT"));
		return super.onTouchEvent(event);
	}
	/*
	 * (non-Javadoc)
	 * @see com.callator.base.inf.IViewContainer#getUnion()
	 */
	@Override
	public BasicServiceUnion getUnion() {
		return mUnion;
	}

	/*
	 * (non-Javadoc)
	 * @see com.callator.base.inf.IViewContainer#getWidgetController()
	 */
	@Override
	public IWidgetControllor getWidgetController() {
		return mWidgetController;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.callator.base.inf.IViewContainer#isEmpty()
	 */
	@Override
	public boolean isEmpty() {					
		
		// Media player widgets are never put in the list, so a container showing only a media
		// widget still counts as empty.
		return mWidgetList.isEmpty();
	}

	/*
	 * (non-Javadoc)
	 * @see com.callator.base.inf.IViewContainer#pushNewWidget(com.callator.base.inf.IVoiceWidget)
	 */
	@Override
	public void pushNewWidget(final IVoiceWidget widget) {
		boolean isNeedClear = false;

		// This logs before the null check, so a null widget is logged and then ignored.
		LogManager.d("push new Widget! widget name is " + widget );		
		
		if(widget == null)
			return;
		
		Runnable runnable = new PushWidgetRunnable(this, widget);

		// wait for the service union before running
		if (mUnion == null) {
			CustomScrollView.this.postDelayed(runnable, 500l);
		} else {
			runnable.run();
		}
		
		// Both listeners are notified before the media branch, so media widgets are reported too.
		if(mMainWidgetMessageReceiver != null){ 
			mMainWidgetMessageReceiver.receivedWidgetMessage(widget.getClass().getName());
		}
		if(mWidgetController != null){		
			mWidgetController.dispatchWidgetMessage(widget.getClass().getName());
		}
		
		// Media widgets bypass the list and mLastWidget, so they are never minimized or replaced
		// by later pushes.
		if (widget instanceof WidgetMediaPlayer) {
			addMediaWidget(widget);				
		} else {
			
			if (this.mLastWidget != null) {
				boolean isCleanPre = this.mLastWidget.isDeleteInNextSession();
				boolean isShowNew = widget.isClearPre();
				// The previous widget is minimized when neither flag is set, and always when it is
				// a WidgetAnswer or WidgetQuestion. Otherwise it is removed, for example a help
				// widget whose isDeleteInNextSession is true.
				if (!isCleanPre && !isShowNew 
						|| this.mLastWidget instanceof WidgetAnswer 
						|| this.mLastWidget instanceof WidgetQuestion) {
					this.mLastWidget.minimize();
				} else {
					mWidgetList.remove(this.mLastWidget);
					// This cancels the previous widget's pending add, so a widget replaced within
					// 500 ms never reaches the layout.
					mHandler.removeCallbacks(mLastAddRunnable);
					mCustomLinearLayout.removeView(this.mLastWidget.getHoldView(), this.mLastWidget.getDestroyAnimation());
				}				
			}
			widget.onShow();
			final IVoiceWidget tmpWidget = widget;
			this.mLastWidget = widget;
			mWidgetList.add(widget);			
		
			final View holdView = widget.getHoldView();
			Animation showAnimation=null;
	
			// A widget's own layout params are used as they are; the density-adjusted margins
			// apply only when it supplies none.
			LinearLayout.LayoutParams lp = widget.getLayoutParams();
			int gravity = widget.getGravity();
			if(lp == null){
				lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.bottomMargin = BOTTOM_MARGIN;
				lp.topMargin = TOP_MARGIN;
				lp.rightMargin = RIGHT_MARGIN;
				lp.leftMargin = LEFT_MARGIN;
				lp.gravity = widget.getGravity();
			}
			
			// Clear-screen widgets get no show animation; the flag is passed to addView instead.
			if(widget.isNeedClear()){
				LogManager.i("This widget is NEED CLEAR SCREEN!");
				isNeedClear = true;
			}else{
				LogManager.i("This widget is NO NEED CLEAR SCREEN!");
				showAnimation = widget.getShowAnimation();
			}
			
			final boolean mIsNeedClear = isNeedClear;
			final LinearLayout.LayoutParams mLp = lp;
			final Animation mShowAnimation = showAnimation;
			LogManager.d("mIsNeedClear is " + mIsNeedClear);
			// Stored so the next push can cancel it before it fires.
			mLastAddRunnable = new Runnable() {
			
				public void run() {
					mCustomLinearLayout.addView(holdView, mLp, mIsNeedClear, mShowAnimation, true);
				}
			};
			mHandler.postDelayed(mLastAddRunnable, 500l);				
		}			
	}



	@Override
	public void removeWidget(final IVoiceWidget widget) {
		// Media widgets take their own removal path; other widgets leave both the layout, with
		// their destroy animation, and the list.
		if(widget instanceof WidgetMediaPlayer){
			removeMediaWidget(widget);
			return;
		}
		Animation animation = widget.getDestroyAnimation();
		mCustomLinearLayout.removeView(widget.getHoldView(), animation);
		mWidgetList.remove(widget);
	}

	@Override
	public void onShowAll() {

		if (mWidgetList == null) {
			return;
		}
		// Re-runs onShow on every listed widget, in push order.
		if(mWidgetList.isEmpty())
			return;		
		
		for (Iterator iterator = mWidgetList.iterator(); iterator.hasNext();) {
			IVoiceWidget widget = (IVoiceWidget) iterator.next();		
			widget.onShow();
		}
	}

	@Override
	public void destory() {
		LogManager.d("destroy");
		// Requires setUnion to have run, since the controller is used without a null check; the
		// list is emptied after each widget's onDestory.
		mWidgetController.destroy();
		for (Iterator iterator = mWidgetList.iterator(); iterator.hasNext();) {
			IVoiceWidget widget = (IVoiceWidget) iterator.next();
			widget.onDestory();
		}
		mWidgetList.clear();
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards the result to every listed widget; media widgets are not in the list and get
		// nothing.
		if(mWidgetList == null || mWidgetList.isEmpty())
			return;
		
		for (Iterator<IVoiceWidget> iterator = mWidgetList.iterator(); iterator.hasNext();) {
			IVoiceWidget widget = iterator.next();
			widget.onActivityResult(requestCode, resultCode, data);
		}
	}

	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);		
		// A height of 0 means the first layout, so only a real growth from a non-zero height
		// switches the window to pan mode.
		if (h > oldh && oldh!=0) {
			Context context = this.getContext();
			if(context instanceof Activity){
				((Activity)context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			}
		}
	}

	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {		
		// isNeedScroll is checked first, so a pending hand-over is ignored while an inner list has
		// disabled scrolling.
		if(!isNeedScroll)
			return false;
		if(isNeedHandlerActionDownFromLongMove)
			return true;
		return super.onInterceptTouchEvent(ev);
	}
	
	
	public void registerWidgetMessageReceiver(IWidgetControllor.WidgetMessageReceiver receiver){
		mMainWidgetMessageReceiver = receiver;
	}
	
	
	@Override
	public void setUnion(BasicServiceUnion union) {
		// The union must not be null; its controller is fetched and initialized here.
		this.mUnion = union;
		mWidgetController = mUnion.getWidgetController();
		mWidgetController.init();		
	}

	
	/**
	 * Must be set before any media widget is pushed or removed, since both paths use it without a
	 * null check.
	 */
	public void setMusicOperation(MusicOperation musicOperation) {
		mOperationForMediaSpace = musicOperation;
	}
	
	private void addMediaWidget(IVoiceWidget widget){
		mOperationForMediaSpace.add(widget);
		final View view = widget.getHoldView();
		// The media widget's view is handed to a MediaViewRunnable 2 seconds after it is added to
		// the operation.
		this.postDelayed(new MediaViewRunnable(this, view), 2000);
	}

	private void removeMediaWidget(IVoiceWidget widget) {
		final View holdView = widget.getHoldView();
		Animation animation = widget.getDestroyAnimation();
		// With no destroy animation, the operation removes the widget at once; otherwise a
		// MediaDestroyAnimationListener is attached to the animation.
		if(animation == null){
			mOperationForMediaSpace.remove();
		}else{
			animation.setAnimationListener(new MediaDestroyAnimationListener(this));
		}
		// The shared length is reset on both paths.
		CustomLinearLayout.mLinOtherLength = 0;
	}

}
