/*
 * Music widget that plays a looping MediaInfoList through a MusicPlayer rebuilt for each track.
 * The constructor binds the views first and then calls init, because start and initPlayer write to
 * the title, buttons, seek bar and time labels. initPlayer(true) picks the path for a track. A
 * network track on mobile data asks for confirmation, one on Wi-Fi plays at once, and one with no
 * network falls back to playLocal. initPlayer(false) builds the player, attaches the listeners and
 * may post a notification. A popup list, fed live from mInfoList, lets the user pick songs, and
 * update drives the seek bar while a track plays.
 */
package com.callator.voiceassistant.ui.widget;

import java.util.List;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.base.net.NetworkUtil;
import com.callator.base.common.utl.LogManager;
import com.almefen.assistant.dialog.TtsInstallDialogs;
import com.almefen.assistant.main.R;
import com.almefen.assistant.main.music.LocalMusicPlayer;
import com.almefen.assistant.main.music.MediaInfo;
import com.almefen.assistant.main.music.MediaInfoList;
import com.almefen.assistant.main.music.MusicPlayer;
import com.almefen.assistant.main.music.NetMusicPlayer;
import com.almefen.assistant.set.weatherbroadcast.util.WeatherBroadcastHelper;

import java.util.Map;

public class WidgetMusicPlayer extends WidgetMediaPlayer {
	private Button mMoreSongs;
	private LinearLayout mListLayout;
	private ListView mLvContent;
	private TextView mTvFromNet;
	MusicListAdapter mAdapter;
	PopupWindow mPopupWindow;
	/**
	 * Null until initPlayer(false) builds a player; Stop releases it and sets it back to null.
	 */
	protected MusicPlayer mCurPlayer;
	Context mContext;
	/** 音频列表 **/
	MediaInfoList mMusicInfoList;

	// 准备监听
	private MediaPlayer.OnPreparedListener mOnPreparedListener = new MusicPreparedListener(this);
	// 完成监听
	private MediaPlayer.OnCompletionListener mOnCompletionListener = new MusicCompletionListener(this);
	// 错误监听
	private MediaPlayer.OnErrorListener mErrorListener = new MusicErrorListener(this);

	public WidgetMusicPlayer(Context context, Map<String, Object> params) {
		super(context, R.layout.musicplayer_layout);
		mContext = context;
		mMusicInfoList = (MediaInfoList) params.get("list");
		// Must come before init, since init starts playback and touches the views that initViews
		// binds.
		initViews();
		init(mMusicInfoList);
	}

	@Override
	public void init(MediaInfoList list) {
		mInfoList = list;
		mInfoList.setLoopAll();
		start();
	}

	@Override
	public void Stop() {
		// Releases and clears the player only when one exists, and resets the play button image.
		if (mCurPlayer != null) {
			mCurPlayer.release();
			mCurPlayer = null;
			mIBPlay.setImageResource(R.drawable.musicpalyerplayer);
		}
	}

	public void initPlayer() {
		initPlayer(true);
	}

