package com.callator.smart360.assistant.model;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.callator.smart360.assistant.common.AssiContacts;
import com.callator.smart360.assistant.model.service.AssistantServiceAction;
import com.callator.smart360.assistant.model.smartboxengine.ISBMusicCallback;
import com.callator.smart360.assistant.model.smartboxengine.media.MusicParamStore;
import com.callator.smart360.assistant.model.smartboxengine.media.SBAlbumInfo;
import com.callator.smart360.assistant.model.smartboxengine.media.SBMusicPlayState;
import com.callator.smart360.assistant.model.smartboxengine.media.SBSongInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 音乐结果监听：播放状态和各列表存入MusicParamStore，再把结果包成Intent
 * （action为AssiContacts.MusicAction中的事件）通知观察者。
 */
public class MediaListener implements ISBMusicCallback {

	/** 列表类型：播放列表 */
	public static final int MUSIC_LIST_TYPE_PLAYING = 1;
	/** 列表类型：收藏列表 */
	public static final int MUSIC_LIST_TYPE_FAVOURITE = 2;
	/** 列表类型：历史列表 */
	public static final int MUSIC_LIST_TYPE_HISTORY = 3;

	private static MediaListener instance = new MediaListener();

	private MusicParamStore mStore = MusicParamStore.getInstance();

	/** 分段返回的列表，收齐（isFinished）前先放在这里 */
	private SparseArray<ArrayList<SBSongInfo>> mPartLists = new SparseArray<ArrayList<SBSongInfo>>();

	private MediaListener() {
	}

	public static MediaListener getInstance() {
		return instance;
	}

	private void notifyControl(int action, long errCode) {
		Intent intent = BoxListener.resultIntent(AssiContacts.MusicAction.RET_ASK_MUSIC_CONTROL, errCode);
		intent.putExtra("KEY_MUSIC_ACTION", action);
		BoxListener.notifyUpLayer(intent);
	}

	private void notifyList(String action, long errCode, int type) {
		Intent intent = BoxListener.resultIntent(action, errCode);
		intent.putExtra("KEY_MUSIC_LIST_TYPE", type);
		BoxListener.notifyUpLayer(intent);
	}

	/**
	 * 保存某类型的列表，播放列表变化时回调歌曲数量
	 */
	private void storeList(int type, ArrayList<SBSongInfo> songs) {
		mStore.setMusicSongInfoByType(type, songs);
		switch (type) {
		case MUSIC_LIST_TYPE_PLAYING:
			mStore.setPlayingList(songs);
			storeImageIndex();
			MusicParamStore.MusicCountListener listener = mStore.getMusicCountListener();
			if (listener != null) {
				listener.onCountListener(songs.size());
			}
			break;
		case MUSIC_LIST_TYPE_FAVOURITE:
			mStore.setFavouriteList(songs);
			break;
		case MUSIC_LIST_TYPE_HISTORY:
			mStore.setHistoryList(songs);
			break;
		default:
			break;
		}
	}

	/**
	 * 收到列表的一段，收齐后替换该类型的列表。返回是否已收齐。
	 */
	private synchronized boolean onListPart(int type, long errCode, ArrayList<SBSongInfo> songs, boolean isFinished) {
		if (errCode != 0) {
			mPartLists.remove(type);
			return true;
		}
		ArrayList<SBSongInfo> list = mPartLists.get(type);
		if (list == null) {
			list = new ArrayList<SBSongInfo>();
			mPartLists.put(type, list);
		}
		if (songs != null) {
			list.addAll(songs);
		}
		if (isFinished) {
			mPartLists.remove(type);
			storeList(type, list);
		}
		return isFinished;
	}

	/**
	 * 从该类型的列表中去掉唯一ID或地址在给出列表中的歌曲
	 */
	private synchronized void removeSongs(int type, List<String> uniqueIds, List<String> urls) {
		ArrayList<SBSongInfo> list = mStore.getMusicSongInfoByType(type);
		Iterator<SBSongInfo> iter = list.iterator();
		while (iter.hasNext()) {
			SBSongInfo song = iter.next();
			if ((uniqueIds != null && uniqueIds.contains(song.mUniqueId))
					|| (urls != null && urls.contains(song.mUrl))) {
				iter.remove();
			}
		}
		storeList(type, list);
	}

	private synchronized void addSongs(int type, ArrayList<SBSongInfo> songs) {
		ArrayList<SBSongInfo> list = mStore.getMusicSongInfoByType(type);
		list.addAll(songs);
		storeList(type, list);
	}

	@Override
	public void onPlayDone(long errCode) {
		notifyControl(AssistantServiceAction.ACTION_MUSIC_PLAY_WITH_UNIQUE_ID, errCode);
	}

