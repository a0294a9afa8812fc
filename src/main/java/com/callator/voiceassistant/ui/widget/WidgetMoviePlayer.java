/*
 * Video widget that plays a MediaInfoList through a VideoView with a looping list. The constructor
 * reads the list from the "list" parameter, loads the current entry with init, and then attaches
 * the prepare, completion and error listeners. findViewAndAddListener binds the views, wires the
 * seek bar, full-screen and touch handlers, and starts the progress timer. pause saves the
 * playback position. resume either restores the position and index handed back from full screen
 * through global values, or restarts from the saved position. update maps the current position
 * onto the seek bar scale.
 */
package com.callator.voiceassistant.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.callator.base.common.utl.LogManager;
import com.almefen.assistant.main.R;
import com.almefen.assistant.main.music.MediaInfo;
import com.almefen.assistant.main.music.MediaInfoList;

import java.util.Map;

public class WidgetMoviePlayer extends WidgetMediaPlayer {
	private ImageButton mBtnFullScreen;// 全屏按键
	private FrameLayout mFrameLayout;
	VideoView mVideoView;// 视频播放组件
	private int mCurrentPosition;// 当前播放位置
	// 准备监听
	private MediaPlayer.OnPreparedListener mOnPreparedListener = new MoviePreparedListener(this);
	// 完成监听
	private MediaPlayer.OnCompletionListener mOnCompletionListener = new MovieCompletionListener(this);
	// 错误监听
	private MediaPlayer.OnErrorListener mErrorListener = new MovieErrorListener(this);

	MediaInfoList mMediaInfoList;

	public WidgetMoviePlayer(Context context, Map<String, Object> params) {
		super(context, R.layout.widget_playmedia);
		// Expects a MediaInfoList under the "list" key; any other type there fails the cast.
		mMediaInfoList = (MediaInfoList) params.get("list");
		mContext = context;
		init(mMediaInfoList);
		mVideoView.setOnErrorListener(mErrorListener);
		mVideoView.setOnCompletionListener(mOnCompletionListener);
		mVideoView.setOnPreparedListener(mOnPreparedListener);
	}

	@Override
	public void init(MediaInfoList list) {
		list.setLoopAll();
		mInfoList = list;
		mCurrentMediaInfo = mInfoList.getCurrent();
		initPlayer(mCurrentMediaInfo);
	}

	@Override
	public void Stop() {

	}

	@Override
	public void onDestory() {
		mVideoView.stopPlayback();
		mFrameLayout.removeView(mVideoView);
		super.onDestory();
	}

	@Override
	protected void findViewAndAddListener() {
		mTVAllTime = (TextView) findViewById(R.id.movie_alltime);
		mTVPlayTime = (TextView) findViewById(R.id.movie_palytime);
		mIBExit = (ImageButton) findViewById(R.id.movie_exit);
		mIBNext = (ImageButton) findViewById(R.id.movie_next);
		mIBPre = (ImageButton) findViewById(R.id.movie_up);
		mIBPlay = (ImageButton) findViewById(R.id.movie_paly);
		mTvTitle = (TextView) findViewById(R.id.movie_title);
		mSkProgress = (SeekBar) findViewById(R.id.movie_seekbar);
		mVideoView = (VideoView) findViewById(R.id.vvVideoContent);
		mFrameLayout = (FrameLayout) findViewById(R.id.linearLayout1);
		mSkProgress = (SeekBar) findViewById(R.id.movie_seekbar);
		mSkProgress.setOnSeekBarChangeListener(new MovieSeekBarListener(this));
		mFrameLayout = (FrameLayout) findViewById(R.id.linearLayout1);
		initView();
		mBtnFullScreen = (ImageButton) findViewById(R.id.movie_allSrc);
		mBtnFullScreen.setOnClickListener(new FullScreenClickListener(this));
		startTimer();
		mVideoView.setOnTouchListener(new MovieTouchListener(this));
	}

	public void initPlayer(MediaInfo mi) {
		mVideoView.pause();
		try {
			// The video path is taken from the entry's artist field, and failures to open or start
			// it are logged instead of thrown.
			mVideoView.setVideoPath(mi.artist);
			mVideoView.start();
		} catch (Exception e) {
			LogManager.printStackTrace(e);
		}
		// Shows the title of mCurrentMediaInfo, not of mi, which works because every caller here
		// assigns mCurrentMediaInfo to mi first.
		mTvTitle.setText(mCurrentMediaInfo.title);

		mAllTime = mVideoView.getDuration();
		mIBPlay.setImageResource(R.drawable.musicplayer_stop);
	}

	@Override
	protected void start() {

	}

	@Override
	protected void resume(int handletype) {
		if (handletype == HANDLE_TYPE_ALL || handletype == HANDLE_TYPE_VIDEO) {
			// The full-screen return flag is cleared at once, so only the first resume after
			// returning uses the stored position and index. The index defaults to the list's
			// current one.
			if (mBaseContext.getGlobalBoolean("GKEY_BOOL_ISFROMFULLSCR_BACK", false)) {
				mBaseContext.setGlobalBoolean("GKEY_BOOL_ISFROMFULLSCR_BACK", false);
				int pos = mBaseContext.getGlobalInteger("GKEY_INT_RESUME_POS", 0);
				int index = mBaseContext.getGlobalInteger("GKEY_INT_PLAY_INDEX", mInfoList.getCurrentIndex());
				mCurrentMediaInfo = mInfoList.get(index);
				initPlayer(mCurrentMediaInfo);
				mVideoView.seekTo(pos);
			} else {
				mVideoView.start();
				// A saved position of 0 or 1 ms means no seek; playback continues from wherever
				// start leaves it.
				if (mCurrentPosition > 1) {
					mVideoView.seekTo(mCurrentPosition);
				}
			}
			mIBPlay.setImageResource(R.drawable.musicplayer_stop);
		}
	}

	@Override
	protected void pause(int handletype) {
		if (handletype == HANDLE_TYPE_ALL || handletype == HANDLE_TYPE_VIDEO) {
			// Saves the position before pausing so a later resume can seek back to it.
			mCurrentPosition = mVideoView.getCurrentPosition();
			mVideoView.pause();
			mIBPlay.setImageResource(R.drawable.musicpalyerplayer);
		}
	}

	@Override
	protected void playNext() {
		mCurrentMediaInfo = mInfoList.getNext();
		LogManager.e("play next");
		initPlayer(mCurrentMediaInfo);
	}

	@Override
	protected void playPre() {
		mCurrentMediaInfo = mInfoList.getPrev();
		initPlayer(mCurrentMediaInfo);
	}

	@Override
	protected void update() {
		if (mVideoView != null) {
			try {
				// Adding 2 keeps the divisor positive when the duration is 0 or -1. A 60000 ms
				// video at 15000 ms gives 15000 * 1000 / 60002 = 249.
				mAllTime = mVideoView.getDuration() + 2;
				mCurrentTime = mVideoView.getCurrentPosition();
				LogManager.e(mAllTime + "test");
				long progress = mCurrentTime * MAX_SEEKBAR_LENGTH / mAllTime;
				mSkProgress.setProgress((int) progress);
				// Posts an empty message 1 on each tick, which goes to the handler installed by
				// setUnion.
				mHandler.sendEmptyMessage(1);
			} catch (Exception e) {
				LogManager.printStackTrace(e);
			}

		}
	}

	@Override
	public boolean isPlaying() {
		LogManager.e(mVideoView.isPlaying() + "isPlaying");
		return mVideoView.isPlaying();
	}

	@Override
	public String getName() {
		return mCurrentMediaInfo.title;
	}

}
