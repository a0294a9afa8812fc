/*
 * Binds service provider cards to list rows showing an icon, name, description and price text,
 * with icons loaded through Universal Image Loader. Taps on a row's layout pass through one shared
 * listener that reports the row position to an optional OnServiceDetailClickListener. Until
 * setCustomItemClickListener supplies a listener, taps do nothing. changeData replaces the copied
 * data and refreshes.
 */
package com.callator.smart360.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callator.smart360.model.service.ServiceProviderCardPkg;
import com.callator.smart360.view.ServiceDetailActivity.OnServiceDetailClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.almefen.assistant.main.R;

import java.util.ArrayList;

public class ServiceDetailItemAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<ServiceProviderCardPkg> items;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private OnServiceDetailClickListener mItemClickListener;

	public ServiceDetailItemAdapter(Context context,
			ArrayList<ServiceProviderCardPkg> items) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		setItems(items);

		// Uses the same default drawable while loading, for an empty icon URI and on failure.
		// Loaded images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.service_detail_default)
				.showImageOnFail(R.drawable.service_detail_default)
				.showStubImage(R.drawable.service_detail_default)
				.cacheInMemory(true).cacheOnDisc(true).build();

	}

	/**
	 * A null argument becomes an empty list, and any other list is copied.
	 */
	private void setItems(ArrayList<ServiceProviderCardPkg> items) {
		if (items == null) {
			this.items = new ArrayList<ServiceProviderCardPkg>();
		} else {
			this.items = new ArrayList<ServiceProviderCardPkg>(items);
		}
	}

	public void changeData(ArrayList<ServiceProviderCardPkg> items) {
		setItems(items);
		notifyDataSetChanged();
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
			v = mInflater.inflate(R.layout.service_detail_list_item, null);
			vh = new ViewHolder();
			v.setTag(vh);
			vh.iconIv = (ImageView) v
					.findViewById(R.id.service_detail_item_icon_iv);
			vh.nameTv = (TextView) v
					.findViewById(R.id.service_detail_item_name_tv);
			vh.contentDescTv = (TextView) v
					.findViewById(R.id.service_detail_item_content_desc_tv);
			vh.priceTv = (TextView) v
					.findViewById(R.id.service_detail_item_price_tv);
			vh.priceDescTv = (TextView) v
					.findViewById(R.id.service_detail_item_price_desc_tv);
			vh.itemBtn = (LinearLayout) v
					.findViewById(R.id.service_detail_item_layout);
		} else {
			vh = (ViewHolder) v.getTag();
		}

		ServiceProviderCardPkg item = items.get(position);
		imageLoader.displayImage(item.getIcon(), vh.iconIv, options);
		// Null or empty text becomes "", so a recycled row never keeps the previous card's text.
		vh.contentDescTv
				.setText(TextUtils.isEmpty(item.getContentDesc()) ? "" : item
						.getContentDesc());
		vh.nameTv
				.setText(TextUtils.isEmpty(item.getCardName()) ? "" : item
						.getCardName());
		// The price-description view is always cleared, and getPriceDesc is shown in priceTv
		// instead.
		vh.priceDescTv.setText("");
		vh.priceTv
				.setText(TextUtils.isEmpty(item.getPriceDesc()) ? "" : item
						.getPriceDesc());

		// The holder is reused across rows, so the position and the button tag are refreshed on
		// each bind for the click listener to read.
		vh.position = position;
		vh.itemBtn.setTag(vh);
		vh.itemBtn.setOnClickListener(mlistener);
		return v;
	}

	private class ViewHolder {
		ImageView iconIv;
		TextView nameTv;
		TextView contentDescTv;
		TextView priceTv;
		TextView priceDescTv;
		LinearLayout itemBtn;
		int position;
	}

	/**
	 * Reads the position from the holder tagged on the tapped layout and forwards it only if a
	 * listener has been set.
	 */
	private OnClickListener mlistener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			ViewHolder vh = (ViewHolder) v.getTag();
			if (mItemClickListener != null) {
				mItemClickListener.onClick(vh.position);
			}
		}
	};

	/**
	 * Replaces any earlier listener. It can be set after the adapter is attached, because the
	 * click handler reads the field at tap time.
	 */
	public void setCustomItemClickListener(
			OnServiceDetailClickListener listener) {
		mItemClickListener = listener;
	}

}
