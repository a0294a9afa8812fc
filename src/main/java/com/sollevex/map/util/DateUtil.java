package com.sollevex.map.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollevex.map.data.HotelDataFetcher;
import com.sollevex.map.info.HotelReservationListInfo;
import com.sollevex.map.info.RoomListInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The hotel library's helpers: dates, times, prices, ranges, and the hotel service's connections,
 * rooms and reservations.
 */
public class DateUtil {

	private static final long DAY = 24L * 60 * 60 * 1000;

	public static long addDays(long time, long days) {
		return time + days * DAY;
	}

	/** Whole days (nights) from one time to the other. */
	public static long daysBetween(long from, long to) {
		return Math.round((to - from) / (double) DAY);
	}

	public static long getDaysBetween(Long from, Long to) {
		return daysBetween(from, to);
	}

	/** Style 0: 2024年5月1日 (shown); 1: 2024-05-01; 2: the service's time, 2024-05-01T18:00:00+08:00. */
	public static String formatDate(long time, int style) {
		return new SimpleDateFormat(style == 0 ? "yyyy年M月d日" : style == 1 ? "yyyy-MM-dd" : "yyyy-MM-dd'T'HH:mm:ss'+08:00'")
				.format(new Date(time));
	}

	/** Who asks the service: system, version, device. */
	public static String getClientInfo(Context context) {
		return "android|" + Build.VERSION.RELEASE + "|"
				+ Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** A range said ("3公里", "3千米", "3km") in km; 5 when none is said. */
	public static String formatRange(String range) {
		String km = range == null ? "" : range.replaceAll("[^0-9.]", "");
		return km.length() == 0 ? "5" : km;
	}

	public static String formatDistance(String distance) {
		return formatRange(distance);
	}

	/** The facilities asked for, the given ones joined with commas. */
	public static String joinFacilities(String first, String second) {
		StringBuilder joined = new StringBuilder();
		for (String f : new String[] { first, second }) {
			if (f != null && f.length() > 0) {
				joined.append(joined.length() > 0 ? "," : "").append(f);
			}
		}
		return joined.toString();
	}

	/** A price range "min,mid,max" (0: open) as shown: 150-300元, 300元以上, 150元以下. */
	public static String priceToText(String price) {
		String[] p = price.split(",");
		if ("0".equals(p[2])) {
			return p[0] + "元以上";
		}
		if ("0".equals(p[0])) {
			return p[2] + "元以下";
		}
		return p[0] + "-" + p[2] + "元";
	}

	/** The price range of a price shown (see priceToText); "0,0,0" for any other text. */
	public static String textToPrice(String text) {
		String digits = text.replace("元", "");
		if (digits.endsWith("以上")) {
			String min = digits.replace("以上", "");
			return min + "," + min + ",0";
		}
		if (digits.endsWith("以下")) {
			String max = digits.replace("以下", "");
			return "0," + max + "," + max;
		}
		if (digits.matches("\\d+-\\d+")) {
			String[] p = digits.split("-");
			return p[0] + "," + (Integer.parseInt(p[0]) + Integer.parseInt(p[1])) / 2 + "," + p[1];
		}
		return "0,0,0";
	}

	public static String formatTime(long time, int style) {
		return formatDate(time, style);
	}

	public static long parseMillis(String time) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(time).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	public static long parseTime(String time) {
		return parseMillis(time);
	}

	/** Whether it is a time of the service (see formatTime). */
	public static boolean isDateString(String time) {
		return time != null && parseMillis(time) != 0;
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** A cancellation deadline is set when there is one. */
	public static boolean isDeadlineSet(String deadline) {
		return !isEmpty(deadline);
	}

	/** The latest arrival for a booking made then: 18:00, or 23:00 when booked later in the day. */
	public static String parseArrivalTime(String bookingTime) {
		return Integer.parseInt(bookingTime.substring(bookingTime.indexOf("T") + 1, bookingTime.indexOf("T") + 3)) < 18
				? "18:00:00" : "23:00:00";
	}

	/** The arrival on that day (yyyy-MM-dd) at that time (HH:mm:ss), as the service writes times. */
	public static String computeArrivalTime(String day, String time) {
		return day + "T" + time + "+08:00";
	}

	/** "398.00" as shown: ￥398. */
	public static String formatPrice(String price) {
		return "￥" + (price.contains(".") ? price.substring(0, price.indexOf(".")) : price);
	}

	/** The phone's key at the hotel service. */
	public static String getUserKey(Context context) {
		return String.valueOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	/** The hotel's rooms for the night from check-in; null when the service can't be reached. */
	public static RoomListInfo queryRoomList(String userId, String hotelId, Long checkinTime) throws Exception {
		String rooms = read(open(HotelDataFetcher.SERVER + "query/rooms?hotelCode=" + URLEncoder.encode(hotelId, "UTF-8")
				+ "&checkIn=" + formatDate(checkinTime, 1) + "&user=" + URLEncoder.encode(userId, "UTF-8")));
		return new Gson().fromJson("{\"rooms\":" + rooms + "}", RoomListInfo.class);
	}

	/** The user's reservations, newest first; null when the service can't be reached. */
	public static List<HotelReservationListInfo> parseReservationList(String userId) {
		try {
			return new Gson().fromJson(read(open(HotelDataFetcher.SERVER + "reservations?user=" + URLEncoder.encode(userId, "UTF-8"))),
					new TypeToken<ArrayList<HotelReservationListInfo>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		return conn;
	}

	public static String read(HttpURLConnection conn) throws Exception {
		InputStream in = null;
		try {
			in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} catch (Exception e) {
			conn.disconnect();
			throw e;
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}
}
