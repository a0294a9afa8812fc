package com.callator.smart360.assistant.music;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.callator.smart360.assistant.AssiBaseActivity;
import com.callator.smart360.assistant.common.AssiContacts;
import com.callator.smart360.assistant.entity.BoxEntity;
import com.callator.smart360.assistant.model.observer.IEngineObserver;
import com.callator.smart360.assistant.model.observer.ObserverFactory;
import com.callator.smart360.assistant.model.service.AssistantServiceUtils;
import com.callator.smart360.assistant.model.smartboxengine.media.MusicParamStore;
import com.callator.smart360.assistant.model.smartboxengine.media.SBMusicPlayState;
import com.callator.smart360.assistant.model.smartboxengine.media.SBSongInfo;
import com.callator.smart360.assistant.music.third.ThirdMusicCategoryActivity;
import com.callator.smart360.util.ToastUtils;
import com.almefen.assistant.main.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的音乐：红心歌曲、最近播放的数量，小智正在播放的歌曲（播放/暂停、下一首、音量），底部弹出小智的
 * 播放列表（可删除歌曲），喜马拉雅的入口。打开时向小智要列表和播放状态，数据存在MusicParamStore，
 * 随引擎的音乐事件刷新。
 */
public class MyMusicActivity extends AssiBaseActivity implements SeekBar.OnSeekBarChangeListener {

