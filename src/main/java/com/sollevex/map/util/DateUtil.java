package com.sollevex.map.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The hotel library's helpers: dates, prices, ranges, and the service's connections.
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

	/** Style 0: 2024年5月1日 (shown); 1: 2024-05-01 (asked of the service). */
	public static String formatDate(long time, int style) {
		return new SimpleDateFormat(style == 0 ? "yyyy年M月d日" : "yyyy-MM-dd").format(new Date(time));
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

	public static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		return conn;
	}

	public static String read(HttpURLConnection conn) throws Exception {
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
