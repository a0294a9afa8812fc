package com.sollevex.map.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.sollevex.map.util.OnLodingImageCallBack;

/**
 * A room's picture, loaded, shows in its row.
 */
final class RoomImageCallback implements OnLodingImageCallBack {
	private final HotelParticularListActivity.RoomAdapter.RoomViewHolder mHolder;

	RoomImageCallback(HotelParticularListActivity.RoomAdapter adapter, HotelParticularListActivity.RoomAdapter.RoomViewHolder holder) {
		mHolder = holder;
	}

	@Override
	public void loadedImage(Bitmap bitmap) {
		if (bitmap != null) {
			mHolder.roomImage.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
	}

	@Override
	public void loadedImage(Drawable drawable) {
	}

	@Override
	public void loadedImage(BitmapDrawable bitmapDrawable) {
	}
}
