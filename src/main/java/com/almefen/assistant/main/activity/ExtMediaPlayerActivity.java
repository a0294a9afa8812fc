/*
 * Plays a list of local videos full screen in a VideoView, under a popup overlay that holds the
 * title, clock, battery gauge, seek bar, volume bar, transport buttons and a pick list. onStart
 * reads the playlist from the launching intent, builds the popup and starts playback; the overlay
 * controls are wired, and the saved position restored, only once the player is prepared. One
 * Handler drives the overlay: MSG_SHOW_OVERLAY refreshes progress and re-posts itself each second
 * while the popup shows, and the hide messages dismiss it after five idle seconds. Index, position
 * and play state go to global settings on pause and back.
 */
package com.almefen.assistant.main.activity;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.callator.base.common.utl.BaseActivity;
import com.callator.base.common.utl.LogManager;
import com.callator.voiceassistant.ui.util.VerticalSeekBar;
import com.almefen.assistant.main.R;
import com.almefen.assistant.main.music.MediaInfo;
import com.almefen.assistant.main.music.MediaInfoList;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 本地播放器Activity
 */
public class ExtMediaPlayerActivity extends BaseActivity{
	VideoView videoView;
	MediaInfoList playList;
	ListView mediaList;
	TextView titleView;
	static int MAX_PROGRESS = 1000;
	private TextView clockView;
	TextView batteryView;
	private SimpleDateFormat clockFormat;
	RelativeLayout spaceLayout;
	PopupWindow popupWindow;
	ImageButton pauseButton;
	SeekBar progressBar;
	/**
	 * Set while the user drags the seek bar or the volume bar; updateProgress skips its refresh
	 * while this is true, so the thumb is not pulled back under the finger.
	 */
	boolean dragging;
	TextView timeView;
	/**
	 * Stream index last written to STREAM_MUSIC; muted mirrors whether it is zero or below.
	 */
	int volume;
	boolean muted;
	AudioManager audioManager = null;
	ImageButton prevButton;
	ImageButton nextButton;
	ImageButton moreButton;
	ImageButton volumeButton;
	private View popupView = null;
	VerticalSeekBar volumeBar;
	MediaListAdapter adapter;
	String infoText = "";
	/**
	 * Set by onPause only when it pauses a playing favorite, so onResume restarts only playback
	 * that it stopped itself.
	 */
	private boolean pausedByActivity = false;
	/**
	 * Window brightness captured on touch-down; a negative value means the window follows the
	 * system setting, which the drag code replaces with 0.5 before adjusting.
	 */
	float screenBrightness = -1;

	/**
	 * 改变播放状态
	 */
	final void setPlayState(boolean isPlaying) {
		// Shows the pause icon while playing and the play icon otherwise, and records the state in
		// the current item's enabled flag, which onPause saves as the resume status.
		if (isPlaying) {
			pauseButton.setBackgroundResource(R.drawable.btn_ext_player_pause);
		} else {
			pauseButton.setBackgroundResource(R.drawable.btn_ext_player_play);
		}
		playList.getCurrent().enabled = isPlaying;
	}

	/**
	 * Turns milliseconds into HH:MM:SS with two-digit fields; for example 3725000 gives 1 hour, 62
	 * % 60 = 2 minutes and 3725 % 60 = 5 seconds, shown as 01:02:05.
	 */
	private static String formatTime(long time) {
		return MessageFormat.format("{0,number,00}:{1,number,00}:{2,number,00}", time / 1000 / 60 / 60, time / 1000
				/ 60 % 60, time / 1000 % 60);
	}

	/**
	 * 播放/暂停切换
	 */
	private void togglePlayPause() {
		// isPlaying is read again after the call, so the icon follows the player's actual state
		// rather than the intended one.
		if (videoView.isPlaying()) {
			videoView.pause();
		} else {
			videoView.start();
		}
		setPlayState(videoView.isPlaying());
	}

