package com.callator.smart360.assistant.view.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：竖直显示当前项和上下各两项，上下拖动按整项切换当前项，cyclic时首尾相接。
 * 拖动开始、结束通知OnWheelScrollListener，当前项变化通知OnWheelChangedListener，
 * 点击某项通知OnWheelClickedListener并选中该项。
 */
public class WheelView extends LinearLayout {

	/** 当前项上下各显示的项数 */
	private static final int HALF_VISIBLE_ITEMS = 2;
	/** 还没有布局时的项高度(dp) */
	private static final int DEF_ITEM_HEIGHT_DP = 40;

	private WheelViewAdapter mAdapter = null;
	private int mCurrentItem = 0;
	private boolean mIsCyclic = false;

	private List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();
	private List<OnWheelClickedListener> mClickingListeners = new ArrayList<OnWheelClickedListener>();

	private float mLastY;
	private boolean mIsScrolling = false;

	private DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuildItems();
		}

		@Override
		public void onInvalidated() {
			rebuildItems();
		}
	};

	public WheelView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		rebuildItems();
	}

	public WheelViewAdapter getViewAdapter() {
		return mAdapter;
	}

	public void setCyclic(boolean isCyclic) {
		mIsCyclic = isCyclic;
		rebuildItems();
	}

	public boolean isCyclic() {
		return mIsCyclic;
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/**
	 * cyclic时超出范围的序号首尾相接，否则取最近的一项
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (mIsCyclic) {
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(index, count - 1));
		}
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			for (OnWheelChangedListener listener : mChangingListeners) {
				listener.onChanged(this, old, mCurrentItem);
			}
		}
		rebuildItems();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.remove(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		mScrollingListeners.add(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		mScrollingListeners.remove(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		mClickingListeners.add(listener);
	}

	public void removeClickingListener(OnWheelClickedListener listener) {
		mClickingListeners.remove(listener);
	}

	private int getItemsCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	/**
	 * 从上到下第position行显示的项序号，没有时为-1
	 */
	private int getItemIndex(int position) {
		int count = getItemsCount();
		int index = mCurrentItem - HALF_VISIBLE_ITEMS + position;
		if (mIsCyclic && count > 0) {
			return ((index % count) + count) % count;
		}
		return (index >= 0 && index < count) ? index : -1;
	}

	private void rebuildItems() {
		removeAllViews();
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i <= HALF_VISIBLE_ITEMS * 2; i++) {
			int index = getItemIndex(i);
			View item = index < 0 ? mAdapter.getEmptyItem(null, this) : mAdapter.getItem(index, null, this);
			item.setSelected(i == HALF_VISIBLE_ITEMS);
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	private int getItemHeight() {
		View first = getChildAt(0);
		if (first != null && first.getHeight() > 0) {
			return first.getHeight();
		}
		return (int) (DEF_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || mAdapter == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			int itemHeight = getItemHeight();
			int steps = (int) ((event.getY() - mLastY) / itemHeight);
			if (steps != 0) {
				if (!mIsScrolling) {
					mIsScrolling = true;
					for (OnWheelScrollListener listener : mScrollingListeners) {
						listener.onScrollingStarted(this);
					}
				}
				// 向下拖动显示前面的项
				setCurrentItem(mCurrentItem - steps);
				mLastY += steps * itemHeight;
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mIsScrolling) {
				mIsScrolling = false;
				for (OnWheelScrollListener listener : mScrollingListeners) {
					listener.onScrollingFinished(this);
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				int index = getItemIndex((int) (event.getY() / getItemHeight()));
				if (index >= 0) {
					for (OnWheelClickedListener listener : mClickingListeners) {
						listener.onItemClicked(this, index);
					}
					setCurrentItem(index);
				}
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
