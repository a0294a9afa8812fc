/*
 * Java side of a JNI bridge: loading the class loads the "SBEngine" native library, and the class
 * declares native entry points for box management, music playback, appliance and room control, and
 * serial-number encryption. The upper-case static methods take result codes and payloads, log
 * them, and forward them to one of three listener objects held in static fields. Box, music and
 * appliance results each go to their own listener, so init or the three setters must run before
 * results arrive; until then, results are only logged and then dropped. The singleton object holds
 * no state of its own, because every native and every callback is static.
 */
package com.callator.smart360.assistant.model.smartboxengine;

import com.callator.smart360.assistant.devicemanager.SBBoxInfo;
import com.callator.smart360.assistant.devicemanager.SBDevice;
import com.callator.smart360.assistant.devicemanager.SBDeviceInfo;
import com.callator.smart360.assistant.devicemanager.SBRemindInfo;
import com.callator.smart360.assistant.devicemanager.SBVersionInfo;
import com.callator.smart360.assistant.devicemanager.SBWifiInfo;
import com.callator.smart360.assistant.model.smartboxengine.media.SBAlbumInfo;
import com.callator.smart360.assistant.model.smartboxengine.media.SBMusicPlayState;
import com.callator.smart360.assistant.model.smartboxengine.media.SBSongInfo;
import com.callator.smart360.assistant.smarthome.SBBrandAccountInfo;
import com.callator.smart360.assistant.smarthome.SBChannel;
import com.callator.smart360.assistant.smarthome.SBPlugInfo;
import com.callator.smart360.assistant.smarthome.SBProFunction;
import com.callator.smart360.assistant.smarthome.SBRoom;
import com.callator.smart360.assistant.smarthome.SBSceneInfo;
import com.callator.smart360.util.LogMgr;

import java.util.ArrayList;

/**
 * All members that matter are static, so the single instance from getInstance is only a handle for
 * calling init; the callbacks and natives work without it.
 */
public class SmartBoxEngine {
	/**
	 * Every log line in this class is written under this one tag, so filtering the log by it shows
	 * the whole flow of box, music and appliance results together.
	 */
	private static final String TAG = "TAG_SMARTBOXENGINE";
	/**
	 * One listener per group, shared by every callback method; null means results for that group
	 * are logged and then discarded, and a new assignment replaces any earlier listener rather
	 * than adding a second one.
	 */
	static ISmartBoxCallback mBoxCallback = null;
	static ISBMusicCallback mMusicCallback = null;
	static ISBApplianceCallback mApplianceCallback = null;
	

	static { System.loadLibrary("SBEngine"); }
	
	/**
	 * Private so the object can only come from getInstance.
	 */
	private SmartBoxEngine() { 
	}
	
	private static SmartBoxEngine boxEngine = null;
	/**
	 * Creates the object on the first call and returns the stored reference on later calls; since
	 * the object has no fields, which reference a caller holds has no effect on behaviour.
	 */
	public static SmartBoxEngine getInstance() {
		if (null == boxEngine) {
			synchronized (SmartBoxEngine.class) {
				boxEngine = new SmartBoxEngine();
			}
		}
		
		return boxEngine;
	}
	
	/**
	 * Static like every other native here, so it can be called without getInstance; nothing in
	 * this class keeps its long result, which is left to the caller.
	 */
	public static native long SmartBoxEng_Create(String profile_file, String appID, String appKey, String libPath,String jid, String device_token);
	/**
	 * Takes no engine id, unlike Music_Destroy and Appliance_Destroy, which take the long eid used
	 * by the music and appliance natives.
	 */
	public static native long SmartBoxEng_Destroy();
	public static native long SmartBoxEng_SetServerUrl(String url);
	
	/* 初始化SmartBox */
	public void init(ISmartBoxCallback boxCallback, ISBMusicCallback musicCallback,
			ISBApplianceCallback applianceCallback) {
		// Only stores the three listeners, in any order, and starts nothing native; passing null
		// for one argument unregisters that group, so its later results are logged but not
		// delivered.
		setSmartBoxCallback(boxCallback);
		setMusicCallback(musicCallback);
		setApplianceCallback(applianceCallback);
	}
	
	/* 设置SmartBox CallBack */
	public static void setSmartBoxCallback(ISmartBoxCallback callback) {
		// Plain assignment with no notification, so a listener set here only sees results that
		// arrive after the assignment.
		mBoxCallback = callback;
	}
	/* 设置Music CallBack */
	public static void setMusicCallback(ISBMusicCallback callback) {
		mMusicCallback = callback;
	}
	/* 设置Appliance CallBack */
	public static void setApplianceCallback(ISBApplianceCallback callback) {
		mApplianceCallback = callback;
	}

	/* 设备绑定 */
	public static native long SmartBox_Bind(String boxID, String bindCode);
	
	/* 设备解绑定 */
	public static native long SmartBox_UnBind(String toUserName,String boxID);
	/* 设置设备参数 */
	public static native long SmartBox_SetParam(String content, String boxID, boolean isHex, String part1, String part2);
	/* 上线小助手 */
	public static native long Assistant_Online();
	
