/*
 * Keeps the app's observers registered for as long as the service lives. onCreate registers a
 * PhoneIncomingListener and a StopAlarmListener with ObserverRegistry, then registers content
 * observers for the SMS provider and the contacts table on this service's Handler. onDestroy
 * undoes each registration whose field is non-null. SMS changes are paired with an SmsTtsHandler,
 * and contact changes are routed to a ContactsChangeListener bound to this service.
 */
package com.almefen.common.service;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.provider.ContactsContract;

import com.almefen.assistant.alarm.listener.StopAlarmListener;
import com.almefen.common.observer.ContactsObserver;
import com.almefen.common.observer.ObserverRegistry;
import com.almefen.common.observer.SmsContentObserver;
import com.almefen.common.util.Logger;
import com.almefen.phone.call.listener.PhoneIncomingListener;
import com.almefen.sms.tts.handler.SmsTtsHandler;

/**
 * 功能描述：数据监听类
 * 
 */
public class DataObserverService extends Service {

	private boolean firstRun = true;
	/**
	 * The Handler is created on the thread that constructs the service, which is the main thread
	 * for a Service, so observer callbacks are delivered there.
	 */
	private Handler handler = new Handler();
	private ContentObserver smsObserver;
	private ContactsObserver contactsObserver;
	private ContentObserver mediaObserver;
	private PhoneIncomingListener phoneObserver;
	private StopAlarmListener alarmObserver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		phoneObserver = new PhoneIncomingListener();
		alarmObserver = new StopAlarmListener();
		Logger.info("start InitOnCreatThread");

		/* 注册电话通知 */
		ObserverRegistry.register(phoneObserver);
		/* 注册闹钟取消观察 */
		ObserverRegistry.register(alarmObserver);
		initListenerServices();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// 移除observer
		if (smsObserver != null) {
			Logger.info("unregister Sms Observer");
			getContentResolver().unregisterContentObserver(smsObserver);
		}

		if (contactsObserver != null) {
			Logger.info("unregister contacts Observer");
			getContentResolver().unregisterContentObserver(contactsObserver);
		}

		if (phoneObserver != null) {
			Logger.info("unregister phoneIncoming Observer");
			ObserverRegistry.unregister(phoneObserver);
		}

		if (alarmObserver != null) {
			Logger.info("unregister stopAlarm Observer");
			ObserverRegistry.unregister(alarmObserver);
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Logger.info("DataObserverService", "onStart");
	}

	/**
	 * 功能描述：初始化监听类
	 * 
	 */
	private void initListenerServices() {

		Logger.info("DataObserverService", "initListenerServices");

		// Each null check means a repeated call does not register the same kind of observer twice.
		if (smsObserver == null) {
			Logger.info("regist sms observer.");
			smsObserver = new SmsContentObserver(handler, this);
			getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsObserver);
			
			// The handler is set through a static method on the class, not on the smsObserver
			// instance.
			SmsContentObserver.setTtsHandler(new SmsTtsHandler());
		}

		if (contactsObserver == null) {
			Logger.info("regist contacts observer.");
			contactsObserver = new ContactsObserver(handler,
					getApplicationContext());
			// The change listener receives the service itself, while the observer above receives
			// the application context.
			contactsObserver.setOnChangeListener(new ContactsChangeListener(this));
			getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactsObserver);
		}

		if (mediaObserver == null) {
			Logger.info("regist media observer.");
		}
		
		if (firstRun) {
			Logger.info("regist phone observer.");
			firstRun = false;
		}

	}
}
