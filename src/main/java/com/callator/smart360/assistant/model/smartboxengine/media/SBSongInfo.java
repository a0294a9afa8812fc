package com.callator.smart360.assistant.model.smartboxengine.media;

import java.io.Serializable;

/**
 * 歌曲信息
 */
public class SBSongInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 歌曲在列表中的唯一ID */
	public String mUniqueId;
	/** 歌名 */
	public String mSongName;
	/** 歌手 */
	public String mArtist;
	/** 专辑名 */
	public String mAlbumName;
	/** 播放地址 */
	public String mUrl;
}
