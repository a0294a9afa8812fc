package com.callator.smart360.assistant.model.smartboxengine.media;

import java.io.Serializable;

/**
 * 小智机器人的音乐播放状态
 */
public class SBMusicPlayState implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int STATE_STOP = 0;
	public static final int STATE_PLAYING = 1;
	public static final int STATE_PAUSE = 2;

	public static final int MODE_SEQUENCE = 0;
	public static final int MODE_LIST_LOOP = 1;
	public static final int MODE_SINGLE_LOOP = 2;
	public static final int MODE_RANDOM = 3;

	/** 播放状态 */
	public int mState;
	/** 当前歌曲的唯一ID */
	public String mUniqueId;
	/** 音量 */
	public int mVolume;
	/** 播放模式 */
	public int mPlayMode;
	/** 播放位置（秒） */
	public int mPosition;
}
