package com.callator.smart360.assistant.music.third;

import com.callator.smart360.util.LogMgr;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方音乐资源查询管理器
 */
public class MusicResourceQuery {
	//debug
	private static final String LOGTAG = "[MusicResourceQuery]";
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

	//消息回调接口
	public interface IMusicResourceNotifyCallbk {
		void onEvent(int event, Object obj);
	}
}
