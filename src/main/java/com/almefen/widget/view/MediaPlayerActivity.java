/*
 * Plays one video in a full-screen VideoView and keeps a status line with its title, battery level
 * and clock time. The MediaInfo passed in the launching intent supplies the path and title and
 * also carries the playback position and playing state. onPause records position and state,
 * onResume restarts playback if it was playing, and onDestroy writes the position to global
 * settings and, for videos in the MediaStore, to the video's bookmark.
 */
package com.almefen.widget.view;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.Time;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.almefen.assistant.main.R;
import com.almefen.common.service.MediaInfo;
import com.almefen.common.util.Logger;
import com.almefen.common.view.BaseActivity;

public class MediaPlayerActivity extends BaseActivity {
	VideoView videoView;
	TextView statusText;
	MediaInfo mediaInfo;
	String batteryLevel="";
	/**
	 * Reused for every status update instead of allocating a new Time each time.
	 */
	Time currentTime = new Time();

	// 更新状态栏：名称、电量与时间
	static void updateStatusText(MediaPlayerActivity activity) {
		String text = activity.mediaInfo.title + "  Battery:" + activity.batteryLevel;
		String withTime = text + "  Time:";
		activity.currentTime.setToNow();
		// Hour and minute are appended as plain ints without zero padding, so 9:05 appears as
		// "9:5".
		String status = withTime + activity.currentTime.hour + ":" + activity.currentTime.minute;
		activity.statusText.setText(status);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			
		// fullScreen starts false on each new instance, so this toggle makes it true and every
		// launch goes full screen.
		fullScreen=!fullScreen;
		if(fullScreen){
			// Window features must be requested before setContentView, which is why this comes
			// first.
			requestWindowFeature(Window.FEATURE_NO_TITLE);  
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
	        		WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		}
		setContentView(R.layout.view_video);
		// batteryLevel is still empty at this point, so the first status text shows only the
		// title.
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// The intent must carry this extra; every later lifecycle method reads mediaInfo without a
		// null check.
		mediaInfo=(MediaInfo)this.getIntent().getSerializableExtra("IKEY_MEDIA_INFO");
		videoView=(VideoView) findViewById(R.id.video_view);
		statusText=(TextView)findViewById(R.id.media_player_status);
		statusText.setText(mediaInfo.title + batteryLevel);
		this.videoView.setOnTouchListener(new VideoTouchListener(this));
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
		videoView.setOnPreparedListener(new VideoPreparedListener(this));
		//注意，下面是自带播放控制器
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoPath(mediaInfo.path);
		videoView.start();
	}

	private boolean fullScreen;
	private BroadcastReceiver batteryReceiver  = new BatteryReceiver(this);
	@Override
	protected void onDestroy() {
		Logger.info("MediaPlayerActivity", "onDestroy", "save pos:"+mediaInfo.position);
		// Reads the position captured in onPause, which Android runs before onDestroy.
		this.setGlobalInteger("GKEY_INT_RESUME_POS", mediaInfo.position);
		this.setGlobalBoolean("GKEY_BOOL_RESUME_STATUS", mediaInfo.playing);
		
		saveMediaPos();
		unregisterReceiver(batteryReceiver);
		super.onDestroy();
	}
	private void saveMediaPos(){
		Logger.trace("MediaPlayerActivity", "saveMediaPos");
		if(mediaInfo.inMediaStore){
			ContentResolver cr = getContentResolver();
			ContentValues values = new ContentValues();
			values.put(MediaStore.Video.Media.BOOKMARK, mediaInfo.position);
			// Sets the bookmark on every external video row whose title equals this one, so videos
			// sharing a title all get the same position.
			cr.update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 
					values, MediaStore.Video.Media.TITLE + "=?", new String[]{mediaInfo.title});
			Logger.debug("MediaPlayerActivity", "saveMediaPos", "name:"+mediaInfo.title+",pos:"+mediaInfo.position);
		}
	}
	@Override
	protected void onPause() {
		//保存当前播放位置
		mediaInfo.position=videoView.getCurrentPosition();
		mediaInfo.playing=videoView.isPlaying();
		videoView.pause();
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Playback resumes only if it was playing at the last pause, so a video the user paused
		// stays paused.
		if(mediaInfo.playing){
			videoView.start();
		}
	}
	
}
