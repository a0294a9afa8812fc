/*
 * Handles two kinds of alarm broadcast, told apart by the "BKEY_UPDATE" extra. For a reminder
 * alarm, it loads the records for the given day and time and keeps those whose weekly mask
 * includes today. If the alarm's day and time equal the current minute, it starts AssistantService
 * with service id 6 and the matched record id. For an update alarm, it shifts the date of the
 * previous run into one key and stores today's date in another. On the first run of a new day it
 * refreshes the online config and may post an update notification.
 */
package com.almefen.common.receiver;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.almefen.assistant.R;
import com.almefen.assistant.upgrade.UpgradeNoticeActivity;
import com.almefen.common.config.AppConfig;
import com.almefen.common.model.ReminderRecord;
import com.almefen.common.service.AssistantService;
import com.almefen.common.util.DateUtil;
import com.almefen.common.util.Logger;
import com.almefen.common.util.UpdateChecker;
import com.almefen.remind.data.RemindCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {

    KeyguardManager keyguardManager = null;
    private KeyguardManager.KeyguardLock keyguardLock = null;
    private Context context;
    private AppConfig prefs;

    @Override
    public void onReceive(Context context, Intent intent) {
        String strReminderDay, strReminderTime, strSID;
        
        // Extras are read without a null check, so the alarm intent must carry extras.
        Bundle extras = intent.getExtras();

        this.context = context;
        prefs = new AppConfig(this.context);
        if(!extras.containsKey("BKEY_UPDATE")) {
            strReminderDay = extras.getString("BKEY_REMINDERDAY");
            strReminderTime = extras.getString("BKEY_REMINDERTIME");
            strSID = extras.getString("BKEY_SID");
            
            RemindCallback log = RemindCallback.getInstance(context);
            Logger.info("AlarmReceiver", "reminderDay:" + strReminderDay + "reminderTime:" + strReminderTime);
            // The day is read below as "yyyyMMdd" and the time as "HHmm", so these strings must
            // have at least 8 and 4 digits.
            List<ReminderRecord> listReminderRecord = log.getRemindersAt(strReminderDay ,strReminderTime);
            
            
            boolean boolrepeatflag = false;
            ReminderRecord matchedRecord = null;
            for(Iterator<ReminderRecord> iter = listReminderRecord.iterator(); iter.hasNext();) {
                ReminderRecord record = (ReminderRecord)iter.next();
                String strRepeat = record.getRepeatFlag();
                Logger.info("AlarmReceiver", "repeatFlag:" + strRepeat);
                String strrepeatFlag = "";
                // Starts as true, so a record whose mask does not start with '2' always passes the
                // day check.
                boolean arrRepeatFlag = true;
                // A leading '2' marks a weekly record, and later characters are per-day flags
                // where '1' means on. Day 7 reads index 1, and any other day d reads index d+1;
                // for example, day 3 reads index 4.
                if(strRepeat.substring(0, 1).equals("2")){ // 每周重复
                    int dayofWeek = DateUtil.getDayOfWeek();
                    if(dayofWeek == 7) {
                        strrepeatFlag = strRepeat.substring(1, 2);
                        if(strrepeatFlag.charAt(0) == '1')
                            arrRepeatFlag = true;
                        else 
                            arrRepeatFlag = false;
                    }
                    else {
                        strrepeatFlag = strRepeat.substring(dayofWeek+1, dayofWeek+2);
                        if(strrepeatFlag.charAt(0) == '1')
                            arrRepeatFlag = true;
                        else 
                            arrRepeatFlag = false;
                    }
                }
                if(arrRepeatFlag) {
                    int year = Integer.parseInt(strReminderDay.substring(0, 4));
                    int month = Integer.parseInt(strReminderDay.substring(4,6));
                    int day = Integer.parseInt(strReminderDay.substring(6,8));
                    int hour = Integer.parseInt(strReminderTime.substring(0, 2));
                    int minute = Integer.parseInt(strReminderTime.substring(2,4));
                    
                    int currsys_year,currsys_month,currsys_day,currsys_hour,currsys_minute;
                    Calendar sysCa = Calendar.getInstance();
                    currsys_year = sysCa.get(Calendar.YEAR);
                    // Calendar.MONTH is zero-based, hence +1 to match the month parsed from the
                    // day string.
                    currsys_month = sysCa.get(Calendar.MONTH) + 1;
                    currsys_day = sysCa.get(Calendar.DAY_OF_MONTH);
                    currsys_hour = sysCa.get(Calendar.HOUR_OF_DAY);
                    currsys_minute = sysCa.get(Calendar.MINUTE);
                        
                    // The record fires only when its day and time equal the current minute; a
                    // delivery that lands in a later minute starts nothing. The loop stops at the
                    // first match.
                    if(year == currsys_year && month == currsys_month && day == currsys_day && hour == currsys_hour && minute == currsys_minute) {
                        boolrepeatflag = true;
                        matchedRecord = record;
                        break;
                    }
                }
            }
            if(boolrepeatflag) {
                Intent serviceintent = new Intent(context, AssistantService.class);
                serviceintent.putExtra("EKEY_SERVICE_ID", 6);
                serviceintent.putExtra("BKEY_REMINDID", ""+matchedRecord.getId());
                context.startService(serviceintent);
            }
            // Returning here keeps reminder alarms out of the update check below.
            return;
        }

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");       
        Date curDate   =   new   Date(System.currentTimeMillis());//获取当前时间       
        String sysDate   =   formatter.format(curDate); 
        
        // The previous run's date moves into the "FRIST" key and today goes into the "SECOND" key;
        // on the first run the default "0" makes the earlier date 0.
        prefs.setPrefString("PKEY_SAVE_FRIST_TIME", prefs.getPrefString("PKEY_SAVE_SECOND_TIME", "0"));
        prefs.setPrefString("PKEY_SAVE_SECOND_TIME", sysDate);
        
        
        // As yyyyMMdd numbers, a later day is a larger number; parseLong throws if either stored
        // string is not numeric.
        Long fristDate = Long.parseLong(prefs.getPrefString("PKEY_SAVE_FRIST_TIME"));
        Long secondDate = Long.parseLong(prefs.getPrefString("PKEY_SAVE_SECOND_TIME"));
        
        if(fristDate != null && secondDate != null) {
            // Only the first update alarm of a new day gets past this; a second run on the same
            // day sees two equal dates.
            if(fristDate < secondDate) {
                AppConfig.updateOnlineConfig(this.context);
                if(prefs.isNeedUpdate("isNoticationUpdate")) {
                    new UpdateChecker(this.context);
                    String downloadNeedServer = AppConfig.getConfigParams(this.context, this.context.getString(R.string.pkey_update_url));
                    String version = AppConfig.getConfigParams(this.context, this.context.getString(R.string.pkey_update_version));
                    Logger.info("AssistantSetActivity", "autoUpdate", "updateUrl:" + downloadNeedServer);
                    // 告知用户有更新可用
                    if(downloadNeedServer != null && !downloadNeedServer.equals("")) {
                        NotificationManager intentNM = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);  
                        Notification intentNotify = new Notification(R.drawable.default_logo, this.context.getString(R.string.notifyupdatetext), 0);  
                        Intent noticeIntent = new Intent(this.context, UpgradeNoticeActivity.class);//点击该通知后要跳转的Activity  
                    
                        PendingIntent contentIntent = PendingIntent.getActivity(this.context, 0, noticeIntent, 0);
                        new AppConfig(this.context);
                        intentNotify.setLatestEventInfo(this.context, "小智语音助手有新版本，点击下载", "最新版本号：" + version, contentIntent);  
                        intentNotify.flags |= Notification.FLAG_AUTO_CANCEL;//点击后自动去掉
                        // Cancelling and then notifying with the same fixed id replaces any
                        // earlier update notice rather than stacking a second one.
                        intentNM.cancel(2131558675);
                        intentNM.notify(2131558675, intentNotify);
                    }
                }
            }
         }
    }
}
