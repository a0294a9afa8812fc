/*
 * Started in the background, this service makes sure RestartAlarmService is running and starts
 * AssistantShakeService when the shake preference is on. It also logs how long that took. Binding
 * is not supported, and onStart and onDestroy only call the superclass.
 */
package com.almefen.common.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.almefen.assistant.service.RestartAlarmService;
import com.almefen.common.config.AppConfig;
import com.almefen.common.util.Logger;

import java.util.List;

public class RecognizeService extends Service { 


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	private AppConfig prefs;


    @Override  
    public void onCreate() {  
        super.onCreate();  
  	  prefs = new AppConfig(this);
      long startTime = System.currentTimeMillis();
      Logger.info("RecognizeService", "onStart", "start init");
      ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);   
      // Only the first 30 running services are checked, so with more services running
      // RestartAlarmService might not be found and startService is called again.
      List<RunningServiceInfo> services = manager.getRunningServices(30);
      boolean isStart = false;
      for(int i=0;i<services.size();i++)
      {
    	  String clzName = services.get(i).service.getClassName();
    	 // Compares by fully qualified class name, so a rename of RestartAlarmService must also
    	 // change this string.
    	 if(String.valueOf("com.almefen.assistant.service.RestartAlarmService").equals(clzName))
    	 {
    		 isStart = true;
    		 break;
    	 }
      }
      Intent alarmIntent = new Intent(this, RestartAlarmService.class);  
      if(!isStart)startService(alarmIntent); 
      
  	  
      // The preference defaults to false, so the shake service starts only after the user turns it
      // on.
      if(prefs.getPrefBoolean("PKEY_SHAKE_OPEN_ASSISTANT", false))
      {
    	  Intent shakeServiceIntent = new Intent(this,AssistantShakeService.class) ;
    	  startService(shakeServiceIntent);  
      }
      
      long endTime = System.currentTimeMillis();
      
      
      Logger.info("RecognizeService", "onStart", "RunTime:"+(endTime-startTime)+"ms");
    }  
  
    @Override  
    public void onDestroy() {  
        super.onDestroy();  
    }  
  
    @Override  
    public void onStart(Intent intent, int startId) {  
        super.onStart(intent, startId);  
    }  
  
}