	private TextView mFavouriteCountTv = null;
	private TextView mHistoryCountTv = null;
	private TextView mSongNameTv = null;
	private TextView mArtistTv = null;
	private TextView mPlayPauseBtn = null;
	private SeekBar mVolumeSeekBar = null;
	private Dialog mPlayingDialog = null;
	private TextView mPlayModelTv = null;
	private MyMusicBottomDialogAdapter mPlayingAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assi_activity_my_music);
		initTitle("返回", "我的音乐");

		mFavouriteCountTv = (TextView) findViewById(R.id.my_music_item_hxgq_count_tv);
		mHistoryCountTv = (TextView) findViewById(R.id.my_music_item_zjbf_count_tv);
		mSongNameTv = (TextView) findViewById(R.id.music_state_bar_songName_tv);
		mArtistTv = (TextView) findViewById(R.id.music_state_bar_artist_tv);
		mPlayPauseBtn = (TextView) findViewById(R.id.music_state_bar_play_pause_btn);
		mVolumeSeekBar = (SeekBar) findViewById(R.id.music_playing_player_volumn_seekbar);
		mPlayPauseBtn.setOnClickListener(this);
		mVolumeSeekBar.setOnSeekBarChangeListener(this);
		findViewById(R.id.music_playing_player_next_btn).setOnClickListener(this);
		findViewById(R.id.my_music_item_xmly_layout).setOnClickListener(this);
		findViewById(R.id.music_state_bar_bottom_to_list_btn).setOnClickListener(this);
		initPlayingDialog();

		List<String> events = new ArrayList<String>();
		events.add(AssiContacts.MusicAction.RET_ASK_MUSIC_LIST);
		events.add(AssiContacts.MusicAction.RET_ASK_MUSIC_PLAY_STATE);
		events.add(AssiContacts.MusicAction.RET_ASK_MUSIC_DELETE_SONG);
		events.add(AssiContacts.MusicAction.RET_ASK_MUSIC_CONTROL);
		ObserverFactory.objectSubject().registerObserver(observer, events);

		refreshView();
		AssistantServiceUtils.MusicGetMusicInfo();
	}

	private void initPlayingDialog() {
		View view = getLayoutInflater().inflate(R.layout.assi_dialog_my_music_bottom, null);
		mPlayModelTv = (TextView) view.findViewById(R.id.dialog_my_music_bottom_playmodel_tip_tv);
		ListView listView = (ListView) view.findViewById(R.id.assi_dialog_mymusic_bottom_listview);
		listView.setSelector(new ColorDrawable(0));
		mPlayingAdapter = new MyMusicBottomDialogAdapter(this, null);
		listView.setAdapter(mPlayingAdapter);
		view.findViewById(R.id.dialog_my_music_bottom_close_btn).setOnClickListener(this);

		mPlayingDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		mPlayingDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = mPlayingDialog.getWindow();
		window.setWindowAnimations(R.style.bottom_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getScreenHeightPx();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		mPlayingDialog.onWindowAttributesChanged(wl);
	}

	private void refreshView() {
		MusicParamStore store = MusicParamStore.getInstance();
		mFavouriteCountTv.setText(store.getFavouriteList().size() + "首");
		mHistoryCountTv.setText(store.getHistoryList().size() + "首");

		ArrayList<SBSongInfo> playingList = store.getPlayingList();
		int index = store.getImageIndex();
		SBSongInfo song = (index >= 0 && index < playingList.size()) ? playingList.get(index) : null;
		mSongNameTv.setText(song == null ? "小智没有在播放" : song.mSongName);
		mArtistTv.setText(song == null ? "" : song.mArtist);
		SBMusicPlayState state = store.getMusicPlayState();
		mPlayPauseBtn.setText(isPlaying(state) ? "暂停" : "播放");
		mVolumeSeekBar.setProgress(state == null ? 0 : state.mVolume);

		mPlayingAdapter.setData(playingList);
		mPlayingAdapter.setSelectItemByPosition(index);
		mPlayModelTv.setText(getPlayModeText(state) + "(" + playingList.size() + "首)");
	}

	private boolean isPlaying(SBMusicPlayState state) {
		return state != null && state.mState == SBMusicPlayState.STATE_PLAYING;
	}

	private String getPlayModeText(SBMusicPlayState state) {
		int mode = state == null ? SBMusicPlayState.MODE_SEQUENCE : state.mPlayMode;
		switch (mode) {
		case SBMusicPlayState.MODE_LIST_LOOP:
			return "列表循环";
		case SBMusicPlayState.MODE_SINGLE_LOOP:
			return "单曲循环";
		case SBMusicPlayState.MODE_RANDOM:
			return "随机播放";
		default:
			return "顺序播放";
		}
	}

	private IEngineObserver observer = new IEngineObserver(new WeakReference<Object>(this)) {
		@Override
		protected void onChanged(Object data) {
			Intent intent = (Intent) data;
			boolean succ = "KEY_RESULT_SUCC".equals(intent.getStringExtra("KEY_RESULT"));
			if (AssiContacts.MusicAction.RET_ASK_MUSIC_DELETE_SONG.equals(intent.getAction()) && !succ) {
				ToastUtils.show(context, "删除歌曲失败");
			} else if (AssiContacts.MusicAction.RET_ASK_MUSIC_CONTROL.equals(intent.getAction()) && !succ) {
				ToastUtils.show(context, "小智没能完成操作");
			}
			refreshView();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.music_state_bar_play_pause_btn:
			if (BoxEntity.getInstance().defBoxIsOnline(this)) {
				AssistantServiceUtils.MusicPlayOrPause(!isPlaying(MusicParamStore.getInstance().getMusicPlayState()));
			}
			break;
		case R.id.music_playing_player_next_btn:
			if (BoxEntity.getInstance().defBoxIsOnline(this)) {
				AssistantServiceUtils.MusicNextSong();
			}
			break;
		case R.id.my_music_item_xmly_layout:
			startActivity(new Intent(this, ThirdMusicCategoryActivity.class));
			break;
		case R.id.music_state_bar_bottom_to_list_btn:
			mPlayingDialog.show();
			break;
		case R.id.dialog_my_music_bottom_close_btn:
			mPlayingDialog.dismiss();
			break;
		case R.id.title_left_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * 松手时把音量设给小智；小智不在线时恢复成小智的音量
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (BoxEntity.getInstance().defBoxIsOnline(this)) {
			AssistantServiceUtils.MusicSetVolume(seekBar.getProgress());
		} else {
			refreshView();
		}
	}

	@Override
	protected void onDestroy() {
		ObserverFactory.objectSubject().unregisterObserver(observer);
		if (mPlayingDialog.isShowing()) {
			mPlayingDialog.dismiss();
		}
		super.onDestroy();
	}
}
