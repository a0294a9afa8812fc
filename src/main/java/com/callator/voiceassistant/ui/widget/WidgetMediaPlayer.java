/*
 * Base class for the media-player widgets: it turns handler messages into pause, resume, start,
 * next, previous and exit calls that each subclass implements. It also holds the shared view and
 * timing fields that subclasses fill in. Subclasses must assign the button fields before calling
 * initView, which attaches the click listeners. A pause through COMMAND_W_PAUSE sets a flag that
 * COMMAND_W_RESUME consumes, so a resume only restarts playback that such a pause stopped.
 * startTimer schedules a ProgressTimerTask every second, and onDestory cancels it through
 * stopTimer.
 */
package com.callator.voiceassistant.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.base.log.ExceptionLogger;
import com.callator.base.inf.BasicServiceUnion;
import com.almefen.assistant.main.music.MediaInfo;
import com.almefen.assistant.main.music.MediaInfoList;

import java.text.MessageFormat;
import java.util.Timer;
import java.util.TimerTask;

public abstract class WidgetMediaPlayer extends AbstractVoiceWidget {
	protected Context mContext;
	protected MediaInfo mCurrentMediaInfo;
	/** 显示所有时间的文本 **/
	protected TextView mTVAllTime;
	/** 显示播放进度的文本 **/
	protected TextView mTVPlayTime;
	/** 退出按钮 **/
	protected ImageButton mIBExit;
	/** 下一曲按钮 **/
	protected ImageButton mIBNext;
	/** 上一曲按钮 **/
	protected ImageButton mIBPre;
	/** 播放按钮 **/
	protected ImageButton mIBPlay;
	/** 更多按钮 **/
	protected ImageButton mIBMore;
	protected TextView mTvTitle;
	/** 播放进度条 **/
	protected SeekBar mSkProgress;
	/**
	 * Scale of the seek bar; subclasses map position to progress as position * 1000 / duration, so
	 * 30000 ms of 120000 ms gives 250.
	 */
	protected static final long MAX_SEEKBAR_LENGTH = 1000;
	protected TimerTask mTask;
	protected long mAllTime;
	protected long mCurrentTime;
	protected MediaInfoList mInfoList;
	/** handle参数:全部 **/
	public static final int HANDLE_TYPE_ALL = 0;
	/** handle参数:视频 **/
	public static final int HANDLE_TYPE_VIDEO = 1;
	/** handle参数:音频 **/
	public static final int HANDLE_TYPE_MUSIC = 2;
	/**
	 * Widget commands are offsets from 500: suspend 501 through on-destroy 504 and on-result 505,
	 * then destroy 506, media start 507, next 508, previous 509 and exit 510.
	 */
	public static final int COMMAND_W_BASE = 500;
	/** 挂起音频 **/
	public static final int COMMAND_W_SUSPEND = COMMAND_W_BASE + 1;
	/** 恢复音频 **/
	public static final int COMMAND_W_RESUME = COMMAND_W_BASE + 2;
	/** 暂停音频 **/
	public static final int COMMAND_W_PAUSE = COMMAND_W_BASE + 3;
	public static final int COMMAND_W_ON_DESTORY = COMMAND_W_BASE + 4;
	public static final int COMMAND_W_ONRESULT = COMMAND_W_BASE + 5;
	public static final int COMMAND_W_DESTORY = COMMAND_W_ONRESULT + 1;
	public static final int COMMAND_W_MEDIA_START = COMMAND_W_DESTORY + 1;
	public static final int COMMAND_W_MEDIA_NEXT = COMMAND_W_MEDIA_START + 1;
	public static final int COMMAND_W_MEDIA_PRE = COMMAND_W_MEDIA_NEXT + 1;
	public static final int COMMAND_W_MEDIA_EXIT = COMMAND_W_MEDIA_PRE + 1;

	/**
	 * Plain handler until setUnion swaps in a MediaProgressHandler, which is the one that receives
	 * the subclasses' progress messages.
	 */
	protected Handler mHandler = new Handler();
	/**
	 * 挂起的时候是否调用过pause
	 **/
	private boolean mHasCallPause = false;

