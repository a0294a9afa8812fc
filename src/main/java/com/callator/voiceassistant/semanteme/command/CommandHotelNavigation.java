/*
 * Answers a navigation request for a hotel brand within range "50" with a fixed reply. The reply
 * points the user to the result list and its route guidance when hotels were found, and otherwise
 * says none were found nearby.
 */
package com.callator.voiceassistant.semanteme.command;

import android.content.Context;

import com.base.command.CommandArguments;
import com.callator.base.common.utl.LogManager;
import com.sollevex.map.info.HotelInfo;

import java.util.List;

public class CommandHotelNavigation extends AbstractCommandHotel {
	String mBrand;
	public CommandHotelNavigation(Context context, CommandArguments commandinfo){
		super(context, commandinfo);
		LogManager.e("commandInfo is " + commandinfo);
		mBrand = commandinfo.getArgument(0);
		mHotelSearchInfo.setBrand(mBrand);
		mHotelSearchInfo.setCityName(null);
		mHotelSearchInfo.setAddress(null);
		mHotelSearchInfo.setRange("50");
	}
	@Override
	public String answer(List<HotelInfo> mResult) {
		// Adds the 酒店 suffix only when the brand lacks it; a null brand is left null.
		if(mBrand != null && !mBrand.contains("酒店")){
			mBrand = mBrand + "酒店";
		}
		if (mResult != null && mResult.size() != 0){
			return "下面是在附近帮您查到的" + mBrand + "，点击进入酒店详细信息，可显示路径导航";
		}else{
			return "不好意思，附近50千米内都没有找到" + mBrand; 
		}
	}
	
}
