package com.callator.base.contacts;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.provider.CallLog;
import android.provider.ContactsContract;

public class ContactSyncService extends Service { 

	private static final String TAG = "Contacts  --- " ;
	
	private static final int ELAPSE_TIME = 1000 * 10 ;

	private static final int CHANGE     = 0 ; 
	
	Handler mHandler ; 
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Both observers are registered with descendants included, so changes under any sub-URI
		// also notify; onDestroy must unregister these same instances.
		getContentResolver().registerContentObserver( CallLog.Calls.CONTENT_URI ,  true ,  mCallLogObserver ) ; 
		getContentResolver().registerContentObserver( ContactsContract.Contacts.CONTENT_URI ,  true ,  mObserver ) ; 
		new Thread(new ContactsSyncTask(this)).start() ;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		getContentResolver().unregisterContentObserver(mCallLogObserver) ; 
		getContentResolver().unregisterContentObserver(mObserver) ;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return  flags ; 
	}
	
	/**
	 * Built during field initialisation, before onCreate registers it; the no-argument Handler
	 * binds to the looper of the thread constructing the service.
	 */
	private ContentObserver mObserver = new ContactObserver( this , new Handler() ) ; 
	
	private ContentObserver mCallLogObserver = new CallLogObserver( this , new Handler() ) ; 

	/**
	 * Any exception from the reload, including the failed IContactsContainer cast, is printed and
	 * swallowed.
	 */
	public void updataContact() {
		try {
			ContactsUtil.getContactsList( this.getApplicationContext()) ;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

}
