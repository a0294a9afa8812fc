/*
 * Process-wide singleton cache of music box state: play state, the index of the song being played,
 * the playing, favourite and history lists and their local preview counterparts, pending delete
 * IDs and songs to add, song lists keyed by list type, and a count listener. The getters for the
 * playing, favourite, history and per-type lists return fresh shallow copies, empty when unset.
 * The preview, delete and add lists are handed back as stored, possibly null. Only the play-state
 * accessors are synchronized.
 */
package com.callator.smart360.assistant.model.smartboxengine.media;

import android.util.SparseArray;

import java.util.ArrayList;

/**
 * 音乐参数管理
 */
public class MusicParamStore {

	/**
	 * Stored and returned only; no method in this class calls it.
	 */
	private MusicCountListener mCountListener = null;
	
	/**
	 * 播放的状态
	 */
	private SBMusicPlayState musicPlayState = null;
	
	/**
	 * 当前播放的图片下标，用来记录播放列表或者收藏列表里面哪首歌在播放
	 */
	private int imageIndex = -1;
	
	/**
	 * 播放列表
	 */
	private ArrayList<SBSongInfo> playingList = null;
	
	/**
	 * 本地试听列表
	 */
	private ArrayList<SBSongInfo> tempPlayingList = null;
	
	/**
	 * 收藏列表
	 */
	private ArrayList<SBSongInfo> favouriteList = null;
	
	/**
	 * 本地试听收藏列表
	 */
	private ArrayList<SBSongInfo> tempFavouriteList = null;
	/**
	 * 历史记录列表
	 */
	private ArrayList<SBSongInfo> historyList = null;
	
	/**
	 * 本地试试听的历史记录列表
	 */
	private ArrayList<SBSongInfo> tempHistoryList = null;
	
	/**
	 * 需要刪除的歌曲的唯一ID列表
	 */
	private ArrayList<String> delMusicUniqueIdList = null;
	
	/**
	 * 需要添加的歌曲信息
	 */
	private ArrayList<SBSongInfo> addMusicList = null;
	
	/**
	 * 音乐列表目录和歌曲信息缓存
	 */
	private SparseArray<ArrayList<SBSongInfo>> mMusicMenuAndSongInfo = null;
	
	/**
	 * Created eagerly when the class loads; the private constructor keeps this the only instance.
	 */
	private static MusicParamStore instance = new MusicParamStore();
	
	/**
	 * 清空列表缓存信息
	 */
	public void clearMusicList(){
		// Empties the stored lists in place and leaves the preview lists untouched. Because the
		// setters keep the caller's list object, that caller's list is emptied too. Copies already
		// returned by the getters keep their items.
		if(this.playingList != null){
			this.playingList.clear();
		}
		if(this.favouriteList != null){
			this.favouriteList.clear();
		}
		if(this.historyList != null){
			this.historyList.clear();
		}
	}
	
	private MusicParamStore() {
		
	}
	
	public static MusicParamStore getInstance(){
		return instance;
	}
	
	/**
	 * Synchronized on this instance; the other fields have no such guard.
	 */
	public synchronized void setMusicPlayState( SBMusicPlayState musicPlayState ){
		this.musicPlayState = musicPlayState;
	}
	
	public synchronized SBMusicPlayState getMusicPlayState(){
		return this.musicPlayState;
	}
	
	public int getImageIndex() {
		return imageIndex;
	}

	public void setImageIndex(int imageIndex) {
		this.imageIndex = imageIndex;
	}

	public ArrayList<SBSongInfo> getPlayingList() {
		// Shallow copy: callers can add to or remove from the result without touching the cache,
		// but the SBSongInfo objects are shared.
		return playingList==null?new ArrayList<SBSongInfo>():new ArrayList<SBSongInfo>(this.playingList);
	}

	public void setPlayingList(ArrayList<SBSongInfo> playingList) {
		this.playingList = playingList;
	}
	
	

	public ArrayList<SBSongInfo> getTempPlayingList() {
		// Unlike getPlayingList, returns the stored list itself, which may be null; changes by the
		// caller alter the cache.
		return tempPlayingList;
	}

