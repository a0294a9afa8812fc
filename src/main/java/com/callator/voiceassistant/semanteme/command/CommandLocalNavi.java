/*
 * Plans a route between spoken start and end points. The constructor reads the start, end and mode
 * texts, and clears a start that contains "我想" so that phrase is not taken as a place. execute
 * matches the mode text against mRegRouteTrans. When a mode is found and an end is given, it opens
 * BdMapRouteMapActivity directly. Otherwise it asks the user to choose a route and sends the
 * WidgetLocationNavi widget with the start and end.
 */
package com.callator.voiceassistant.semanteme.command;

import android.content.Context;
import android.content.Intent;

import com.base.command.CommandArguments;
import com.callator.base.inf.parse.IVoiceCommand;
import com.callator.voiceassistant.map.route.BdMapRouteMapActivity;
import com.callator.voiceassistant.map.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class CommandLocalNavi extends AbstractVoiceCommand {
	private String mStartStr; // 开始地址
	private String mEndStr; // 结束地址
	private String mTypeStr; // 路线规划方式
	private String[] mRegRouteTrans = new String[] { "步行", "骑车", "骑自行车", "走路", "坐公交", "公交", "坐车", "公交车",
			"开车", "开私家车" };
	// 与mRegRouteTrans一一对应：0 步行，1 公交，2 开车
	private int[] mTransFlag = new int[] {
			0,
			0,
			0,
			0,
			1,
			1,
			1,
			1,
			2,
			2 };
	/**
	 * Assigned only when a mode word matches; otherwise it stays 0.
	 */
	private int mType; // 路线类型
	private boolean mHaveType = false;
	private boolean mHaveEndAdderss=false;

	public CommandLocalNavi(Context context,CommandArguments commandInfo) {
		super(context, commandInfo,"CommandLocalNavi");
		mStartStr = commandInfo.getArgument(0);
		mEndStr = commandInfo.getArgument(1);
		mTypeStr = commandInfo.getArgument(2);
		notContain();
		LogUtil.i("CommandLocalNavi mStartStr="+mStartStr+";mEndStr="+mEndStr+";mTypeStr="+mTypeStr);
	}
	
	private void setData(int mType) {
		Intent intent = new Intent();
		// These extras hand the mode, start and end to BdMapRouteMapActivity; the start may be
		// empty after notContain.
		intent.putExtra("IKEY_ROUTE_PLAN_DRIVING_TYPE", mType);
		intent.putExtra("IKEY_ROUTE_PLAN_START_POINT", mStartStr);
		intent.putExtra("IKEY_ROUTE_PLAN_END_POINT", mEndStr);
		intent.setClass(mContext, BdMapRouteMapActivity.class);
		mContext.startActivity(intent);
	}

	@Override
	public IVoiceCommand execute() {
		if (mTypeStr != null && !"".equals(mTypeStr)) {
			for (int i = 0; i < mRegRouteTrans.length; i++) {
				// Substring match in table order, first hit wins: "我要开车去" matches "开车", giving 2,
				// and "坐公交车" hits "坐公交" first, giving 1.
				if (mTypeStr.contains(mRegRouteTrans[i])) {
					mType = mTransFlag[i];
					mHaveType = true;
					// Setting i to the length ends the loop after the first match.
					i = mRegRouteTrans.length;
				}
			}
			
			// The end address is checked only when a mode text exists, so without a mode the
			// widget is always shown, even when an end was given.
			if (mEndStr != null&&!"".equals(mEndStr)) {
				mHaveEndAdderss=true;
			}
		}

		if (mHaveType&&mHaveEndAdderss) {
			setData(mType);
		} else {
			Map<String, Object> tMap = new HashMap<String, Object>();
			tMap.put("GKEY_MAP_COMMANDLOCALNAVI_START", mStartStr);
			tMap.put("GKEY_MAP_COMMANDLOCALNAVI_END", mEndStr);
			sendAnswerSession("请选择路线", true);
			sendWidget("WidgetLocationNavi", tMap);
		}
		return null;
	}

	public void notContain() {
		if (mStartStr != null && !"".equals(mStartStr)) {
			if (mStartStr.contains("我想")) {
				mStartStr = "";
			}
		}
	}

}
