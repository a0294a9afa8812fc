/*
 * Answers a request for hotel details by brand. The constructor searches within range "50" in
 * detail mode. When answer gets hotels, it stores the list and starts a request to the hotel-info
 * query service, keyed by the first hotel's code with a HotelInfoCallback bound to this command.
 * It returns null so nothing is spoken yet. An empty or null list gets an apology instead.
 */
package com.callator.voiceassistant.semanteme.command;

import android.content.Context;
import android.os.Handler;

import com.base.command.CommandArguments;
import com.callator.base.common.utl.LogManager;
import com.almefen.assistant.net.HttpHelper;
import com.sollevex.map.info.HotelInfo;

import java.util.List;

public class CommandHotelInfo extends AbstractCommandHotel{
	String mBrand;
	/**
	 * Holds the list passed to answer so it outlives that call while the request runs.
	 */
	List<HotelInfo> mResult;
	/**
	 * Created with the command itself when the instance is built.
	 */
	Handler mHandler = new HotelInfoHandler(this);
	public CommandHotelInfo(Context context, CommandArguments commandinfo) {
		super(context, commandinfo);
		LogManager.e("commandInfo is " + commandinfo);
		mBrand = commandinfo.getArgument(0);
		mHotelSearchInfo.setBrand(mBrand);
		mHotelSearchInfo.setCityName(null);
		mHotelSearchInfo.setAddress(null);
		mHotelSearchInfo.setRange("50");
		mHotelSearchInfo.setDetailMode();
	}
	@Override
	protected String answer(List<HotelInfo> mResult) {
		if(mBrand != null && !mBrand.contains("酒店")){
			mBrand = mBrand + "酒店";
		}
		if (mResult != null && mResult.size() != 0){
			this.mResult = mResult;
			// the details of the nearest hotel are fetched asynchronously
			HttpHelper.request("http://data.service.example:7788/DataService/hotel/query/hotelInfo/?hotelCode="+mResult.get(0).getHotelCode(), new HotelInfoCallback(this));
			return null;
		}else{
			return "不好意思，附近50千米内都没有找到" + mBrand + "，由于不同位置的" + mBrand + "情况都不一样，我也无法回答您的问题";
		}
	}

}
