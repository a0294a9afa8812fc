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
		final HotelParticularListActivity a = mActivity;
		final boolean keep = !a.hotelInfo.isFavorite();
		a.hotelInfo.setFavorite(keep);
		a.hiddenButton.setText(keep ? "已收藏" : "收藏");
		new Thread(new Runnable() {
			@Override
			public void run() {
				new HotelDataFetcher().keepFavourite(a, HotelQueryHelper.queryUserInfo(a, DateUtil.getUserKey(a)).getUserId(),
						a.hotelInfo.getHotelId(), keep);
			}
		}).start();
	}
}
