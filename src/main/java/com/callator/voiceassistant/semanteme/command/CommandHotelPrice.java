/*
 * Answers what hotels of a brand cost nearby. The constructor asks for up to 20 results within
 * range "50", with sort type "0" and price mode set. answer fills a template with the result count
 * and the first hotel's address, distance and minimum price. It returns an apology for an empty or
 * null list.
 */
package com.callator.voiceassistant.semanteme.command;

import android.content.Context;
import android.os.Handler;

import com.base.command.CommandArguments;
import com.callator.base.common.utl.LogManager;
import com.sollevex.map.info.HotelInfo;

import java.util.List;

public class CommandHotelPrice extends AbstractCommandHotel {
	String mBrand;
	List<HotelInfo> mHotels;
	/**
	 * Placeholders number, brank, position, distance and minCost are replaced in answer; the
	 * wording calls the first result the cheapest, so it relies on the order of the search
	 * results.
	 */
	String mAnswer = "在您附近共找到number家brank，其中价格最低的是在position，离您有distance，每晚最低消费标准是minCost。您可以通过下面的列表查看更详细的信息.";
	private Handler mHandler = new HotelPriceHandler(this);
	public CommandHotelPrice(Context context, CommandArguments commandinfo){
		super(context, commandinfo);
		LogManager.e("commandInfo is " + commandinfo);
		mBrand = commandinfo.getArgument(0);
		mHotelSearchInfo.setBrand(mBrand);
		mHotelSearchInfo.setCityName(null);
		mHotelSearchInfo.setAddress(null);
		mHotelSearchInfo.setRange("50");
		mHotelSearchInfo.setPageSize("20");
		mHotelSearchInfo.setSortType("0");
		mHotelSearchInfo.setPriceMode();
	}
	@Override
	public String answer(List<HotelInfo> mResult) {
		if(mBrand != null && !mBrand.contains("酒店")){
			mBrand = mBrand + "酒店";
		}
		String answerStr = null;
		mHotels = mResult;
		if (mResult != null && mResult.size() != 0){
			HotelInfo hotelInfo = mResult.get(0);
			// For 3 hotels with the first at 1.2 and minimum price 199, the text reads
			// "共找到3家…离您有1.2千米…最低消费标准是199元".
			mAnswer = mAnswer.replace("number", this.mHotels.size() + "");
			mAnswer = mAnswer.replace("brank", mBrand);
			mAnswer = mAnswer.replace("position", hotelInfo.getAddress());
			mAnswer = mAnswer.replace("distance", this.mHotels.get(0).getDistance() + "千米");
			mAnswer = mAnswer.replace("minCost", this.mHotels.get(0).getMinPrice() + "元");
			answerStr = mAnswer;
		}else{
			// Reached for a null or empty list, with the brand already suffixed with 酒店.
			answerStr = "不好意思，附近50千米内都没有找到" + mBrand + "，由于不同位置的" + mBrand + "价格都不一样，我也无法回答您的问题";
		}
		return answerStr;
	}
	

}
