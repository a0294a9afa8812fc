/*
 * Answers whether hotels of a brand have up to two requested facilities. The constructor searches
 * within range "50" with the brand and the joined facilities. answer delegates to parseResult when
 * hotels came back. That method turns each hotel's six boolean amenities into one concatenated
 * word string and keeps the hotels whose string contains every requested facility. It then joins
 * their names with 、 into the reply.
 */
package com.callator.voiceassistant.semanteme.command;

import android.content.Context;

import com.base.command.CommandArguments;
import com.callator.base.common.utl.LogManager;
import com.sollevex.map.util.DateUtil;
import com.sollevex.map.info.HotelInfo;

import java.util.ArrayList;
import java.util.List;

public class CommandHotelFacilities extends AbstractCommandHotel {
	String mBrand;
	String mFacility1;
	String mFacility2;

	public CommandHotelFacilities(Context context, CommandArguments commandinfo) {
		super(context, commandinfo);
		LogManager.e("commandInfo is " + commandinfo);
		mBrand = commandinfo.getArgument(0);
		mFacility1 = commandinfo.getArgument(1);
		mFacility2 = commandinfo.getArgument(2);
		// The two facilities are joined in reverse order, second argument first.
		String Facilities = DateUtil.joinFacilities(mFacility2, mFacility1);
		mHotelSearchInfo.setBrand(mBrand);
		mHotelSearchInfo.setCityName(null);
		mHotelSearchInfo.setAddress(null);
		mHotelSearchInfo.setRange("50");
		mHotelSearchInfo.setFacilities(Facilities);
	}

	/**
	 * Concatenates the names of the present amenities with no separator; parking and breakfast
	 * give "停车场早餐".
	 */
	public static String getFeatures(boolean parking, boolean network,
			boolean gym, boolean breakfast, boolean meetingRoom, boolean pool) {
		String features = "";
		if (parking) {
			features = features + "停车场";
		}
		if (network) {
			features = features + "网络";
		}
		if (gym) {
			features = features + "健身房";
		}
		if (breakfast) {
			features = features + "早餐";
		}
		if (meetingRoom) {
			features = features + "会议室";
		}
		if (pool) {
			features = features + "游泳池";
		}
		return features;

	}

	/**
	 * Keeps only non-null, non-empty facilities, so the list holds zero, one or two entries in
	 * argument order.
	 */
	public static ArrayList<String> getFeatures(String facility1,
			String facility2) {
		ArrayList<String> features = new ArrayList<String>();
		if (facility1 != null && facility1.length() > 0) {
			features.add(facility1);
		}
		if (facility2 != null && facility2.length() > 0) {
			features.add(facility2);
		}
		return features;

	}

	@Override
	protected String answer(List<HotelInfo> mResult) {
		// Adds the 酒店 suffix once; the check in parseResult then sees it already present and
		// leaves the brand alone.
		if (mBrand != null && !mBrand.contains("酒店")) {
			mBrand = mBrand + "酒店";
		}
		if (mResult != null && mResult.size() != 0) {

			return parseResult(mResult);
		} else {
			return "不好意思，附近50千米内都没有找到" + mBrand + "，由于不同位置的" + mBrand
					+ "情况都不一样，我也无法回答您的问题";
		}
	}

	public String parseResult(List<HotelInfo> mResult) {
		if (mBrand != null && !mBrand.contains("酒店")) {
			mBrand = mBrand + "酒店";
		}
		String answerStr = null;
		ArrayList<String> facility = getFeatures(mFacility1, mFacility2);
		if (facility != null && facility.size() > 0) {
			int len = mResult.size();
			HotelInfo hotel;
			String name;
			ArrayList<String> nameList = new ArrayList<String>();
			// found is true exactly when nameList is non-empty.
			boolean found = false;
			for (int i = 0; i < len; i++) {
				hotel = mResult.get(i);
				String hotelFeatures = getFeatures(hotel.hasParking(), hotel.hasNetwork(),
						hotel.hasGym(), hotel.hasBreakfast(), hotel.hasMeetingRoom(), hotel.hasPool());
				boolean hasAll = true;
				for (int j = 0; j < facility.size(); j++) {
					// Matching is by substring on the concatenated string: requesting 停车场 and 早餐
					// matches a hotel whose string is "停车场网络早餐".
					if (!hotelFeatures.contains(facility.get(j))) {
						hasAll = false;
					}
				}
				if (hasAll) {
					nameList.add(hotel.getName());
					found = true;
				}
			}
			String facilityName;
			// With one entry the name comes from the list, so a lone second facility is still
			// named correctly when the first is empty.
			if (facility.size() == 2) {
				facilityName = mFacility1 + "和" + mFacility2;
			} else {
				facilityName = facility.get(0);
			}
			if (found) {
				String hotelsName = "";
				len = nameList.size();
				// Names are joined with 、 in the result order, for example "A、B".
				for (int i = 0; i < len; i++) {
					if (i == 0) {
						hotelsName = nameList.get(i);
					} else {
						hotelsName = hotelsName + "、" + nameList.get(i);
					}
				}
				answerStr = "附近" + hotelsName + "有" + facilityName
						+ "，其他的没有，下面是在附近帮您查到的" +mBrand;
				return answerStr;
			} else {
				answerStr = "不好意思，附近的" + mBrand + "都没有" + facilityName
						+ "，下面是在附近帮您查到的" + mBrand;
				return answerStr;
			}
		} else {
			// Reached when no facility was requested; the reply only points to the list.
			answerStr = "下面是在附近帮您查到的" + mBrand + "，列表中有显示酒店包含哪些设施";
			return answerStr;
		}
	}
}
