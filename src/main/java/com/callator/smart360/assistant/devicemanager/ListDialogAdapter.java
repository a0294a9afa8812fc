package com.callator.smart360.assistant.devicemanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almefen.assistant.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 小智周围的wifi列表
 */
public class ListDialogAdapter extends BaseAdapter {

	private Context mContext;
	private List<SBWifiInfo> mWifiInfos;

	public ListDialogAdapter(Context context, List<SBWifiInfo> wifiInfos) {
		mContext = context;
		setWifiInfos(wifiInfos);
	}

	private void setWifiInfos(List<SBWifiInfo> wifiInfos) {
		if (wifiInfos == null) {
			mWifiInfos = new ArrayList<SBWifiInfo>();
		} else {
			mWifiInfos = new ArrayList<SBWifiInfo>(wifiInfos);
		}
	}

	public void setData(List<SBWifiInfo> wifiInfos) {
		setWifiInfos(wifiInfos);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mWifiInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mWifiInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.assi_dialog_ssid_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.item_name);
		name.setText(mWifiInfos.get(position).mSsid);
		return convertView;
	}
}