	/**
	 * With needCheckNet the method only decides how to proceed, recursing with false to build a
	 * player. With false it always builds one.
	 */
	public void initPlayer(boolean needCheckNet) {
		// 释放
		if (mCurPlayer != null) {
			// The previous player is released before any branch, including the one that only shows
			// the confirmation dialog.
			mCurPlayer.release();
		}
		if (mCurrentMediaInfo.fromNet) {
			mTvFromNet.setVisibility(View.VISIBLE);
		} else {
			mTvFromNet.setVisibility(View.GONE);
		}
		if (needCheckNet) {
			if (mCurrentMediaInfo.fromNet) {
				// Network tracks on mobile data wait for the dialog's listener; on Wi-Fi they play
				// directly; with no network at all, playLocal looks for a local track instead.
				if (NetworkUtil.isNetworkAvailable(mContext)) {
					if (!NetworkUtil.isWifiConnected(mContext)) {
						TtsInstallDialogs tip = new TtsInstallDialogs(mContext, new NetMusicDialogListener(this),
								"下载歌曲", "当前使用手机网络，是否要播放网络歌曲");
						tip.show();
						tip.setConfirmText("确定");
					} else {
						initPlayer(false);
					}
				} else {
					playLocal();
				}
			} else {
				initPlayer(false);
			}
		} else {
			// A network track gets a NetMusicPlayer only while this preference is true (default
			// true); otherwise even a network track is handed to LocalMusicPlayer.
			if (mCurrentMediaInfo.fromNet && mBaseContext.getPrefBoolean("PKEY_ASSISTANT_DOEN_NET_MUSIC", true)) {
				NetMusicPlayer player = new NetMusicPlayer(mContext);
				player.setPlayerListener(new NetMusicPlayerListener(this));
				mCurPlayer = player;
			} else {
				mCurPlayer = new LocalMusicPlayer(mContext);
			}
			// The stop image on the play button marks the playing state; pause switches it back to
			// the play image.
			mIBPlay.setImageResource(R.drawable.musicplayer_stop);
			mCurPlayer.setMediaInfo(mCurrentMediaInfo);
			mCurPlayer.setOnCompletionListener(mOnCompletionListener);
			mCurPlayer.setOnErrorListener(mErrorListener);
			mCurPlayer.setOnPreparedListener(mOnPreparedListener);
			mTvTitle.setText(mCurrentMediaInfo.title);
			boolean isNeedNoti = true;
			ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
			// Reads the top task to skip the notification while the main activity is in front.
			// With no task of the app's own, nothing is in front and the notification shows.
			List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
			ComponentName topActivity = tasks.isEmpty() ? null : tasks.get(0).topActivity;
			if (topActivity != null && topActivity.getClassName().equals("com.almefen.assistant.main.AssistantMainActivity")) {
				isNeedNoti = false;
			}
			if (isNeedNoti) {
				WeatherBroadcastHelper noti = new WeatherBroadcastHelper(mContext);
				// The notification text is the localized prefix followed by the track title.
				String content = mBaseContext.getString(R.string.notify_media_content) + mCurrentMediaInfo.title;
				noti.showNotification(5, content);
			}
		}
	}

	@Override
	public boolean isPlaying() {
		boolean isplaying = false;
		// Reports false when no player has been built or after Stop.
		if (mCurPlayer != null) {
			isplaying = mCurPlayer.isPlaying();
		}
		return isplaying;
	}

	@Override
	public void onDestory() {
		// super stops the progress timer before the current player is released.
		super.onDestory();
		if (mCurPlayer != null) {
			mCurPlayer.release();
		}
	}

	/**
	 * Reads mInfoList on every call instead of copying it, so the popup list always reflects the
	 * current list; a null list shows no rows.
	 */
	final class MusicListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		private MusicListAdapter() {
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public final int getCount() {
			return mInfoList != null ? mInfoList.size() : 0;
		}

		@Override
		public final long getItemId(int position) {
			// Every row reports id 0, so item ids cannot tell rows apart.
			return 0;
		}

		@Override
		public final View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			MediaInfo info = mInfoList.get(position);
			// Rows are recycled: a new row is inflated and tagged with its holder only when no
			// view is passed in; otherwise the holder is read back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.music_listitem, null);
				holder.mDuration = (TextView) convertView.findViewById(R.id.music_tvDuration);
				holder.mTitle = (TextView) convertView.findViewById(R.id.music_tvTitle);
				holder.mNumber = (TextView) convertView.findViewById(R.id.music_tvNum);
				holder.mNetIcon = (ImageView) convertView.findViewById(R.id.music_imagenetinfo);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The duration column is filled from the entry's url field.
			holder.mDuration.setText(info.url);
			LogManager.e(info.title);
			holder.mTitle.setText(info.title);
			// Numbering is one-based, so position 0 shows as 1.
			holder.mNumber.setText(String.valueOf(position + 1));
			if (info.fromNet) {
				holder.mNetIcon.setImageResource(R.drawable.netmusic);
			} else {
				holder.mNetIcon.setImageResource(R.drawable.localmusic);
			}
			return convertView;
		}

		@Override
		public final Object getItem(int position) {
			return mInfoList != null ? mInfoList.get(position) : null;
		}

