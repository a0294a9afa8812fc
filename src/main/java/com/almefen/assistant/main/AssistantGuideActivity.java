/*
 * A guide screen of four pages in a ViewPager. Each layout is inflated once into pages, and the
 * adapter adds and removes those same views. On every page change the dot indicators are reset and
 * the current one is highlighted. On the last page, the start button gets a listener, and a
 * leftward fling opens AssistantMainActivity and finishes. Every touch passes through the
 * GestureDetector before normal dispatch.
 */
package com.almefen.assistant.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.callator.base.common.utl.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * description：引导界面
 */
public class AssistantGuideActivity extends BaseActivity {

	/** 存放所有的小图标id */
	private int[] pointIconIds = {R.id.main_guide_point_icon_0,
			R.id.main_guide_point_icon_1, R.id.main_guide_point_icon_2,
			R.id.main_guide_point_icon_3 };
	/** 引导图的布局id */
	private int[] guideLayouts = {R.layout.main_guide_0,
			R.layout.main_guide_1, R.layout.main_guide_2,
			R.layout.main_guide_3 };
	/**
	 * Inflated once in onCreate and reused; the pager adds and removes these same view objects.
	 */
	private List<View> pages;
	/**
	 * Set only by onPageSelected; it stays false until a page change reaches the last page.
	 */
	private boolean isLastPage;
	private ViewPager viewPager;
	private ImageView pointIcon;
	private View currentPage;
	private GestureDetector gestureDetector;

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// If the detector reports the event handled, it is turned into a cancel so the pager and
		// pages do not also act on it.
		if (gestureDetector.onTouchEvent(event)) {
			event.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(event);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main_guide);

		// 加载视图
		try {
			LayoutInflater layoutInflater = getLayoutInflater();
			pages = new ArrayList<>();
			// The four layouts pair by index with pointIconIds, which onPageSelected indexes with
			// the page number, so both arrays must stay the same length.
			for (int guideLayoutId : guideLayouts) {
				// currentPage ends up holding the last page inflated.
				currentPage = layoutInflater.inflate(guideLayoutId, null);
				pages.add(currentPage);
			}
		} catch (Exception ignored) {
		}

		viewPager = (ViewPager) findViewById(R.id.main_viewpager);
		viewPager.setAdapter(new GuidePagerAdapter());
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
		// Created after the views exist, since dispatchTouchEvent uses it for every touch.
		gestureDetector = new GestureDetector(new GuideGestureListener());

	}

	private final class GuidePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// If inflation threw partway, this counts only the pages that were inflated.
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so an identity check is enough.
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pages.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pages.get(position));
			return pages.get(position);
		}

	}

	final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public final void onPageSelected(int pageIndex) {
			// Every dot is reset first, so only the selected page's dot keeps the highlight.
			for (int pointIconId : pointIconIds) {
				pointIcon = (ImageView) findViewById(pointIconId);
				pointIcon.setImageResource(R.drawable.main_guide_old_point);
			}
			pointIcon = (ImageView) findViewById(pointIconIds[pageIndex]);
			pointIcon.setImageResource(R.drawable.main_guide_new_point);
			if (pageIndex == pages.size() - 1) {
				isLastPage = true;
				// The click listener is attached again each time the last page is selected; this
				// replaces the earlier one.
				ImageButton startButton = (ImageButton) pages.get(pageIndex)
						.findViewById(R.id.guid_ib_start);
				startButton.setOnClickListener(new StartButtonClickListener(this));
			} else {
				isLastPage = false;
			}
		}
	}

	private final class GuideGestureListener extends
			GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// A fling counts when it moves left by more than 50 pixels, for example from x 300 to
			// x 200, a difference of 100.
			if (isLastPage && (e1.getX() - e2.getX() > 50)) {
				startActivity(new Intent(AssistantGuideActivity.this,
						AssistantMainActivity.class));
				finish();
			}
			// Returning false leaves the fling unconsumed even after the activity is finished.
			return false;
		}
	}
}