	@Override
	public void onPauseDone(long errCode) {
		notifyControl(AssistantServiceAction.ACTION_MUSIC_PLAY_OR_PAUSE, errCode);
	}

	@Override
	public void onPuasePlayDone(long errCode) {
		notifyControl(AssistantServiceAction.ACTION_MUSIC_PLAY_OR_PAUSE, errCode);
	}

	@Override
	public void onStopDone(long errCode) {
		notifyControl(AssistantServiceAction.ACTION_MUSIC_PLAY_OR_PAUSE, errCode);
	}

	@Override
	public void onPrevSongDone(long errCode) {
		notifyControl(AssistantServiceAction.ACTION_MUSIC_PREV_SONG, errCode);
	}

	@Override
	public void onNextSongDone(long errCode) {
		notifyControl(AssistantServiceAction.ACTION_MUSIC_NEXT_SONG, errCode);
	}

	@Override
	public void onSingleLoopDone(long errCode) {
		notifyControl(AssistantServiceAction.ACTION_MUSIC_PLAY_MODE, errCode);
	}

	@Override
	public void onSequenceDone(long errCode) {
		notifyControl(AssistantServiceAction.ACTION_MUSIC_PLAY_MODE, errCode);
	}

	@Override
	public void onRandomDone(long errCode) {
		notifyControl(AssistantServiceAction.ACTION_MUSIC_PLAY_MODE, errCode);
	}

	@Override
	public void onSetVolumeDone(long errCode) {
		notifyControl(AssistantServiceAction.ACTION_MUSIC_SET_VOLUMN, errCode);
	}

	@Override
	public void onSeekDone(long errCode) {
		notifyControl(AssistantServiceAction.ACTION_MUSIC_SEEKTO, errCode);
	}

	@Override
	public void onListLoopDone(long errCode) {
		notifyControl(AssistantServiceAction.ACTION_MUSIC_PLAY_MODE, errCode);
	}

	@Override
	public void onGetPlayState(long errCode, SBMusicPlayState state) {
		if (errCode == 0) {
			onMusicPlayState(state);
		} else {
			BoxListener.notifyUpLayer(BoxListener.resultIntent(AssiContacts.MusicAction.RET_ASK_MUSIC_PLAY_STATE, errCode));
		}
	}

	/**
	 * 保存播放状态，并记下当前歌曲在播放列表中的位置
	 */
	@Override
	public void onMusicPlayState(SBMusicPlayState state) {
		mStore.setMusicPlayState(state);
		storeImageIndex();
		BoxListener.notifyUpLayer(BoxListener.resultIntent(AssiContacts.MusicAction.RET_ASK_MUSIC_PLAY_STATE, 0));
	}

	/**
	 * 当前歌曲在播放列表中的位置，播放列表变化后也要重新计算
	 */
	private void storeImageIndex() {
		SBMusicPlayState state = mStore.getMusicPlayState();
		int index = -1;
		if (state != null && state.mUniqueId != null) {
			ArrayList<SBSongInfo> playing = mStore.getPlayingList();
			for (int i = 0; i < playing.size(); i++) {
				if (state.mUniqueId.equals(playing.get(i).mUniqueId)) {
					index = i;
					break;
				}
			}
		}
		mStore.setImageIndex(index);
	}

	@Override
	public void onGetPlayingListDone(long errCode, ArrayList<SBSongInfo> songs, boolean isFinished) {
		if (onListPart(MUSIC_LIST_TYPE_PLAYING, errCode, songs, isFinished)) {
			notifyList(AssiContacts.MusicAction.RET_ASK_MUSIC_LIST, errCode, MUSIC_LIST_TYPE_PLAYING);
		}
	}

	@Override
	public void onGetFavouriteListDone(long errCode, ArrayList<SBSongInfo> songs, boolean isFinished) {
		if (onListPart(MUSIC_LIST_TYPE_FAVOURITE, errCode, songs, isFinished)) {
			notifyList(AssiContacts.MusicAction.RET_ASK_MUSIC_LIST, errCode, MUSIC_LIST_TYPE_FAVOURITE);
		}
	}

	@Override
	public void onGetHistoryListDone(long errCode, ArrayList<SBSongInfo> songs, boolean isFinished) {
		if (onListPart(MUSIC_LIST_TYPE_HISTORY, errCode, songs, isFinished)) {
			notifyList(AssiContacts.MusicAction.RET_ASK_MUSIC_LIST, errCode, MUSIC_LIST_TYPE_HISTORY);
		}
	}

	@Override
	public void onDeleteSongDone(long errCode, int type, ArrayList<String> uniqueIds) {
		if (errCode == 0) {
			removeSongs(type, uniqueIds, null);
		}
		notifyList(AssiContacts.MusicAction.RET_ASK_MUSIC_DELETE_SONG, errCode, type);
	}

