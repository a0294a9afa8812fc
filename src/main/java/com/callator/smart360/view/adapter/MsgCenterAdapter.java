/*
 * Binds message packages to the rows of a message list that has two modes: normal, and delete,
 * where each row shows a radio icon that reflects a position-keyed selection map. The constructor
 * and changeData copy the list and map into the adapter's own fields; changeData also takes the
 * new mode and refreshes once. For each row getView sets the radio state, picks the bottom view by
 * whether the row is last, chooses an icon from the numeric message type, and formats the creation
 * time as a date.
 */
package com.callator.smart360.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callator.smart360.model.msg.MessageBasePkg;
import com.almefen.assistant.main.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 消息邮箱页面适配器
 * 
 */
public class MsgCenterAdapter extends BaseAdapter {

	/**
	 * Mode values that getView compares against itemStatus. Only ITEM_STATUS_DELETE is tested, so
	 * any other value, including 1, hides the radio icon.
	 */
	public static final int ITEM_STATUS_NORMAL = 1;
	public static final int ITEM_STATUS_DELETE = 2;

	private int itemStatus;
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<MessageBasePkg> mList;
	/**
	 * Keys are row positions, not message identities, so a stored selection stays with the
	 * position if the list order changes.
	 */
	private Map<Integer, Boolean> mSelectedMap;

	public MsgCenterAdapter(Context context, ArrayList<MessageBasePkg> msgs,
			Map<Integer, Boolean> selectedMap, int itemStatus) {
		mContext = context;
		this.mInflater = LayoutInflater.from(this.mContext);
		setmList(msgs);
		setmSelectedMap(selectedMap);
		this.itemStatus = itemStatus;
	}

	/**
	 * A null map becomes an empty map, and any other map is copied, so the caller's later edits do
	 * not change what is drawn.
	 */
	public void setmSelectedMap(Map<Integer, Boolean> selectedMap) {
		if (null == selectedMap) {
			this.mSelectedMap = new HashMap<Integer, Boolean>();
		} else {
			this.mSelectedMap = new HashMap<Integer, Boolean>(selectedMap);
		}
	}

	public void setmList(ArrayList<MessageBasePkg> mList) {
		if (null == mList) {
			this.mList = new ArrayList<MessageBasePkg>();
		} else {
			this.mList = new ArrayList<MessageBasePkg>(mList);
		}
	}

	/**
	 * Replaces the list, the selection map and the mode together, then calls notifyDataSetChanged
	 * once so all rows redraw in the new state.
	 */
	public void changeData(ArrayList<MessageBasePkg> mList,
			Map<Integer, Boolean> selectedMap, int itemStatus) {
		setmList(mList);
		setmSelectedMap(selectedMap);
		this.itemStatus = itemStatus;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.mList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder vh;
		if (v == null) {
			vh = new ViewHolder();
			v = mInflater.inflate(R.layout.msg_center_listview_item, null);
			vh.msgCenterItemLayout = (LinearLayout) v
					.findViewById(R.id.msg_center_msg_item_layout);
			vh.msgCenterItemIconIv = (ImageView) v
					.findViewById(R.id.msg_center_msg_icon_iv);
			vh.msgCenterItemDeleteIv = (ImageView) v
					.findViewById(R.id.msg_center_msg_delete_radio);
			vh.msgCenterItemTitleTv = (TextView) v
					.findViewById(R.id.msg_center_msg_title_tv);
			vh.msgCenterItemTimeTv = (TextView) v
					.findViewById(R.id.msg_center_msg_time_tv);
			vh.msgCenterItemContentDescTv = (TextView) v
					.findViewById(R.id.msg_center_msg_desc_tv);
			vh.msgCenterDivierview = v
					.findViewById(R.id.msg_center_msg_divier_view);
			vh.msgCenterLastview = v
					.findViewById(R.id.msg_center_msg_below_view);
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}

		MessageBasePkg msg = mList.get(position);
		if (ITEM_STATUS_DELETE == itemStatus) {
			vh.msgCenterItemDeleteIv.setVisibility(View.VISIBLE);
			try {
				// A position with no entry makes get return null. Unboxing it throws a
				// NullPointerException, which the catch below turns into the unselected radio, so
				// only selected positions need entries.
				boolean isSelected = mSelectedMap.get(Integer.valueOf(position))
						.booleanValue();
				if (isSelected) {
					vh.msgCenterItemDeleteIv
							.setImageResource(R.drawable.radio_pressed);
				} else {
					vh.msgCenterItemDeleteIv
							.setImageResource(R.drawable.radio_normal);
				}
			} catch (Exception e) {
				vh.msgCenterItemDeleteIv.setImageResource(R.drawable.radio_normal);
			}
		} else {
			vh.msgCenterItemDeleteIv.setVisibility(View.GONE);
		}
		// Only the final row shows the closing bottom view instead of the divider. For example,
		// with 5 messages, position 4 shows msgCenterLastview and positions 0 to 3 show the
		// divider.
		if (position == mList.size() - 1) {
			vh.msgCenterLastview.setVisibility(View.VISIBLE);
			vh.msgCenterDivierview.setVisibility(View.GONE);
		} else {
			vh.msgCenterLastview.setVisibility(View.GONE);
			vh.msgCenterDivierview.setVisibility(View.VISIBLE);
		}

		// A type that is null or not a number falls back to 1, the notice icon. Types outside 1 to
		// 5 clear the icon, so a recycled view shows no image.
		int type = 1;
		try {
			type = Integer.parseInt(msg.getType());
		} catch (Exception e) {
		}
		switch (type) {
		case 1:
			vh.msgCenterItemIconIv.setImageResource(R.drawable.msg_center_notice);
			break;
		case 2:
			vh.msgCenterItemIconIv.setImageResource(R.drawable.msg_center_money);
			break;
		case 3:
			vh.msgCenterItemIconIv.setImageResource(R.drawable.msg_center_order);
			break;
		case 4:
			vh.msgCenterItemIconIv
					.setImageResource(R.drawable.msg_center_integral);
			break;
		case 5:
			vh.msgCenterItemIconIv
					.setImageResource(R.drawable.msg_center_vouchers);
			break;
		default:
			vh.msgCenterItemIconIv.setImageDrawable(null);
			break;
		}

		// getCreateTime is read as epoch milliseconds and printed as a date in the device's
		// default time zone. For example, 0 prints as 1970-01-01 in UTC.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String time = sdf.format(new Date(msg.getCreateTime()));
		vh.msgCenterItemTitleTv.setText(msg.getTitle());
		vh.msgCenterItemTimeTv.setText(time);
		vh.msgCenterItemContentDescTv.setText(msg.getContentIntro());
		return v;
	}

	/**
	 * Caches the row's child views. It is set as the inflated view's tag and read back when the
	 * view is recycled.
	 */
	private class ViewHolder {
		ImageView msgCenterItemIconIv;
		ImageView msgCenterItemDeleteIv;
		TextView msgCenterItemTitleTv;
		TextView msgCenterItemTimeTv;
		TextView msgCenterItemContentDescTv;
		LinearLayout msgCenterItemLayout;
		View msgCenterLastview;
		View msgCenterDivierview;
	}
}