	public void setTempPlayingList(ArrayList<SBSongInfo> tempPlayingList) {
		this.tempPlayingList = tempPlayingList;
	}

	public ArrayList<SBSongInfo> getFavouriteList() {
		return favouriteList==null?new ArrayList<SBSongInfo>():new ArrayList<SBSongInfo>(this.favouriteList);
	}

	public void setFavouriteList(ArrayList<SBSongInfo> favouriteList) {
		this.favouriteList = favouriteList;
	}
	

	public ArrayList<SBSongInfo> getTempFavouriteList() {
		return tempFavouriteList;
	}

	public void setTempFavouriteList(ArrayList<SBSongInfo> tempFavouriteList) {
		this.tempFavouriteList = tempFavouriteList;
	}

	public ArrayList<SBSongInfo> getHistoryList() {
		return historyList==null?new ArrayList<SBSongInfo>():new ArrayList<SBSongInfo>(this.historyList);
	}

	public void setHistoryList(ArrayList<SBSongInfo> historyList) {
		this.historyList = historyList;
	}
	

	public ArrayList<SBSongInfo> getTempHistoryList() {
		return tempHistoryList;
	}

	public void setTempHistoryList(ArrayList<SBSongInfo> tempHistoryList) {
		this.tempHistoryList = tempHistoryList;
	}
	

	public ArrayList<String> getDelMusicUniqueIdList() {
		return delMusicUniqueIdList;
	}

	/**
	 * Replaces any earlier delete list with a new one-element list; a null argument gives a list
	 * holding one null.
	 */
	public void setDelMusicUniqueId(String delectUniqueId) {
		ArrayList<String> uniqueIdList = new ArrayList<String>();
		uniqueIdList.add(delectUniqueId);
		this.delMusicUniqueIdList = uniqueIdList;
	}
	
	public void setDelMusicUniqueIdList( ArrayList<String> delMusicUniqueIdList ){
		this.delMusicUniqueIdList = delMusicUniqueIdList;
	} 

	public void setAddMusicList(ArrayList<SBSongInfo> songList) {
		this.addMusicList = songList;
		
	}
	
	public ArrayList<SBSongInfo> getAddMusicList(){
		return this.addMusicList;
	}
	
	public SparseArray<ArrayList<SBSongInfo>> getMusicMenuAndSongInfo() {
		// The map is created on first use, so callers never see null.
		if(mMusicMenuAndSongInfo == null){
			synchronized (MusicParamStore.class) {
				mMusicMenuAndSongInfo = new SparseArray<ArrayList<SBSongInfo>>();
			}
		}
		return mMusicMenuAndSongInfo;
	}
	
	/**
	 *	设置对应类型的音乐信息
	 * @param listType 音乐信息对应的类型
	 * @param songList 音乐信息
	 */
	public void setMusicSongInfoByType( int listType , ArrayList<SBSongInfo> songList ){
		// put replaces any list stored earlier under the same type and keeps the caller's list by
		// reference.
		this.getMusicMenuAndSongInfo().put( listType, songList );
	}
	
	/**
	 * 获取对应类型的音乐信息
	 * @param listType 音乐类型
	 * @return
	 */
	public ArrayList<SBSongInfo> getMusicSongInfoByType(  int listType ){
		// A type never set yields an empty list. Either way the result is a new copy; e.g. asking
		// for a type with no stored list returns an empty, independent ArrayList.
		SparseArray<ArrayList<SBSongInfo>> musicList = getMusicMenuAndSongInfo();
		ArrayList<SBSongInfo> infoList = musicList.get(listType);
		if(infoList == null){
			infoList = new ArrayList<SBSongInfo>();
		}
		return new ArrayList<SBSongInfo>(infoList);
	}
	
	public void setMusicCountListener( MusicCountListener mCountListener ){
		this.mCountListener = mCountListener;
	}
	
	public MusicCountListener getMusicCountListener(){
		return this.mCountListener;
	}
	
	
	
	/**
	 * 歌曲数量回调
	 */
	public interface MusicCountListener{
		public void onCountListener( int count );
	}
	
}
