/*
 * Runs a preference screen of on/off switches for spoken SMS, spoken caller number, spoken
 * weather, and holiday and weather reminders, plus a time setting for the weather broadcast.
 * onCreate loads the preference XML and binds the annotated fields, each paired with a named
 * handler method. It then replays every stored boolean through the same handlers (or sets the
 * checkbox directly) so the screen matches saved state. The reminder handlers call
 * AlarmClockSetting and RemindDao. The weather time handler schedules a daily repeating alarm that
 * broadcasts to WeatherBroadCast.
 */
package com.almefen.assistant.set;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.widget.Toast;

import com.example.alarm.setting.AlarmClockSetting;
import com.example.core.db.RemindDao;
import com.callator.annotationinject.view.PrefereceInjection;
import com.callator.annotationinject.view.PreferenceChangeInject;
import com.callator.base.common.utl.LogManager;
import com.almefen.assistant.main.R;
import com.almefen.assistant.set.weatherbroadcast.receiver.WeatherBroadCast;

import java.util.Calendar;
import java.util.Date;

public class SettingsFunction extends BasePreferenceActivity {
    /**
     * Each annotation pairs a preference key with the handler method named in preferenceChange;
     * every handler takes (Preference, Object) and returns true.
     */
    @PreferenceChangeInject(key = "PKEY_PLAY_SMS", preferenceChange = "onPlaySmsStateChange")
    private CheckBoxPreference playSmsPreference;

    @PreferenceChangeInject(key = "PKEY_TTS_PLAY_SMS_NUMBER", preferenceChange = "onPlaySmsNameStateChange")
    private CheckBoxPreference playSmsNamePreference;

    @PreferenceChangeInject(key = "PKEY_TTS_PLAY_SMS_CONTENT", preferenceChange = "onPlaySmsContentStateChange")
    private CheckBoxPreference playSmsContentPreference;

    @PreferenceChangeInject(key = "PKEY_TTS_PLAY_PHONE_NUMBER", preferenceChange = "onPlayIncomingCallNameStateChange")
    private CheckBoxPreference playPhoneNumberPreference;


    @PreferenceChangeInject(key = "PKEY_TTS_WEATHER_VIEW", preferenceChange = "onPlayWeatherStateChange")
    private CheckBoxPreference weatherViewPreference;

    @PreferenceChangeInject(key = "PKEY_SAVE_SET_WEATHER_TIME", preferenceChange = "onWeatherPlayTimeChange")
    private Preference weatherTimePreference;

    @PreferenceChangeInject(key = "PKEY_SET_WEATHERBUTTON_ISCHECKED_KEY", preferenceChange = "onWeatherRemindStateChange")
    private CheckBoxPreference weatherRemindPreference;

    @PreferenceChangeInject(key = "PKEY_SET_HOLIDAYBUTTON_ISCHECKED_KEY", preferenceChange = "onHolidayRemindStateChange")
    private CheckBoxPreference holidayRemindPreference;

    private AlarmClockSetting remindManager;

    /**
     * Created lazily by the reminder handlers, and only when a reminder is switched off.
     */
    private RemindDao statReporter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTitle("功能设置");

        this.addPreferencesFromResource(R.xml.settings_v2_function);

        // Every handler dereferences these injected fields, so injection must run after the XML is
        // loaded and before the replayed handler calls below.
        PrefereceInjection.inject(this);

        // Must exist before the holiday and weather handlers are replayed below, since both call
        // into it.
        remindManager = new AlarmClockSetting();

        // 短信播报
        boolean smsName = baseContext2.getPrefBoolean("PKEY_TTS_PLAY_SMS_NUMBER", false);
        // Replaying the handler also writes the read value back to the same preference key.
        onPlaySmsNameStateChange(playSmsNamePreference, smsName);

        boolean smsContent = baseContext2.getPrefBoolean("PKEY_TTS_PLAY_SMS_CONTENT", false);
        onPlaySmsContentStateChange(playSmsContentPreference, smsContent);

        boolean play = baseContext2.getPrefBoolean("PKEY_PLAY_SMS", false);
        // Runs after the name and content handlers so that its enable/disable of those two
        // sub-options is the final state.
        onPlaySmsStateChange(playSmsPreference, play);

        boolean isPhoneBroadcast = baseContext2.getPrefBoolean("PKEY_TTS_PLAY_PHONE_NUMBER", false);
        // Set directly rather than through onPlayIncomingCallNameStateChange, so no toast is shown
        // on opening the screen.
        playPhoneNumberPreference.setChecked(isPhoneBroadcast);

        boolean isCheckPlayWeather = baseContext2.getPrefBoolean("PKEY_TTS_WEATHER_VIEW", false);
        onPlayWeatherStateChange(weatherViewPreference, isCheckPlayWeather);

        // 节假日提醒开关
        boolean isHolidayChecked = baseContext2.getPrefBoolean("PKEY_SET_HOLIDAYBUTTON_ISCHECKED_KEY", false);
        // With a stored false this runs the switch-off branch on every screen open, deleting the
        // matching reminders and calling closeHolidayRemind again.
        onHolidayRemindStateChange(holidayRemindPreference, isHolidayChecked);

