/*
 * Holds a playlist of MediaInfo items with a current index and a play mode, and can be passed
 * through a Parcel. next and previous act by mode. PLAY_MODE_ONCE steps and returns null past
 * either end. PLAY_MODE_ONCE_RANDOM returns the current item without moving. PLAY_MODE_LOOP_ALL
 * wraps around. The default mode 0 returns null, and a new list stays in that mode until
 * setLoopAll is called. writeToParcel and the Parcel constructor must use the same order: items,
 * index, then play mode.
 */
package com.almefen.common.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.almefen.common.util.Logger;

import java.util.ArrayList;

/**
 * 功能描述： 媒体文件播放列表
 * 
 */

public class MediaInfoList implements Parcelable{
	static final int PLAY_MODE_NULL = 0;
    static final int PLAY_MODE_ONCE = 1;
	static final int PLAY_MODE_ONCE_RANDOM = 2;
	static final int PLAY_MODE_LOOP_ALL = 3;

	/**
	 * The Android framework finds this field by its name, CREATOR, to rebuild instances from a
	 * Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new MediaInfoListCreator();
	private int index;
	private int playMode = PLAY_MODE_NULL;
	private ArrayList<MediaInfo> items;

	public MediaInfoList() {
		this.items = new ArrayList<MediaInfo>();
		this.index = 0;
	}

	public MediaInfoList(Parcel in) {
		items = in.readArrayList(MediaInfo.class.getClassLoader());
		index = in.readInt();
		playMode = in.readInt();
	}

	/** 设置播放模式为循环播放 */
	public final void setLoopAll() {
		this.playMode = PLAY_MODE_LOOP_ALL;
	}

	/** 根据某个索引设置播放 */
	public final void setIndex(int i) {
		index = i;
	}

	/** 保留播放列表中某个范围的歌曲，start包含, end不包含 */
	public final void keepRange(int start, int end) {
		// Nothing changes when start is at or past the size. end is not clamped, so it must not
		// exceed size(). The index shifts down by start so that it still names the same item.
		// Example: start 2 and index 5 give index 3.
		if (items == null || items.size() <= start)
			return;
		ArrayList<MediaInfo> newItems = new ArrayList<MediaInfo>();
		for (int i = start; i < end; i++) {
			newItems.add(items.get(i));
		}
		items.clear();
		index -= start;
		items = newItems;
	}

	/** 添加一项到播放列表 */
	public final void add(MediaInfo mediaInfo) {
		items.add(mediaInfo);
	}

	/** 返回播放列表的大小 */
	public final int size() {
		return this.items.size();
	}

	/** 从播放列表中移除某项,并调整播放指针 */
	public final void removeAt(int position) {
		// Positions out of range are ignored. Removing an item before the current one moves index
		// back by one. Removing the current item leaves index on the item that slid into its
		// place.
		if (position >= 0 && position < items.size()) {
			items.remove(position);
			if (index > position) {
				index--;
			}
		}
	}

	/** 判断当前索引是否正确 */
	private boolean hasValidIndex() {
		if (items != null && items.size() > index && index >= 0) {
			return true;
		}
		return false;
	}

	/** 获取当前正在播放的音乐 */
	public final MediaInfo current() {
		// Returns the first item when index is at or past the end, and null for an empty list. It
		// never changes index.
		MediaInfo currentMusic = null;

		if (items != null && items.size() > 0) {
			if (items.size() > index) {
				currentMusic = items.get(index);
			} else {
				currentMusic = items.get(0);
			}
		}
		return currentMusic;
	}

	/** 根据索引获取某项歌曲 */
	public final MediaInfo get(int i) {
		return items.get(i);
	}

	/** 获得当前索引位置 */
	public final int getIndex() {
		return index;
	}

	/** 上一首 */
	public final MediaInfo previous() {
		MediaInfo prevMusic = null;
		Logger.debug("MediaInfoList", "getPrev", "CurIndex:" + index);
		switch (playMode) {
		case PLAY_MODE_ONCE:
			// The index moves even when that makes it invalid. From 0 it becomes -1 and null is
			// returned.
			index--;
			if (hasValidIndex())
				prevMusic = items.get(index);
			break;
		case PLAY_MODE_ONCE_RANDOM:
			if (hasValidIndex())
				prevMusic = items.get(index);
			break;
		case PLAY_MODE_LOOP_ALL:
			// Example with 4 items: index 0 becomes -1, fails hasValidIndex and is set to 3, the
			// last item. On an empty list index ends at 0 and null is returned.
			index--;
			if (!hasValidIndex()) {
				index = 0;
				if (items != null && items.size() > 0) {
					index = items.size() - 1;
				}
			}
			if (items != null && items.size() > 0) {
				prevMusic = items.get(index);
			}
			break;
		default:
			break;
		}
		Logger.debug("MediaInfoList", "getPrev", "NewIndex:" + index);
		return prevMusic;
	}

	/** 下一首 */
	public final MediaInfo next() {
		MediaInfo nextMusic = null;
		switch (playMode) {
		case PLAY_MODE_ONCE:
			// After the last item, index sits at size() and null is returned. A later previous()
			// moves it back onto the last item.
			index++;
			if (hasValidIndex()) {
				nextMusic = items.get(index);
			}
			break;
		case PLAY_MODE_ONCE_RANDOM:
			if (hasValidIndex()) {
				nextMusic = items.get(index);
			}
			break;
		case PLAY_MODE_LOOP_ALL:
			// Example with 3 items: index 2 becomes 3, which is invalid, so it wraps to 0.
			index++;
			if (!hasValidIndex()) {
				index = 0;
			}
			if (items != null && items.size() > 0) {
				nextMusic = items.get(index);
			}
			break;
		default:
			break;
		}
		return nextMusic;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(items);
		dest.writeInt(index);
		dest.writeInt(playMode);
	}
}
