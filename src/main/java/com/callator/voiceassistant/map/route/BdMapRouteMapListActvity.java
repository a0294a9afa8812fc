/*
 * Shows a chosen route plan as a plain list screen, with a heading for the travel mode and the
 * start and end labels. onCreate reads the Intent extras first, then binds the views, then fills
 * them, because initData needs both the extras and the views. The list rows come from an ArrayList
 * of HashMaps passed as a Serializable extra.
 */
package com.callator.voiceassistant.map.route;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.callator.base.common.utl.BaseActivity;
import com.callator.voiceassistant.map.R;
import com.callator.voiceassistant.map.util.KeyList;

import java.util.ArrayList;
import java.util.HashMap;

public class BdMapRouteMapListActvity extends BaseActivity {

	private ListView mRouteListView;
	private Button mRouteBack;
	private TextView mRouteListTitle;
	private TextView mRouteStart;
	private TextView mRouteEnd;

	private ArrayList<HashMap<String, Object>> mRouteList;
	private int mType;
	private String mStart;
	private String mEnd;
	/**
	 * Indexed by the travel-mode extra, so the order 0 walk, 1 bus, 2 car must match what callers
	 * put in that extra.
	 */
	private String[] mTitleName = { "步行路线", "公交路线", "自驾路线" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Android window rules require any window feature request to come before
		// setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.map_route_map_list);
		getIntentData();
		initView();
		initData();
	}

	private void initView() {
		mRouteListView = (ListView) findViewById(R.id.routeList);
		mRouteBack = (Button) findViewById(R.id.routeListBack);
		// 返回按钮关闭当前页面
		mRouteBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mRouteListTitle = (TextView) findViewById(R.id.routeListTitle);
		mRouteStart = (TextView) findViewById(R.id.routeListStart);
		mRouteEnd = (TextView) findViewById(R.id.routeListEnd);
	}

	private void initData() {
		// SimpleAdapter takes each HashMap's "routeItem" value and puts it into the routeItem view
		// of one row, so every entry in mRouteList needs that key.
		SimpleAdapter sAdapter = new SimpleAdapter(this, mRouteList,
				R.layout.map_route_map_list_item,
				new String[] { "routeItem" }, new int[] { R.id.routeItem });
		mRouteListView.setAdapter(sAdapter);
		// mType defaults to 0 (walking) when the extra is absent; a value outside 0..2 would throw
		// ArrayIndexOutOfBoundsException here.
		mRouteListTitle.setText(mTitleName[mType]);

		
		//利用工具类判断一下mStart和mEnd是否为null或空，是则代表没有输入
		if(!BdMapRouteMapUtil.isHasData(mStart))
			mRouteStart.setText("我的位置");
		else
			mRouteStart.setText(mStart);
		if (!BdMapRouteMapUtil.isHasData(mEnd)) {
			mRouteEnd.setText("我的位置");
		}else
			mRouteEnd.setText(mEnd);

	}

	@SuppressWarnings("unchecked")
	private void getIntentData() {
		Intent intent = getIntent();
		// The unchecked cast is accepted because the sender is expected to put this exact list
		// type under the key.
		mRouteList = (ArrayList<HashMap<String, Object>>) intent
				.getSerializableExtra(KeyList.IKEY_ROUTE_PLAN_LIST);
		mType = intent.getIntExtra(KeyList.IKEY_ROUTE_PLAN_DRIVING_TYPE, 0);
		mStart = intent.getStringExtra(KeyList.IKEY_ROUTE_PLAN_START_POINT);
		mEnd = intent.getStringExtra(KeyList.IKEY_ROUTE_PLAN_END_POINT);

	}

	
}