	/* 下线小助手 */
	public static native long Assistant_Offline();
	/* 获取绑定设备列表 */
	public static native long SmartBox_GetBoxList();
	/* 设置默认设备 */
	public static native long SmartBox_SetDefaultDevice(String boxId);
	/* 更新设备版本信息 */
	public static native long SmartBox_UpdateVersion(String boxId); 
	/* 获取设备版本信息 */
	public static native long SmartBox_GetVersionInfo(String boxId); 
	/* 获取设备wifi信息 */
	public static native long SmartBox_GetWifiInfo(String boxId); 
	/* 配置设备wifi信息 */
	public static native long SmartBox_SetDeviceWlan(String box_id,String encrypt_type,String key,String ssid); 
	/* 更新提醒备忘 */
	public static native long UpdateRemindMemo(String clsv, ArrayList<SBRemindInfo> info); 
	/* 删除提醒备忘 */
	public static native long DeleteRemindMemo(String clsv, ArrayList<SBRemindInfo> info); 
	/* 获取提醒备忘 */
	public static native long GetAllRemindMemos(String clsv); 
	/* wifi网络状态发生变化 */
	public static native long WifiStatusChanged(boolean isWlan);
	/* 设备操作结果回调 */
	public static void BOXINFO_CALLBACK(int msgID, long errCode, String clsv) {
		// The parts are joined without separators, so a log line reads like "cmdid = 196611result
		// = 0errMsg = ...".
		LogMgr.getInstance().i(TAG, "BOXINFO_CALLBACK enter, cmdid = " + msgID 
				+ "result = " + errCode
				+ "errMsg = " + clsv);
		// The field is read once into this local, so the null check and the listener call below
		// both use the same listener even if setSmartBoxCallback replaces it meanwhile.
		ISmartBoxCallback mBoxCallback = SmartBoxEngine.mBoxCallback;
		if (null != mBoxCallback) {
			// Routes each message id to one listener method and passes errCode and clsv on
			// unchanged; for example msgID 196611 with errCode 0 ends in onUnbindDone(0, clsv),
			// while an id with no case reaches default and is dropped after the entry log.
			switch (msgID) {
			case 196610: {
				mBoxCallback.onBindDone(errCode, clsv);
			}
				break;
			case 196611:
				LogMgr.getInstance().i(TAG, "BOXINFO_UNBIND");
				mBoxCallback.onUnbindDone(errCode, clsv);
				break;
			case 196613:
				LogMgr.getInstance().i(TAG, "BOXINFO_CALLBACK enter, BOXINFO_SETPARAM");
				mBoxCallback.onSetDeviceParam(errCode, clsv);
				break;
			case 196614:
				mBoxCallback.onAssistantOnlineDone(errCode, clsv);
				break;
			case 196615:
				mBoxCallback.onAssistantOfflineDone(errCode, clsv);
				break;
			case 196619:
				mBoxCallback.onSetDefaultDevice(errCode, clsv);
				break;
			case 196620:
				mBoxCallback.onSetDeviceWlan(errCode, clsv);
				break;
			case 196623:
				LogMgr.getInstance().i(TAG, "BOXINFO_CALLBACK enter, BOXINFO_UPDATEREMINDMEMO");
				mBoxCallback.onUpdateRemindMemo(errCode, clsv);
				break;
				
			case 196624:
				LogMgr.getInstance().i(TAG, "BOXINFO_CALLBACK enter, BOXINFO_DELETEREMINDMEMO");
				mBoxCallback.onDeleteRemindMemo(errCode, clsv);
				break;
			// The only case that passes nothing on: onVersionLow gets neither errCode nor clsv.
			case 200704:
				LogMgr.getInstance().i(TAG, "BOXINFO_CALLBACK enter, VERSION_LOW");
				mBoxCallback.onVersionLow();
				break;

			default:
				break;
			}
			
		}
	}
	
	/* 获取绑定盒子列表回调 */
	public static void BOXLIST_CALLBACK(long errCode, int clsv, SBBoxInfo[]commandMessages ) {
		// Here clsv is an int and is used as the count of entries to copy from commandMessages.
		LogMgr.getInstance().i(TAG, "BOXLIST_CALLBACK enter, " + clsv + "result = " + errCode);
		// The list is built on every call, but it is only filled and handed on when a box listener
		// is set.
		ArrayList<SBBoxInfo> tmpBoxList = new ArrayList<>();
		if (null != mBoxCallback) {
			// Copies the first clsv entries; for example clsv 2 with a three-element array hands
			// on two boxes, clsv 0 hands on an empty list without touching the array, and a clsv
			// larger than the array length throws ArrayIndexOutOfBoundsException.
			for (int i = 0; i < clsv; i++) {
				tmpBoxList.add(commandMessages[i]);
			}
			LogMgr.getInstance().i(TAG, "BOXLIST_CALLBACK = exit");
			// The listener gets a new ArrayList, so adding to it or removing from it leaves
			// commandMessages unchanged.
			mBoxCallback.onBoxList(errCode, tmpBoxList);
		}
	}
	
	/* 上下线回调 */
	public static void BOXONOFFLINE_CALLBACK(SBBoxInfo clsv) {
		LogMgr.getInstance().i(TAG, "BOXONOFFLINE_CALLBACK enter, ");
		if (null != mBoxCallback) {
			// The box info is handed on as received, with no null check and no logging of its
			// contents.
			mBoxCallback.onOnOffLine(clsv);
		}
	}

	/* 获取版本信息回调 */
	public static void BOXGETVERSIONINFO_CALLBACK(long errCode, SBVersionInfo commandMessages) {
		LogMgr.getInstance().i(TAG, "BOXGETVERSIONINFO_CALLBACK enter, ");
		if (null != mBoxCallback) {
			// commandMessages is dereferenced here, inside the listener check, so it must be
			// non-null whenever a box listener is registered, even when errCode reports a failure.
			LogMgr.getInstance().i(TAG, "curr = " + 
		commandMessages.mCurrentVersion + "latest = " + commandMessages.mLatestVersion);
			mBoxCallback.onGetVersionInfoDone(errCode, commandMessages);
		}
	}
	
	/* 获取设备wifi信息回调 */
	public static void BOXGETWIFIINFO_CALLBACK(long errCode, SBWifiInfo[] clsv) {
		LogMgr.getInstance().i(TAG, "BOXGETWIFIINFO_CALLBACK enter, ");
		if (null != mBoxCallback) {
			ArrayList<SBWifiInfo> tmpWifiInfo = new ArrayList<>();
			// clsv.length is read whenever a listener is set, so the array must be non-null then;
			// an empty array yields an empty list and no per-entry log lines.
			for (int i = 0; i < clsv.length; i++) {
				LogMgr.getInstance().i(TAG, "ssid = " + 
			clsv[i].mSsid + "type = " + clsv[i].mEncryptType);
				tmpWifiInfo.add(clsv[i]);
			}
			mBoxCallback.onGetDeviceWifiInfo(errCode, tmpWifiInfo);
		}
	}

