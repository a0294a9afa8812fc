/*
 * Shows the user's collected hotels in a list. onCreate reads the "lat" and "lng" extras, attaches
 * HotelAdapter over the hotels list and registers a HotelDataReceiver for "HOTELDATA_RECEIVER"
 * broadcasts, which onDestroy unregisters. Each onResume shows a loading dialog and starts a
 * QueryThread, which looks up the user id and calls HotelDataFetcher with that id and the stored
 * coordinates. HotelAdapter binds each HotelInfo to a recycled row and loads its photo through
 * ImageLoader.
 */
package com.sollevex.map.activity;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.callator.base.common.utl.BaseActivity;
import com.sollevex.map.AppResources;
import com.sollevex.map.data.HotelDataFetcher;
import com.sollevex.map.service.HotelQueryHelper;
import com.sollevex.map.service.model.UserUniqueInfo;
import com.sollevex.map.util.DateUtil;
import com.sollevex.map.util.ImageLoader;
import com.sollevex.map.info.HotelInfo;
import com.sollevex.map.receiver.HotelDataReceiver;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 收藏列表Activity
 * 
 */
public class HotelCollectionActivity extends BaseActivity {

	private ListView hotelList;// 酒店列表
	
	private TextView titleText;// 标题文本框

	private Button backButton;// 返回按钮

	/**
	 * Starts empty in onCreate. getCount and getView read it directly, so the list shows whatever
	 * it holds when redrawn.
	 */
	List<HotelInfo> hotels;// 保存酒店信息数组

	private HotelDataReceiver.HotelDataCallback receiverCallback;// 收藏信号接收器回调函数
	private HotelDataReceiver dataReceiver;// 收藏信号接收器
	private IntentFilter filter; // 收藏信号IntentFilter

	/**
	 * One instance is shared by every QueryThread, and fetchHotels runs on that thread, not the UI
	 * thread.
	 */
	HotelDataFetcher hotelRequester;// 请求数据类

	private ImageLoader imageLoader; // 图片下载加载类

	HotelAdapter hotelAdapter;// 酒店数据适配器

	/**
	 * Replaced with a new dialog on each onResume.
	 */
	LoadingDialog progressDialog;// 进度框

	private String latitude;// 纬度
	private String longitude;// 经度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read as strings and passed unchanged to fetchHotels on every query.
		latitude = getIntent().getExtras().getString("lat");
		longitude = getIntent().getExtras().getString("lng");

		setContentView(AppResources.Layout2.hotelCollection);
		hotelList = (ListView) this.findViewById(AppResources.IdRes.collectionList);
		titleText = (TextView) this.findViewById(AppResources.IdRes.titleText);
		backButton = (Button) this.findViewById(AppResources.IdRes.back);

		hotelList
				.setDivider(getResources().getDrawable(AppResources.DrawableRes.listDivider));

		titleText.setText("收藏列表");

		hotels = new ArrayList<HotelInfo>();
		hotelRequester = new HotelDataFetcher();
		imageLoader = new ImageLoader(this, AppResources.DrawableRes.hotelImageLoading, "hotel_img");
		hotelAdapter = new HotelAdapter(this);
		hotelList.setAdapter(hotelAdapter);

		receiverCallback = new CollectionDataCallback( this);
		dataReceiver = new HotelDataReceiver(
				receiverCallback);
		// Registered here and unregistered in onDestroy, so the receiver stays active while the
		// activity is paused too.
		filter = new IntentFilter("HOTELDATA_RECEIVER");
		this.registerReceiver(dataReceiver, filter);

