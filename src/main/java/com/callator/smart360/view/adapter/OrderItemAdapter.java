/*
 * Binds orders to the rows of a list owned by OrderListActivity, showing creation time, merchant,
 * card name, status text, a two-decimal amount and an icon loaded through Universal Image Loader.
 * Each row's two buttons carry the row's ViewHolder as their tag, and the holder holds the
 * position last bound, so the shared click listeners can find the matching order. The evaluate
 * button either asks the activity to open order detail or starts EvaluateServiceActivity for a
 * result. setItems copies the data, and changeData copies it and refreshes the list.
 */
package com.callator.smart360.view.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callator.smart360.model.order.OrderPkg;
import com.callator.smart360.view.EvaluateServiceActivity;
import com.callator.smart360.view.OrderListActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.almefen.assistant.main.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OrderItemAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<OrderPkg> items;
	private OrderListActivity mContext;
	private ImageLoader mImageLoader = ImageLoader.getInstance();

	/**
	 * Shared by all rows. The tapped button's tag is the row's ViewHolder, and its position,
	 * updated on every bind, selects the order in items.
	 */
	private OnClickListener mEvaluateListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			ViewHolder vh = (ViewHolder) v.getTag();
			int position = vh.position;
			OrderPkg orderPkg = items.get(position);
			Integer isEvaluate = orderPkg.getIsEvaluate();
			// An isEvaluate value of 1 goes to the activity's order detail screen. Any other
			// value, including null, opens the evaluation screen.
			if (isEvaluate != null && isEvaluate == 1) {
				mContext.startToOrderDetailActivity(position, orderPkg);
			} else {
				Intent intent = new Intent(mContext,
						EvaluateServiceActivity.class);
				// These string keys name the extras the evaluation screen receives: order id, list
				// position, merchant id as int, and merchant name.
				intent.putExtra("EXTRA_KEY_ORDER_ID_STRING",
						orderPkg.getOrderContent().getOrderId());
				intent.putExtra(
						"EXTRA_KEY_ORDER_LIST_POSITION_INT",
						position);
				intent.putExtra("EXTRA_KEY_MERCHANTID_INT",
						orderPkg.getOrderContent()
								.getServiceProviderMerchantId().intValue());
				intent.putExtra(
						"EXTRA_KEY_MERCHANTNAME_STRING",
						orderPkg.getOrderContent()
								.getServiceProviderMerchantName());
				// Uses request code 1. The result comes back through OrderListActivity's
				// onActivityResult, and the position extra identifies the row.
				mContext.startActivityForResult(intent, 1);
			}
		}
	};

	private OnClickListener mAgainOrderListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			ViewHolder tag = (ViewHolder) v.getTag();
			// TODO:再来一单,未完待续
		}
	};

	public OrderItemAdapter(OrderListActivity context,
			ArrayList<OrderPkg> items) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		setItems(items);
	}

	public void changeData(ArrayList<OrderPkg> items) {
		setItems(items);
		notifyDataSetChanged();
	}

	/**
	 * A null argument becomes an empty list, and any other list is copied, so the adapter's data
	 * changes only through setItems or changeData.
	 */
	public void setItems(ArrayList<OrderPkg> items) {
		if (items == null) {
			this.items = new ArrayList<OrderPkg>();
		} else {
			this.items = new ArrayList<OrderPkg>(items);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder vh;
		if (v == null) {
			v = mInflater.inflate(R.layout.order_listview_item, null);
			vh = new ViewHolder();
			v.setTag(vh);
			vh.mOrderAgainOrderBtn = (LinearLayout) v
					.findViewById(R.id.order_listview_again_order_btn);
			vh.mOrderEvaluateBtn = (LinearLayout) v
					.findViewById(R.id.order_listview_evaluate_btn);
			vh.mOrderIconIv = (ImageView) v
					.findViewById(R.id.order_listview_order_icon_iv);
			vh.mOrderAgainOrderTv = (TextView) v
					.findViewById(R.id.order_listview_again_order_tv);
			vh.mOrderCardNameTv = (TextView) v
					.findViewById(R.id.order_listview_card_name_tv);
			vh.mOrderEvaluateTv = (TextView) v
					.findViewById(R.id.order_listview_evaluate_tv);
			vh.mOrderMerchantNameTv = (TextView) v
					.findViewById(R.id.order_listview_MerchantName_tv);
			vh.mOrderTimeTv = (TextView) v
					.findViewById(R.id.order_listview_create_time_tv);
			vh.mOrderTotalPriceTv = (TextView) v
					.findViewById(R.id.order_listview_total_amount_tv);
			vh.mOrderStatusTv = (TextView) v
					.findViewById(R.id.order_listview_order_status_tv);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		OrderPkg pkg = items.get(position);
		// The holder is reused across positions, so the position and the button tags are reset on
		// every bind to keep clicks pointing at the order now shown.
		vh.position = position;
		vh.mOrderAgainOrderBtn.setTag(vh);
		vh.mOrderEvaluateBtn.setTag(vh);

		// Re-sets the same listener instances each bind. This is harmless for fresh views and
		// needed for ones just inflated.
		vh.mOrderAgainOrderBtn.setOnClickListener(mAgainOrderListener);
		vh.mOrderEvaluateBtn.setOnClickListener(mEvaluateListener);

		Integer isEvaluate = pkg.getIsEvaluate();
		if (isEvaluate != null && isEvaluate == 1) {
			vh.mOrderEvaluateTv.setText(R.string.order_see_evaluate);
		} else {
			vh.mOrderEvaluateTv.setText(R.string.order_evaluate_service);
		}

		String time;
		// createTime is taken as epoch milliseconds and shown to the minute in the default time
		// zone, for example "2000-01-01 08:30".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		time = sdf.format(new Date(pkg.getOrderContent().getCreateTime()));
		vh.mOrderTimeTv.setText(time);

		String merChantName;
		merChantName = pkg.getOrderContent().getServiceProviderMerchantName();
		vh.mOrderMerchantNameTv.setText(merChantName);

		vh.mOrderAgainOrderTv.setText(R.string.order_again_order);

		String status = pkg.getOrderContent().getStatus();

		// Status codes "0" to "6" map to string resources by exact string match. Any other value,
		// including null, sets empty text so a recycled row does not keep an old status.
		if ("0".equals(status)) {
			vh.mOrderStatusTv.setText(R.string.order_status_unpaid);
		} else if ("1".equals(status)) {
			vh.mOrderStatusTv.setText(R.string.order_status_paid);
		} else if ("2".equals(status)) {
			vh.mOrderStatusTv.setText(R.string.order_status_refund);
		} else if ("3".equals(status)) {
			vh.mOrderStatusTv.setText(R.string.order_status_timeout);
		} else if ("4".equals(status)) {
			vh.mOrderStatusTv.setText(R.string.order_status_wait_refund);
		} else if ("5".equals(status)) {
			vh.mOrderStatusTv.setText(R.string.order_status_confirmed);
		} else if ("6".equals(status)) {
			vh.mOrderStatusTv.setText(R.string.order_status_canceled);
		} else {
			vh.mOrderStatusTv.setText("");
		}

		// Prints at least one integer digit and exactly two decimals, so 12.5 becomes "12.50". If
		// format throws, for example on a null amount, the preset "0.00" is shown.
		DecimalFormat df = new DecimalFormat("0.00");
		String amount = "0.00";
		try {
			amount = df.format(pkg.getOrderContent().getAmount());
		} catch (Exception e) {
		}

		// 订单头像
		mImageLoader.displayImage(pkg.getOrderContent().getOrderIcon(),
				vh.mOrderIconIv, options);

		vh.mOrderCardNameTv.setText(pkg.getOrderContent().getCardName());
		vh.mOrderTotalPriceTv.setText(amount);

		return v;
	}

	private class ViewHolder {
		private ImageView mOrderIconIv;
		private TextView mOrderAgainOrderTv;
		private TextView mOrderEvaluateTv;
		private TextView mOrderTimeTv;
		private TextView mOrderCardNameTv;
		private TextView mOrderStatusTv;
		private TextView mOrderMerchantNameTv;
		private TextView mOrderTotalPriceTv;
		private LinearLayout mOrderEvaluateBtn;
		private LinearLayout mOrderAgainOrderBtn;
		private int position;
	}

	/**
	 * A field initializer, so it is built at construction before any getView call despite sitting
	 * below it. resetViewBeforeLoading clears a recycled row's old image. The default icon shows
	 * while loading, for an empty URI and on failure, and images are cached in memory and on disk.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).resetViewBeforeLoading(true).cacheOnDisc(true)
			.showImageForEmptyUri(R.drawable.order_icon_default)
			.showImageOnFail(R.drawable.order_icon_default)
			.showStubImage(R.drawable.order_icon_default).build();

}
