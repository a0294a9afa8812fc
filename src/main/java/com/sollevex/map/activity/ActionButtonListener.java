package com.sollevex.map.activity;

import android.view.View;

import com.sollevex.map.data.HotelDataFetcher;
import com.sollevex.map.service.HotelQueryHelper;
import com.sollevex.map.util.DateUtil;

/**
 * The favourite button keeps the hotel among the user's favourites at the hotel service, or drops
 * it.
 */
final class ActionButtonListener implements View.OnClickListener {
	private final HotelParticularListActivity mActivity;

	ActionButtonListener(HotelParticularListActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		final HotelParticularListActivity activity = mActivity;
		final boolean keep = !activity.hotelInfo.isFavorite();
		activity.hotelInfo.setFavorite(keep);
		activity.hiddenButton.setText(keep ? "已收藏" : "收藏");
		new Thread(new Runnable() {
			@Override
			public void run() {
				new HotelDataFetcher().keepFavourite(activity, HotelQueryHelper.queryUserInfo(activity, DateUtil.getUserKey(activity)).getUserId(),
						activity.hotelInfo.getHotelId(), keep);
			}
		}).start();
	}
}