	/**
	 * 按唯一ID更新各列表中歌曲的地址
	 */
	@Override
	public synchronized void onUpdateUrl(ArrayList<String> uniqueIds, ArrayList<String> urls) {
		int[] types = { MUSIC_LIST_TYPE_PLAYING, MUSIC_LIST_TYPE_FAVOURITE, MUSIC_LIST_TYPE_HISTORY };
		for (int type : types) {
			ArrayList<SBSongInfo> list = mStore.getMusicSongInfoByType(type);
			for (SBSongInfo song : list) {
				int i = uniqueIds.indexOf(song.mUniqueId);
				if (i >= 0 && i < urls.size()) {
					song.mUrl = urls.get(i);
				}
			}
			storeList(type, list);
		}
		notifyList(AssiContacts.MusicAction.RET_ASK_MUSIC_LIST, 0, 0);
	}

	@Override
	public void onAddSongDone(long errCode, int type, ArrayList<SBSongInfo> songs) {
		if (errCode == 0) {
			addSongs(type, songs);
		}
		notifyList(AssiContacts.MusicAction.RET_ASK_MUSIC_ADD_SONG, errCode, type);
	}

	@Override
	public void onAddSong(int type, ArrayList<SBSongInfo> songs, boolean isNotify) {
		addSongs(type, songs);
		notifyList(AssiContacts.MusicAction.RET_ASK_MUSIC_LIST, 0, type);
	}

	@Override
	public void onDeleteSong(int type, ArrayList<String> uniqueIds, ArrayList<String> urls, boolean isNotify) {
		removeSongs(type, uniqueIds, urls);
		notifyList(AssiContacts.MusicAction.RET_ASK_MUSIC_LIST, 0, type);
	}

	@Override
	public void onUpdateSongList(int type, ArrayList<SBSongInfo> songs, boolean isFinished) {
		if (onListPart(type, 0, songs, isFinished)) {
			notifyList(AssiContacts.MusicAction.RET_ASK_MUSIC_LIST, 0, type);
		}
	}

	@Override
	public void onReplaceSongDone(long errCode, int type) {
		notifyList(AssiContacts.MusicAction.RET_ASK_MUSIC_REPLACE_SONG, errCode, type);
	}

	@Override
	public void onSearchSongDone(long errCode, ArrayList<SBSongInfo> songs, String artist, String song,
			String album, boolean isFinished) {
		Bundle bundle = searchBundle(artist, song, album, isFinished);
		bundle.putSerializable("KEY_MUSIC_SONG_LIST", songs);
		Intent intent = BoxListener.resultIntent(AssiContacts.MusicAction.RET_ASK_MUSIC_SEARCH_SONG, errCode);
		intent.putExtra("KEY_BUNDLE", bundle);
		BoxListener.notifyUpLayer(intent);
	}

	@Override
	public void onSearchAlbumDone(long errCode, ArrayList<SBAlbumInfo> albums, String artist, String song,
			String album, boolean isFinished) {
		Bundle bundle = searchBundle(artist, song, album, isFinished);
		bundle.putSerializable("KEY_MUSIC_ALBUM_LIST", albums);
		Intent intent = BoxListener.resultIntent(AssiContacts.MusicAction.RET_ASK_MUSIC_SEARCH_ALBUM, errCode);
		intent.putExtra("KEY_BUNDLE", bundle);
		BoxListener.notifyUpLayer(intent);
	}

	private Bundle searchBundle(String artist, String song, String album, boolean isFinished) {
		Bundle bundle = new Bundle();
		bundle.putString("KEY_MUSIC_ARTIST", artist);
		bundle.putString("KEY_MUSIC_SONG", song);
		bundle.putString("KEY_MUSIC_ALBUM", album);
		bundle.putBoolean("KEY_MUSIC_IS_FINISHED", isFinished);
		return bundle;
	}

	@Override
	public void onGetSearchHistoryDone(long errCode, ArrayList<String> history) {
		Intent intent = BoxListener.resultIntent(AssiContacts.MusicAction.RET_ASK_MUSIC_SEARCH_HISTORY, errCode);
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("KEY_MUSIC_SEARCH_HISTORY", history);
		intent.putExtra("KEY_BUNDLE", bundle);
		BoxListener.notifyUpLayer(intent);
	}

	@Override
	public void onClearSearchHistoryDone(long errCode) {
		BoxListener.notifyUpLayer(BoxListener.resultIntent(AssiContacts.MusicAction.RET_ASK_MUSIC_CLEAR_SEARCH_HISTORY, errCode));
	}
}
