/*
 * Keeps an ordered playlist of MediaInfo with a cursor, currentIndex, and a play mode that decides
 * how getNext and getPrev move that cursor. Mode 1 steps the cursor and returns null past either
 * end. Mode 2 returns the current item without moving. Mode 3 wraps around. Any other mode,
 * including the default 0, returns null and leaves the cursor alone. setLoopAll is the only setter
 * shown for the mode. keepRange and removeAt adjust the cursor as they change the list. The list,
 * cursor and mode are parcelled together.
 */
package com.almefen.assistant.main.music;

import android.os.Parcel;
import android.os.Parcelable;

import com.callator.base.common.utl.LogManager;

import java.util.ArrayList;

public class MediaInfoList implements Parcelable {
	private ArrayList<MediaInfo> items;
	private int currentIndex = 0;
	// 1: sequential, 2: repeat single, 3: loop all
	private int playMode = 0;

	public MediaInfoList() {
		items = new ArrayList<MediaInfo>();
		currentIndex = 0;
	}

	public void setLoopAll() {
		playMode = 3;
	}

	/**
	 * Stored without a bounds check. getCurrent falls back to the first item only when the index
	 * is at or past the end.
	 */
	public void setCurrentIndex(int index) {
		this.currentIndex = index;
	}

	/**
	 * Keeps items from low up to, but not including, high, clipped to the size, and shifts the
	 * cursor down by low, clamped at 0. Example: with 10 items, keepRange(3, 6) and cursor 4,
	 * items 3 to 5 are kept and the cursor becomes 1. Nothing changes unless low is below the
	 * size.
	 */
	public void keepRange(int low, int high) {
		if (items != null && items.size() > low) {
			ArrayList<MediaInfo> newItems = new ArrayList<MediaInfo>();
			for (int i = low; i < high && i < items.size(); i++) {
				newItems.add(items.get(i));
			}

			items.clear();
			// A cursor at or past high can end beyond the new size. Example: cursor 8 becomes 5
			// with 3 items, so getCurrent returns item 0.
			currentIndex = Math.max(currentIndex - low, 0);
			items = newItems;
		}
	}

	public void add(MediaInfo info) {
		items.add(info);
	}

	public int size() {
		return items.size();
	}

	/**
	 * Out-of-range positions are ignored. Removing an item before the cursor moves the cursor down
	 * so it stays on the same item. Removing the current item leaves the cursor on whatever slides
	 * into that slot.
	 */
	public void removeAt(int position) {
		if (position >= 0 && position < items.size()) {
			items.remove(position);
			if (currentIndex > position) {
				currentIndex--;
			}
		}
	}

	public MediaInfo getCurrent() {
		if (items != null && items.size() > 0) {
			if (items.size() > currentIndex) {
				return items.get(currentIndex);
			} else {
				return items.get(0);
			}
		} else {
			return null;
		}
	}

	public MediaInfo get(int i) {
		return items.get(i);
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public MediaInfoList(Parcel in) {
		// Mirrors writeToParcel: the list, then the index, then the mode.
		items = in.readArrayList(MediaInfo.class.getClassLoader());
		currentIndex = in.readInt();
		playMode = in.readInt();
	}

	public static final Parcelable.Creator<MediaInfoList> CREATOR = new Parcelable.Creator<MediaInfoList>() {
		@Override
		public MediaInfoList createFromParcel(Parcel in) {
			return new MediaInfoList(in);
		}

		@Override
		public MediaInfoList[] newArray(int size) {
			return new MediaInfoList[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	private boolean hasValidIndex() {
		return items != null && items.size() > currentIndex && currentIndex >= 0;
	}

	public MediaInfo getPrev() {
		MediaInfo info = null;
		LogManager.i("MediaInfoList", "getPrev", "CurIndex:" + currentIndex);
		switch (playMode) {
		// Sequential: the cursor moves even past the start. It can reach -1, and each further call
		// lowers it again and returns null.
		case 1:
			currentIndex--;
			if (hasValidIndex()) {
				info = items.get(currentIndex);
			}

			break;
		case 2:
			if (hasValidIndex()) {
				info = items.get(currentIndex);
			}
			break;
		// Loop all: stepping back from 0 wraps to the last item. Example: with 5 items, cursor 0
		// becomes 4.
		case 3:
			currentIndex--;
			if (!hasValidIndex()) {
				// Reset to 0 first, so an empty list leaves the cursor at 0 rather than -1.
				currentIndex = 0;
				if (items != null && items.size() > 0) {
					currentIndex = items.size() - 1;
				}
			}

			if (items != null && items.size() > 0) {
				info = items.get(currentIndex);
			}
			break;
		default:
			break;
		}
		LogManager.i("MediaInfoList", "getPrev", "NewIndex:" + currentIndex);
		return info;
	}

	public MediaInfo getNext() {
		MediaInfo info = null;

		switch (playMode) {
		case 1:
			currentIndex++;
			if (hasValidIndex()) {
				info = items.get(currentIndex);
			}

			break;
		case 2:
			if (hasValidIndex()) {
				info = items.get(currentIndex);
			}
			break;
		case 3:
			currentIndex++;
			// Past the last item the cursor wraps to 0. Example: with 5 items, cursor 4 becomes 0.
			if (!hasValidIndex()) {
				currentIndex = 0;
			}
			if (items != null && items.size() > 0) {
				info = items.get(currentIndex);
			}
			break;
		default:
			break;
		}
		return info;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(items);
		dest.writeInt(currentIndex);
		dest.writeInt(playMode);
	}
}
