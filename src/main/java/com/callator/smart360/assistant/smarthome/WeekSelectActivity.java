/*
 * Lets the user choose which days a timer repeats on, using an eight-slot flag array where slots 0
 * to 6 follow the seven day labels and slot 7 is the once-only entry. The array comes in through
 * the "weekRepeat" extra, each list click edits it in place and hands it to WeekSelectAdapter
 * through changeData, and the confirm button returns the first seven slots as the "data" extra
 * with RESULT_OK.
 */
package com.callator.smart360.assistant.smarthome;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.util.LogMgr;
import com.almefen.assistant.main.R;

import java.util.Arrays;

public class WeekSelectActivity extends BaseActivity {
	private static final String TAG = "WeekSelectActivity";
	/**
	 * Label order matches the weekRepeat indices, so position 7 in the list is always the
	 * once-only slot.
	 */
	private String[] weekItems = { "周一", "周二", "周三", "周四", "周五", "周六", "周日", "仅一次" };
	private WeekSelectAdapter adapter;
	private ListView listview;
	/**
	 * 1 marks a slot as selected and 0 as not; days and the once-only slot are kept mutually
	 * exclusive by the click handler.
	 */
	private int[] weekRepeat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_week_select);
		getIntentData();
		setupView();
		addListener();
	}

	private void getIntentData() {
		weekRepeat = getIntent().getIntArrayExtra("weekRepeat");
		// A missing array or one of any length other than 8 is replaced by all zeros with only the
		// once-only slot set.
		if (weekRepeat == null || weekRepeat.length != 8) {
			weekRepeat = new int[8];
			weekRepeat[7] = 1;
		}
		LogMgr.getInstance().i(TAG, "WeekSelectActivity::getIntentData()::weekRepeat::" + Arrays.toString(weekRepeat));
	}

	private void setupView() {
		initTitle("返回", "重复");
		TextView tvRight = (TextView) findViewById(R.id.title_right_tv_btn);
		tvRight.setText("确定");

		listview = (ListView) findViewById(R.id.week_select_lv);
		listview.setSelector(new ColorDrawable(0));
		adapter = new WeekSelectAdapter(this, Arrays.asList(weekItems), weekRepeat);
		listview.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;
		case R.id.title_right_tv_btn:
			int[] data = new int[7];
			// Only slots 0 to 6 are returned, so when once-only is chosen the result is seven
			// zeros.
			System.arraycopy(weekRepeat, 0, data, 0, data.length);
			Intent intent = new Intent();
			intent.putExtra("data", data);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	private void addListener() {
		findViewById(R.id.title_right_tv_btn).setOnClickListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Choosing once-only clears every day and leaves slot 7 as the sole selection.
				if (position == 7) {
					Arrays.fill(weekRepeat, 0);
					weekRepeat[position] = 1;
				} else {
					// Selecting a day always clears once-only.
					if (weekRepeat[position] == 0) {
						weekRepeat[position] = 1;
						weekRepeat[7] = 0;
					} else {
						weekRepeat[position] = 0;
						int sele = 0;
						// The count also covers slot 7, which is 0 here because a day was
						// selected; e.g. with Mon and Wed set, clearing Wed gives 1 and keeps
						// once-only off, then clearing Mon gives 0 and turns it on.
						for (int i = 0; i < weekRepeat.length; i++) {
							if (weekRepeat[i] == 1) {
								sele++;
							}
						}
						// no day left selected: fall back to "only once"
						if (sele == 0) {
							weekRepeat[7] = 1;
						} else {
							weekRepeat[7] = 0;
						}
					}
				}
				// The adapter keeps its own copy, so every change has to be pushed again for the
				// checkmarks to update.
				adapter.changeData(weekRepeat);
			}
		});
	}
}
