package com.callator.smart360.assistant.devicemanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callator.smart360.assistant.entity.BoxEntity;
import com.callator.swipemenulistview.SwipeMenuListView;
import com.almefen.assistant.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 小智和智能插座列表：名称、在线状态，默认小智标“默认”。
 */
public class BoxListAdapter extends BaseAdapter {

	private Context mContext;
	private List<SBBoxInfo> mBoxInfos;
	private SwipeMenuListView mListView;

	public BoxListAdapter(Context context, List<SBBoxInfo> boxInfos, SwipeMenuListView listView) {
		mContext = context;
		mListView = listView;
		setBoxInfos(boxInfos);
	}

	private void setBoxInfos(List<SBBoxInfo> boxInfos) {
		if (boxInfos == null) {
			mBoxInfos = new ArrayList<SBBoxInfo>();
		} else {
			mBoxInfos = new ArrayList<SBBoxInfo>(boxInfos);
		}
	}

	/**
	 * 关闭后不再刷新
	 */
	public void setData(List<SBBoxInfo> boxInfos) {
		if (mListView == null) {
			return;
		}
		setBoxInfos(boxInfos);
		notifyDataSetChanged();
	}

	/**
	 * 界面销毁时清空列表，放开列表控件
	 */
	public void close() {
		mBoxInfos = new ArrayList<SBBoxInfo>();
		mListView = null;
	}

	@Override
	public int getCount() {
		return mBoxInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mBoxInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.assi_box_list_item, null);
			vh = new ViewHolder();
			vh.name = (TextView) convertView.findViewById(R.id.assi_box_list_item_name);
			vh.onoff = (TextView) convertView.findViewById(R.id.assi_box_list_item_onoff);
			vh.next = (ImageView) convertView.findViewById(R.id.assi_box_list_item_next);
			vh.divider = convertView.findViewById(R.id.box_item_below_divier);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		SBBoxInfo info = mBoxInfos.get(position);
		vh.name.setText(info.mName);
		// 插座的在线状态点击时才向SDK查询
		if (info.isSmartSocket) {
			vh.onoff.setText("智能插座");
		} else {
			boolean isDefault = info.mSn != null && info.mSn.equals(BoxEntity.getInstance().getSelBoxSN());
			vh.onoff.setText((isDefault ? "默认 " : "") + (info.mIsOnline ? "在线" : "离线"));
		}
		vh.divider.setVisibility(position == mBoxInfos.size() - 1 ? View.GONE : View.VISIBLE);
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView onoff;
		ImageView next;
		View divider;
	}
}
