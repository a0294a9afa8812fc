/*
 * Plays a list of videos full screen in a VideoView and lays a popup control panel (title, clock,
 * battery, seek bar, volume bar, prev, pause, next and more buttons) over it. onStart takes a
 * MediaInfoList from the launching intent and restores the resume position from a global setting.
 * It then builds the popup through init() and starts playback. The listener and handler classes
 * each receive this activity and work through its package-visible members. show() opens the popup
 * and queues MSG_FADE_OUT on mHandler after DISPLAY_TIME, while updateProgressBar reposts itself
 * every second as long as the popup is showing. Index, position and playing state go to global
 * settings on pause and back, and bookmarked items also get their position written into the
 * MediaStore on stop.
 */
package com.almefen.widget.view;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.almefen.common.service.MediaInfo;
import com.almefen.common.service.MediaInfoList;
import com.almefen.common.util.Logger;
import com.almefen.common.view.BaseActivity;
import com.almefen.widget.controls.VerticalSeekBar;
import com.almefen.widget.controls.VoiceSeekBarListener;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ExtMediaPlayerActivity extends BaseActivity {
	/**
	 * Milliseconds before MSG_FADE_OUT (or MSG_LIST_FADE_OUT) is delivered; each delayFadeout or
	 * delayListFadeout call drops the pending message and starts the count again.
	 */
	private static final int DISPLAY_TIME = 5000;
	private static final int MSG_FADE_OUT = 1;
	private static final int MSG_UPDATE_PROGRESS = 2;
	private static final int MSG_CHECK_VIDEO_END = 3;
	private static final int MSG_LIST_FADE_OUT = 4;
    static int SEEK_DETA = 1000;
	
	/**
	 * Seek bar range: updateProgressBar scales the position to parts per thousand of the duration
	 * and the buffer percentage times 10, so both fit 0..1000.
	 */
	private static final long MAX_SEEKBAR_LENGTH = 1000;
	VideoView mVideoView;
	AudioManager mAudioManager = null;
	PopupWindow mPopUpWindow;
	ListView mLvAllVideo;
	VideoListAdapter mAdapter;

	TextView mTvTitle;
	private TextView mTvClock;
	private ImageButton mBtnNext;
	private SimpleDateFormat mSimpleDateFormat;
	private TextView mTvBattery;
	private ImageButton mBtnPause;
	private ImageButton mBtnPrev;
	private ImageButton mBtMore;
	private ImageButton mBtnVolume;
	private SeekBar mSeekBar;
	private VerticalSeekBar mVolumeSeekBar;
	TextView mCurrentTime;
	int mTempVolume;
	boolean mIsMute;
    RelativeLayout mLinSpace;

	MediaInfoList mMediaList;

	String mBatteryPer = "";

	private View mRootView = null;
	/**
	 * Set only when onPause itself paused a bookmarked video that was playing, so onResume
	 * restarts that case and leaves a video the user paused alone.
	 */
	private boolean isPlayingPause = false;
	boolean mIsDragging;
	
	float lastX = -1;

	private BroadcastReceiver mBatteryReceicer = new BatteryReceiver(this);

	Handler mHandler = new PlayerHandler(this);

	private android.view.View.OnClickListener mPauseListener = new PauseClickListener(
			this);

	private android.view.View.OnClickListener mPrevListener = new PrevClickListener(
			this);

	private android.view.View.OnClickListener mNextListener = new NextClickListener(
			this);
	private android.view.View.OnClickListener mMoreListener = new MoreClickListener(
			this);
	private android.view.View.OnClickListener mClickSpaceListener = new SpaceClickListener(
			this);
    private View.OnTouchListener mTouchListener = new ControlTouchListener(this);

	private SeekBar.OnSeekBarChangeListener mProgressSeekBarChangeListener = new ProgressChangeListener(this);

	private VoiceSeekBarListener mVoiceSeekBar = new VolumeChangeListener(this);
    View.OnTouchListener skiplisten = new SkipTouchListener(this);

	/**
	 * Inflates activity_video_play_pop into a popup as large as the display, seeds mute state from
	 * the current music volume, registers the battery receiver and looks up the controls.
	 * mMediaList must already be set, because the title comes from its current entry; the video
	 * list is found in the activity's own layout, not in the popup.
	 */
	private void init() {

		mSimpleDateFormat = new SimpleDateFormat("HH:mm:ss");
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		mRootView = inflater.inflate(R.layout.activity_video_play_pop, null);
		
		WindowManager windowManager = getWindowManager();
		mPopUpWindow = new PopupWindow(mRootView, windowManager
				.getDefaultDisplay().getWidth(), windowManager
				.getDefaultDisplay().getHeight());
		
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		mTempVolume = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		mIsMute = mTempVolume <= 0;

		this.registerReceiver(mBatteryReceicer, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));

		mTvTitle = (TextView) mRootView
				.findViewById(R.id.popup_videoplayer_line1);
		mTvClock = (TextView) mRootView
				.findViewById(R.id.popup_videoplayer_clock2);
		mTvBattery = (TextView) mRootView
				.findViewById(R.id.popup_videoplayer_battery);
		mBtnPrev = (ImageButton) mRootView.findViewById(R.id.videoplayer_prev);
		mBtnPause = (ImageButton) mRootView
				.findViewById(R.id.videoplayer_pauseresume);
		mBtnNext = (ImageButton) mRootView.findViewById(R.id.videoplayer_next);
		mBtMore = (ImageButton) mRootView.findViewById(R.id.videoplayer_more);
		mBtnVolume = (ImageButton) mRootView
				.findViewById(R.id.videoplayer_volume);

		mLvAllVideo = (ListView) findViewById(R.id.lv_all_video);
		mAdapter = new VideoListAdapter(this);
		mLvAllVideo.setAdapter(mAdapter);
		mLvAllVideo.setOnItemClickListener(new ListItemClickListener(this));
		mLvAllVideo.setOnTouchListener(mTouchListener);

		mCurrentTime = (TextView) mRootView
				.findViewById(R.id.popup_videoplayer_time);
		mSeekBar = (SeekBar) mRootView.findViewById(R.id.popup_videoplayer_seek);
		mVolumeSeekBar = (VerticalSeekBar) mRootView
				.findViewById(R.id.pop_volume_seekbar);

		mTvTitle.setText(mMediaList.current().title);
        mLinSpace = (RelativeLayout) mRootView.findViewById(R.id.videoplayer_layout_space);
        mLinSpace.setOnClickListener(mClickSpaceListener);
		((LinearLayout) mRootView.findViewById(R.id.line_toolBar)).setOnTouchListener(mTouchListener);
        LinearLayout line_tvSeekBarClock = (LinearLayout)mRootView.findViewById(R.id.lin_clock_seekbar);
        line_tvSeekBarClock.setOnTouchListener(mTouchListener);
	}

	/**
	 * Writes the current item's position into the BOOKMARK column of every external video row
	 * whose TITLE equals its title, so rows sharing a title all get the same value; items without
	 * bookmarked write nothing.
	 */
	private void saveMediaPos() {
		MediaInfo media = mMediaList.current();
		Logger.info("ExtMediaPlayerActivity", "saveMediaPos");
		if (media.bookmarked) {
			ContentResolver cr = getContentResolver();
			ContentValues vs = new ContentValues();
			vs.put(MediaStore.Video.Media.BOOKMARK, media.position);
			cr.update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, vs,
					MediaStore.Video.Media.TITLE + "=?", new String[] { media.title });
			Logger.debug("ExtMediaPlayerActivity", "saveMediaPos", "name:" + media.title + ",pos:"
					+ media.position);
		}
	}

	/**
	 * isvolum true lowers (volume-down key) and false raises. The popup and volume bar are shown
	 * and the list hidden, the bar moves one stream step, and the stream volume is then derived
	 * back from the bar.
	 */
	private void setKeyVolum(boolean isvolum) {
		show();
		mVolumeSeekBar.setVisibility(View.VISIBLE);
        mLvAllVideo.setVisibility(View.GONE);
		final int maxVoiceale = mVolumeSeekBar.getMax();
		// Bar units per stream step, truncated: with a bar max of 100 and 15 stream steps this is
		// 6, so 50 moves to 44 or 56, clamped to 0..max.
		int flag = maxVoiceale
				/ mAudioManager
						.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int curPos = mVolumeSeekBar.getProgress();
		if (isvolum) {
			if (curPos - flag > 0)
				curPos -= flag;
			else
				curPos = 0;
		} else {
			if (curPos + flag <= maxVoiceale) {
				curPos += flag;
			} else
				curPos = maxVoiceale;
		}
		mVolumeSeekBar.setProgress(curPos);
		Logger.debug("ExtMediaPlayerActivity", "setVolum", "pos" + curPos);
		// map the seek bar position onto the stream's volume steps
		curPos = curPos + 6;
		// Continuing the example: 44 becomes 50, and 50 divided by 106/15 = 7 gives stream volume
		// 7; a bar at 0 gives 6/7 = 0, which marks the stream muted below.
		mTempVolume = curPos
				/ (106 / mAudioManager
						.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mTempVolume,
				0);
		mIsMute = mTempVolume <= 0;
		setVolumeIcon();
	}

	/**
	 * Rewires the popup each time show() opens it. The seek bar restarts at 0 of 1000, and the
	 * volume bar is set to the stream volume as a percentage, e.g. 7 of 15 gives 7*100/15 = 46.
	 */
	private void setPopupWindow() {
		mTvBattery.setText(mBatteryPer);
		mBtnNext.setOnClickListener(mNextListener);
		mBtMore.setOnClickListener(mMoreListener);

		mBtnPause.setOnClickListener(mPauseListener);
		mBtnPrev.setOnClickListener(mPrevListener);

        mVolumeSeekBar.setVisibility(View.GONE);
        mLvAllVideo.setVisibility(View.GONE);

		setVolumeIcon();
		mBtnVolume.setOnClickListener(new VolumeClickListener(this));
		mSeekBar.setOnSeekBarChangeListener(mProgressSeekBarChangeListener);
		mSeekBar.setProgress(0);
		mSeekBar.setMax((int) MAX_SEEKBAR_LENGTH);

		mVolumeSeekBar.setOnSeekBarChangeListener(mVoiceSeekBar);
		mVolumeSeekBar.setProgress(mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC)
				* 100
				/ mAudioManager
						.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        mVolumeSeekBar.setOnTouchListener(mTouchListener);
	}

	final void doPauseResume() {
		if (mVideoView.isPlaying()) {
			mVideoView.pause();
		} else {
			mVideoView.start();
		}
		// The icon and the current item's playing flag follow what the VideoView reports after the
		// toggle, not the branch taken.
		updatePausePlay(mVideoView.isPlaying());
	}

	final void setVoiceBarVisible() {
		if (mVolumeSeekBar.getVisibility() == View.VISIBLE) {
			mVolumeSeekBar.setVisibility(View.GONE);
		} else {
			mVolumeSeekBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * mIsMute is set by init and setKeyVolum whenever the music stream volume is 0 or less.
	 */
	final void setVolumeIcon() {
		if (mIsMute) {
			mBtnVolume.setBackgroundResource(R.drawable.volume_open);
		} else {
			mBtnVolume.setBackgroundResource(R.drawable.volume_close);
		}
	}

	/**
	 * Turns milliseconds into hours:minutes:seconds, each at least two digits; min holds hours and
	 * they are not wrapped. Example: 3725000 ms gives 3725 s and 62 min, so 01:02:05.
	 */
	static String getTimeFormatValue(long paramLong) {
		long l1 = paramLong / 1000L;
		long l2 = l1 / 60L;
		long min = l2 / 60L;
		l2 = l2 % 60L;
		l1 %= 60L;

		return MessageFormat.format("{0,number,00}:{1,number,00}:{2,number,00}",
				min, l2, l1);

	}

	final void updatePausePlay(boolean isPlaying) {

		if (isPlaying) {
			mBtnPause.setBackgroundResource(R.drawable.mp_play_ic_btn);
		} else {
			mBtnPause.setBackgroundResource(R.drawable.mp_stop_ic_btn);
		}
		// onPause saves this flag as GKEY_BOOL_RESUME_STATUS.
		mMediaList.current().playing = isPlaying;
	}

	/**
	 * Drops any pending MSG_FADE_OUT, queues a progress refresh at once and schedules a new
	 * fade-out DISPLAY_TIME later.
	 */
	public void delayFadeout() {
		mHandler.removeMessages(MSG_FADE_OUT);
		mHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
		mHandler.sendEmptyMessageDelayed(MSG_FADE_OUT, DISPLAY_TIME);
	}
	
	public void delayListFadeout() {
		mHandler.removeMessages(MSG_LIST_FADE_OUT);
		mHandler.sendEmptyMessageDelayed(MSG_LIST_FADE_OUT, DISPLAY_TIME);
	}

	/**
	 * Clearing both messages stops the refresh loop along with the popup; an
	 * IllegalArgumentException from dismiss is logged instead of thrown.
	 */
	public void hide() {
		if (mPopUpWindow.isShowing()) {
			try {
				mHandler.removeMessages(MSG_FADE_OUT);
				mHandler.removeMessages(MSG_UPDATE_PROGRESS);
				mPopUpWindow.dismiss();
			} catch (IllegalArgumentException ex) {
				Logger.error(ex, "ExtMediaPlayerActivity", "hide");
			}
		}
	}

	/**
	 * Does nothing while the popup is already up, so repeated calls neither rewire it nor restart
	 * the timeout; delayFadeout does that.
	 */
	public void show() {
		if (!mPopUpWindow.isShowing()) {
			setPopupWindow();
			mPopUpWindow.showAtLocation(this.findViewById(R.id.full_screen),
					Gravity.LEFT | Gravity.TOP, 0, 0);
			delayFadeout();
		}
	}

	/**
	 * Refreshes the seek bar, time text and clock, then reposts MSG_UPDATE_PROGRESS after 1000 ms
	 * only while the popup shows, so the loop ends once it is dismissed. It is skipped while
	 * mIsDragging is set, so the thumb is not moved under the user.
	 */
	public void updateProgressBar() {
		if (mVideoView == null || mIsDragging) {
			return;
		}

		long pos = 0;
		int current_pos = (int) mVideoView.getCurrentPosition();
		int duration_pos = (int) mVideoView.getDuration();
		if (mSeekBar != null) {
			// A duration of 0 or below leaves the primary progress as it is and avoids a division
			// by zero; the long multiply keeps large positions from overflowing. Example: 30000 of
			// 120000 ms gives 250 of 1000.
			if (duration_pos > 0) {
				pos = current_pos * 1000L / duration_pos;
				mSeekBar.setProgress((int) pos);
			}
			int buffer_pos = mVideoView.getBufferPercentage();
			// The buffer percentage 0..100 becomes 0..1000, e.g. 45 becomes 450.
			mSeekBar.setSecondaryProgress(buffer_pos * 10);

		}

		if (mCurrentTime != null) {

			mCurrentTime.setText(getTimeFormatValue(current_pos) + "/"
					+ getTimeFormatValue(duration_pos));
		}

		mTvClock.setText(mSimpleDateFormat.format(new Date()));
		if (mPopUpWindow.isShowing()) {
			mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
		}

	}

	/**
	 * Saves the list index and the current item's stored position to global settings before the
	 * superclass handles the key.
	 */
	@Override
	public void onBackPressed() {
		MediaInfo info = mMediaList.current();
		setGlobalInteger("GKEY_INT_PLAY_INDEX",
				(int) mMediaList.getIndex());
		setGlobalInteger("GKEY_INT_RESUME_POS",
				(int) info.position);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_extmediaplayer);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mBatteryReceicer);
		super.onDestroy();
	}

	/**
	 * Back with the popup up only dismisses it and is consumed; the pending progress update then
	 * stops rescheduling because isShowing is false. Back with the popup hidden pauses the video
	 * and falls through to the superclass. Volume keys are consumed and step the bar through
	 * setKeyVolum.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mPopUpWindow.isShowing()) {
				mPopUpWindow.dismiss();
				return flag;
			} else {
				mVideoView.pause();
			}
		}
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			setKeyVolum(false);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			setKeyVolum(true);

		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onPause() {
		// Captures the live position into the current item, then saves index, position, playing
		// flag and a from-fullscreen marker; onStart reads GKEY_INT_RESUME_POS back.
		MediaInfo info = mMediaList.current();
		info.position = (int)mVideoView.getCurrentPosition();
		Logger.info("ExtMediaPlayerActivity", "onstop", "index " + mMediaList.getIndex());
		setGlobalInteger("GKEY_INT_PLAY_INDEX",
				(int) mMediaList.getIndex());
		setGlobalInteger("GKEY_INT_RESUME_POS",
				(int) info.position);
		setGlobalBoolean("GKEY_BOOL_ISFROMFULLSCR_BACK", true);
		setGlobalBoolean("GKEY_BOOL_RESUME_STATUS",
				info.playing);
		Logger.debug("ExtMediaPlayer", "onPause", "_curPos" + info.position);
		// isPlayingPause records this pause for onResume.
		if (info.bookmarked && mVideoView.isPlaying()) {
			isPlayingPause = true;
			mVideoView.pause();
			mBtnPause.setBackgroundResource(R.drawable.mp_stop_ic_btn);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isPlayingPause) {
			isPlayingPause = false;
			mVideoView.start();
		}
	}

	/**
	 * Reloads the list from the intent on every start and replaces the item's position with
	 * GKEY_INT_RESUME_POS when it is stored. The list must exist before init reads its title, and
	 * an old popup is hidden before init overwrites mPopUpWindow, the only reference to it.
	 */
	@Override
	protected void onStart() {
		mMediaList = getIntent().getParcelableExtra("IKEY_MEDIA_LIST");
		mMediaList.setLoopAll();
		int pos = mMediaList.current().position;
		mMediaList.current().position = getGlobalInteger("GKEY_INT_RESUME_POS", pos);
		Logger.debug("ExtMediaPlayerActivity", "onstart", "pos " + mMediaList.current().position);

		mVideoView = (VideoView) findViewById(R.id.playvideobase);
		if (mPopUpWindow != null) {
			hide();
		}
		init();
		mLinSpace.setOnTouchListener(skiplisten);
		mVideoView.setOnTouchListener(skiplisten);
		mVideoView.setVideoPath(mMediaList.current().path);
		mVideoView.start();
		mVideoView.setOnErrorListener(new VideoErrorListener(this));
		mVideoView.setOnCompletionListener(new VideoCompletionListener(this));
		mVideoView.setOnPreparedListener(new VideoPreparedListener(this));
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Runs after onPause, so the bookmark written is the position captured there.
		saveMediaPos();
		super.onStop();
	}

}