	/**
	 * Dereferences all four buttons, so subclasses call this only after their findViewById lookups
	 * have filled them.
	 */
	protected void initView() {
		mIBExit.setOnClickListener(new ExitClickListener(this));
		mIBNext.setOnClickListener(new NextClickListener(this));
		mIBPre.setOnClickListener(new PreClickListener(this));
		mIBPlay.setOnClickListener(new PlayClickListener(this));
	}

	public WidgetMediaPlayer(Context context, int layoutId) {
		super(context, layoutId);
	}

	@Override
	protected void initHeader() {
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void findViewAndAddListener() {
	}

	@Override
	protected void setAnimation() {
	}

	protected void exit() {
		destory();
	}

	/**
	 * 初始化媒体组件
	 * 
	 * @param list
	 */
	public abstract void init(MediaInfoList list);

	protected abstract void start();

	protected abstract void resume(int handletype);

	protected abstract void pause(int handletype);

	protected abstract void playNext();

	protected abstract void playPre();

	/**
	 * @param millis
	 *            转换的毫秒数
	 * @return 格式化转换后的结果
	 */
	protected String getTimeFormatValue(long millis) {
		/** 转换的时间格式 **/
		String dateFormat = "{0,number,00}:{1,number,00}:{2,number,00}";
		// Whole seconds are split into hours, minutes and seconds, each padded to two digits:
		// 3725000 ms becomes 3725 s and formats as 01:02:05.
		millis = millis / 1000;
		return MessageFormat.format(dateFormat, millis / 60 / 60, millis / 60 % 60, millis % 60);
	}

	protected abstract void update();

	public abstract boolean isPlaying();

	public abstract void Stop();

	public abstract String getName();

	/**
	 * Dispatches on msg.what; only the pause command reads msg.arg1, as the handle type that
	 * selects video, music or all.
	 */
	public void handleWidgetMsg(Message msg) {
		switch (msg.what) {
		case COMMAND_W_SUSPEND:// 挂起
			ExceptionLogger.log("MediaPalyerWidget", "resume", "command w supend");
			pause(HANDLE_TYPE_ALL);
			break;
		case COMMAND_W_RESUME:// 恢复
			ExceptionLogger.log("MediaPalyerWidget", "resume", "command w resume");
			// Resumes only when an earlier pause command recorded that playback was running, and
			// clears the flag so a second resume does nothing.
			if (mHasCallPause) {
				mHasCallPause = false;
				resume(HANDLE_TYPE_ALL);
			}
			break;
		case COMMAND_W_PAUSE:// 暂停
			ExceptionLogger.log("MediaPalyerWidget", "resume", "command w pauese");

			// A movie widget always records the pause, even when isPlaying reports false; other
			// widgets record it only when they were playing.
			if (isPlaying() || this instanceof WidgetMoviePlayer) {
				mHasCallPause = true;
			}
			pause(msg.arg1);
			break;
		case COMMAND_W_ON_DESTORY:// 销毁
			onDestory();
			ExceptionLogger.log("MediaPalyerWidget", "resume", "command w destroy");
			break;
		case COMMAND_W_MEDIA_START:
			start();
			break;
		case COMMAND_W_MEDIA_NEXT:
			playNext();
			break;
		case COMMAND_W_MEDIA_PRE:
			playPre();
			break;
		case COMMAND_W_MEDIA_EXIT:
			exit();
			break;

		default:
			break;
		}
	}

	@Override
	public void setUnion(BasicServiceUnion union) {
		super.setUnion(union);
		// Replaces the handler each time a union is set, so progress messages go to the new
		// MediaProgressHandler.
		mHandler = new MediaProgressHandler(this);
	}

	/**
	 * 定时进度条
	 */
	protected Timer mTimer;

	/**
	 * start进度条
	 */
	protected void startTimer() {
		// 开启定时器读取进度
		mTimer = new Timer();
		// The first run is immediate and later runs follow every 1000 ms on the timer's own
		// thread.
		mTask = new ProgressTimerTask(this);
		mTimer.schedule(mTask, 0, 1000);
	}

	/**
	 * 停止定时器
	 */
	private void stopTimer() {
		// Each field is nulled after cancelling, so a second stopTimer call does nothing.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
		if (mTask != null) {
			mTask.cancel();
			mTask = null;
		}
	}

	@Override
	public void onDestory() {
		super.onDestory();
		// The base class tears down first, then the progress timer stops.
		stopTimer();
	}

}
