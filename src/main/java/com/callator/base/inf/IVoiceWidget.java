package com.callator.base.inf;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

/**
 * One widget of the conversation: the view it holds and how it is laid out, animated, shown,
 * minimized and destroyed in its container.
 */
public interface IVoiceWidget {

	public View getHoldView();

	public LinearLayout.LayoutParams getLayoutParams();

	public int getGravity();

	public Animation getShowAnimation();

	public Animation getDestroyAnimation();

	public void onShow();

	public void minimize();

	public void destory();

	public void onDestory();

	public void onActivityResult(int requestCode, int resultCode, Intent data);

	/**
	 * Whether the answers of the previous session are cleared when this widget is shown.
	 */
	public void isNeedClear(boolean isNeedClear);

	public boolean isNeedClear();

	public boolean isAnswer();

	public boolean isClearPre();

	public boolean isDeleteInNextSession();

	public void setViewContainer(IViewContainer holder);

	public void setUnion(BasicServiceUnion union);

	public BasicServiceUnion getUnion();
}
