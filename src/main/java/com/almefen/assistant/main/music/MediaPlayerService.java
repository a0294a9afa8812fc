/*
 * An Android bound service that owns one MediaPlayer and the MediaInfo being played. Control goes
 * through a binder constructed with this service. Static helpers let package classes send
 * broadcasts through the service and swap in a new player with listeners attached. The player is
 * released before each replacement and again in onDestroy.
 */
package com.almefen.assistant.main.music;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;

public class MediaPlayerService extends Service {
	MediaPlayer player;
	MediaInfo currentInfo;
	/**
	 * Created once per service instance and returned from every onBind call.
	 */
	private final IMediaPlayerService.PlayerControl binder = new PlayerBinderImpl(this);

	/**
	 * Broadcasts carry only an action and the given extras, with no explicit target component.
	 */
	static void broadcast(MediaPlayerService service, String action, Bundle extras) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtras(extras);
		service.sendBroadcast(intent);
	}

	// Releases the old player and creates a fresh one with listeners attached
	static void resetPlayer(MediaPlayerService service) {
		if (service.player != null) {
			// Releases the old player's native resources before the field is overwritten.
			service.player.release();
		}
		service.player = new MediaPlayer();
		// Each new player needs its listeners attached again, and each listener is given this
		// service.
		service.player.setOnPreparedListener(new PlayerPreparedListener(service));
		service.player.setOnCompletionListener(new PlayerCompletionListener(service));
		service.player.setOnErrorListener(new PlayerErrorListener(service));
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	@Override
	public void onCreate(){
		super.onCreate();
	}
	
	@Override 
	public void onDestroy(){
		super.onDestroy();
		// The player may still be null if resetPlayer never ran. Clearing the field afterwards
		// keeps later code from reaching the released instance.
		if(player!=null){
			player.release();
			player=null;
		}
	}
	
	@Override 
	public void onRebind(Intent intent){
		super.onRebind(intent);
	}
	
	@Override 
	public void onStart(Intent intent,int startId){
		super.onStart(intent, startId);
		
	}
	
	@Override 
	public boolean onUnbind(Intent intent){
		return super.onUnbind(intent);
	}
}
