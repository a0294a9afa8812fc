/*
 * Holds a vertical stack of conversation views inside a CustomScrollView and measures itself
 * taller than its content. The added blank space below lets the latest session of views scroll up
 * to fill the viewport. addView and removeView set flags and counters that the next onMeasure
 * reads to choose a branch, and the cached mWidth and mHeight are reapplied on later passes.
 * setScrollView must be called before an add or remove is measured, since every branch that
 * recomputes the height reads the scroll view's height. EXTENAL_HEIGHT and mLinOtherLength are
 * static and shared by all instances.
 */
package com.callator.voiceassistant.ui.controls;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.callator.base.common.utl.BaseContext;
import com.callator.base.common.utl.LogManager;
import com.almefen.assistant.main.R;

public class CustomLinearLayout extends LinearLayout {


	private static final int REMOVE_TIME = 400;//remove view
	private static final int SCROLL_DELAYTIME = 50;
	private int mHeight;
	private int mWidth;
	private static int EXTENAL_HEIGHT = 250;//上下留白露出两条Time
	/**
	 * Subtracted from the scroll view's height to get the viewport left for the current session.
	 * Every constructor call resets it to 0 for all instances.
	 */
	public  static int mLinOtherLength = 0;

	private boolean mIsAddedView;
	private boolean mIsNeedClearScreen;
	private int mConversationNum;
	public boolean mIsNowResizeWidget;
	/**
	 * Number of trailing children that make up the current session. height() reads that many views
	 * from the end, so this count must not exceed the child count.
	 */
	private int mThisSessionHowmany;
	CustomScrollView mCustomScrollView;
	boolean mIsRemovedView;
	private BaseContext mBaseContext;



	public CustomLinearLayout(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
		mLinOtherLength = 0;
        this.mBaseContext = new BaseContext(pContext);
		// setExtenerHeight casts the context to Activity; any failure is logged, and
		// EXTENAL_HEIGHT keeps its previous value.
		try{
		    //针对不同的像素自动设置不同的上下距离
		    setExtenerHeight();
		}catch (Exception e) {
			LogManager.printStackTrace(e);
		}

	}