	// 电量监听
	private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
				int level = intent.getIntExtra("level", 0);
				int scale = intent.getIntExtra("scale", 100);
				int status = intent.getIntExtra("status", 0);
				int level_left = 104;
				// Charging swaps in an animation drawable and starts it, and the base width drops
				// from 104 to 100.
				if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
					level_left -= 4;
					batteryView.setBackgroundResource(R.drawable.battery_animation);
					((AnimationDrawable) batteryView.getBackground()).start();
				} else {
					batteryView.setBackgroundResource(R.drawable.battery);
				}
				// Trace: level 75 of scale 100 while discharging gives 104 * (100 - 75) / 100 =
				// 26, so the view gets narrower as the charge rises.
				level_left = level_left * (100 - level * 100 / scale) / 100;
				// Requests a layout only when the width actually changes.
				if (batteryView.getLayoutParams().width != level_left) {
					batteryView.getLayoutParams().width = level_left;
					batteryView.requestLayout();
				}
			}
		}
	};

	/**
	 * 调整音量
	 */
	private void adjustVolume(boolean isVolumeDown) {
		LogManager.e("isVolumeDown" + isVolumeDown);
		// The volume moves by one stream step. The step is the bar maximum divided by the stream's
		// maximum index, so a bar of 100 with 15 levels moves 6 per press, and the result is
		// clamped to 0..max.
		int max=volumeBar.getMax();
		int setVolum=max/audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int pos=volumeBar.getProgress();				
		if(isVolumeDown){
			if(pos-setVolum>0){
				pos=pos-setVolum;
			}else{
				pos=0;
			}
		}else{ 
			if(pos+setVolum<=max){
				pos=pos+setVolum;
			}else{
				pos=max;
			}
		}		
		volumeBar.setProgress(pos);	
		LogManager.i("ExtMediaPlayerActivity","setVolum", "pos"+pos) ;
		// Converts the bar position back to a stream index: with 15 levels the divisor is 106 / 15
		// = 7, so position 50 gives (50 + 6) / 7 = 8.
		int luntype=106/audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		volume=(pos+6)/luntype;
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,volume, 0);					
		// A volume of zero counts as muted, and the icon is refreshed to match.
		muted = (volume <= 0);
		updateVolumeIcon();
	}

	/**
	 * 更新音量图标
	 */
	final void updateVolumeIcon(){
		if (muted) {
			volumeButton.setBackgroundResource(R.drawable.btn_ext_player_close_volume);
		} else {
			volumeButton.setBackgroundResource(R.drawable.btn_ext_player_volume);
		}
	}

	/**
	 * 显示/隐藏音量条，并同步当前音量
	 */
	private void toggleVolumeBar() {
		if (volumeBar.getVisibility() == View.VISIBLE) {
			volumeBar.setVisibility(View.GONE);
		} else {
			volumeBar.setVisibility(View.VISIBLE);
		}
		// Each toggle resyncs the bar from the stream as step times the current index, so it
		// matches even if the volume changed outside the bar; 100 / 15 = 6 per step, and index 8
		// gives 48.
		int step = volumeBar.getMax() / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		volumeBar.setProgress(step * audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	/**
	 * 初始化控制栏
	 */
	private void initControls() {
		// Runs from the prepared callback, so the overlay's listeners exist only once the first
		// video is ready.
		batteryView.setText(infoText);
		nextButton.setOnClickListener(nextClickListener);
		moreButton.setOnClickListener(moreClickListener);
		pauseButton.setOnClickListener(pauseClickListener);
		prevButton.setOnClickListener(prevClickListener);
		volumeBar.setVisibility(View.GONE);
		mediaList.setVisibility(View.GONE);
		updateVolumeIcon();
		volumeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleVolumeBar();
			}
		});
		progressBar.setOnSeekBarChangeListener(progressChangeListener);
		progressBar.setProgress(0);
		// The seek scale is 0..1000, which updateProgress and the seek listener both assume.
		progressBar.setMax(1000);
		volumeBar.setOnSeekBarChangeListener(volumeChangeListener);
		// The initial position is a percentage of the stream maximum; for example index 8 of 15
		// gives 8 * 100 / 15 = 53.
		volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100
				/ audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		// Touching the volume bar restarts the auto-hide timer.
		volumeBar.setOnTouchListener(controlTouchListener);
	}

	public final void showController() {
		// Cancels any pending hide, refreshes progress at once and schedules the hide five seconds
		// out, so each call restarts the timeout.
		handler.removeMessages(MSG_HIDE_OVERLAY);
		handler.sendEmptyMessage(MSG_SHOW_OVERLAY);
		handler.sendEmptyMessageDelayed(MSG_HIDE_OVERLAY, OVERLAY_TIMEOUT);
	}

	public final void delayHideOverlay() {
		// Restarts the five-second countdown on MSG_HIDE_POPUP; touches and buttons on the overlay
		// call this to keep it visible.
		handler.removeMessages(MSG_HIDE_POPUP);
		handler.sendEmptyMessageDelayed(MSG_HIDE_POPUP, OVERLAY_TIMEOUT);
	}
	public final void showPopup() {
		// Does nothing if the popup is already shown; otherwise, on the UI thread, it shows the
		// popup at the bottom of the video, starts the refresh loop and arms the hide timer.
		if (!popupWindow.isShowing()) {
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					popupWindow.showAtLocation(videoView, Gravity.BOTTOM, 0, 0);
					handler.sendEmptyMessage(MSG_SHOW_OVERLAY);
					delayHideOverlay();
				}
			});
		}
	}

	public final void hidePopup() {
		if (popupWindow.isShowing()) {
			// Stops the refresh loop and the overlay timer before dismissing; an
			// IllegalArgumentException from dismiss is logged instead of thrown.
			try {
				handler.removeMessages(MSG_HIDE_OVERLAY);
				handler.removeMessages(MSG_SHOW_OVERLAY);
				popupWindow.dismiss();
			} catch (IllegalArgumentException ex) {
				LogManager.printStackTrace(ex, "ExtMediaPlayerActivity", "hide");
			}
		}
	}

	public final void updateProgress() {
		if (videoView == null || dragging) {
			return;
		}
		int position = videoView.getCurrentPosition();
		int duration = videoView.getDuration();
		if (progressBar != null) {
			if (duration > 0) {
				// Scales to the 0..1000 bar in long arithmetic: 30000 ms into 120000 gives 250.
				// The step is skipped when the duration is zero or unknown, which avoids division
				// by zero.
				long pos = 1000L * position / duration;
				progressBar.setProgress((int) pos);
			}
			int percent = videoView.getBufferPercentage();
			// The buffer percentage 0..100 maps onto the same 0..1000 scale.
			progressBar.setSecondaryProgress(percent * 10);
		}

		if (timeView != null) {
			timeView.setText(formatTime(position) + "/" + formatTime(duration));
		}
		clockView.setText(clockFormat.format(new Date()));

		// Self-rescheduling: each refresh posts the next one a second later for as long as the
		// popup stays up, and hidePopup removes the pending one.
		if (popupWindow.isShowing()) {
			handler.sendEmptyMessageDelayed(MSG_SHOW_OVERLAY, 1000);
		}
	}

	/**
	 * Auto-hide delay in milliseconds.
	 */
	private static final int OVERLAY_TIMEOUT = 5000;
	private static final int MSG_HIDE_OVERLAY = 1;
	private static final int MSG_SHOW_OVERLAY = 2;
	private static final int MSG_HIDE_POPUP = 4;
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Both hide messages dismiss the popup, but because they are separate, each timer can
			// be cancelled on its own.
			switch (msg.what) {
			case MSG_HIDE_OVERLAY:
				hidePopup();
				break;
			case MSG_SHOW_OVERLAY:
				updateProgress();
				break;
			case MSG_HIDE_POPUP:
				hidePopup();
				break;
			default:
				break;
			}
		}
	};

	View.OnClickListener pauseClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			togglePlayPause();
			delayHideOverlay();
		}
	};

	View.OnClickListener prevClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Seeks back to the start of the current item rather than changing item.
			videoView.seekTo(0);
			delayHideOverlay();
		}
	};

	View.OnClickListener nextClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Jumps to the end of the current item rather than selecting another entry.
			videoView.seekTo(videoView.getDuration());
			delayHideOverlay();
		}
	};

	View.OnClickListener moreClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Hides the pick list if it is shown; otherwise refreshes it first so the highlight on
			// the current item is up to date.
			if (mediaList.getVisibility() == View.VISIBLE) {
				mediaList.setVisibility(View.GONE);
			} else {
				adapter.notifyDataSetChanged();
				mediaList.setVisibility(View.VISIBLE);
			}
			delayHideOverlay();
		}
	};

	@Override
	public void onBackPressed() {
		MediaInfo cur = playList.getCurrent();
		// Saves the current index and the item's stored position before the activity closes.
		this.setGlobalInteger("GKEY_INT_PLAY_INDEX", playList.getCurrentIndex());
		this.setGlobalInteger("GKEY_INT_RESUME_POS", cur.position);
		super.onBackPressed();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView; the window runs full screen with
		// no title.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Only the layout is set here; the playlist, views and playback are set up in onStart,
		// which runs again after each stop.
		this.setContentView(R.layout.ext_mediaplayer);
		
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the overlay and is consumed; with no overlay it pauses playback and
		// falls through to the default handling. Volume keys are consumed and step the volume by
		// one level.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
				return true;
			}else{
				videoView.pause();
			}
		}
		if(keyCode==KeyEvent.KEYCODE_VOLUME_UP){
			adjustVolume(false);
		}else if(keyCode==KeyEvent.KEYCODE_VOLUME_DOWN){
			adjustVolume(true);
		}else{
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	
	
	@Override
	protected void onPause() {
		MediaInfo cur = playList.getCurrent();
		// Captures the live position into the current item before saving the index, the position,
		// the return-from-full-screen flag and the play state to global settings.
		cur.position = videoView.getCurrentPosition();
		LogManager.d("ExtMediaPlayerActivity", "onstop", "index "+playList.getCurrentIndex());
		this.setGlobalInteger("GKEY_INT_PLAY_INDEX", playList.getCurrentIndex());
		this.setGlobalInteger("GKEY_INT_RESUME_POS", cur.position);
		this.setGlobalBoolean("GKEY_BOOL_ISFROMFULLSCR_BACK",true);
		this.setGlobalBoolean("GKEY_BOOL_RESUME_STATUS",cur.enabled);
		LogManager.i("ExtMediaPlayer", "onPause", "_curPos" + cur.position);
		// Only favorites are paused here; other items keep playing while the activity is paused.
		if (cur.favorite) {
			if (videoView.isPlaying()) {
				pausedByActivity = true;
				videoView.pause();
				pauseButton.setBackgroundResource(R.drawable.btn_ext_player_play);
			}
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before the restart, so playback restarts only once.
		if (pausedByActivity) {
			pausedByActivity = false;
			videoView.start();
		}

	}

	@Override
	protected void onStart() {
		// The playlist is read from the launching intent on every start; a saved global position
		// takes precedence, with the item's own position as the fallback.
		playList = getIntent().getParcelableExtra("IKEY_MEDIA_LIST");
		playList.setLoopAll();
		int _curpos =playList.getCurrent().position;
		playList.getCurrent().position = getGlobalInteger("GKEY_INT_RESUME_POS",_curpos);
		LogManager.i("ExtMediaPlayerActivity","onstart","pos "+playList.getCurrent().position);
		videoView = (VideoView) this.findViewById(R.id.vvVideoContent);

		clockFormat = new SimpleDateFormat("HH:mm:ss");
		popupView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.ext_mediaplayer_pop_window, null);
		popupView.setFocusableInTouchMode(true);
		popupView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Menu while the overlay shows replaces both pending hides with a single hide
				// three seconds away, and the key is consumed.
				if (keyCode == KeyEvent.KEYCODE_MENU && popupWindow.isShowing()) {
					handler.removeMessages(MSG_HIDE_OVERLAY);
					handler.removeMessages(MSG_HIDE_POPUP);
					handler.sendEmptyMessageDelayed(MSG_HIDE_OVERLAY, 3000);
					return true;
				}
				return false;
			}
		});

		// On a later start, the old popup is dismissed before a new one replaces it.
		if (popupWindow != null) {
			hidePopup();
		}
		WindowManager wm = this.getWindowManager();
		// The popup covers the whole display and is focusable, so its key listener receives the
		// menu key.
		popupWindow = new PopupWindow(popupView, wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight(),
				true);
		
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		muted = (volume <= 0);
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// Paired with unregisterReceiver in onStop; because the battery broadcast is sticky, the
		// current level arrives right away.
		registerReceiver(batteryReceiver, intentFilter);

		titleView = (TextView) popupView.findViewById(com.callator.voiceassistant.map.R.id.tvTitle);
		clockView = (TextView) popupView.findViewById(R.id.tvClock);
		batteryView = (TextView) popupView.findViewById(R.id.tvBattery);
		prevButton = (ImageButton) popupView.findViewById(R.id.prev);
		pauseButton = (ImageButton) popupView.findViewById(R.id.pause);
		nextButton = (ImageButton) popupView.findViewById(R.id.next);
		moreButton = (ImageButton) popupView.findViewById(R.id.more);
		volumeButton = (ImageButton) popupView.findViewById(R.id.volume);
		
		popupView.setOnTouchListener(controlTouchListener);
		mediaList = (ListView) popupView.findViewById(R.id.medialist);
		adapter = new MediaListAdapter();
		mediaList.setAdapter(adapter);
		mediaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking the item that is already playing is ignored; otherwise the index moves
				// and the new item's artist field is played as the video path.
				if (position == playList.getCurrentIndex()) {
					return;
				}
				playList.setCurrentIndex(position);
				MediaInfo cur = playList.get(position);
				videoView.setVideoPath(cur.artist);
				videoView.start();
				titleView.setText(cur.title);
			}
		});
		timeView = (TextView) popupView.findViewById(R.id.current_time);
		progressBar = (SeekBar) popupView.findViewById(R.id.mediacontroller_progress);
		volumeBar = (VerticalSeekBar) popupView.findViewById(R.id.volumecontroller_progress);
		titleView.setText(playList.getCurrent().title);
		
		spaceLayout = (RelativeLayout) popupView.findViewById(R.id.linSpace);
		spaceLayout.setOnClickListener(spaceClickListener);
		
		LinearLayout topLayout = (LinearLayout) popupView.findViewById(R.id.linStatus);
		topLayout.setOnTouchListener(controlTouchListener);
		LinearLayout bottomLayout = (LinearLayout) popupView.findViewById(R.id.linExtMediaBottom);
		bottomLayout.setOnTouchListener(controlTouchListener);
	
		spaceLayout.setOnTouchListener(videoTouchListener);		
		videoView.setOnTouchListener(videoTouchListener);

	
		// The current item's artist field is used as the video path.
		videoView.setVideoPath(playList.getCurrent().artist);
		videoView.start();
		
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Returning false leaves the error to VideoView's default handling.
				return false;
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// The state change is posted to the handler, so it runs on the UI thread after the
				// callback returns.
				handler.post(new Runnable() {
					public void run() {
						setPlayState(false);
					}
				});
			}
		});
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// initControls runs first, then a second post seeks to the saved position and
				// marks the item as playing, so the seek comes after the controls are wired; a
				// position of 0 or less plays from the start.
				handler.post(new Runnable() {
					public void run() {
						initControls();
						final MediaInfo cur = playList.getCurrent();
						handler.post(new Runnable() {
							public void run() {
								if (cur.position > 0) {
									videoView.seekTo(cur.position);
									LogManager.i("ExtMediaPlayerActivity", "onStart seekto", "position:" + cur.position);
								}
								setPlayState(true);
							}
						});
					}
				});
			}
		});

		super.onStart();
	}



	@Override
	protected void onStop() {
		MediaInfo cur = playList.getCurrent();
		LogManager.d("ExtMediaPlayerActivity", "saveMediaPos");
		if (cur.favorite) {
			ContentResolver resolver = getContentResolver();
			ContentValues values = new ContentValues();
			values.put(MediaStore.Video.Media.BOOKMARK, cur.position);
			// Stores the position as the bookmark on every external video row whose title equals
			// the item's title.
			resolver.update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values, "title=?", new String[] { cur.title });
			LogManager.i("ExtMediaPlayerActivity", "saveMediaPos", "name:" + cur.title + ",pos:" + cur.position);
		}
		// Matches the registration in onStart.
		this.unregisterReceiver(batteryReceiver);
		super.onStop();
	}

	private View.OnClickListener spaceClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showController();
		}
	};

	View.OnTouchListener controlTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			delayHideOverlay();
			// Returns false, so the touched view still gets its normal click and drag handling.
			return false;
		}
	};

	SeekBar.OnSeekBarChangeListener progressChangeListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
			if (!fromuser) {
				return;
			}
			// Preview only: it shows where a release would seek; for example progress 500 on a
			// 200000 ms video reads 00:01:40.
			long newposition = ((long) videoView.getDuration() * progress) / 1000;
			timeView.setText(formatTime(newposition) + "/" + formatTime(videoView.getDuration()));
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Stops the refresh loop for the drag; onStopTrackingTouch restarts it through
			// showController.
			dragging = true;
			handler.removeMessages(MSG_SHOW_OVERLAY);
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Seeks once, on release, to duration * progress / 1000, computed in long arithmetic
			// so long videos do not overflow int.
			long newposition = ((long) videoView.getDuration() * seekBar.getProgress()) / 1000;
			videoView.seekTo((int) newposition);
			if (timeView != null) {
				timeView.setText(formatTime(newposition) + "/" + formatTime(videoView.getDuration()));
			}
			dragging = false;
			showController();
		}
	};

	VerticalSeekBar.OnSeekBarChangeListener volumeChangeListener = new VerticalSeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser) {
			if(!fromUser){
				return;
			}			
			// Same bar-to-index mapping as adjustVolume.
			int luntype=106/audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			volume=(progress+6)/luntype;
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,volume, 0);
			muted = (volume <= 0);
			updateVolumeIcon();				
		}
		@Override
		public void onStartTrackingTouch(VerticalSeekBar seekBar) {
			// Shares the dragging flag with the seek bar, so the progress refresh also pauses
			// while the volume bar is dragged.
			dragging=true;
		}
		@Override
		public void onStopTrackingTouch(VerticalSeekBar seekBar) {
			dragging=false;
			// Drops any queued refresh and posts one at once, so the overlay updates immediately.
			handler.removeMessages(MSG_SHOW_OVERLAY);
			handler.sendEmptyMessage(MSG_SHOW_OVERLAY);
		}		
	};
	
	View.OnTouchListener videoTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The view's tag carries the last raw X between events; it is set on touch-down
				// and again after every move.
				v.setTag(event.getRawX());
				screenBrightness = getWindow().getAttributes().screenBrightness;
				break;
			case MotionEvent.ACTION_MOVE:
				final int halfScreen = videoView.getWidth() / 2;
				final float lastX = (Float) v.getTag();
				final float mov = event.getRawX() - lastX;
				LogManager.i("ExtMediaPlayerActivity", "move", ""+mov+","+halfScreen);
				// Brightness follows the drag as a fraction of the video width: 100 px on a 1000
				// px wide view adds 0.1, clamped to 0.01..1.
				if (lastX <= halfScreen) { // 左半屏调节亮度
					if (screenBrightness < 0) {
						screenBrightness = 0.5f;
					}
					screenBrightness = Math.max(0.01f, Math.min(1f, screenBrightness + mov / videoView.getWidth()));
					WindowManager.LayoutParams params = getWindow().getAttributes();
					params.screenBrightness = screenBrightness;
					getWindow().setAttributes(params);
				} else if (mov > 0) { // 右半屏调节音量
					adjustVolume(false);
				} else if (mov < 0) {
					adjustVolume(true);
				}
				v.setTag(event.getRawX());
				break;
			case MotionEvent.ACTION_UP:
				// Lifting the finger shows the overlay and arms the hide timer; returning true
				// consumes the whole gesture.
				showPopup();
				delayHideOverlay();
				break;
			default:
				break;
			}
			return true;
		}
	};

	/**
	 * Lists the playlist titles, drawing the current index in a highlight color and the others in
	 * white; rows are reused through a holder stored in the view tag.
	 */
	final class MediaListAdapter extends BaseAdapter {

		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

		@Override
		public final int getCount() {
			// Empty until a playlist is loaded.
			return playList != null ? playList.size() : 0;
		}

		@Override
		public final Object getItem(int position) {
			return playList != null ? playList.get(position) : null;
		}

		@Override
		public final long getItemId(int position) {
			// Item ids are not used, so every row reports 0.
			return 0;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			MediaInfo cur = playList.get(position);
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.mediapalyer_select_item, null);
				holder.label = (TextView) convertView.findViewById(R.id.media_slect_textView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.label.setText(cur.title);
			if (position == playList.getCurrentIndex()) {
				holder.label.setTextColor(0xFF5566FF);
			} else {
				holder.label.setTextColor(Color.WHITE);
			}
			return convertView;
		}

		final class ViewHolder {
			TextView label;
		}
	}

}
