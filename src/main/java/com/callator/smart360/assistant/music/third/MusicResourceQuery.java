package com.callator.smart360.assistant.music.third;

import com.callator.smart360.util.LogMgr;
import com.ximalaya.ting.android.opensdk.constants.DTransferConstants;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方音乐资源查询管理器
 */
public class MusicResourceQuery {
	//debug
	private static final String LOGTAG = "[MusicResourceQuery]";
	/** 事件：分类列表（CategoryList）、专辑列表（AlbumList）、声音列表（TrackList）、查询失败（错误信息） */
	public static final int EVENT_CATEGORY_LIST = 1;
	public static final int EVENT_ALBUM_LIST = 2;
	public static final int EVENT_TRACK_LIST = 3;
	public static final int EVENT_QUERY_FAIL = -1;
	/** 每页条数，查询第一页 */
	private static final int PAGE_SIZE = 20;
	// 实例
	private static MusicResourceQuery instance = new MusicResourceQuery();
	private LogMgr mLogMgr = LogMgr.getInstance();
	private Map<Integer, IMusicResourceNotifyCallbk> mCallbkMap;

	private MusicResourceQuery() {
	}

	public static MusicResourceQuery getInstance() {
		return instance;
	}

	/**
	 * 初始化
	 */
	public int initialize() {
		mLogMgr.i(LOGTAG, "==>MusicResourceQuery::initialize()::enter");
		if (mCallbkMap == null) {
			mCallbkMap = new HashMap<Integer, IMusicResourceNotifyCallbk>();
		}
		return 0;
	}

	/**
	 * 查询分类
	 */
	public void queryCategories(IMusicResourceNotifyCallbk callbk) {
		CommonRequest.getCategories(new HashMap<String, String>(), this.<CategoryList>notify(EVENT_CATEGORY_LIST, callbk));
	}

	/**
	 * 查询分类下的专辑
	 */
	public void queryAlbums(long categoryId, IMusicResourceNotifyCallbk callbk) {
		Map<String, String> params = firstPage();
		params.put(DTransferConstants.CATEGORY_ID, String.valueOf(categoryId));
		CommonRequest.getAlbumList(params, this.<AlbumList>notify(EVENT_ALBUM_LIST, callbk));
	}

	/**
	 * 查询专辑里的声音
	 */
	public void queryTracks(long albumId, IMusicResourceNotifyCallbk callbk) {
		Map<String, String> params = firstPage();
		params.put(DTransferConstants.ALBUM_ID, String.valueOf(albumId));
		CommonRequest.getTracks(params, this.<TrackList>notify(EVENT_TRACK_LIST, callbk));
	}

	private Map<String, String> firstPage() {
		Map<String, String> params = new HashMap<String, String>();
		params.put(DTransferConstants.PAGE, "1");
		params.put(DTransferConstants.PAGE_SIZE, String.valueOf(PAGE_SIZE));
		return params;
	}

	private <T> IDataCallBack<T> notify(final int event, final IMusicResourceNotifyCallbk callbk) {
		return new IDataCallBack<T>() {
			@Override
			public void onSuccess(T result) {
				callbk.onEvent(event, result);
			}

			@Override
			public void onError(int code, String message) {
				mLogMgr.e(LOGTAG, "query " + event + " failed: " + code + " " + message);
				callbk.onEvent(EVENT_QUERY_FAIL, message);
			}
		};
	}

	//消息回调接口
	public interface IMusicResourceNotifyCallbk {
		void onEvent(int event, Object obj);
	}
}