	/* 获取所有提醒备忘回调 */
	public static void BOXGETREMINDINFO_CALLBACK(long errCode, ArrayList<SBRemindInfo> commandMessages) {
		LogMgr.getInstance().i(TAG, "BOXGETREMINDINFO_CALLBACK enter");
		if (null != mBoxCallback) {
			// Unlike the box and wifi callbacks, the list is forwarded as received, so the
			// listener and the sender share the same ArrayList.
			mBoxCallback.onGetAllRemindMemos(errCode, commandMessages);
		}
	}
	/* music部分native接口 */
	/* 创建音乐引擎 */
	public static native long Music_Create(String profile_file);
	/* 销毁 */
	public static native long Music_Destroy(long eid);
	/* 播放 */
	public static native long Music_Play(long eid);
	/* 播放指定歌。 */
	public static native long Music_Play(long eid, String url);
	/* 暂停播放 */
	public static native long Music_Pause(long eid);
	/* 停止播放 */
	public static native long Music_Stop(long eid);
	/* 播放上一首 */
	public static native long Music_PrevSong(long eid);
	/* 播放下一首 */
	public static native long Music_NextSong(long eid);
	/* 列表单曲循环 */
	public static native long Music_SingleLoop(long eid);
	/* 列表循环 */
	public static native long Music_ListLoop(long eid);
	/* 列表随机循环 */
	public static native long Music_Random(long eid);
	/* 列表顺序播放 */
	public static native long Music_Sequence(long eid);
	/* 设置音乐播放器音量 */
	public static native long Music_SetVolume(long eid, int volume);
	/* 跳转播放 */
	public static native long Music_Seek(long eid, String sn, int seek_time);
	/* 获取当前播放的音乐列表 */
	public static native long Music_GetPlayingList(long eid);
	/* 获取我的收藏列表 */
	public static native long Music_GetFavouriteList(long eid);
	/* 获取历史播放列表 */
	public static native long Music_GetHistoryList(long eid);
	/* 从列表中移除歌曲 */
	public static native long Music_RemoveSong(long eid, int music_type, ArrayList<String> uniqueId);
	/* 按url从列表中移除歌曲 */
	public static native long Music_RemoveSongByUrl(long eid, int music_type, ArrayList<String> url_list);
	/* 添加歌曲到列表 */
	public static native long Music_AddSong(long eid, int music_type, ArrayList<SBSongInfo> song_list);
	/* 替换列表中的歌曲 */
	public static native long Music_ReplaceSong(long eid, int music_type, ArrayList<SBSongInfo> song_list);
	/* 搜索歌曲 */
	public static native long Music_SearchSong(long eid, String artist_name, 
			String song_name, String album_name, String lrc_format, int page, int offset);
	/* 搜索专辑 */
	public static native long Music_SearchAlbum(long eid, String artist_name, 
			String song_name, String album_name, String lrc_format, int page, int offset);
	/* 获取搜索历史记录 */
	public static native long Music_GetSearchHistory(long eid);
	/* 清除搜索历史记录 */
	public static native long Music_ClearSearchHistory(long eid);
	/* 获取当前播放状态 */
	public static native long Music_GetPlayState(long eid);
	
	/* 接收XMPP消息 */
	public static native long XMPP_OnReceive(String message);
	
	/* 音乐操作结果回调 */
	public static void MUSIC_CALLBACK(int msgID, long errCode, Object clsv) {
		// The third argument is typed Object and is never read or forwarded; only msgID and
		// errCode take part in the dispatch.
		LogMgr.getInstance().i(TAG, "MUSIC_CALLBACK enter, cmdId = " + msgID + "result = " + errCode);
		if (null != mMusicCallback) {
			// Each handled id forwards only errCode; ids without a case are logged above and then
			// dropped in default.
			switch (msgID) {
			case 65537:
				mMusicCallback.onPlayDone(errCode);
				break;
			case 65538:
				mMusicCallback.onPauseDone(errCode);
				break;
			// This id makes two listener calls in a fixed order: onPuasePlayDone first, then
			// onPauseDone, so a listener that only implements onPauseDone still sees it.
			case 65556:
				mMusicCallback.onPuasePlayDone(errCode);
				mMusicCallback.onPauseDone(errCode);
				break;
			case 65539:
				mMusicCallback.onStopDone(errCode);
				break;
			case 65540:
				mMusicCallback.onPrevSongDone(errCode);
				break;
			case 65541:
				mMusicCallback.onNextSongDone(errCode);
				break;
			case 65544:
				mMusicCallback.onSingleLoopDone(errCode);
				break;
			case 65545:
				mMusicCallback.onSequenceDone(errCode);
				break;
			case 65546:
				mMusicCallback.onRandomDone(errCode);
				break;
			case 65547:
				mMusicCallback.onSetVolumeDone(errCode);
				break;
			case 65555:
				mMusicCallback.onSeekDone(errCode);
				break;
			case 65557:
				mMusicCallback.onListLoopDone(errCode);
				break;
			// Unhandled music ids end here with nothing forwarded.
			default:
				break;
			}
		}
	}
	
	/* 获取音乐播放状态 */
	public static void MUSIC_GETPLAYSTATE_CALLBACK(long errCode, SBMusicPlayState state) {
		// errCode and state are forwarded together; state is not read here, so a null state
		// reaches the listener unchanged.
		LogMgr.getInstance().i(TAG, "MUSIC_GETPLAYSTATE_CALLBACK enter, result = " + errCode);
		if (null != mMusicCallback) {
			mMusicCallback.onGetPlayState(errCode, state);
		}
	}

	/* 播放状态变化回调 */
	public static void MUSIC_PLAYSTATE_CALLBACK(SBMusicPlayState state) {
		// The only music state callback that writes no log line, so pushed state changes do not
		// appear under the tag.
		if (null != mMusicCallback) {
			mMusicCallback.onMusicPlayState(state);
		}
	}
	/* 播放进度回调，不转发给上层 */
	public static void MUSIC_PROGRESS_CALLBACK(String track, int total, int current, int buffer_progress) {
		// The check has an empty body, so track, total, current and buffer_progress are received
		// and then discarded whether or not a listener is set.
		if (null != mMusicCallback) {
		}
	}
	
