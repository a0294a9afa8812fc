package com.callator.smart360.assistant.music.third;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.callator.smart360.assistant.AssiBaseActivity;
import com.callator.smart360.assistant.common.AssiContacts;
import com.callator.smart360.assistant.entity.BoxEntity;
import com.callator.smart360.assistant.model.MediaListener;
import com.callator.smart360.assistant.model.observer.IEngineObserver;
import com.callator.smart360.assistant.model.observer.ObserverFactory;
import com.callator.smart360.assistant.model.service.AssistantServiceUtils;
import com.callator.smart360.assistant.model.smartboxengine.media.MusicParamStore;
import com.callator.smart360.assistant.model.smartboxengine.media.SBMusicPlayState;
import com.callator.smart360.assistant.model.smartboxengine.media.SBSongInfo;
import com.callator.smart360.util.ToastUtils;
import com.almefen.assistant.main.R;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专辑里的声音。点击一条声音，小智的播放列表换成这个专辑的声音，并从这一条开始播放；
 * 小智正在播放（或暂停）的那一条标出状态。
 */
public class ThirdMusicAudioActivity extends AssiBaseActivity implements AdapterView.OnItemClickListener {

	private ArrayList<SBSongInfo> mSongs = new ArrayList<SBSongInfo>();
	private List<Map<String, String>> mItems = new ArrayList<Map<String, String>>();
	private SimpleAdapter mAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_third_music_audio);
		final String albumTitle = getIntent().getStringExtra("KEY_ALBUM_TITLE");
		initTitle("返回", albumTitle);
		ListView listView = (ListView) findViewById(R.id.third_music_audio_listview);
		listView.setOnItemClickListener(this);
		mAdapter = new SimpleAdapter(this, mItems, R.layout.third_music_audio_item,
				new String[] { "name", "author", "state" },
				new int[] { R.id.third_music_audio_name_tv, R.id.third_music_audio_author_tv, R.id.third_music_audio_icon_state });
		listView.setAdapter(mAdapter);

		List<String> events = new ArrayList<String>();
		events.add(AssiContacts.MusicAction.RET_ASK_MUSIC_PLAY_STATE);
		events.add(AssiContacts.MusicAction.RET_ASK_MUSIC_CONTROL);
		ObserverFactory.objectSubject().registerObserver(observer, events);

		long albumId = getIntent().getLongExtra("KEY_ALBUM_ID", 0);
		MusicResourceQuery.getInstance().queryTracks(albumId, new MusicResourceQuery.IMusicResourceNotifyCallbk() {
			@Override
			public void onEvent(int event, Object obj) {
				if (event != MusicResourceQuery.EVENT_TRACK_LIST) {
					ToastUtils.show(context, "加载失败，请稍后再试");
					return;
				}
				mSongs.clear();
				for (Track track : ((TrackList) obj).getTracks()) {
					SBSongInfo song = new SBSongInfo();
					song.mSongName = track.getTrackTitle();
					song.mArtist = track.getAnnouncer().getNickname();
					song.mAlbumName = albumTitle;
					song.mUrl = track.getPlayUrl32();
					mSongs.add(song);
				}
				refreshView();
			}
		});
	}

	/**
	 * 每条声音的名称、主播，小智在播放它时标出播放状态
	 */
	private void refreshView() {
		MusicParamStore store = MusicParamStore.getInstance();
		ArrayList<SBSongInfo> playingList = store.getPlayingList();
		int index = store.getImageIndex();
		String playingUrl = (index >= 0 && index < playingList.size()) ? playingList.get(index).mUrl : null;
		SBMusicPlayState state = store.getMusicPlayState();
		mItems.clear();
		for (SBSongInfo song : mSongs) {
			Map<String, String> item = new HashMap<String, String>();
			item.put("name", song.mSongName);
			item.put("author", song.mArtist);
			String playState = "";
			if (song.mUrl != null && song.mUrl.equals(playingUrl) && state != null) {
				playState = state.mState == SBMusicPlayState.STATE_PLAYING ? "播放中" : "已暂停";
			}
			item.put("state", playState);
			mItems.add(item);
		}
		mAdapter.notifyDataSetChanged();
	}

	private IEngineObserver observer = new IEngineObserver(new WeakReference<Object>(this)) {
		@Override
		protected void onChanged(Object data) {
			if (!"KEY_RESULT_SUCC".equals(((Intent) data).getStringExtra("KEY_RESULT"))) {
				ToastUtils.show(context, "小智没能完成操作");
			}
			refreshView();
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (BoxEntity.getInstance().defBoxIsOnline(this)) {
			AssistantServiceUtils.MusicReplaceMusicList(MediaListener.MUSIC_LIST_TYPE_PLAYING, new ArrayList<SBSongInfo>(mSongs));
			AssistantServiceUtils.MusicPlayUrl(mSongs.get(position).mUrl);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_left_btn) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		ObserverFactory.objectSubject().unregisterObserver(observer);
		super.onDestroy();
	}
}