        // 天气提醒开关
        boolean isWeatherChecked = baseContext2.getPrefBoolean("PKEY_SET_WEATHERBUTTON_ISCHECKED_KEY", false);
        onWeatherRemindStateChange(weatherRemindPreference, isWeatherChecked);


    }

    public boolean onHolidayRemindStateChange(Preference preference, Object newValue) {
        LogManager.i("onHolidayRemindStateChange");
        // A null newValue throws NullPointerException on unboxing, and a non-Boolean throws
        // ClassCastException; the same holds for every handler here.
        Boolean newBoolValue = (Boolean) newValue;
        holidayRemindPreference.setChecked(newBoolValue);
        if (newBoolValue) {
            remindManager.openHolidayRemind(this);
        } else {
            if (statReporter == null) {
                statReporter = new RemindDao(this);
            }
            // Differs from the weather handler only in the second argument, "21" versus "22".
            statReporter.deleteRemind("2", "21");
            remindManager.closeHolidayRemind(this);
        }
        return true;
    }

    public boolean onPlayIncomingCallNameStateChange(Preference preference, Object newValue) {
        LogManager.i("onPlayIncomingCallNameStateChange");
        Boolean newBoolValue = (Boolean) newValue;
        playPhoneNumberPreference.setChecked(newBoolValue);
        // Stores under "isPhoneBroadcast", while onCreate reads "PKEY_TTS_PLAY_PHONE_NUMBER" to
        // set the checkbox.
        baseContext2.setPrefBoolean("isPhoneBroadcast", (Boolean)newValue);
        if (newBoolValue) {
            Toast.makeText(this, "请注意，此功能不支持小米手机", Toast.LENGTH_LONG).show();
        }
        return true;
    }

    public boolean onPlaySmsContentStateChange(Preference preference, Object newValue) {
        LogManager.i("onPlaySmsContentStateChange");
        Boolean newBoolValue = (Boolean) newValue;
        playSmsContentPreference.setChecked(newBoolValue);
        baseContext2.setPrefBoolean("PKEY_TTS_PLAY_SMS_CONTENT", (Boolean) newValue);

        return true;
    }

    public boolean onPlaySmsNameStateChange(Preference preference, Object newValue) {
        LogManager.i("onPlaySmsNameStateChange");
        Boolean newBoolValue = (Boolean) newValue;
        playSmsNamePreference.setChecked(newBoolValue);
        baseContext2.setPrefBoolean("PKEY_TTS_PLAY_SMS_NUMBER", (Boolean) newValue);
        return true;
    }

    public boolean onPlaySmsStateChange(Preference preference, Object newValue) {
        // getClass() runs before the cast, so a null value fails here first.
        LogManager.i("onPlaySmsStateChange newValue is " + newValue.getClass());
        Boolean newBoolValue = (Boolean) newValue;
        // The name and content options are usable only while the main SMS switch is on; their own
        // checked values are left untouched.
        if (!newBoolValue) {
            playSmsNamePreference.setEnabled(false);
            playSmsContentPreference.setEnabled(false);
            playSmsPreference.setChecked(false);
        } else {
            playSmsNamePreference.setEnabled(true);
            playSmsContentPreference.setEnabled(true);
            playSmsPreference.setChecked(true);
        }
        return true;
    }

    public boolean onPlayWeatherStateChange(Preference preference, Object newValue) {
        LogManager.i("onPlayWeatherStateChange");
        Boolean newBoolValue = (Boolean) newValue;
        weatherViewPreference.setChecked(newBoolValue);
        // The time picker is greyed out whenever spoken weather is off.
        weatherTimePreference.setEnabled(newBoolValue);
        return true;
    }

    public boolean onWeatherPlayTimeChange(Preference preference, Object newValue) {
        LogManager.i("onWeatherPlayTimeChange");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // newValue is epoch milliseconds; only its hour and minute in the default time zone are
        // kept and applied to today's date.
        Date timePickerValue = new Date((Long) newValue);
        int hour = timePickerValue.getHours();
        int minute = timePickerValue.getMinutes();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // A time already past today moves to tomorrow, e.g. at 18:30 a pick of 07:00 becomes 07:00
        // next day; the lenient Calendar rolls day 31 + 1 into the next month.
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        }

        Intent intent = new Intent(SettingsFunction.this, WeatherBroadCast.class);
        AlarmManager am = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        // FLAG_CANCEL_CURRENT with request code 0 cancels any earlier PendingIntent for this
        // receiver, so only the new schedule remains.
        PendingIntent pi = PendingIntent.getBroadcast(SettingsFunction.this, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        long startTime = calendar.getTimeInMillis();
        // 86,400,000 ms, one day; the product fits in int before widening to long.
        long intervalSecond = 24 * 60 * 60 * 1000;
        am.setRepeating(AlarmManager.RTC_WAKEUP, startTime, intervalSecond, pi);

        // Stores the full next trigger time, not just hour and minute.
        baseContext2.setPrefLong("PKEY_SAVE_SET_WEATHER_TIME", startTime);
        return true;
    }

    public boolean onWeatherRemindStateChange(Preference preference, Object newValue) {
        LogManager.i("onWeatherRemindStateChange");
        Boolean newBoolValue = (Boolean) newValue;
        weatherRemindPreference.setChecked(newBoolValue);
        if (newBoolValue) {
            remindManager.openWeatherRemind(this);
        } else {
            if (statReporter == null) {
                statReporter = new RemindDao(this);
            }
            statReporter.deleteRemind("2", "22");
            remindManager.closeWeatherRemind(this);
        }
        return true;
    }
}