	/* 获取当前播放列表 */
	public static void MUSIC_GETPLAYINGLIST_CALLBACK(long errCode, ArrayList<SBSongInfo> songs, boolean isFinished) {
		LogMgr.getInstance().i(TAG, "MUSIC_GETPLAYINGLIST_CALLBACK enter, result = " + errCode 
				+ "isFinished = " + isFinished);
		// The size is logged only on success, and before the callback check. songs must therefore be
		// non-null whenever errCode is 0, even with no listener.
		if (errCode == 0) {
			LogMgr.getInstance().i(TAG, "MUSIC_GETPLAYINGLIST_CALLBACK, size = " + songs.size());
		}
		if (null != mMusicCallback) {
			mMusicCallback.onGetPlayingListDone(errCode, songs, isFinished);
		}
	}
	/* 获取收藏列表 */
	public static void MUSIC_GETFAVOURITELIST_CALLBACK(long errCode, ArrayList<SBSongInfo> songs, boolean isFinished) {
		LogMgr.getInstance().i(TAG, "MUSIC_GETFAVOURITELIST_CALLBACK enter, result = " + errCode 
				+ "isFinished = " + isFinished);
		if (null != mMusicCallback) {
			// Here the success log sits inside the callback check, so songs is not read when no
			// listener is registered.
			if (errCode == 0) {
				LogMgr.getInstance().i(TAG, "MUSIC_GETFAVOURITELIST_CALLBACK, size = " + songs.size());
			}
			mMusicCallback.onGetFavouriteListDone(errCode, songs, isFinished);
		}
	}
	/* 获取播放历史列表 */
	public static void MUSIC_GETHISTORYLIST_CALLBACK(long errCode, ArrayList<SBSongInfo> songs, boolean isFinished) {
		LogMgr.getInstance().i(TAG, "MUSIC_GETHISTORYLIST_CALLBACK enter, result = " + errCode 
				+ "isFinished = " + isFinished);
		if (null != mMusicCallback) {
			// Same pattern as the favourite list: songs is read for its size only on success and
			// only when a listener is registered.
			if (errCode == 0) {
				LogMgr.getInstance().i(TAG, "MUSIC_GETHISTORYLIST_CALLBACK, size = " + songs.size());
			}
			mMusicCallback.onGetHistoryListDone(errCode, songs, isFinished);
		}
	}
	/* 从列表中删除歌曲 */
	public static void MUSIC_DELETESONG_CALLBACK(long errCode, int type, ArrayList<String> uniqueId) {
		LogMgr.getInstance().i(TAG, "MUSIC_DELETESONG_CALLBACK enter, result = " + errCode);
		// Reached without a listener check, so uniqueId must be non-null on success even when no
		// music listener is set; on failure it is forwarded without being read.
		if (errCode == 0) {
			LogMgr.getInstance().i(TAG, "MUSIC_DELETESONG_CALLBACK size  = " + uniqueId.size());
		}
		if (null != mMusicCallback) {
			// type is passed on as the list type, so the listener learns which list the removal
			// applied to.
			mMusicCallback.onDeleteSongDone(errCode, type, uniqueId);
		}
	}
	/* 更新url回调 */
	public static void MUSIC_UPDATEURL_CALLBACK(ArrayList<String> uniqueIds, ArrayList<String> urls) {
		// Neither list is logged or read; both go to onUpdateUrl exactly as received.
		if (null != mMusicCallback) {
			mMusicCallback.onUpdateUrl(uniqueIds, urls);
		}
	}
	/* 向列表中添加歌曲 */
	public static void MUSIC_ADDSONG_CALLBACK(long errCode, int type, ArrayList<SBSongInfo> songs) {
		// Both the result and the list type are logged before any list is read.
		LogMgr.getInstance().i(TAG, "MUSIC_ADDSONG_CALLBACK enter, result = " + errCode + "listType = " + type);
		if (errCode == 0) {
			// songs must be non-null on success even when no listener is registered.
			LogMgr.getInstance().i(TAG, "MUSIC_ADDSONG_CALLBACK size  = " + songs.size());
		}
		if (null != mMusicCallback) {
			mMusicCallback.onAddSongDone(errCode, type, songs);
		}
	}
	/* 歌曲添加通知回调 */
	public static void MUSIC_SONGADDED_CALLBACK(int type, ArrayList<SBSongInfo> songs) {
		// songs is read on every call, before the callback check, so it must never be null.
		// onAddSong is always told true through its third argument.
		LogMgr.getInstance().i(TAG, "MUSIC_SONGADDED_CALLBACK enter, type = " + type + "size = " + songs.size());
		if (null != mMusicCallback) {
			mMusicCallback.onAddSong(type, songs, true);
		}
	}
	/* 歌曲被删除回调 */
	public static void MUSIC_SONGDELETED_CALLBACK(int type, ArrayList<String> uniqueIds, ArrayList<String> urls) {
		// Both lists must be non-null and urls must hold at least one entry. This log line reads
		// urls.get(0) before the callback check, so it runs even when no music callback is
		// registered.
		LogMgr.getInstance().i(TAG, "MUSIC_SONGDELETED_CALLBACK enter, type = " + type + "size = " + uniqueIds.size() + "url = "
				+ urls.size() + urls.get(0));
		if (null != mMusicCallback) {
		 // The fourth argument is always true here, as with onAddSong in the added-song notice.
		 mMusicCallback.onDeleteSong(type, uniqueIds, urls, true);
		}
	}
	/* 列表内容更新通知回调 */
	public static void MUSIC_UPDATESONG_CALLBACK(long errCode, int type, ArrayList<SBSongInfo> songs, boolean isFinished) {
		// songs is read for every errCode, before the callback check. errCode itself is logged but
		// not forwarded to onUpdateSongList.
		LogMgr.getInstance().i(TAG, "MUSIC_UPDATESONG_CALLBACK enter, result = " + errCode + 
				"type = " + type + "size = " + songs.size());
		if (null != mMusicCallback) {
			// Only type, songs and isFinished reach the listener, so a listener that needs the
			// result code cannot get it from this call.
			mMusicCallback.onUpdateSongList(type, songs, isFinished);
		}
	}
	
	/* 替换歌曲回调 */
	public static void MUSIC_REPLACESONG_CALLBACK(long errCode, int type) {
		// Carries only the result and the list type; no song data comes with this callback.
		LogMgr.getInstance().i(TAG, "MUSIC_REPLACESONG_CALLBACK enter, result = " + errCode + 
				"type = " + type);
		if (null != mMusicCallback) {
			mMusicCallback.onReplaceSongDone(errCode, type);
		}
	}
	
