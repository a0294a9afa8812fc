package com.callator.smart360.assistant.model.smartboxengine.media;

import java.io.Serializable;

/**
 * 专辑信息（搜索专辑的结果）
 */
public class SBAlbumInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 专辑名 */
	public String mAlbumName;
	/** 歌手 */
	public String mArtist;
}
