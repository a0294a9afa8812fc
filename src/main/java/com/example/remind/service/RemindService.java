/*
 * Presents a due remind. With EKEY_SERVICE_ID 1 it wakes the screen, disables the keyguard and
 * turns on the flip-to-close preference. It then loads the remind named by EKEY_REMIND_ID and acts
 * on its type: it speaks it, fetches weather first, or opens AlarmActivity. With EKEY_SERVICE_ID 0
 * it gives back the keyguard and wake locks held from an earlier call. The locks, DAO, speech
 * manager and current remind live in fields across start commands, and playRemind uses the stored
 * current remind.
 */
package com.example.remind.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;

import com.example.alarm.setting.AlarmClockSetting;
import com.example.core.db.RemindDao;
import com.example.remindlib.vo.AlarmRecord;
import com.example.core.speech.RemindDispatcher;
import com.example.core.speech.RemindSessionManager;
import com.example.core.weather.WeatherFetcher;
import com.example.core.weather.WeatherReport;
import com.example.remind.util.QuietMode;
import com.example.remind.view.AlarmActivity;
import com.callator.base.common.utl.BaseContext;

public class RemindService extends Service {
	private PowerManager.WakeLock wakeLock;
	private KeyguardManager.KeyguardLock keyguardLock;
	private RemindDao remindDao;
	private RemindSessionManager speechManager;
	private AlarmClockSetting notifier;
	private AlarmRecord currentRemind;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int i = super.onStartCommand(intent, flags, startId);
		Bundle bundle = null;
		if (intent != null)
			bundle = intent.getExtras();
		if (bundle != null) {
			int option = bundle.getInt("EKEY_SERVICE_ID", -1);
			// Option 0 undoes what option 1 took; both fields are nulled so a later option 1 takes
			// new locks.
			if (option == 0) {
				if (null != keyguardLock) {
					keyguardLock.reenableKeyguard();
					keyguardLock = null;
				}
				if (null != wakeLock) {
					wakeLock.release();
					wakeLock = null;
				}
			} else if (option == 1) {
				PowerManager manager = (PowerManager) getSystemService(POWER_SERVICE);
				// The wake lock is taken only when the screen is off; ACQUIRE_CAUSES_WAKEUP turns
				// the screen on and the dim lock keeps it lit until option 0 releases it.
				if (manager.isScreenOn() == false) {
					// a lock still held from an earlier start is let go before the screen is woken again
					if (null != wakeLock) {
						wakeLock.release();
					}
					wakeLock = manager.newWakeLock(
							PowerManager.ACQUIRE_CAUSES_WAKEUP
									| PowerManager.SCREEN_DIM_WAKE_LOCK,
							"SimpleTimer");
					wakeLock.acquire();
				}


				KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
				// The keyguard is disabled once and the lock kept, so repeated option 1 starts do
				// not stack locks before option 0 reenables it.
				if (null == keyguardLock) {
					keyguardLock = keyguardManager.newKeyguardLock("");
					keyguardLock.disableKeyguard();
				}

				int remindId = bundle.getInt("EKEY_REMIND_ID", -1);
				BaseContext baseContext = new BaseContext(getApplicationContext());
				// RemindFlipCloseTtsService closes the alarm on a flip only while this preference
				// is true.
				baseContext.setPrefBoolean("REMIND_COME_SPEECH_FLIPCLOSE", true);
				
				// -1 is the default when the extra is missing; then nothing is done beyond the
				// locks and the preference.
				if (remindId != -1) {
					if (null == remindDao) {
						remindDao = new RemindDao(getApplicationContext());
					}
					currentRemind = remindDao.findById(remindId + "");
					if (null != currentRemind) {
						if (null == notifier) {
							notifier = new AlarmClockSetting();
						}

						// playRemind runs before updateState, so its state check sees the remind
						// as loaded; afterwards the remind is stored with state 2 and its
						// scheduled alarm is cancelled.
						if (currentRemind.getType() == 2) {
							AlarmClockSetting.setAlarmContent(getApplicationContext(), currentRemind.getContent());
							playRemind(currentRemind);
							remindDao.updateState(currentRemind.getId() + "",
									2);
							notifier.cancelAlarm(getApplicationContext(),
									currentRemind.getId() + "");
						} else if (currentRemind.getType() == 3) {
							// The fetch runs on a background thread, so processRemind runs at once
							// and the weather text is spoken later from onPostExecute; exceptions
							// from processRemind are printed and ignored.
							new WeatherFetchTask(getApplicationContext(), currentRemind)
									.execute();
							
							try {
								RemindDispatcher.processRemind(currentRemind,
										remindDao, getApplicationContext());
							} catch (Exception e) {
								e.printStackTrace();
							}
							

						} else if(currentRemind.getType() == 1){
							// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a
							// service context; the remind id is handed to AlarmActivity as an
							// extra.
							Intent remindIntent = new Intent(this,
									AlarmActivity.class);
							remindIntent.putExtra("EKEY_REMIND_ID", remindId);
							remindIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION
									| Intent.FLAG_ACTIVITY_NEW_TASK);
							this.startActivity(remindIntent);
						}
					}
				}
			}
		}
		return i;
	}

	/**
	 * Speaks a remind only while the service's currentRemind, not the argument, holds state 1; the
	 * argument's content is stored through setAlarmContent before the speech manager starts it.
	 */
	public final synchronized void playRemind(AlarmRecord remind) {
		if (currentRemind.getState() == 1) {
			if (null == speechManager) {
				speechManager = RemindSessionManager
						.getInstance(getApplicationContext());
			}
			if (null == notifier) {
				notifier = new AlarmClockSetting();
			}

		AlarmClockSetting.setAlarmContent(getApplicationContext(), remind.getContent());
			// The speech is started only if no session was running before start and quiet mode is
			// off, so a remind arriving during a session is passed to start without beginning
			// another speech.
			boolean oldIsSpeeching = speechManager.isInSpeechSession();
			speechManager.start(remind);
			if (!oldIsSpeeching && !QuietMode.isQuiet()) {
				speechManager.startSpeech();
			}
			// Each play starts the flip-close watcher; starting it while it already runs only
			// delivers another start to it.
			Intent service = new Intent(getApplicationContext(),RemindFlipCloseTtsService.class);
			startService(service);
		}
	}

	public final class WeatherFetchTask extends AsyncTask {
		private Context context;
		private AlarmRecord remind;
		private WeatherFetcher weatherFetcher;
		private String city;

		/**
		 * The city comes from a global setting and loses one trailing 市 character here;
		 * doInBackground strips one more before fetching.
		 */
		public WeatherFetchTask(Context context, AlarmRecord remind) {
			this.context = context;
			this.remind = remind;
			city = new BaseContext(this.context).getGlobalString("GKEY_MAP_LOACTION_INFO_CITY", "");
			weatherFetcher = new WeatherFetcher(context);
			if (city != null && city.endsWith("市")) {
				city = city.substring(0, city.length() - 1);
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			WeatherReport weatherReport = null;
			// A null city skips the fetch and gives a null result, which onPostExecute handles
			// like a failed fetch.
			if (city != null) {
				if (city.endsWith("市")) {
					city = city.substring(0, city.length() - 1);
				}
				weatherReport = weatherFetcher.fetch(city);
			}
			return weatherReport;
		}

		@Override
		protected void onPostExecute(Object result) {
			WeatherReport weatherReport = (WeatherReport) result;
			super.onPostExecute(weatherReport);
			if (null != weatherReport) {
				// The report is described for index 0. An empty description falls back to fixed
				// text, a fixed prefix is added, and the remind is spoken with that new content.
				String temp = weatherFetcher.describe(weatherReport, 0, city);
				if (null == temp || temp.length() == 0)
					temp = "天气没有获取到";

				String content = "主人您好," + temp;
				remind.setContent(content);				
				playRemind(remind);
			} else{
				// With no report only the stored alarm content is set to the fallback text;
				// nothing is spoken.
				AlarmClockSetting.setAlarmContent(getApplicationContext(), "天气没有获取到");
			}

		}
	}

}
