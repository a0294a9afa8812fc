package com.sollevex.map.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.sollevex.map.util.OnLodingImageCallBack;

/**
 * A hotel's picture, loaded, shows on the room screen or in its row of the favourites.
 */
final class HotelImageCallback implements OnLodingImageCallBack {
	private final ImageView mImage;

	HotelImageCallback(HotelParticularListActivity activity) {
		mImage = activity.hotelImage;
	}

	HotelImageCallback(HotelCollectionActivity.HotelAdapter adapter, HotelCollectionActivity.HotelAdapter.HotelViewHolder holder) {
		mImage = holder.photo;
	}

	@Override
	public void loadedImage(Bitmap bitmap) {
		if (bitmap != null) {
			mImage.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
	}

	@Override
	public void loadedImage(Drawable drawable) {
	}

	@Override
	public void loadedImage(BitmapDrawable bitmapDrawable) {
	}
}
