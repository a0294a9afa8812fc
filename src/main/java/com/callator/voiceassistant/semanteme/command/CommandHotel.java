/*
 * Turns a hotel search command into search settings and answers only when nothing is found. The
 * constructor reads twelve positional arguments (city, range, coordinates, brand type, level,
 * price bounds, star, two facilities, address) and writes them into the inherited
 * mHotelSearchInfo. answer is then handed the hotel list and reuses the formatted range in its
 * apology.
 */
package com.callator.voiceassistant.semanteme.command;

import android.content.Context;

import com.base.command.CommandArguments;
import com.callator.base.common.utl.LogManager;
import com.sollevex.map.util.DateUtil;
import com.sollevex.map.info.HotelInfo;

import java.util.List;

public class CommandHotel extends AbstractCommandHotel {
	/**
	 * Kept as a field, because answer quotes the range after the constructor has run it through
	 * DateUtil.formatRange.
	 */
	private String mRang;
	private String mCityName;
	private String mLatitude;
	private String mLogitude;

	public CommandHotel(final Context context, final CommandArguments arg) {
		super(context, arg);
		LogManager.e("commandhotel commandInfo " + arg);
		String cityName = arg.getArgument(0);
		mRang = arg.getArgument(1);
		String latitude = arg.getArgument(2);
		String logitude = arg.getArgument(3);
		String type = arg.getArgument(4);
		String level = arg.getArgument(5);
		String startPrice = arg.getArgument(6);
		String endPrice = arg.getArgument(7);
		String star = arg.getArgument(8);
		String startfacilities_1= arg.getArgument(9);
		String startfacilities_2 = arg.getArgument(10);
		String address = arg.getArgument(11);
		mHotelSearchInfo.setCityName(cityName);
		// The city name is stored even when null or empty, but the search city is set only for a
		// non-empty name; the address below follows the same rule.
		if (cityName != null && cityName.length() > 0) {
			mHotelSearchInfo.setSearchCity(cityName);
		}
		getData(latitude, logitude);
		getInfo();
		if (address != null && address.length() > 0) {
			mHotelSearchInfo.setSearchAddress(address);
		}
		mHotelSearchInfo.setAddress(address);
		// Formatted before storing, so the search settings and the apology text in answer use the
		// same range value.
		mRang = DateUtil.formatRange(mRang);
		mHotelSearchInfo.setRange(mRang);
		mHotelSearchInfo.setBrand(type);
		mHotelSearchInfo.setSortType("1");
		mHotelSearchInfo.setLevel(level);
		mHotelSearchInfo.setPrice(getPrice(startPrice, endPrice));
		mHotelSearchInfo.setStar(star);
		mHotelSearchInfo.setFacilities(DateUtil.joinFacilities(startfacilities_1, startfacilities_2));
	}
	
	@Override
	protected String answer(List<HotelInfo> mResult) {
		// Returns no text when any hotel was found; for a null or empty list, a range of 5 gives
		// "很抱歉,附近5km内没有找到符合条件的酒店".
		if (mResult != null && mResult.size() != 0){
			return null;
		}else{
			String answerStr = "很抱歉,附近";
			answerStr = answerStr + mRang + "km内没有找到符合条件的酒店";
			return answerStr;
		}
	}

}