	/** 
	 * 自定义方式添加View
	 */
	public void addView(View child, ViewGroup.LayoutParams params,boolean isNeedClearScreen,Animation anim,boolean playanimation) {
	    // Clearing the remove flag keeps the next onMeasure from also running the remove branch
	    // after it handles this add.
	    mIsRemovedView = false;
		this.mIsNeedClearScreen = isNeedClearScreen;
		LogManager.e("isNeedClearScreen is "+isNeedClearScreen + "this " + this.toString());
		super.addView(child, params);
		mIsAddedView = true;
		if(anim == null){
	        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push1);
	        animation.setAnimationListener(new AnimationEndListener(this));
	        anim = animation;
		}
		// A clearing add starts a new session containing only this child; otherwise the child
		// joins the current session.
		if(isNeedClearScreen){
			mThisSessionHowmany = 1;
		}else{
			mThisSessionHowmany++;
		}
		// Animates only when the preference allows it and the layout holds more than three
		// children, so the first few entries appear without animation.
		if(mBaseContext.getPrefBoolean("PKEY_PLAY_ANIMATION", true)&&this.getChildCount()>3){
		    child.startAnimation(anim);
		}
		postInvalidateDelayed(1000);
	}

	/* (non-Javadoc)
	 * @see android.view.ViewGroup#onInterceptTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Never intercepts, so touches always reach the children first.
		return false;
	}
   
	/* (non-Javadoc)
	 * @see android.view.View#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure runs first so every child has a measured height for the sums below; the
		// branches then replace the measured size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// mIsNowResizeWidget is public and is cleared after one use, so the recomputed height plus
		// EXTENAL_HEIGHT applies to this pass only.
		if(mIsNowResizeWidget){
			mHeight = height();
			mHeight = mHeight + EXTENAL_HEIGHT;
			setMeasuredDimension(mWidth, mHeight);
			mIsNowResizeWidget = false;


		}
		else {
			if(mIsAddedView && mIsNeedClearScreen ){//addView(); && WidgetNeedClearScreen
				onMeasureWhenNeedClear();
				mConversationNum = 1;
				mIsAddedView = false;
				mIsNowResizeWidget = false;
			} else if (mIsAddedView && !mIsNeedClearScreen) {//addView() && !WidgetNeedNOTClearScreen
				mConversationNum++;
				onMeasureWhenNoNeedClear();//添加conversation后不需要刷屏，即为同一轮对话
				mIsAddedView = false;
				mIsNowResizeWidget = false;
			}
			// On a pass with no pending add or remove, the cached size is reapplied once at least
			// two children exist. With fewer children, the size from super.onMeasure stands.
			if(!mIsAddedView && !mIsRemovedView && getChildCount() >= 2){//!addView() && !removeView()
				setMeasuredDimension(mWidth, mHeight);
			} else if (mIsRemovedView) {
				onMeasureWhenRemove();
				mIsRemovedView = false;
				mIsNowResizeWidget = false;
			}

		}
	}
	


	/**
	 * Pads the bottom so the last child can sit at the top of the viewport, then schedules a
	 * scroll. Example: scroll view 800, mLinOtherLength 0, children totalling 1000 and a last
	 * child of 300 give lastHeight 500, height 1500 and a scroll target of 1500. A last child of
	 * 900 gives lastHeight -100, no padding, height 1000 and a scroll target of 900.
	 */
	private void onMeasureWhenNeedClear() {

		
		LogManager.i("Clear Screen!!!!");
		int heightNew = 0;
		// This local copies the static field of the same name.
		int mLinOtherLength = CustomLinearLayout.mLinOtherLength;
		int childCount = getChildCount();

		for(int i=0;i<childCount;i++) {//将所有view的高度都加在一起，并算上间隔
			View child = getChildAt(i);
			LinearLayout.LayoutParams params = (LayoutParams) child.getLayoutParams();
			heightNew += child.getMeasuredHeight()+params.bottomMargin+params.topMargin;
		}
		//重置最后一个Conversation的位置（遵循当轮对话不能超过屏幕的准则）
		View lastChild = getChildAt(childCount - 1);
		LinearLayout.LayoutParams params = (LayoutParams) lastChild.getLayoutParams();
		int lastHeight = mCustomScrollView.getMeasuredHeight()-mLinOtherLength-(lastChild.getMeasuredHeight()+params.bottomMargin+params.topMargin);
		LogManager.e("lastLength is "+lastHeight);
		mWidth = this.getMeasuredWidth();
		mHeight = heightNew;
		if (lastHeight > 0) {
			mHeight = heightNew+lastHeight;
		}
		
		
		
        int scrollHeight = mHeight;
        if (lastHeight<0) {
        	scrollHeight += lastHeight;
		}
		setMeasuredDimension(mWidth, mHeight);
        // The scroll is posted SCROLL_DELAYTIME ms later instead of running during measurement.
        postDelayed(new ScrollRunnable(this, scrollHeight), SCROLL_DELAYTIME);
        

	}

	/**
	 * The last mConversationNum children form the tail, and height() sets the base height.
	 * EXTENAL_HEIGHT is added when the tail comes within 120 of the scroll view's height: with a
	 * scroll view of 800, a tail of 700 qualifies, since 700 >= 680.
	 */
	private void onMeasureWhenNoNeedClear() {
		LogManager.i("NoNeedClear Screen!!!"); 
		int childCount = getChildCount();
		int lastChildHeightAdded = 0;
		for (int i = 0; i < childCount; i++) {//计算最后一轮对话的总高度，若用（childCount-当轮对话数>=0),判断语句太长...只好写个丑陋点的：）
			View child = getChildAt(i);
			LinearLayout.LayoutParams params = (LayoutParams) child.getLayoutParams();
			int childHeight = child.getMeasuredHeight() + params.bottomMargin;
			int hTemp = childHeight + params.topMargin;
			if(childCount - i<= mConversationNum){
				lastChildHeightAdded += hTemp;
			}
		}
		mHeight = height();
		
		//添加一个conversation是否需要额外增加上下留白区的高度，若之前已有上下留白区，则增加（线索：lastChildHeightAdded > (height-posinotherhegiht)）
		if (lastChildHeightAdded >= mCustomScrollView.getMeasuredHeight()-120) {
			mHeight += EXTENAL_HEIGHT;
		}
		setMeasuredDimension(mWidth, mHeight);

	}
	
	private void onMeasureWhenRemove(){
		LogManager.d("OnMeasureWhenRemoveView !");

		mHeight = height();
		setMeasuredDimension(mWidth, mHeight);

		
	}

	/**
	 * Returns, and stores in mHeight, the total child height plus whatever the current session
	 * lacks to fill the viewport; it also refreshes mWidth. Example: viewport 800, session views
	 * totalling 300 and all children 1200 give 1700. A session of 900 exceeds 800 and gives 1200.
	 */
	private int height() {

		int heightNew = 0;
		int childCount = this.getChildCount();
		int lastChildHeightAdded = 0;
		for (int i = 0; i < childCount; i++) {
			//计算全部高度
			View child0 = this.getChildAt(i);
			LinearLayout.LayoutParams params = (LayoutParams) child0.getLayoutParams();
			int temp = child0.getMeasuredHeight() + params.bottomMargin + params.topMargin;
			heightNew += temp;
		}
		
		for (int i = 1; i <= mThisSessionHowmany; i++) {//计算最后一轮对话的总高度，若用（childCount-当轮对话数>=0),判断语句太长...只好写个丑陋点的：）
			            View child1 = this.getChildAt(childCount-i);
			            LinearLayout.LayoutParams params = (LayoutParams) child1.getLayoutParams();
			            int childHeight = child1.getMeasuredHeight() + params.bottomMargin;
			            int hTemp = childHeight + params.topMargin;
			            lastChildHeightAdded += hTemp;
		}
		
		LogManager.d("this session's length = "+lastChildHeightAdded +"session number is "+mThisSessionHowmany);
		int posotherheight = mLinOtherLength;
		int scrollViewHeight = mCustomScrollView.getMeasuredHeight();
		int lastLength = scrollViewHeight - posotherheight;
		mWidth = this.getMeasuredWidth();
		if (lastChildHeightAdded > lastLength) {
			mHeight = heightNew;
		}else {
			int missingLength = lastLength - lastChildHeightAdded;//算出最后一轮对话缺失的留白，并加在整个对话区域的尾部，作为上下留白区
			mHeight = heightNew + missingLength;
		}
		
		return mHeight;
	}

	/* (non-Javadoc)
	 * @see android.view.View#onSizeChanged(int, int, int, int)
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		LogManager.d("oldw = " + oldw + ",oldh = " + oldh + " " +"w = "+w +" "+"h"+" = "+ h);
	}

	/**
	 * Never consumes a touch, so unhandled events go back to the parent, such as the scroll view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

	
	/**
	 * Removes the last child immediately and shrinks the session count, never below zero.
	 */
	public void removeLastWidget() {
		int childCount = this.getChildCount();
		if (childCount > 0) {
			childCount = childCount-1;
			this.removeViewAt(childCount);
			if (mThisSessionHowmany > 0) {
				mThisSessionHowmany--;
			}
			
		}
		
	}
	
	/**
	 * The session count shrinks when the view lies in the trailing session: with 5 children, a
	 * session of 2 and index 3, 5 - 1 - 3 = 1 is below 2. With an animation and the preference on,
	 * RemoveViewRunnable removes the child after REMOVE_TIME ms so the animation can play;
	 * otherwise it is removed at once.
	 */
	public void removeView(View view, Animation animation) { // need animation be used for conversation 
		int index = indexOfChild(view);
		if(getChildCount() - 1 - index < mThisSessionHowmany){
			mThisSessionHowmany--;
		}
		if (index != -1) {
			mIsRemovedView = true;
		    boolean playAnimation = mBaseContext.getPrefBoolean("PKEY_PLAY_ANIMATION", true);
            if(animation!=null&&playAnimation){
				view.startAnimation(animation);
				postDelayed(new RemoveViewRunnable(this, view, index), (long) REMOVE_TIME);
			}else{
			    mIsRemovedView = true;
				removeViewAt(index);
			}
		}
	}

	public void setScrollView(CustomScrollView customScrollView) {
		mCustomScrollView = customScrollView;
		
	}
	/**
	 * Chooses EXTENAL_HEIGHT from display density: above 1 and below 1.5 gives 300, at most 1
	 * gives 250, and 1.5 or above keeps the current value. Because the field is static, the result
	 * applies to every instance.
	 */
	public void setExtenerHeight(){
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;
        if(density > 1.5){
            //高像素，如960*540
        }
        else if(density >1 && density < 1.5){
            //中像素，如800*480
            EXTENAL_HEIGHT = 300;
        }
        else if(density <= 1){
            //低像素，如480*320
            EXTENAL_HEIGHT = 250;
        }
	}

}