	/* 搜索歌曲回调 */
	public static void MUSIC_SEARCHSONG_CALLBACK(long errCode, ArrayList<SBSongInfo> songs, String artist, String song, String album, boolean isFinished) {
		// Nothing is logged without a listener; with one, songs is read on success, so it must be
		// non-null then, and the query terms artist, song and album are passed back with the
		// results.
		if (null != mMusicCallback) {
			if (errCode == 0) {
				LogMgr.getInstance().i(TAG, "ERRcODE = " + errCode + "size =" + songs.size() + artist + song + album + isFinished);
			}
			mMusicCallback.onSearchSongDone(errCode, songs, artist, song, album, isFinished);
		}
	}
	/* 搜索专辑回调 */
	public static void MUSIC_SEARCHALBUM_CALLBACK(long errCode, ArrayList<SBAlbumInfo> albums, String artist, String song, String album, boolean isFinished) {
		// albums is never read here, so a null or empty album list goes to the listener unchanged.
		if (null != mMusicCallback) {
			LogMgr.getInstance().i(TAG, "ERRcODE = " + errCode);
			mMusicCallback.onSearchAlbumDone(errCode, albums, artist, song, album, isFinished);
		}
	}
	/* 获取搜索历史记录 */
	public static void MUSIC_GETSEARCHHISTORY_CALLBACK(long errCode, ArrayList<String> history) {
		// The log line only appears when a listener is set.
		if (null != mMusicCallback) {
			// history must be non-null whenever a listener is registered, since its size is logged
			// before forwarding.
			LogMgr.getInstance().i(TAG, "ERRcODE = " + errCode + "size = " + history.size());
			mMusicCallback.onGetSearchHistoryDone(errCode, history);
		}
	}
	/* 清除搜索历史记录 */
	public static void MUSIC_CLEARSEARCHHISTORY_CALLBACK(long errCode) {
		// Like the search callbacks, this one logs nothing when no listener is registered.
		if (null != mMusicCallback) {
			LogMgr.getInstance().i(TAG, "ERRcODE = " + errCode);
			mMusicCallback.onClearSearchHistoryDone(errCode);
		}
	}
	/* 大家电native接口 */
	/* 创建大家电引擎 */
	public static native long Appliance_Create(String profile_file);
	/* 销毁大家电引擎 */
	public static native long Appliance_Destroy(long eid);
	/* 注册wifi终端设备 */
	public static native long Appliance_RegisterWifi(long eid, int err1, String brandId, String commonName, 
			String proName, String proId, String devId, ArrayList<SBPlugInfo> plugList);
	/* 注销设备 */
	public static native long Appliance_UnRegister(long eid, String devName, String devId);
	/* 注册红外设备 */
	public static native long Appliance_RegisterInfrared(long eid, String brandId, String devId,
			String devName, String proName, String proId, ArrayList<SBChannel> errChannel);
	/* 注册RF设备  */
	public static native long Appliance_RegisterRf(long eid, String brandId, String devId,
			String devName, String proName, String proId);
	/* 注册Redstar设备 */
	public static native long Appliance_RegisterRedStar(long eid, String brandId, String devId,
			String devName, String proName);
	/* 设置红外设备常用频道列表 */
	public static native long Appliance_SetInfraredNormalChannel(long eid, String devId, String devName,
			String proName, String proId, ArrayList<SBChannel>channelList);
	/* 为设备指定插孔 */
	public static native long Appliance_SetDevPlug(long eid, String brandId, String devId, 
			ArrayList<SBPlugInfo> plugList);
	/* 设置红外转发学习结果 */
	public static native long Appliance_SetProStudyResult(long eid, String channelName, String devId, 
			ArrayList<SBProFunction> functionList);
	/* 新建房间 */
	public static native long Appliance_AddRoom(long eid, String roomId1, String proId, String roomId2);
	/* 删除房间 */
	public static native long Appliance_RemoveRoom(long eid, String roomId1);
	/* 修改房间名称 */
	public static native long Appliance_RenameRoom(long eid, String newName, String roomId, String oldName);
	/* 查询房间信息 */
	public static native long Appliance_QueryRoom(long eid);
	/* 迁移设备至指定房间 */
	public static native long Appliance_DevChangeRoom(long eid, String devName, String roomId, String devId);
	/* 查询所有模式串 */
	public static native long Appliance_QuerySceneMode(long eid);
	/* 配置模式串 */
	public static native long Appliance_SetSceneMode(long eid, SBSceneInfo sceneInfo);
	/* 获取房间列表 */
	public static native long Appliance_GetRoomList(long eid);
	/**
	 * The only Appliance_ native without a descriptive comment; APPLIANCE_GETDEVICELIST_CALLBACK
	 * is the method in this class that passes SBDeviceInfo lists on to onGetDeviceListDone.
	 */
	public static native long Appliance_GetDeviceList(long eid);
	/* 获取红外设备控制列表 */
	public static native long Appliance_GetDevCtrlCmd(long eid, String devName);
	/* 获取指定设备列表 */
	public static native long Appliance_GetSpecDeviceList(long eid, String devId);
	/* 获取未注册过的设备列表 */
	public static native long Appliance_GetUnregDevice(long eid, int type);
	/* 获取先前已注册厂商账号密码 */
	public static native long Appliance_GetRegedBrandInfo(long eid);
	/* 获取先前已注册的某一厂家账号密码 */
	public static native long Appliance_GetSpecBrandInfo(long eid, int brandID);
	/* 获取红外设备品牌列表 */
	public static native long Appliance_InfraredGetBrand(long eid, String devName);
	/* 设置品牌账户信息 */
	public static native long Appliance_SetBrandAccount(long eid, int brandID, String devName,
			String proName);
	/* 学习红外转发指令 */
	public static native long Appliance_ProStudy(long eid, String modelName, String brandName, String modelId, String brandId, String devId);
	/* 获取红外转发学习结果 */
	public static native long Appliance_GetProStudyResult(long eid, String modelName);
	/* 红外设备搜索型号 */
	public static native long Appliance_InfraredModelSearch(long eid, String devName, String typeName, String brandId, String movelName);
	/* 红外设备全局匹配 */
	public static native long Appliance_InfraredExactMatch(long eid, String devName, String typeName, String brandId);
	/* 确定某一型号 */
	public static native long Appliance_InfraredModelConfirm(long eid, String devName, String typeName, String brandId, String movelName);
	/* 红外设备匹配正确 */
	public static native long Appliance_InfraredExactMatchRight(long eid, String devName, String typeName, String brandId);
	/* 红外设备匹配错误 */
	public static native long Appliance_InfraredExactMatchWrong(long eid, String devName, String typeName, String brandId);
	/* 红外设备全局匹配开始 */
	public static native long Appliance_InfraredStartExactMatch(long eid, String devName, String typeName, String brandId);
	/* 红外配置 */
	public static native long Appliance_InfraredConfig(long eid,int err);

