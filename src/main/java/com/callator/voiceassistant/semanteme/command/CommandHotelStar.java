/*
 * Answers how many stars a hotel brand has. The constructor turns the first argument into a
 * keyword search with city and district cleared, radius "50" and page size "10", and answer builds
 * the reply from the first hotel found.
 */
package com.callator.voiceassistant.semanteme.command;

import android.content.Context;

import com.base.command.CommandArguments;
import com.callator.base.common.utl.LogManager;
import com.sollevex.map.info.HotelInfo;

import java.util.List;

public class CommandHotelStar extends AbstractCommandHotel {

	String mBrand;
	public CommandHotelStar(Context context, CommandArguments commandInfo) {
		super(context, commandInfo);
		LogManager.e("commandInfo is " + commandInfo);
		mBrand = commandInfo.getArgument(0);
		mHotelSearchInfo.setKeyword(mBrand);
		mHotelSearchInfo.setCity(null);
		mHotelSearchInfo.setDistrict(null);
		mHotelSearchInfo.setRadius("50");
		mHotelSearchInfo.setPageSize("10");
	}

	@Override
	protected String answer(List<HotelInfo> tInfos) {
		// Appends the hotel word only when it is missing, so a brand that already names it stays
		// unchanged.
		if (mBrand != null && !mBrand.contains("酒店")) {
			mBrand += "酒店";
		}
		
		String answer;
		if (tInfos == null || tInfos.size() == 0) {
			answer = "不好意思，" + "附近50千米内都没有找到" + mBrand + "，由于不同位置的" + mBrand + "情况" + "都不一样，我也无法回答您的问题";
		} else {
			HotelInfo tHotelInfo = tInfos.get(0);
			String star = tHotelInfo.getStar();
			try {
				// Truncates a numeric rating, so "4.5" becomes "4".
				int temp = (int)Float.parseFloat(tHotelInfo.getStar());
				star = String.valueOf(temp);
			} catch(Exception e) {
				// 非数字的星级保持原样
			}
			answer = mBrand + "是" + star + "星级的，下面是在附近帮您查到的" + mBrand;
		}
		return answer;
	}
}
