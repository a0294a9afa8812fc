package com.callator.smart360.assistant.model.smartboxengine;

import com.callator.smart360.assistant.model.smartboxengine.media.SBAlbumInfo;
import com.callator.smart360.assistant.model.smartboxengine.media.SBMusicPlayState;
import com.callator.smart360.assistant.model.smartboxengine.media.SBSongInfo;

import java.util.ArrayList;

/**
 * 音乐结果回调。errCode为0表示成功，type为列表类型。回调来自引擎线程。
 */
public interface ISBMusicCallback {

	void onPlayDone(long errCode);

	void onPauseDone(long errCode);

	void onPuasePlayDone(long errCode);

	void onStopDone(long errCode);

	void onPrevSongDone(long errCode);

	void onNextSongDone(long errCode);

	void onSingleLoopDone(long errCode);

	void onSequenceDone(long errCode);

	void onRandomDone(long errCode);

	void onSetVolumeDone(long errCode);

	void onSeekDone(long errCode);

	void onListLoopDone(long errCode);

	/* 获取的播放状态 */
	void onGetPlayState(long errCode, SBMusicPlayState state);

	/* 播放状态变化 */
	void onMusicPlayState(SBMusicPlayState state);

	/* 播放列表，isFinished为false时还有后续部分 */
	void onGetPlayingListDone(long errCode, ArrayList<SBSongInfo> songs, boolean isFinished);

	/* 收藏列表 */
	void onGetFavouriteListDone(long errCode, ArrayList<SBSongInfo> songs, boolean isFinished);

	/* 历史列表 */
	void onGetHistoryListDone(long errCode, ArrayList<SBSongInfo> songs, boolean isFinished);

	/* 从列表中删除歌曲的结果 */
	void onDeleteSongDone(long errCode, int type, ArrayList<String> uniqueIds);

	/* 歌曲地址更新 */
	void onUpdateUrl(ArrayList<String> uniqueIds, ArrayList<String> urls);

	/* 添加歌曲的结果 */
	void onAddSongDone(long errCode, int type, ArrayList<SBSongInfo> songs);

	/* 歌曲被添加的通知 */
	void onAddSong(int type, ArrayList<SBSongInfo> songs, boolean isNotify);

	/* 歌曲被删除的通知 */
	void onDeleteSong(int type, ArrayList<String> uniqueIds, ArrayList<String> urls, boolean isNotify);

	/* 列表内容更新的通知 */
	void onUpdateSongList(int type, ArrayList<SBSongInfo> songs, boolean isFinished);

	/* 替换歌曲的结果 */
	void onReplaceSongDone(long errCode, int type);

	/* 搜索歌曲结果 */
	void onSearchSongDone(long errCode, ArrayList<SBSongInfo> songs, String artist, String song,
			String album, boolean isFinished);

	/* 搜索专辑结果 */
	void onSearchAlbumDone(long errCode, ArrayList<SBAlbumInfo> albums, String artist, String song,
			String album, boolean isFinished);

	/* 搜索历史 */
	void onGetSearchHistoryDone(long errCode, ArrayList<String> history);

	/* 清除搜索历史 */
	void onClearSearchHistoryDone(long errCode);
}