	/* 大家电部分回调接口 */
	/* 获取红外设备品牌回调 */
	public static void APPLIANCE_INFRAREDGETBRAND_CALLBACK(long errCode, ArrayList<String> brands) {
		// brands is forwarded without being read, so a null list on failure reaches the listener
		// as null.
		LogMgr.getInstance().i(TAG, "APPLIANCE_INFRAREDGETBRAND_CALLBACK enter, result = " + errCode);
		if (null != mApplianceCallback) {
			mApplianceCallback.onInfraredGetBrand(errCode, brands);
		}
	}

	/* 指定厂商找型开始回调 */
	public static void APPLIANCE_INFRAREDMATCHSTART_CALLBACK(long errCode, String brand, int curIndex, int total, boolean isFinished) {
		// isFinished appears in the log but is not passed on; onInfraredStartExactMatch receives
		// only errCode, brand, curIndex and total.
		LogMgr.getInstance().i(TAG, "APPLIANCE_INFRAREDMATCHSTART_CALLBACK enter, result = " + errCode 
				+ "action = " + brand 
				+ "currIndex = " + curIndex 
				+ "totalIndex = " + total
				+ "isFinished =" + isFinished);
		if (null != mApplianceCallback) {
			mApplianceCallback.onInfraredStartExactMatch(errCode, brand, curIndex, total);
		}
	}
	/* 指定厂商找型中回调 */
	public static void APPLIANCE_INFRAREDMATCH_CALLBACK(long errCode, String devType, int curIndex, int total) {
		// The log labels devType as "action", the same label the other matching callbacks use for
		// their name argument.
		LogMgr.getInstance().i(TAG, "APPLIANCE_INFRAREDMATCH_CALLBACK enter, result = " + errCode 
				+ "action = " + devType 
				+ "currIndex = " + curIndex 
				+ "totalIndex = " + total);
		if (null != mApplianceCallback) {
			mApplianceCallback.onInfraredExactMatch(errCode, devType, curIndex, total);
		}
	}
	/* 指定厂商找型回调 */
	public static void APPLIANCE_INFRAREDMATCHRST_CALLBACK(long errCode, boolean isMatched, String cmdName, String devName, int curIndex, int total) {
		// isMatched and cmdName are left out of the log but are still passed to the listener.
		LogMgr.getInstance().i(TAG, "APPLIANCE_INFRAREDMATCHRST_CALLBACK enter, result = " + errCode 
				+ "action = " + devName 
				+ "currIndex = " + curIndex 
				+ "totalIndex = " + total);
		if (null != mApplianceCallback) {
			// All six arguments are passed on in the order they were received.
			mApplianceCallback.onInfraredExactMatchWrongRight(errCode, isMatched, cmdName, devName, curIndex, total);
		}
	}
	/* 红外匹配盒下载回调 */
	public static void APPLIANCE_INFRAREDBOXDOWNLOAD_CALLBACK(long errCode) {
		LogMgr.getInstance().i(TAG, "APPLIANCE_INFRAREDBOXDOWNLOAD_CALLBACK enter, result = " + errCode);
		if (null != mApplianceCallback) {
			// Forwards only the result code; no model or brand data comes with this callback.
			mApplianceCallback.onInfraredBoxDownlaodRst(errCode);
		}
	}
	/* 搜索型号回调 */
	public static void APPLIANCE_INFRAREDMODELSEARCH_CALLBACK(long errCode, ArrayList<String> models) {
		LogMgr.getInstance().i(TAG, "APPLIANCE_INFRAREDMODELSEARCH_CALLBACK enter, result = " + errCode);
		if (null != mApplianceCallback) {
			mApplianceCallback.onInfraredModelSearch(errCode, models);
		}
	}
	/* 确认型号回调 */
	public static void APPLIANCE_INFRAREDMODELCONFIRM_CALLBACK(long errCode, String modelName) {
		// modelName is received but neither logged nor forwarded; onInfraredModelConfirm gets only
		// errCode.
		LogMgr.getInstance().i(TAG, "APPLIANCE_INFRAREDMODELCONFIRM_CALLBACK enter, result = " + errCode);
		if (null != mApplianceCallback) {
			mApplianceCallback.onInfraredModelConfirm(errCode);
		}
	}

	/* 大家电操作结果回调 */
	public static void APPLIANCE_CALLBACK(int msgId, int err, long errCode, String errMsg) {
		// The err argument is neither logged nor used in the dispatch below.
		LogMgr.getInstance().i(TAG, "APPLIANCE_CALLBACK enter, cmdId = " + msgId + "result = " + errCode);
		if (null != mApplianceCallback) {
			// The cases are not in numeric order, which has no effect because every case ends in
			// break; an id with no case is dropped in default after the entry log.
			switch (msgId) {
			case 131073:
				// Only this case and the next pass errMsg on; every other handled id forwards
				// errCode alone.
				mApplianceCallback.onRegisterWifiDone(errCode, errMsg);
				break;
			case 131074:
				mApplianceCallback.onUnRegisterDone(errCode, errMsg);
				break;
			case 131077:
				mApplianceCallback.onAddRoomDone(errCode);
				break;
			case 131078:
				mApplianceCallback.onRemoveRoomDone(errCode);
				break;
			case 131095:
				mApplianceCallback.onRenameRoomDone(errCode);
				break;
			case 131096:
				mApplianceCallback.onChangeDevRoomDone(errCode);
				break;
			case 131079:
				mApplianceCallback.onSetBrandAccountDone(errCode);
				break;
			case 131094:
				mApplianceCallback.onRegisterRedstarDone(errCode);
				break;
			case 131089:
				mApplianceCallback.onSetNormalChannelDone(errCode);
				break;
			case 131097:
				mApplianceCallback.onSetDevPlugDone(errCode);
				break;
			case 131101:
				mApplianceCallback.onSetProStudyResult(errCode);
				break;
			case 131588:
				mApplianceCallback.onInfraredConfig(errCode);
				break;
			// Unlisted appliance ids are logged on entry and then discarded here.
			default:
				break;
			}
		}
	}
	
