package com.sollevex.map.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.map.Overlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.sollevex.map.AppResources;
import com.sollevex.map.component.HotelOverlay;
import com.sollevex.map.info.HotelInfo;
import com.sollevex.map.info.HotelSearchResult;
import com.sollevex.map.service.model.RoomStay;

/**
 * The list screen's searches answer here (SearchThread, a HotelSearchResult): page 1 replaces the
 * hotels, a later page adds to them; the list and the map's markers (HotelOverlay) show them.
 * The order screen's answers too: 769 the order made (its screen opens), 770 no answer, 771
 * refused; 513 the room still to be had (the order is shown again with it), 514 no answer, 515
 * sold out.
 */
final class ResultHandler extends Handler {
	private HotelListActivity mActivity;
	private HotelFillOrderActivity mOrder;

	ResultHandler(HotelListActivity activity) {
		super(Looper.getMainLooper());
		mActivity = activity;
	}

	ResultHandler(HotelFillOrderActivity activity) {
		super(Looper.getMainLooper());
		mOrder = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (mOrder != null) {
			order(mOrder, msg);
			return;
		}
		HotelListActivity activity = mActivity;
		HotelSearchResult result = (HotelSearchResult) msg.obj;
		if (activity.hotels == null) {
			return;
		}
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		activity.loadingIcon.setVisibility(View.GONE);
		activity.loadingMore = false;
		if (result.getStatus() != 2) {
			// the page that failed is asked for again at the next scroll
			int page = Integer.parseInt(activity.searchInfo.getPage());
			if (page > 1) {
				activity.searchInfo.setPage(String.valueOf(page - 1));
			}
			Toast.makeText(activity, "当前网络不稳定，请稍候再试", Toast.LENGTH_LONG).show();
			return;
		}
		if ("1".equals(activity.searchInfo.getPage())) {
			activity.hotels.clear();
		}
		activity.hotels.addAll(result.getHotelList());
		activity.footerView.setVisibility(result.getHotelList().size() < 10 ? View.GONE : View.VISIBLE);
		activity.listAdapter.notifyDataSetChanged();
		for (Overlay overlay : activity.mapView.getOverlays()) {
			if (overlay instanceof HotelOverlay) {
				((HotelOverlay) overlay).removeAll();
				for (HotelInfo hotel : activity.hotels) {
					((HotelOverlay) overlay).addMarker(new GeoPoint((int) (Double.parseDouble(hotel.getLatitude()) * 1E6),
							(int) (Double.parseDouble(hotel.getLongitude()) * 1E6)), activity.createPriceMarker(activity,
							AppResources.DrawableRes.marker_background, hotel.getName(), String.valueOf(hotel.getMinPrice()), hotel));
				}
			}
		}
		if (activity.hotels.isEmpty()) {
			Toast.makeText(activity, "很抱歉,没有找到符合条件的酒店", Toast.LENGTH_LONG).show();
		} else {
			activity.mapController.animateTo(new GeoPoint((int) (result.getLatitude() * 1E6), (int) (result.getLongitude() * 1E6)));
		}
	}

	private static void order(HotelFillOrderActivity activity, Message msg) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		if (msg.what == 769) {
			activity.startActivity(new Intent(activity, HotelOrderResActivity.class).putExtras(msg.getData()));
			activity.finish();
		} else if (msg.what == 513) {
			activity.roomStay = (RoomStay) msg.getData().getSerializable("roomStay");
			activity.populateViews();
		} else if (msg.what == 771 || msg.what == 515) {
			Toast.makeText(activity, "预订失败，该房型已订完或不能预订", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(activity, "当前网络不稳定，请稍候再试", Toast.LENGTH_LONG).show();
		}
	}
}
