package com.example.core.manager;

import android.content.Context;
import android.content.Intent;

import com.example.core.db.RemindDao;
import com.example.remind.service.RemindService;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The weather reminder: each morning a weather reminder (type 3, remark 22), which RemindService
 * fills with today's weather where the phone is and says.
 */
public class WeatherRemindManager {

	private static WeatherRemindManager sInstance;

	public static synchronized WeatherRemindManager getInstance() {
		if (sInstance == null) {
			sInstance = new WeatherRemindManager();
		}
		return sInstance;
	}

	public void start(Context context) {
		remindNow(context, 3, "天气提醒", "22");
	}

	/** Keeps a reminder of the type for now and has RemindService bring it at once. */
	static void remindNow(Context context, int type, String content, String remark) {
		RemindDao dao = new RemindDao(context);
		int id = dao.getMaxId() + 1;
		String now = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
		dao.insertRecord(id, 1, type, content, content, now, now, now, "0", remark);
		Intent service = new Intent(context, RemindService.class);
		service.putExtra("EKEY_SERVICE_ID", 1);
		service.putExtra("EKEY_REMIND_ID", id);
		context.startService(service);
	}
}
