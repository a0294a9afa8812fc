/*
 * Shows the current location's address and accuracy radius, taken from the command map. Missing
 * values fall back to a stored global address and a default radius. The views are bound in
 * findViewAndAddListener, and initViews fills them in. Taps and long taps on the overlay row go to
 * separate listeners.
 */
package com.callator.voiceassistant.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callator.base.common.utl.BaseContext;
import com.callator.voiceassistant.map.util.ValuesUtil;
import com.almefen.assistant.main.R;

import java.util.Map;

/**
 * 当前位置信息界面类
 */
public class WidgetLocation extends AbstractCustomWidget{
    private LinearLayout mLocOverlayLinear;
    double mLatitude;
    double mLongitude;
    String mAdderssStr;
    private String mRadiusStr;
    private TextView mRadius;
    private TextView mAddrStr;
    BaseContext mBaseContext;
    Intent mIntent;
	public WidgetLocation(Context context, Map<String , Object> map) {
		super(context, R.layout.widget_location , map);
		// Latitude and longitude are unboxed directly from the map, so both keys must hold Double
		// values.
		mLatitude = (Double) map.get("GKEY_MAP_COMMANDLOCAL_LATITUDE");
		mLongitude = (Double) map.get("GKEY_MAP_COMMANDLOCAL_LONGITUDE");
		mAdderssStr = (String) map.get("GKEY_MAP_COMMANDLOCAL_ADDERSS");
		mRadiusStr = (String) map.get("GKEY_MAP_COMMANDLOCAL_RADIUS");
		if(ValuesUtil.isNull(mAdderssStr)){
			mAdderssStr = mBaseContext.getGlobalString("GKEY_MAP_LOACTION_INFO_ADDERSS");
		}
		
		// A missing radius defaults to "200", so the accuracy line is normally shown.
		if(ValuesUtil.isNull(mRadiusStr)){
			mRadiusStr="200";
		}
	}
	
	@Override
	protected void findViewAndAddListener() {
		mBaseContext = new BaseContext(mContext);
		mLocOverlayLinear = (LinearLayout)findViewById(R.id.map_locoverlay_linear);
		mAddrStr=(TextView)findViewById(R.id.tvAddr); 
		mRadius=(TextView)findViewById(R.id.tvRadius); 
		mLocOverlayLinear.setOnClickListener(new LocOverlayClickListener(this));
		mLocOverlayLinear.setOnLongClickListener( new LocOverlayLongClickListener(this));
	}

	@Override
	protected void initHeader() {

	}

	@Override
	protected void initViews() {
		if(mAdderssStr!=null){
			mAddrStr.setText(mAdderssStr);	
		}
		// A radius of exactly "0" hides the accuracy text, and so does a null radius.
		if(mRadiusStr!=null && !"0".equals(mRadiusStr)){
			mRadius.setText("精度范围为"+mRadiusStr+"米");	
		}
		
	}

	@Override
	protected void setAnimation() {

	}

}
