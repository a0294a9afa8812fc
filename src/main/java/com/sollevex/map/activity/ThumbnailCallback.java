package com.sollevex.map.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.sollevex.map.util.OnLodingImageCallBack;

/**
 * A hotel's picture, loaded, shows in its row.
 */
final class ThumbnailCallback implements OnLodingImageCallBack {
	private final HotelListActivity.HotelListAdapter.ViewHolder mHolder;

	ThumbnailCallback(HotelListActivity.HotelListAdapter adapter, HotelListActivity.HotelListAdapter.ViewHolder holder) {
		mHolder = holder;
	}

	@Override
	public void loadedImage(Bitmap bitmap) {
		if (bitmap != null) {
			mHolder.image.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
	}

	@Override
	public void loadedImage(Drawable drawable) {
	}

	@Override
	public void loadedImage(BitmapDrawable bitmapDrawable) {
	}
}
