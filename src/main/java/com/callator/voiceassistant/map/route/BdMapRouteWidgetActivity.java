/*
 * Lets the user type a start and an end, then pick walking, bus or driving. Each click reads both
 * fields fresh. If at least one field has text, it starts BdMapRouteMapActivity with the mode
 * number and both strings; otherwise it shows a toast asking for an address.
 */
package com.callator.voiceassistant.map.route;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.callator.voiceassistant.map.R;
import com.callator.voiceassistant.map.locate.Locate;
import com.callator.voiceassistant.map.util.KeyList;
import com.callator.voiceassistant.map.util.ToastUtil;

public class BdMapRouteWidgetActivity extends Activity implements
		View.OnClickListener {
	private ImageButton mWalkBtn;
	private ImageButton mBusBtn;
	private ImageButton mCarBtn;
	private EditText mStartPointEt;
	private EditText mEndPointEt;
	private String mStartStr;
	private String mEndStr;
	/**
	 * One Intent is reused for every launch; setData overwrites all three extras each time, so
	 * nothing from an earlier click survives.
	 */
	private Intent mIntent;
	private Locate mLocate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.map_route_widget);

		initView();

	}

	private void initView() {
		// 三个可以点击的交通方式，步行，公交和自驾
		mWalkBtn = (ImageButton) findViewById(R.id.walk);
		mBusBtn = (ImageButton) findViewById(R.id.bus);
		mCarBtn = (ImageButton) findViewById(R.id.car);

		mWalkBtn.setOnClickListener(this);
		mBusBtn.setOnClickListener(this);
		mCarBtn.setOnClickListener(this);

		mStartPointEt = (EditText) findViewById(R.id.startPoint);
		mEndPointEt = (EditText) findViewById(R.id.endPoint);

		// 利用Intent携带数据
		mIntent = new Intent();
	}

	private void setData(int type) {
		mIntent.putExtra(KeyList.IKEY_ROUTE_PLAN_DRIVING_TYPE, type);
		mIntent.putExtra(KeyList.IKEY_ROUTE_PLAN_START_POINT, mStartStr);
		mIntent.putExtra(KeyList.IKEY_ROUTE_PLAN_END_POINT, mEndStr);
		mIntent.setClass(this, BdMapRouteMapActivity.class);
		startActivity(mIntent);
	}

	@Override
	public void onClick(View v) {

		// 每次点击都获取一次输入框的内容
		mStartStr = mStartPointEt.getText().toString();
		mEndStr = mEndPointEt.getText().toString();

		// Only one side needs text: start "" with end "A" still passes, and the empty string is
		// sent as is.
		if (BdMapRouteMapUtil.isHasData(mStartStr)
				|| BdMapRouteMapUtil.isHasData(mEndStr)) {
			// Clicks from any view other than the three mode buttons do nothing.
			int id = v.getId();
			if (id == R.id.walk) {
				setData(0);
			} else if (id == R.id.bus) {
				setData(1);
			} else if (id == R.id.car) {
				setData(2);
			}
		} else {
			ToastUtil.showShortToast(BdMapRouteWidgetActivity.this,
					"还没有输入起始位置的地址");

		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The location client is released only if a Locate instance exists.
		if (mLocate != null) {
			mLocate.destoryLocate(mLocate.getLocClient());
		}
	}
	
	
}
