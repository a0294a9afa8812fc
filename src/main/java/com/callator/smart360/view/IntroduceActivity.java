package com.callator.smart360.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.view.adapter.MyPagerAdapter;
import com.almefen.assistant.main.R;

import java.util.ArrayList;

/**
 * 首次启动的介绍页: 左右滑动浏览介绍图片, 最后一页点"立即体验"进入首页.
 */
public class IntroduceActivity extends BaseActivity {

	private static final int[] PAGES = { R.drawable.introduce_page1, R.drawable.introduce_page2 };

	private View mEnterBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introduce);

		ArrayList<View> views = new ArrayList<View>();
		for (int i = 0; i < PAGES.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageResource(PAGES[i]);
			views.add(iv);
		}
		ViewPager pager = (ViewPager) findViewById(R.id.activity_introduce_main);
		pager.setAdapter(new MyPagerAdapter(views));
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// 只有最后一页显示进入按钮
				mEnterBtn.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
			}
		});

		mEnterBtn = findViewById(R.id.activity_introduce_enter);
		mEnterBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_introduce_enter:
			startActivity(new Intent(getApplicationContext(), HomeActivity.class));
			finish();
			break;
		default:
			break;
		}
	}
}