		backButton.setOnClickListener(new CollectionBackListener( this));
	}

	@Override
	protected void onDestroy() {
		// Must pair with the registerReceiver in onCreate, because unregistering a receiver that
		// is not registered throws IllegalArgumentException.
		this.unregisterReceiver(dataReceiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// A new dialog and query start on every resume, so coming back from another screen reloads
		// the list.
		progressDialog = LoadingDialog.create(this, false);
		LoadingDialog.setMessage("查询中...");
		progressDialog.show();

		// The lookups run on a separate thread so onResume returns without waiting for them.
		QueryThread queryThread = new QueryThread(this);
		queryThread.start();
		super.onResume();
	}

	/**
	 * 用于在数据查询时开启子线程
	 */
	final class QueryThread extends Thread {
		private Context context; // 用户的上下文

		// 构造方法
		public QueryThread(Context context) {
			this.context = context;
		}

		// 重写run方法来执行线程
		@Override
		public final void run() {
			new HotelQueryHelper();
			// The user key from DateUtil selects the user. Its id goes to fetchHotels with this
			// activity, a null second argument and the stored coordinates.
			UserUniqueInfo userInfo = HotelQueryHelper.queryUserInfo(context,
					DateUtil.getUserKey(context));
			hotelRequester.fetchHotels(HotelCollectionActivity.this, null, userInfo.getUserId(),
					latitude, longitude);
		}
	}

	/**
	 * 数据适配器
	 */
	final class HotelAdapter extends BaseAdapter {
		Context context;

		public HotelAdapter(Context context) {
			this.context = context;
		}

		@Override
		public final int getCount() {
			// getItem and getItemId return null and 0, so rows and their listeners work by
			// position only.
			return hotels.size();
		}

		@Override
		public final Object getItem(int position) {
			return null;
		}

		@Override
		public final long getItemId(int position) {
			return 0;
		}

		@Override
		public final View getView(final int position, View convertView,
				ViewGroup parent) {
			HotelViewHolder holder;
			// Views are looked up once per inflated row and kept in the tag. The status text and
			// badge are hidden only here, and getView never shows them again.
			if (convertView == null) {
				convertView = ((Activity) context).getLayoutInflater().inflate(
						AppResources.Layout2.hotelListItem, null);

				holder = new HotelViewHolder();
				holder.itemLayout = (LinearLayout) convertView
						.findViewById(AppResources.IdRes.hotelItemLayout);
				holder.photo = (ImageView) convertView
						.findViewById(AppResources.IdRes.hotelPhoto);
				holder.nameText = (TextView) convertView
						.findViewById(AppResources.IdRes.hotelNameText);
				holder.priceText = (TextView) convertView
						.findViewById(AppResources.IdRes.hotelPriceText);
				holder.distanceText = (TextView) convertView
						.findViewById(AppResources.IdRes.hotelDistanceText);
				holder.statusText = (TextView) convertView
						.findViewById(AppResources.IdRes.hotelStatusText);
				holder.badgeIcon = (ImageView) convertView
						.findViewById(AppResources.IdRes.hotelBadgeIcon);
				holder.addressText = (TextView) convertView
						.findViewById(AppResources.IdRes.hotelAddressText);
				holder.favoriteIcon = (ImageView) convertView
						.findViewById(AppResources.IdRes.hotelFavoriteIcon);
				holder.wifiIcon = (ImageView) convertView
						.findViewById(AppResources.IdRes.hotelWifiIcon);
				holder.breakfastIcon = (ImageView) convertView
						.findViewById(AppResources.IdRes.hotelBreakfastIcon);
				holder.parkingIcon = (ImageView) convertView
						.findViewById(AppResources.IdRes.hotelParkingIcon);
				holder.rating = (RatingBar) convertView
						.findViewById(AppResources.IdRes.hotelRating);
				holder.reviewCountText = (TextView) convertView
						.findViewById(AppResources.IdRes.hotelReviewCountText);
				holder.reviewText = (TextView) convertView
						.findViewById(AppResources.IdRes.hotelReviewText);

				holder.statusText.setVisibility(View.GONE);
				holder.badgeIcon.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (HotelViewHolder) convertView.getTag();
			}
			// 下载、显示图片
			String photoUrl = hotels.get(position).getImageUrl();
			// Only URLs containing "http:" or "https:" are downloaded. Anything else shows the default image.
			if (photoUrl.contains("http:") || photoUrl.contains("https:")) {
				// The callback is given this row's holder.
				imageLoader.loadImage(photoUrl, new HotelImageCallback( this, holder));
			} else {
				holder.photo.setBackgroundDrawable(context.getResources()
						.getDrawable(AppResources.DrawableRes.hotelImageDefault));
			}
			holder.nameText.setText(hotels.get(position).getName());
			// A price of zero or less shows 已满 and hides both review views. The other branch must
			// show them again because the row may be recycled.
			if (hotels.get(position).getPrice() <= 0) {
				holder.reviewText.setVisibility(View.GONE);
				holder.reviewCountText.setVisibility(View.GONE);
				holder.priceText.setText("已满");
			} else {
				holder.reviewText.setVisibility(View.VISIBLE);
				holder.reviewCountText.setVisibility(View.VISIBLE);
				// Pattern "#" prints a whole number with no grouping, so 268.6 shows as 269.
				DecimalFormat df = new DecimalFormat("#");
				holder.priceText.setText(df.format(hotels.get(position)
						.getPrice()));
			}

			// The address is trimmed of leading and trailing whitespace before display.
			holder.addressText.setText(hotels.get(position).getAddress()
					.trim());
			// Each amenity icon is set on both branches so a recycled row never keeps the previous
			// hotel's icon.
			if (hotels.get(position).hasBreakfast()) {
				holder.breakfastIcon
						.setImageResource(AppResources.DrawableRes.breakfastOn);
			} else {
				holder.breakfastIcon
						.setImageResource(AppResources.DrawableRes.breakfastOff);
			}
			if (hotels.get(position).hasWifi()) // 无线网络
			{
				holder.wifiIcon.setImageResource(AppResources.DrawableRes.wifiOn);
			} else {
				holder.wifiIcon.setImageResource(AppResources.DrawableRes.wifiOff);
			}
			if (hotels.get(position).isFavorite()) {
				holder.favoriteIcon
						.setImageResource(AppResources.DrawableRes.favoriteOn);
			} else {
				holder.favoriteIcon
						.setImageResource(AppResources.DrawableRes.favoriteOff);
			}
			if (hotels.get(position).hasParking()) {
				holder.parkingIcon.setImageResource(AppResources.DrawableRes.parkingOn);
			} else {
				holder.parkingIcon.setImageResource(AppResources.DrawableRes.parkingOff);
			}
			holder.rating.setRating(hotels.get(position).getRating());
			// Listeners are rebuilt on every bind so a recycled row reports its current position.
			holder.itemLayout.setOnClickListener(new HotelItemClickListener( this,
					position));
			holder.itemLayout.setOnTouchListener(new HotelItemTouchListener( this,
					holder));
			return convertView;
		}

		/**
		 * One holder per inflated row, stored as that row's tag.
		 */
		final class HotelViewHolder {
			LinearLayout itemLayout; // 每个item的布局
			ImageView photo; // 酒店图片
			private TextView nameText;// 酒店名称
			private TextView priceText;// 价格
			private TextView distanceText;// 显示与酒店距离的文本控件
			private ImageView badgeIcon;// 徽标
			private TextView statusText;// 酒店状态
			private TextView addressText;// 酒店地址
			private ImageView favoriteIcon;// 收藏图标
			private ImageView wifiIcon;// WiFi图标
			private ImageView breakfastIcon;// 早餐图标
			private ImageView parkingIcon;// 停车位图标
			private RatingBar rating;// 星级
			private TextView reviewText;
			private TextView reviewCountText;
		}
	}
}
