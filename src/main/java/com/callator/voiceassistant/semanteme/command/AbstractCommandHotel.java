/*
 * Handles a hotel search voice command. The constructor fills a HotelSearchInfo from the question,
 * the stored location globals and default dates. execute then starts GetDataAsyncTask, and its
 * onPostExecute branches on the fetch state. State 1 leads to loacalaSetPosition, which either
 * geocodes an address with mHandler as the target or refetches with place and city cleared. State
 * 2 sends answer text and possibly a hotel widget, and any other state sends a retry message.
 * getPrice, getData and parseNumber turn spoken price, date and number words into the strings the
 * request takes.
 */
package com.callator.voiceassistant.semanteme.command;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.base.command.CommandArguments;
import com.callator.base.common.utl.LogManager;
import com.callator.base.inf.parse.IVoiceCommand;
import com.norbevik.extractor.date.DateInfo;
import com.norbevik.operator.OperatorServer;
import com.sollevex.map.data.HotelDataFetcher;
import com.sollevex.map.info.HotelInfo;
import com.sollevex.map.info.HotelSearchInfo;
import com.sollevex.map.info.HotelSearchResult;
import com.sollevex.map.manager.MapManager;
import com.sollevex.map.search.MapSearchHelper;
import com.sollevex.map.util.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AbstractCommandHotel extends AbstractVoiceCommand {

	public static final String COMMAND_NAME_HOTEL = "CommandHotel";

	/**
	 * The one mutable request object. The constructor, getPrice, getData and the async task all
	 * write into it, and the task also hands it to the widget.
	 */
	protected HotelSearchInfo mHotelSearchInfo;

	private String mQuestion = "";

	private String mCityName;
	private String mArea;

	private String mLatitude;
	private String mLogitude;

	private SimpleDateFormat sdf;

	/**
	 * Passed to MapSearchHelper.geocode as the target handler. How it handles the reply lives in
	 * HotelPlaceHandler.
	 */
	private Handler mHandler = new HotelPlaceHandler(this);

	public AbstractCommandHotel(Context mContext, CommandArguments commandInfo) {
		super(mContext, commandInfo, COMMAND_NAME_HOTEL);
		LogManager.e("AbstractCommandHotel commandInfo " + commandInfo);
		mQuestion = commandInfo.question; // 原始问句

		mHotelSearchInfo = new HotelSearchInfo();
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		// getInfo must run before the setters below, because it fills mLatitude, mLogitude,
		// mCityName and mArea. getData(null, null) falls through to its last branch, so check-in
		// defaults to today and check-out to tomorrow.
		getInfo();
		getData(null, null);
		mHotelSearchInfo.setLatitude(mLatitude);
		mHotelSearchInfo.setLongitude(mLogitude);
		mHotelSearchInfo.setClientInfo(DateUtil.getClientInfo(mContext));
		mHotelSearchInfo.setOrderType("10");
		mHotelSearchInfo.setPageNumber("1");
		// Keeps any page size the new HotelSearchInfo already carries and only falls back to "10"
		// when it is null or empty.
		if (mHotelSearchInfo.getPageSize() == null || mHotelSearchInfo.getPageSize().length() == 0) {
			mHotelSearchInfo.setPageSize("10");
		}
		mHotelSearchInfo.setCity(mCityName);
		mHotelSearchInfo.setLocationCity(mCityName);
		mHotelSearchInfo.setLocationArea(mArea);
	}

	public void  loacalaSetPosition() {
		// Prefers geocoding city plus place, and uses mCityName when the request's city is blank.
		// For example, a blank city with place "X" and mCityName "Y" geocodes "YX". A city alone
		// is geocoded by itself. With neither, both are cleared and the search runs again
		// directly.
		if (mHotelSearchInfo.getPlace() != null && mHotelSearchInfo.getPlace().trim().length() > 0) {
			String address = null;
			if (mHotelSearchInfo.getCity() != null && mHotelSearchInfo.getCity().trim().length() > 0) {
				address = mHotelSearchInfo.getCity() + mHotelSearchInfo.getPlace();// 城市+地点
			} else {
				address = mCityName + mHotelSearchInfo.getPlace();// 城市+地点
			}
			// init comes before getInstance on every path that geocodes.
			MapManager.init(mContext);
			MapSearchHelper.geocode(MapManager.getInstance(),
					null, "", address, mHandler, 1); 
		} else if ((mHotelSearchInfo.getCity() != null && mHotelSearchInfo.getCity().trim().length() > 0)) {
			String address = mHotelSearchInfo.getCity();
			MapManager.init(mContext);
			MapSearchHelper.geocode(MapManager.getInstance(),
					null, "", address, mHandler, 1);
		} else {
			// Sets null rather than empty strings, so both checks above fail on any later call.
			mHotelSearchInfo.setPlace(null);
			mHotelSearchInfo.setCity(null);
			new GetDataAsyncTask().execute(mHotelSearchInfo);
		}
	}

	@Override
	public IVoiceCommand execute() {
		mHotelSearchInfo.isWidgetNeeded();
		
		if ((mHotelSearchInfo.getPlace() != null && mHotelSearchInfo.getPlace().trim().length() > 0)) {
		} else if ( (mHotelSearchInfo.getCity() != null && mHotelSearchInfo.getCity().trim().length() > 0)) {
		} else {
		}
		
		// Returns null at once. Results arrive later through onPostExecute on the main thread.
		new GetDataAsyncTask().execute(mHotelSearchInfo);
		return null;
	}

	/**
	 * Returns null in this class. With null, onPostExecute sends no answer text but still sends
	 * the widget and may set the clean-context flag.
	 */
	protected String answer(List<HotelInfo> hotels) {
		return null;
	}

	public void getInfo() {
		// Each value falls back to an empty string when its global is not set.
		mLatitude = mBaseContext.getGlobalString("GKEY_MAP_LOACTION_INFO_LATITUDE", "");
		mLogitude = mBaseContext.getGlobalString("GKEY_MAP_LOACTION_INFO_LONGITUDE", "");
		mCityName = mBaseContext.getGlobalString("GKEY_MAP_LOACTION_INFO_CITY", "");
		mArea = mBaseContext.getGlobalString("GKEY_MAP_LOACTION_INFO_ADDERSS", "");
	}

	/**
	 * 去除价格后的单位
	 * 
	 * @param str
	 * @return
	 */
	private String deletePriceSuffix(String str) {
		if (str != null) {
			// Removes 元 and 块 anywhere in the string, not only at the end. Null passes through as
			// null.
			return str.replace("元", "").replace("块", "");
		}
		return null;
	}

	/**
	 * Returns "low,mid,high", where 0 marks an open or unset bound. "cheap" or "dear" in either
	 * argument instead changes order type and clears the range, and the result stays "0,0,0". Two
	 * values give min, truncated mean and max: "300" and "500" give "300,400,500". A single plain
	 * value p gives p/2, p, p+p/2: 200 gives "100,200,300". "以上" gives "p,p,0", and "以下" or "以内"
	 * give "0,p,p". Integer.parseInt throws NumberFormatException if non-digits remain after
	 * parseNumber.
	 */
	public String getPrice(String firstPrice, String secondPrice) {
		String price = "0,0,0";
		firstPrice = deletePriceSuffix(firstPrice);
		secondPrice = deletePriceSuffix(secondPrice);
		if ((firstPrice != null && firstPrice.equals("cheap")) || (secondPrice != null && secondPrice.equals("cheap"))) {
			mHotelSearchInfo.setOrderType("20");
			mHotelSearchInfo.clearPriceRange();
		} else if ((firstPrice != null && firstPrice.equals("dear")) || (secondPrice != null && secondPrice.equals("dear"))) {
			mHotelSearchInfo.clearPriceRange();
			mHotelSearchInfo.setOrderType("21");
			mHotelSearchInfo.setPageSize("5");
		} else if (firstPrice != null && firstPrice.length() > 0) {
			if (secondPrice != null && secondPrice.length() > 0) {
				// With both bounds given, the range words are dropped, and only the numeric
				// comparison below decides which value is low.
				firstPrice = firstPrice.replaceAll("以上", "").replaceAll("以下", "").replaceAll("以内", "");
				secondPrice = secondPrice.replaceAll("以上", "").replaceAll("以下", "").replaceAll("以内", "");
				firstPrice = parseNumber(firstPrice);
				secondPrice = parseNumber(secondPrice);
				int first = Integer.parseInt(firstPrice);
				int second = Integer.parseInt(secondPrice);
				if (first > second) {
					// Swapped so the string is always ascending. The mean truncates: 500 and 301
					// give "301,400,500".
					price = second + "," + (second + first) / 2 + "," + first;
				} else if (first == second) {
					price = first + "," + first + "," + first;
				} else {
					price = first + "," + (first + second) / 2 + "," + second;
				}
			} else {
				if (firstPrice.contains("以上")) {
					firstPrice = firstPrice.replaceAll("以上", "");
					firstPrice = parseNumber(firstPrice);
					// The parsed string is inserted as it is, without Integer.parseInt, so this
					// branch does not throw on leftover text.
					price = firstPrice + "," + firstPrice + ",0";
				} else if (firstPrice.contains("以下") || firstPrice.contains("以内")) {
					firstPrice = firstPrice.replaceAll("以下", "").replaceAll("以内", "");
					firstPrice = parseNumber(firstPrice);
					price = "0" + "," + firstPrice + "," + firstPrice;
				} else {
					firstPrice = parseNumber(firstPrice);
					int first = Integer.parseInt(firstPrice);
					price = first / 2 + "," + first + "," + (first + first / 2);
				}
			}
		} else if (secondPrice != null && secondPrice.length() > 0) {
			// Same handling as the single first value, used when only the second value was spoken.
			if (secondPrice.contains("以上")) {
				secondPrice = secondPrice.replaceAll("以上", "");
				secondPrice = parseNumber(secondPrice);
				price = secondPrice + "," + secondPrice + ",0";
			} else if (secondPrice.contains("以下") || secondPrice.contains("以内")) {
				secondPrice = secondPrice.replaceAll("以下", "").replaceAll("以内", "");
				secondPrice = parseNumber(secondPrice);
				price = "0" + "," + secondPrice + "," + secondPrice;
			} else {
				secondPrice = parseNumber(secondPrice);
				int first = Integer.parseInt(secondPrice);
				price = first / 2 + "," + first + "," + (first + first / 2);
			}
		}
		return price;
	}

	/**
	 * Maps each Chinese digit to its ASCII digit, reads 两 and 俩 as 2, and drops 元. unitsToNumber
	 * is called only when 十, 百, 千 or 万 remains. For example, "五百" becomes "5百" and then 500.
	 * Without unit characters, the digits stay a plain string, so "一二" gives "12".
	 */
	public String parseNumber(String str) {
		str = str.replaceAll("一", "1");
		str = str.replaceAll("二", "2");
		str = str.replaceAll("三", "3");
		str = str.replaceAll("四", "4");
		str = str.replaceAll("五", "5");
		str = str.replaceAll("六", "6");
		str = str.replaceAll("七", "7");
		str = str.replaceAll("八", "8");
		str = str.replaceAll("九", "9");
		str = str.replaceAll("零", "0");
		str = str.replaceAll("俩", "2");
		str = str.replaceAll("两", "2");
		str = str.replaceAll("元", "");
		if (str.matches(".*[十百千万].*")) {
			str = String.valueOf(unitsToNumber(str));
		}
		return str;
	}

	private int unitsToNumber(String str) {
		// digit gathers consecutive digits, section sums 十/百/千 multiples inside the current 万
		// group, and total holds completed 万 groups. Trace "2万3千": 2 then 万 makes total 20000, and
		// 3 then 千 makes section 3000, giving 23000. A unit with no digit before it counts as one,
		// so "十5" gives 10 + 5 = 15.
		int total = 0, section = 0, digit = 0, lastUnit = 0, digitsAfterUnit = 0;
		for (char c : str.toCharArray()) {
			if (c >= '0' && c <= '9') {
				digit = digit * 10 + (c - '0');
				digitsAfterUnit++;
			} else if (c == '万') {
				total += (section + digit) * 10000;
				section = 0;
				digit = 0;
				lastUnit = 10000;
				digitsAfterUnit = 0;
			} else {
				// Any other character gives unit 0 and is skipped without resetting digit, so
				// digits on either side of it join into one number.
				int unit = c == '十' ? 10 : c == '百' ? 100 : c == '千' ? 1000 : 0;
				if (unit > 0) {
					section += (digit == 0 ? 1 : digit) * unit;
					digit = 0;
					lastUnit = unit;
					digitsAfterUnit = 0;
				}
			}
		}
		// A lone digit right after 百, 千 or 万 counts in the next lower unit: "三百五" is 350,
		// "一万五" 15000; with 零 ("三百零五" gives "3百05") it stays 305.
		if (lastUnit >= 100 && digitsAfterUnit == 1) {
			digit *= lastUnit / 10;
		}
		return total + section + digit;
	}

	/**
	 * The relative words 今天, 明天, 后天 and 大后天 in either argument set check-in 0 to 3 days from now,
	 * with a one-night stay. They are tested in that order, so begin "明天" with end "今天" picks
	 * today. A begin shorter than 8 characters is resolved from the whole question. A longer begin
	 * is used verbatim, and check-out is the given end or the next day. With no begin and no
	 * relative word, the stay is today to tomorrow.
	 */
	public void getData(String beginDateStr, String endDateStr) {
		if ((beginDateStr != null && beginDateStr.equals("今天")) || (endDateStr != null && endDateStr.equals("今天"))) {
			long time = (new Date()).getTime();
			mHotelSearchInfo.setCheckInDate(sdf.format(time));
			mHotelSearchInfo.setCheckOutDate(sdf.format(DateUtil.addDays(time, 1L)));
		} else if ((beginDateStr != null && beginDateStr.equals("明天")) || (endDateStr != null && endDateStr.equals("明天"))) {
			long time = (new Date()).getTime();
			long tomorrow = DateUtil.addDays(time, 1L);
			mHotelSearchInfo.setCheckInDate(sdf.format(tomorrow));
			mHotelSearchInfo.setCheckOutDate(sdf.format(DateUtil.addDays(tomorrow, 1L)));
		} else if ((beginDateStr != null && beginDateStr.equals("后天")) || (endDateStr != null && endDateStr.equals("后天"))) {
			long time = (new Date()).getTime();
			long dayAfterTomorrow = DateUtil.addDays(time, 2L);
			mHotelSearchInfo.setCheckInDate(sdf.format(dayAfterTomorrow));
			mHotelSearchInfo.setCheckOutDate(sdf.format(DateUtil.addDays(dayAfterTomorrow, 1L)));
		} else if ((beginDateStr != null && beginDateStr.equals("大后天")) || (endDateStr != null && endDateStr.equals("大后天"))) {
			long time = (new Date()).getTime();
			long dayAfterDayAfterTomorrow = DateUtil.addDays(time, 3L);
			mHotelSearchInfo.setCheckInDate(sdf.format(dayAfterDayAfterTomorrow));
			mHotelSearchInfo.setCheckOutDate(sdf.format(DateUtil.addDays(dayAfterDayAfterTomorrow, 1L)));
		} else if ((beginDateStr != null && beginDateStr.length() > 0)) {	
			
			if (beginDateStr.length()<8) {
				
				Date beginDateDefaultFormat =null;
				try {
					DateInfo dateInfo = new DateInfo(mQuestion);
					// Parses mQuestion, not beginDateStr, so the short string only selects this
					// path. Any exception, including a failed cast to Date, falls back to today.
					beginDateDefaultFormat = (Date) OperatorServer.getData(0, dateInfo);
				} catch (Exception e) {
					beginDateDefaultFormat = new Date();
				}
				
				// 默认查询一天
				mHotelSearchInfo
						.setCheckInDate(sdf.format(beginDateDefaultFormat.getTime()));
				mHotelSearchInfo.setCheckOutDate(sdf
						.format(DateUtil.addDays(beginDateDefaultFormat
								.getTime(), 1L)));
				
			} else{ 
				// Stored as given. Only the missing-end path below parses it as yyyy-MM-dd.
				mHotelSearchInfo.setCheckInDate(beginDateStr);
				if ((endDateStr != null && endDateStr.length() > 0)) {
					mHotelSearchInfo.setCheckOutDate(endDateStr);
				} else {
					try {
						// If beginDateStr does not parse, the trace is printed and check-out keeps
						// its previous value.
						mHotelSearchInfo.setCheckOutDate(sdf.format(DateUtil.addDays(sdf.parse(beginDateStr).getTime(), 1L)));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			} 
		} else {
			long time = (new Date()).getTime();
			mHotelSearchInfo.setCheckInDate(sdf.format(time));
			mHotelSearchInfo.setCheckOutDate(sdf.format(DateUtil.addDays(time, 1L)));
		}
	}

	public class GetDataAsyncTask extends AsyncTask<HotelSearchInfo, Void, HotelSearchResult> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected HotelSearchResult doInBackground(HotelSearchInfo... params) {
			System.out.println("开始湖获取数据");
			HotelDataFetcher fetcher = new HotelDataFetcher();
			// Only params[0] is used. execute always passes mHotelSearchInfo, the same object the
			// other methods keep changing.
			HotelSearchResult result = fetcher.fetch(mContext, params[0], null, null, null); 

			return result;
		}

		@Override
		protected void onPostExecute(HotelSearchResult result) {
			// result is read without a null check, so fetch has to return a non-null result.
			if (result.getState() == 1) {
				loacalaSetPosition();
			} else if (result.getState() == 2) {
				List<HotelInfo> list = result.getHotels();
				String answer = answer(list);
				System.out.println("获取数据后:" + list);
				if (answer != null) {
					// A non-empty list goes through sendAnswerSessionNeedClearScreen with true. An
					// empty or null list uses plain sendAnswerSession.
					if (list != null && list.size() > 0) {
						sendAnswerSessionNeedClearScreen(answer, true);
					} else {
						sendAnswerSession(answer);
					}
				}

				if (list != null && list.size() > 0) {
					if (mHotelSearchInfo.isWidgetNeeded()) {
						// 把经度和纬度存入
						mHotelSearchInfo.setLatitude(result.getLatitude() + "");
						mHotelSearchInfo.setLongitude(result.getLongitude() + "");
						
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("searchinfo", mHotelSearchInfo);
						map.put("searchlist", list);
						sendWidget("WidgetHotel", map);
					}
					// Fewer than 10 hotels, or none at all, sets PKEY_IS_NEED_CLEAN_CONTEXT to
					// "1". Ten or more leaves it unchanged.
					if (list.size() < 10) {
						mBaseContext.setPrefString("PKEY_IS_NEED_CLEAN_CONTEXT", "1");
					}
				} else {
					mBaseContext.setPrefString("PKEY_IS_NEED_CLEAN_CONTEXT", "1");
				}

			} else {
				// Any state other than 1 or 2 only sends this retry message.
				sendAnswerSession("当前网络不稳定，请稍候再试");
			}
		}

	}
}
