/*
 * Keeps at most one verification-code countdown per type in the shared static timers list. Each
 * countdown runs on its own thread, which broadcasts a "VerifyCodeTimeChange" intent with the type
 * and remaining seconds once a second. startTimer adds and starts a timer unless one of the same
 * type is already listed, and the static getters look a timer up by type. The thread removes its
 * timer from the list when the count ends.
 */
package com.callator.smart360.model.user;

import android.content.Intent;

import com.callator.smart360.Smart360Application;

import java.util.ArrayList;

public class VerifyCodeTimer {

	public static final int TYPE_FORGET = 1;
	public static final int TYPE_REGIST = 2;
	
	/**
	 * Guarded by synchronizing on the list itself; equals and hashCode use type only, so contains
	 * matches by type whatever the mobile.
	 */
	private static ArrayList<VerifyCodeTimer> timers = new ArrayList<VerifyCodeTimer>();

	private String mobile ; 
	private int type;
	
	private boolean isStarted = false;
	private int time;
	
	private VerifyCodeTimer(String mobile, int type) {
		this.mobile = mobile;
		this.type = type;
		// Counts down from 60, and broadcasts carry 60, 59 and so on down to 0, so a timer lives
		// for about 61 seconds.
		this.time = 60;
		
	}

	public static void startTimer(String mobile, int type) {
		VerifyCodeTimer vt = new VerifyCodeTimer(mobile, type);
		
		synchronized (timers) {
			// A request for a type that is already counting down is ignored even if the mobile
			// differs.
			if(timers.contains(vt))
			{
				// 已经有该类型的定时器在运行
				return ;
			}
			timers.add(vt);
		}
		// Called outside the list lock; start synchronizes on this timer instead.
		vt.start();
	}
	
	public static int getCurrentTime(int type)
	{
		synchronized (timers) {
			for(int i=0; i<timers.size(); i++)
			{
				VerifyCodeTimer vt = timers.get(i);
				if(vt.type == type)
				{
					return vt.getCurrentTime();
				}
			}
		}
		// -1 means no timer of this type is running.
		return -1;
	}
	
	public static String getCurrentMobile(int type)
	{
		synchronized (timers) {
			for(int i=0; i<timers.size(); i++)
			{
				VerifyCodeTimer vt = timers.get(i);
				if(vt.type == type)
				{
					return vt.getMobile();
				}
			}
		}
		return null;
	}

	private synchronized void start() {
		if (!isStarted) {
			isStarted = true;
			Thread thread = new Thread() {
				public void run() {
					try {
						while (true) {
							changeTime();
							try {
								// An interrupt only cuts this sleep short; the loop carries on.
								sleep(1000);
							} catch (InterruptedException e) {
								
							}
						}
					} catch (Exception e) {
						// 时间倒计时完成
						synchronized (timers) {
							// The Exception that changeTime throws at zero is the only way out of
							// the loop; removing the timer here lets startTimer accept the same
							// type again.
							timers.remove(VerifyCodeTimer.this);
						}
						
					}
				}
			};
			thread.start();
		}
	}
	
	public synchronized void changeTime() throws Exception {
		if(!isStarted)
		{
			return ;
		}
		Intent intent = new Intent("VerifyCodeTimeChange");
		intent.putExtra("type", type);
		intent.putExtra("time", time);
		Smart360Application.instance.sendBroadcast(intent);
		// The 0 is broadcast before the throw, so listeners see the final value.
		if (time == 0) {
			throw new Exception();
		} else {
			time--;
		}
	}
	
	private synchronized int getCurrentTime()
	{
		return time;
	}
	
	private String getMobile(){
		return mobile ;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// The hash depends only on type, matching equals; for example, TYPE_REGIST gives 2 + 31 =
		// 33.
		return type + prime;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		VerifyCodeTimer other = (VerifyCodeTimer) obj;
		if (type != other.type)
			return false;
		return true;
	}
	

}