		final class ViewHolder {
			/** 列表项目的index **/
			TextView mNumber;
			/** 列表项目的播放时长 **/
			TextView mDuration;
			/** 列表项目的网络标签 **/
			ImageView mNetIcon;
			/** 列表项目的歌曲名称 **/
			TextView mTitle;
		}
	}

	@Override
	protected void findViewAndAddListener() {
	}

	@Override
	protected void initHeader() {
	}

	@Override
	protected void initViews() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mTVAllTime = (TextView) this.findViewById(R.id.music_alltime);
		mTVPlayTime = (TextView) this.findViewById(R.id.music_palytime);
		mIBExit = (ImageButton) this.findViewById(R.id.music_exit);
		mIBNext = (ImageButton) this.findViewById(R.id.music_next);
		mIBPlay = (ImageButton) this.findViewById(R.id.music_paly);
		mIBPre = (ImageButton) this.findViewById(R.id.music_up);
		mIBMore = (ImageButton) this.findViewById(R.id.music_more);
		mTvFromNet = (TextView) this.findViewById(R.id.music_from_net);
		initView();
		// The song list is inflated on its own, outside the widget, and shown only through the
		// popup window.
		mListLayout = (LinearLayout) inflater.inflate(R.layout.musicplayerlist_layout, null);
		mLvContent = (ListView) mListLayout.findViewById(R.id.music_lvContent);
		mTvTitle = (TextView) this.findViewById(R.id.music_name);
		mMoreSongs = (Button) mListLayout.findViewById(R.id.music_moreInfo);
		mPopupWindow = new PopupWindow(mListLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setTouchable(true);
		// Giving the popup a background drawable lets the outside-touch and focus settings dismiss
		// it when the user taps outside.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.getContentView().setOnTouchListener(new PopupTouchListener(this));
		mPopupWindow.setAnimationStyle(R.style.MusicPopFade);
		mMoreSongs.setOnClickListener(new MoreSongsClickListener(this));
		mLvContent.setOnItemClickListener(new SongItemClickListener(this));
		mAdapter = new MusicListAdapter();
		mLvContent.setAdapter(mAdapter);
		mLvContent.setOnItemLongClickListener(new SongItemLongClickListener(this));
		mIBMore.setOnClickListener(new MoreClickListener(this));
		mSkProgress = (SeekBar) findViewById(R.id.music_seekbar);
		mSkProgress.setOnSeekBarChangeListener(new MusicSeekBarListener(this));
		// Started last, after the seek bar it updates has been bound.
		startTimer();
	}

	@Override
	protected void setAnimation() {
	}

	@Override
	protected void start() {
		// Plays the list's current entry and resets both bars and both time labels to 00:00:00.
		mCurrentMediaInfo = mInfoList.getCurrent();
		initPlayer();
		mSkProgress.setProgress(0);
		mSkProgress.setSecondaryProgress(0);
		mTVAllTime.setText(getTimeFormatValue(0));
		mTVPlayTime.setText(getTimeFormatValue(0));
	}

	@Override
	protected void resume(int handletype) {
		// Acts only for the all or music handle types and only when a player exists.
		if (mCurPlayer != null && (handletype == HANDLE_TYPE_ALL || handletype == HANDLE_TYPE_MUSIC)) {
			mCurPlayer.start();
			mIBPlay.setImageResource(R.drawable.musicplayer_stop);
		}
	}

	@Override
	protected void pause(int handletype) {
		if (mCurPlayer != null && (handletype == HANDLE_TYPE_ALL || handletype == HANDLE_TYPE_MUSIC)) {
			mCurPlayer.pause();
			mIBPlay.setImageResource(R.drawable.musicpalyerplayer);
		}
	}

	@Override
	protected void playNext() {
		mCurrentMediaInfo = mInfoList.getNext();
		initPlayer();
	}

	@Override
	protected void playPre() {
		mCurrentMediaInfo = mInfoList.getPrev();
		initPlayer();
	}

	final void playLocal() {
		// An empty list leaves everything unchanged. Otherwise the list advances, and the current
		// entry plays without a network check if it is local; if it is a network entry, the widget
		// is destroyed.
		if (mInfoList.size() > 0) {
			MediaInfo mediaInfo = mInfoList.getNext();
			if (!mediaInfo.fromNet) {
				mCurrentMediaInfo = mInfoList.getCurrent();
				initPlayer(false);
			} else {
				destory();
			}
		}
	}

	@Override
	public void update() {
		// Updates only while a track is playing, so a paused or missing player leaves the bar
		// where it was.
		if (mCurPlayer != null && mCurPlayer.isPlaying()) {
			// Adding 1 keeps the divisor positive for a zero duration. A 200000 ms track at 50000
			// ms gives 50000 * 1000 / 200001 = 249.
			mAllTime = mCurPlayer.getDuration() + 1;
			mCurrentTime = mCurPlayer.getCurrentPosition();
			long progress = mCurrentTime * MAX_SEEKBAR_LENGTH / mAllTime;
			LogManager.e(mAllTime + "  " + mCurrentTime + " " + progress);
			// The buffer percentage is applied unchanged as the secondary progress on the same 0
			// to 1000 bar.
			int bufferProgress = mCurPlayer.getBufferPercent();
			mSkProgress.setProgress((int) progress);
			mSkProgress.setSecondaryProgress(bufferProgress);
			mHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public String getName() {
		return mCurrentMediaInfo != null ? mCurrentMediaInfo.title : null;
	}
}