	/* 注册红外设备回调 */
	public static void APPLIANCE_REGISTERINFRAREDCALLBACK(long errCode, SBDevice clsv) {
		// The device is forwarded without being read, so on failure it may reach the listener as
		// null.
		LogMgr.getInstance().i(TAG, "APPLIANCE_REGISTERINFRAREDCALLBACK result = " + errCode);
		if (null != mApplianceCallback) {
			mApplianceCallback.onRegisterInfraredDone(errCode, clsv);
		}
	}
	/* 注册RF设备回调 */
	public static void APPLIANCE_REGISTERRFCALLBACK(long errCode, SBDevice clsv) {
		LogMgr.getInstance().i(TAG, "APPLIANCE_REGISTERRFCALLBACK result = " + errCode);
		if (null != mApplianceCallback) {
			// clsv.mProId is read only on success and only with a listener registered, so the
			// device must be non-null in that case; on failure it is forwarded unread.
			if (0 == errCode) {
				LogMgr.getInstance().i(TAG, "APPLIANCE_REGISTERRFCALLBACK proid = " + 
			clsv.mProId);
			}
			mApplianceCallback.onRegisterRfDone(errCode, clsv);
		}
	} 
	
	/* 查询信息回调 */
	public static void APPLIANCE_QUERYCALLBACK(long errCode, ArrayList<SBRoom> rooms, ArrayList<SBDevice> devices) {
		LogMgr.getInstance().i(TAG, "APPLIANCE_QUERYCALLBACK enter, result = " + errCode);
		// The room list is read only on success, and the loop runs even when no listener is
		// registered. devices is forwarded without being read.
		if (0 == errCode) {
			// Each room must be non-null, since mProId is read from it; an empty list logs nothing
			// and is still forwarded.
			for (SBRoom r:rooms) {
				LogMgr.getInstance().i(TAG, "pro id = " + r.mProId);
			}
		}
		if (null != mApplianceCallback) {
			mApplianceCallback.onQueryRoomDone(errCode, rooms, devices);
		}
	}
	
	/* 红外转发学习回调 */
	public static void APPLIANCE_PROSTUDY_CALLBACK(long errCode, String functionName, String functionCode) {
		LogMgr.getInstance().i(TAG, "APPLIANCE_PROSTUDY_CALLBACK enter, result = " + errCode + "function = " + functionName);
		if (null != mApplianceCallback) {
			// functionCode is forwarded but never logged; only the name appears in the log.
			mApplianceCallback.onProStudy(errCode, functionName, functionCode);
		}
	}
	
	/* 获取指定红外转发模块学习结果回调 */
	public static void APPLIANCE_GETPROSTUDY_CALLBACK(long errCode, ArrayList<SBProFunction> functions) {
		LogMgr.getInstance().i(TAG, "APPLIANCE_GETPROSTUDY_CALLBACK enter, result = " + errCode);
		if (null != mApplianceCallback) {
			mApplianceCallback.onGetProStudyResult(errCode, functions);
		}
	}

	/* 房间更新回调 */
	public static void APPLIANCE_UPDATEROOMCALLBACK(long errCode, ArrayList<SBRoom> rooms, ArrayList<SBDevice> devices) {
		// Same argument shape as APPLIANCE_UPDATEDEVICECALLBACK; the two differ only in which
		// listener method they call, onUpdateRoom here.
		LogMgr.getInstance().i(TAG, "APPLIANCE_UPDATEROOMCALLBACK enter, result = " + errCode);
		if (null != mApplianceCallback) {
			mApplianceCallback.onUpdateRoom(errCode, rooms, devices);
		}
	}
	/* 设备更新回调 */
	public static void APPLIANCE_UPDATEDEVICECALLBACK(long errCode, ArrayList<SBRoom> rooms, ArrayList<SBDevice> devices) {
		LogMgr.getInstance().i(TAG, "APPLIANCE_UPDATEDEVICECALLBACK enter, result = " + errCode);
		if (null != mApplianceCallback) {
			mApplianceCallback.onUpdateDevice(errCode, rooms, devices);
		}
	}

	/* 获取已注册品牌账户回调 */
	public static void APPLIANCE_GETREGEDBRAND_CALLBACK(long errCode, ArrayList<SBBrandAccountInfo> accounts) {
		LogMgr.getInstance().i(TAG, "APPLIANCE_GETREGEDBRAND_CALLBACK enter, result = " + errCode);
		if (null != mApplianceCallback) {
			// The account list is forwarded without being read, so its contents never appear in
			// the log.
			mApplianceCallback.onGetRegedBrandInfo(errCode, accounts);
		}
	}
	
	/* 获取房间列表回调 */
	public static void APPLIANCE_GETROOMLIST_CALLBACK(long errCode, ArrayList<SBRoom> rooms) {
		LogMgr.getInstance().i(TAG, "APPLIANCE_GETROOMLIST_CALLBACK enter, result = " + errCode);
		if (null != mApplianceCallback) {
			mApplianceCallback.onGetRoomListDone(errCode, rooms);
		}
	}
	/* 获取设备指令列表回调 */
	public static void APPLIANCE_GETDEVCONTROLCMD_CALLBACK(long errCode, ArrayList<String> cmds) {
		LogMgr.getInstance().i(TAG, "APPLIANCE_GETDEVCONTROLCMD_CALLBACK enter, result = " + errCode);
		if (null != mApplianceCallback) {
			mApplianceCallback.onGetControlCmdDone(errCode, cmds);
		}
	}
	/* 获取所有设备回调 */
	public static void APPLIANCE_GETDEVICELIST_CALLBACK(long errCode, ArrayList<SBDeviceInfo> devices) {
		LogMgr.getInstance().i(TAG, "APPLIANCE_GETDEVICELIST_CALLBACK enter, result = " + errCode);
		if (null != mApplianceCallback) {
			mApplianceCallback.onGetDeviceListDone(errCode, devices);
		}
	}
	
