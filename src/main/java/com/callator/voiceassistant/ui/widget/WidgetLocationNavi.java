/*
 * Plans a route between a start point and an end point, shown in two editable fields. The user
 * then picks walking, bus or driving. The constructor strips punctuation and whitespace from both
 * places, and initViews fills defaults. Each click re-reads the fields before launching
 * BdMapRouteMapActivity through a shared Intent. That Intent is created in findViewAndAddListener,
 * which must therefore run before any click.
 */
package com.callator.voiceassistant.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.callator.voiceassistant.map.route.BdMapRouteMapActivity;
import com.callator.voiceassistant.map.route.BdMapRouteMapUtil;
import com.callator.voiceassistant.map.util.LogUtil;
import com.callator.voiceassistant.map.util.ToastUtil;
import com.almefen.assistant.main.R;

import java.util.Map;

/**
 * 路线规划详情界面类
 */
public class WidgetLocationNavi extends AbstractCustomWidget implements View.OnClickListener{

	private ImageButton mWalkBtn;
	private ImageButton mBusBtn;
	private ImageButton mCarBtn;
	private ImageButton mCloseBtn;
	private Intent mIntent;
	private EditText mEndPointEt;
	private EditText mStartPointEt;
	private String mStartStr;
	private String mEndStr;
	
	private int len;
	public WidgetLocationNavi(Context context, Map<String , Object> map) {
		super(context, R.layout.widget_navigation , map);
		mStartStr = (String) map.get("GKEY_MAP_COMMANDLOCALNAVI_START");
		mEndStr = (String) map.get("GKEY_MAP_COMMANDLOCALNAVI_END");
		// For example, "北京 西站。" becomes "北京西站".
		mStartStr = mStartStr.replaceAll("[\\p{Punct}\\s]+", "").trim();
		mEndStr = mEndStr.replaceAll("[\\p{Punct}\\s]+", "").trim();
	}

	/**
	 * The type is 0 for walking, 1 for bus and 2 for driving, as chosen in onClick. The same
	 * Intent is reused, so each launch overwrites the previous extras.
	 */
	private void setData(int type){
		mIntent.putExtra("IKEY_ROUTE_PLAN_DRIVING_TYPE", type);
		mIntent.putExtra("IKEY_ROUTE_PLAN_START_POINT", mStartStr);
		mIntent.putExtra("IKEY_ROUTE_PLAN_END_POINT", mEndStr);
		mIntent.setClass(mContext, BdMapRouteMapActivity.class);
		mContext.startActivity(mIntent);
	}
	
	
	@Override
	protected void findViewAndAddListener() {
		mCloseBtn =(ImageButton)findViewById(R.id.close_route_ib);
		mWalkBtn = (ImageButton) findViewById(R.id.walk);
		mBusBtn = (ImageButton) findViewById(R.id.bus);
		mCarBtn = (ImageButton) findViewById(R.id.car);
		mCloseBtn.setOnClickListener(this);
		mWalkBtn.setOnClickListener(this);
		mBusBtn.setOnClickListener(this);
		mCarBtn.setOnClickListener(this);
		mStartPointEt = (EditText) findViewById(R.id.startPoint);
		mEndPointEt = (EditText) findViewById(R.id.endPoint);
		mIntent = new Intent();
	}

	@Override
	protected void initHeader() {

	}

	@Override
	protected void initViews() {
		LogUtil.i("WidgetLocationNavi mStartStr="+mStartStr+";mEndStr="+mEndStr);
		// An empty start falls back to the stored global address, or to "我的位置" when none is
		// stored.
		if(mStartStr==null || "".equals(mStartStr)){
			String address=mBaseContext.getGlobalString("GKEY_MAP_LOACTION_INFO_ADDERSS", "我的位置");
			mStartPointEt.setText(address);
		}else {
			mStartPointEt.setText(mStartStr);
		}
		
		if(mEndStr==null || "".equals(mEndStr)){
	       mEndPointEt.setHint("您的到达地点");
		}else{
			// Words meaning "here" in the end point are replaced by the current-position label,
			// which onClick then accepts as a valid destination.
			if(mEndStr.contains("这里") || mEndStr.contains("这儿") || mEndStr.contains("这边")){
				mEndPointEt.setText("我的位置");
			}else{
				mEndPointEt.setText(mEndStr);
			}
		}
	}

	@Override
	protected void setAnimation() {
		setShowAnimation(R.anim.scale_from_right);
		setDestroyAnimation(R.anim.push_left_out);
	}
	@Override
	public void onClick(View v) {
		// The fields are read on every click, so any edits the user made take effect.
		mStartStr=mStartPointEt.getText().toString();
		mEndStr=mEndPointEt.getText().toString();
		
		// The start is cut after the last "路". For example, "中山路12号" becomes "中山路".
		if(mStartStr.contains("路")){
			mStartStr=mStartStr.substring(0, mStartStr.lastIndexOf("路")+1);
		}
		int vId = v.getId();
		// Close always works, even without an end point. The mode buttons need an end point,
		// either accepted by BdMapRouteMapUtil.isHasData or containing "我的位置".
		if(vId == R.id.close_route_ib)
		{
			destory();
		}else if(BdMapRouteMapUtil.isHasData(mEndStr) || mEndStr.contains("我的位置")){
			if(vId == R.id.walk)
			{
				setData(0);
			}else if(vId == R.id.bus)
			{
				setData(1);
			}else if(vId == R.id.car)
			{
				setData(2);
			}
		}else{
			ToastUtil.showShortToast(mContext, "您还没有输入终点的地址");
		}
	}

}
