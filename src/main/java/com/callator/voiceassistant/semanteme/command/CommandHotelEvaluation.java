/*
 * Answers how well a hotel brand is rated. The constructor searches for the brand within range
 * "50" with no city or address. answer fills a template from the first hotel's score and a rating
 * phrase from getScoresStr, or apologises when the list is null or empty.
 */
package com.callator.voiceassistant.semanteme.command;

import android.content.Context;

import com.base.command.CommandArguments;
import com.callator.base.common.utl.LogManager;
import com.sollevex.map.info.HotelInfo;

import java.util.List;

public class CommandHotelEvaluation extends AbstractCommandHotel {
	String mBrand ;
	/**
	 * The words brand, start and result are placeholders that answer replaces in this order.
	 */
	String mAnswer = "总分5分，brand用户评价分数是start分，result。下面是在附近帮您查到的brand;"; 
	public CommandHotelEvaluation(Context context, CommandArguments commandinfo){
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
		// Appends 酒店 only if the brand lacks it, so repeated calls never add it twice.
		if(mBrand != null && !mBrand.contains("酒店")){
			mBrand = mBrand + "酒店";
		}
		if (mResult != null && mResult.size() != 0){
			HotelInfo hotelInfo = mResult.get(0);
			mAnswer = mAnswer.replace("brand", mBrand);
			// The float score is concatenated as is, so 4.5 reads as "4.5".
			mAnswer = mAnswer.replace("start", hotelInfo.getScore()+"");
			mAnswer = mAnswer.replace("result", getScoresStr(hotelInfo.getScore()));
			return mAnswer;
		}else{
			return "不好意思，附近50千米内都没有找到" + mBrand + "，由于不同位置的" + mBrand + "情况都不一样，我也无法回答您的问题";
		}
	}
	public String getScoresStr(float score){
		String scoreStr = "评价还不错";
		// The cast truncates, so 4.7 becomes 4 and gives 评价很高; 0, negatives above -1 and anything
		// 6 or higher fall to the default 评价还不错.
		switch ((int) score) {
			case 1:
				scoreStr = "评价较低";
				break;
			case 2:
				scoreStr = "评价一般";
				break;
			case 3:
				scoreStr = "评价还不错";
				break;
			case 4:
				scoreStr = "评价很高";
				break;
			case 5:
				scoreStr = "评价非常好";
				break;
			default:
				scoreStr = "评价还不错";
				break;
		}
		return scoreStr;
	}
	
}