	/* 获取指定设备列表回调 */
	public static void APPLIANCE_GETSPECDEVICELIST_CALLBACK(long errCode, ArrayList<SBDeviceInfo> devices) {
		LogMgr.getInstance().i(TAG, "APPLIANCE_GETSPECDEVICELIST_CALLBACK enter, result = " + errCode);
		if (null != mApplianceCallback) {
			mApplianceCallback.onGetSpecDeviceListDone(errCode, devices);
		}
	}
	
	/* 获取未注册设备回调 */
	public static void APPLIANCE_GETUNREGDEV_CALLBACK(long errCode, ArrayList<SBDeviceInfo> devices, 
			boolean isNeedPwd) {
		LogMgr.getInstance().i(TAG, "APPLIANCE_GETUNREGDEV_CALLBACK enter, result = " + errCode + "isneedpwd = " + isNeedPwd);
		if (null != mApplianceCallback) {
			// isNeedPwd is logged and passed on with the device list, which is itself not read.
			mApplianceCallback.onGetUnregDevDone(errCode, devices, isNeedPwd);
		}
	}

	/* 获取指定品牌账户信息回调 */
	public static void APPLIANCE_GETSPECACCOUNTINFO_CALLBACK(long errCode, SBBrandAccountInfo account) {
		LogMgr.getInstance().i(TAG, "APPLIANCE_GETSPECACCOUNTINFO_CALLBACK enter, result = " + errCode);
		if (null != mApplianceCallback) {
			// The single account is passed on as received, with no null check.
			mApplianceCallback.onGetSpecBrandInfo(errCode, account);
		}
	}

	/* 查询模式串回调 */
	public static void APPLIANCE_QUERYSCENEMODE_CALLBACK(long errCode, ArrayList<SBSceneInfo> scene) {
		LogMgr.getInstance().i(TAG, "APPLIANCE_QUERYSCENEMODE_CALLBACK enter, result = " + errCode);
		// On success only, each scene and each device entry in it is logged, whether or not a
		// listener is set; for example two scenes holding three and zero devices produce two scene
		// lines and three device lines. scene, each mDeviceList and each entry's mDevInfo must
		// therefore be non-null on success.
		if (0 == errCode) {
			for (int i = 0; i < scene.size(); i++) {
				SBSceneInfo info = scene.get(i);
				LogMgr.getInstance().i(TAG, "APPLIANCE_QUERYSCENEMODE_CALLBACK sceneid = " + info.mSceneId
						+ "scenetype = " + info.mSceneType
						+ "scenename = " + info.mSceneName
						+ "starttime = " + info.mStartTime
						+ "endtime = " + info.mEndTime
						+ "ExecuteDay = " + info.mExecuteDays
						+ "Execute = " + info.mExecute
						+ "DetectionSensor = " + info.mDetectionSensor
						+ "CheckWifi = " + info.mCheckWifi
						+ "BindSSID" + info.mBindSSID);
				// Indexes mDeviceList with get(j), reading each entry once per field it logs.
				for (int j = 0; j < info.mDeviceList.size(); j++) {
					LogMgr.getInstance().i(TAG, "roomid = " + info.mDeviceList.get(j).mRoomID
							+ "action = " + info.mDeviceList.get(j).mAction
							+ "mSceneExecute = " + info.mDeviceList.get(j).mSceneExecute
							+ "brandid = " + info.mDeviceList.get(j).mDevInfo.mBrandID
							+ "devname" + info.mDeviceList.get(j).mDevInfo.mDevName
							+ "devid" + info.mDeviceList.get(j).mDevInfo.mDevID);
				}
			}
		}
		// The same list that was logged is forwarded, not a copy.
		if (null != mApplianceCallback) {
			mApplianceCallback.onQuerySceneMode(errCode, scene);
		}
	}

	/* 配置模式串回调 */
	public static void APPLIANCE_SETSCENEMODE_CALLBACK(long errCode, ArrayList<SBSceneInfo> scene) {
		LogMgr.getInstance().i(TAG, "APPLIANCE_SETSCENEMODE_CALLBACK enter, result = " + errCode);
		// Unlike the query callback, this loop has no errCode check and no listener check, so
		// scene and every nested device list must be non-null on every call, including failures;
		// its scene lines carry the QUERYSCENEMODE prefix, so searching the log for that text
		// finds both callbacks.
		for (int i = 0; i < scene.size(); i++) {
			SBSceneInfo info = scene.get(i);
			LogMgr.getInstance().i(TAG, "APPLIANCE_QUERYSCENEMODE_CALLBACK sceneid = " + info.mSceneId
					+ "scenetype = " + info.mSceneType
					+ "scenename = " + info.mSceneName
					+ "starttime = " + info.mStartTime
					+ "endtime = " + info.mEndTime
					+ "ExecuteDay = " + info.mExecuteDays
					+ "Execute = " + info.mExecute
					+ "DetectionSensor = " + info.mDetectionSensor
					+ "CheckWifi = " + info.mCheckWifi
					+ "BindSSID" + info.mBindSSID);
			// Each device entry and its mDevInfo are dereferenced here, so an entry with a null
			// mDevInfo throws before the listener is reached.
			for (int j = 0; j < info.mDeviceList.size(); j++) {
				LogMgr.getInstance().i(TAG, "roomid = " + info.mDeviceList.get(j).mRoomID
						+ "mAction = " + info.mDeviceList.get(j).mAction
						+ "mSceneExecute = " + info.mDeviceList.get(j).mSceneExecute
						+ "brandid = " + info.mDeviceList.get(j).mDevInfo.mBrandID
						+ "devname" + info.mDeviceList.get(j).mDevInfo.mDevName
						+ "devid" + info.mDeviceList.get(j).mDevInfo.mDevID);
			}
		}
		// The listener is called only after all the scene logging has finished.
		if (null != mApplianceCallback) {
			mApplianceCallback.onSetSceneMode(errCode, scene);
		}
	}

	/* 序列号加解密native接口 */
	public static native String SnEncrypt(String origin);
	/**
	 * Takes a String and returns a String, like SnEncrypt; neither takes an engine id, unlike the
	 * music and appliance natives.
	 */
	public static native String SnDecrypt(String encrypt);

}
