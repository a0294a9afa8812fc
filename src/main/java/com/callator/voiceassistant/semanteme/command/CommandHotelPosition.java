/*
 * Answers where the nearest hotel of a brand is, searching within range "50". When hotels exist,
 * answer speaks the first hotel's address itself through sendAnswerSession and returns null.
 * Otherwise it returns an apology for the caller to use.
 */
package com.callator.voiceassistant.semanteme.command;

import android.content.Context;
import android.os.Handler;

import com.base.command.CommandArguments;
import com.callator.base.common.utl.LogManager;
import com.sollevex.map.info.HotelInfo;

import java.util.List;

public class CommandHotelPosition extends AbstractCommandHotel{
	String mBrand;
	/**
	 * Bound to this command at construction.
	 */
	private Handler mHandler = new HotelPositionHandler(this);
	public CommandHotelPosition(Context context, CommandArguments commandinfo){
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
		if(mBrand != null && !mBrand.contains("酒店")){
			mBrand = mBrand + "酒店";
		}
		String answerStr = null;
		if (mResult != null && mResult.size() != 0){
			HotelInfo hotelInfo = mResult.get(0);
			// The address is sent here directly, so answerStr stays null on this branch.
			sendAnswerSession("给您找到最近的" + mBrand + "的地址是：" + hotelInfo.getAddress());
		}else{
			answerStr = "不好意思，附近50千米内都没有找到" + mBrand;
		}
		return answerStr;
	}
	

}
