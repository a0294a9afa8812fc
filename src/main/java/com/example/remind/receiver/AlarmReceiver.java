/*
 * Handles a fired remind alarm. It reloads the remind named by the BKEY_SID extra and goes on only
 * if that remind still has state 1. It then saves the remind's id in the remind_config preferences
 * and starts RemindService with option 1.
 */
package com.example.remind.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.example.core.db.RemindDao;
import com.example.remindlib.vo.AlarmRecord;
import com.example.remind.service.RemindService;

public class AlarmReceiver extends BroadcastReceiver {
	private Context context;
	private RemindDao remindDao;
	private AlarmRecord remind ;
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		this.context = context;
		String reminderDay = bundle.getString("BKEY_REMINDERDAY");
		String reminderTime = bundle.getString("BKEY_REMINDERTIME");
		String mRemindSid = bundle.getString("BKEY_SID");
		// The DAO is built once per receiver instance and reused if onReceive runs on it again.
		if (null == remindDao) {
			remindDao = new RemindDao(this.context);
		}

		remind = remindDao.findById(mRemindSid);
		// only reminds that are still waiting are fired
		if (remind == null || remind.getState() != 1) {
			return;
		}
		String mRemindId = remind.getId() + "";

		SharedPreferences settings = context
				.getSharedPreferences("remind_config", 0);
		// commit writes synchronously, so the saved id is on disk before RemindService is started.
		settings.edit().putString("BKEY_REMINDID", mRemindId + "")
				.commit();
		
		Intent service = new Intent(context,
				RemindService.class);
		// Option 1 makes RemindService wake the screen and act on the remind by its type; the id
		// is passed as an int.
		service.putExtra("EKEY_SERVICE_ID", 1);
		service.putExtra("EKEY_REMIND_ID", remind.getId());
		context.startService(service);
	}

}
