/*
 * Base for month screens that turns horizontal swipes into month changes. Every touch is first
 * offered to a GestureDetector built in onCreate, so onCreate must run before any touch arrives.
 * In onFling, a swipe longer than 140 px at a horizontal speed above 120 px/s sets the
 * monthChanged flags of DateUtil and ReminderTime. It then calls the subclass's showNextMonth or
 * showPreviousMonth.
 */
package com.almefen.common.view;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.almefen.common.util.DateUtil;
import com.almefen.common.util.ReminderTime;

public abstract class FlingActivity
  extends UmengActivity
  implements GestureDetector.OnGestureListener, View.OnTouchListener
{
  protected GestureDetector gestureDetector;
  
  protected abstract void showNextMonth();
  
  protected abstract void showPreviousMonth();
  
  @Override
  public boolean dispatchTouchEvent(MotionEvent event)
  {
    if (this.gestureDetector.onTouchEvent(event)) {
      return true;
    }
    return super.dispatchTouchEvent(event);
  }
  
  @Override
  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    this.gestureDetector = new GestureDetector(this);
  }
  
  @Override
  public boolean onDown(MotionEvent event)
  {
    return false;
  }
  
  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
  {
    // a swipe to the left moves forward, a swipe to the right moves back
    if ((e1.getX() - e2.getX() > 140.0F) && (Math.abs(velocityX) > 120.0F))
    {
      // For example, a drag from x=400 to x=220 covers 180 px to the left, so at enough speed it
      // moves to the next month; a 100 px drag changes nothing.
      DateUtil.monthChanged = true;
      ReminderTime.monthChanged = true;
      showNextMonth();
    }
    else if ((e2.getX() - e1.getX() > 140.0F) && (Math.abs(velocityX) > 120.0F))
    {
      DateUtil.monthChanged = true;
      ReminderTime.monthChanged = true;
      showPreviousMonth();
    }
    // Returns false even after a month change, so the fling is not reported as consumed.
    return false;
  }
  
  @Override
  public void onLongPress(MotionEvent event) {}
  
  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
  {
    return false;
  }
  
  @Override
  public void onShowPress(MotionEvent event) {}
  
  @Override
  public boolean onSingleTapUp(MotionEvent event)
  {
    return false;
  }
  
  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    return this.gestureDetector.onTouchEvent(event);
  }
}
