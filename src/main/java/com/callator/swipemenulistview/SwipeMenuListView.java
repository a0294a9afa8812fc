package com.callator.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * 条目可侧滑的ListView: 向左滑动一行露出由SwipeMenuCreator生成的菜单按钮, 拉出超过一半松手即展开,
 * 否则收回. 同一时间只展开一行, 点在别处先收起. 点击菜单按钮回调OnMenuItemClickListener, 返回false时收起菜单.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		/**
		 * @param position 行在适配器中的位置
		 * @param menu 该行的菜单
		 * @param index 被点的按钮在菜单中的下标(按addMenuItem的顺序)
		 * @return true保持菜单展开, false收起
		 */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;

	private int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private int mStartScrollX;
	/** 手指按下的那一行 */
	private SwipeMenuLayout mTouchView;
	/** 菜单已展开的那一行 */
	private SwipeMenuLayout mOpenView;
	private boolean mSwiping;
	/** 本次手势只用来收起已展开的菜单 */
	private boolean mSwallow;

	public SwipeMenuListView(Context context) {
		super(context);
		init(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mOpenView = null;
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	/**
	 * 设置后所有行按新的creator重建菜单
	 */
	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
		mOpenView = null;
		invalidateViews();
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			mSwallow = false;
			mTouchView = rowAt((int) mDownX, (int) mDownY);
			if (mOpenView != null && mOpenView.getScrollX() > 0) {
				// 点在展开行的菜单按钮上照常处理, 点在别处只收起菜单
				boolean onMenu = mTouchView == mOpenView
						&& mDownX - mOpenView.getLeft() >= mOpenView.getWidth() - mOpenView.getScrollX();
				if (!onMenu) {
					mOpenView.scrollTo(0, 0);
					mOpenView = null;
					mSwallow = true;
					return true;
				}
			}
			mStartScrollX = mTouchView == null ? 0 : mTouchView.getScrollX();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mSwallow) {
				return true;
			}
			if (mTouchView != null && !mSwiping) {
				float dx = ev.getX() - mDownX;
				float dy = ev.getY() - mDownY;
				if (Math.abs(dy) > mTouchSlop && Math.abs(dy) >= Math.abs(dx)) {
					// 竖向滚动列表, 本次不再侧滑
					mTouchView = null;
				} else if (Math.abs(dx) > mTouchSlop && mTouchView.getMenuWidth() > 0) {
					mSwiping = true;
					// 列表和行内的子View收到CANCEL, 不再当作点击
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
					if (getParent() != null) {
						getParent().requestDisallowInterceptTouchEvent(true);
					}
				}
			}
			if (mSwiping) {
				int x = (int) (mStartScrollX - (ev.getX() - mDownX));
				mTouchView.scrollTo(Math.max(0, Math.min(x, mTouchView.getMenuWidth())), 0);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mSwallow) {
				mSwallow = false;
				return true;
			}
			if (mSwiping) {
				mSwiping = false;
				if (mTouchView.getScrollX() > mTouchView.getMenuWidth() / 2) {
					mTouchView.scrollTo(mTouchView.getMenuWidth(), 0);
					mOpenView = mTouchView;
				} else {
					mTouchView.scrollTo(0, 0);
				}
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private SwipeMenuLayout rowAt(int x, int y) {
		int position = pointToPosition(x, y);
		if (position == INVALID_POSITION) {
			return null;
		}
		View v = getChildAt(position - getFirstVisiblePosition());
		return v instanceof SwipeMenuLayout ? (SwipeMenuLayout) v : null;
	}

	private void onMenuItemClick(SwipeMenuLayout row, int index) {
		boolean keepOpen = false;
		if (mOnMenuItemClickListener != null) {
			keepOpen = mOnMenuItemClickListener.onMenuItemClick(row.mPosition, row.mMenu, index);
		}
		if (!keepOpen) {
			row.scrollTo(0, 0);
			if (mOpenView == row) {
				mOpenView = null;
			}
		}
	}

	/**
	 * 把调用者的适配器的每一行包进SwipeMenuLayout, 其余都交给原适配器
	 */
	private class MenuAdapter implements ListAdapter {

		private ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeMenuLayout row;
			if (convertView instanceof SwipeMenuLayout) {
				row = (SwipeMenuLayout) convertView;
				View content = mAdapter.getView(position, row.mContentView, parent);
				if (content != row.mContentView) {
					row.setContentView(content);
				}
			} else {
				row = new SwipeMenuLayout(getContext());
				row.setContentView(mAdapter.getView(position, null, parent));
			}
			SwipeMenu menu = new SwipeMenu(getContext());
			menu.setViewType(mAdapter.getItemViewType(position));
			if (mMenuCreator != null) {
				mMenuCreator.create(menu);
			}
			row.setMenu(menu, position);
			return row;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}
	}

	/**
	 * 一行: 内容占满列表宽度, 菜单按钮紧接在内容右边(屏幕外), 横向scrollTo即露出菜单
	 */
	private class SwipeMenuLayout extends ViewGroup {

		private View mContentView;
		private LinearLayout mMenuView;
		private SwipeMenu mMenu;
		private int mPosition;

		SwipeMenuLayout(Context context) {
			super(context);
			mMenuView = new LinearLayout(context);
			mMenuView.setOrientation(LinearLayout.HORIZONTAL);
			addView(mMenuView);
		}

		void setContentView(View content) {
			if (mContentView != null) {
				removeView(mContentView);
			}
			mContentView = content;
			addView(content, 0);
		}

		void setMenu(SwipeMenu menu, int position) {
			mMenu = menu;
			mPosition = position;
			mMenuView.removeAllViews();
			List<SwipeMenuItem> items = menu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				SwipeMenuItem item = items.get(i);
				TextView btn = new TextView(getContext());
				btn.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(),
						LinearLayout.LayoutParams.MATCH_PARENT));
				btn.setGravity(Gravity.CENTER);
				btn.setBackgroundDrawable(item.getBackground());
				btn.setText(item.getTitle());
				if (item.getTitleSize() > 0) {
					btn.setTextSize(item.getTitleSize());
				}
				btn.setTextColor(item.getTitleColor());
				final int index = i;
				btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onMenuItemClick(SwipeMenuLayout.this, index);
					}
				});
				mMenuView.addView(btn);
			}
			// 复用的行先收起
			scrollTo(0, 0);
		}

		int getMenuWidth() {
			return mMenuView.getMeasuredWidth();
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
			mContentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
			int height = mContentView.getMeasuredHeight();
			mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = r - l;
			int height = b - t;
			mContentView.layout(0, 0, width, height);
			mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), height);
		}
	}
}
