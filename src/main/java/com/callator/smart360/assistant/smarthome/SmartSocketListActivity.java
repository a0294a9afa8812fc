package com.callator.smart360.assistant.smarthome;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.util.LogMgr;
import com.callator.smart360.util.ToastUtils;
import com.almefen.assistant.main.R;
import com.ws.sdk.WsSdk;
import com.ws.sdk.api.IDeviceManager;
import com.ws.up.frame.UniId;

import java.util.ArrayList;

/**
 * 智能插座的三个插孔，点击开关打开或关闭插孔。"EXTRA_KEY_SMART_SOCKET_ID"为插座ID（UniId.toLong()），
 * 插座由服务器的插座列表找到；插孔的名称和开关状态从插座SDK读出。
 */
public class SmartSocketListActivity extends BaseActivity {

	private static final String TAG = "SmartSocketListActivity";
	private static final int SOCKET_COUNT = 3;

	private long mSocketId;
	private UniId mUniId = null;
	/** 各插孔是否打开 */
	private boolean[] mSocketOn = new boolean[SOCKET_COUNT];
	private SocketAdapter mAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assi_activity_smart_socket_list);
		initTitle("返回", "智能插座");
		mSocketId = getIntent().getLongExtra("EXTRA_KEY_SMART_SOCKET_ID", 0);

		mAdapter = new SocketAdapter(this);
		((ListView) findViewById(R.id.smart_socket_listview)).setAdapter(mAdapter);

		showProgressDialogCanCancel("正在获取插座信息");
		SmartSocketBiz.getInstance().getDeviceList(new SmartSocketBiz.ISmartSocketCallbk() {
			@Override
			public void onEvent(int type, Object param) {
				dismissProgressDialog();
				if (type == CALLBACK_TYPE_SUCCESS) {
					findSocket((ArrayList<SmartSocketBean>) param);
				} else {
					ToastUtils.show(context, getString(R.string.common_get_data_fail));
				}
			}
		});
	}

	private void findSocket(ArrayList<SmartSocketBean> list) {
		for (SmartSocketBean bean : list) {
			IDeviceManager.DeviceAccessInfo accessInfo = new IDeviceManager.DeviceAccessInfo();
			if (accessInfo.fromString(bean.getAppConfig()) && accessInfo.id != null
					&& accessInfo.id.toLong() == mSocketId) {
				mUniId = accessInfo.id;
				titleTv.setText(bean.getName());
				int plugState = WsSdk.getDevManager().getDevice(mUniId).getPlugState();
				for (int i = 0; i < SOCKET_COUNT; i++) {
					mSocketOn[i] = (plugState & (1 << i)) != 0;
				}
				mAdapter.notifyDataSetChanged();
				return;
			}
		}
		LogMgr.getInstance().e(TAG, "socket not found " + mSocketId);
		ToastUtils.show(context, "数据不存在");
	}

	/**
	 * 高16位为要设置的插孔，低16位为它们的新状态
	 */
	private void switchSocket(int socket) {
		if (mUniId == null) {
			return;
		}
		if (WsSdk.getDevManager().getDeviceConnectionStatus(mUniId) != IDeviceManager.STATUS_ONLINE) {
			ToastUtils.show(context, "当前设备不在线");
			return;
		}
		boolean on = !mSocketOn[socket];
		int plugValue = 1 << (socket + 16);
		if (on) {
			plugValue += 1 << socket;
		}
		WsSdk.getDevManager().getDeviceController(mUniId).setPlugValue(plugValue);
		mSocketOn[socket] = on;
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.smart_socket_list_item_switch_btn_tv:
			switchSocket((Integer) v.getTag());
			break;
		case R.id.title_left_btn:
			finish();
			break;
		default:
			break;
		}
	}

	class SocketAdapter extends BaseAdapter {
		private Context mContext;

		public SocketAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return mUniId == null ? 0 : SOCKET_COUNT;
		}

		@Override
		public Object getItem(int position) {
			return mSocketOn[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.assi_smart_socket_list_item, null);
			}
			String name = WsSdk.getDevManager().getDevice(mUniId).getSocketName(position);
			((TextView) convertView.findViewById(R.id.smart_socket_list_item_socket_name_tv)).setText(name != null ? name : "插孔" + (position + 1));
			((ImageView) convertView.findViewById(R.id.smart_socket_list_item_switch_iv)).setImageResource(
					mSocketOn[position] ? R.drawable.smart_socket_switch_on : R.drawable.smart_socket_switch_off);
			TextView switchBtn = (TextView) convertView.findViewById(R.id.smart_socket_list_item_switch_btn_tv);
			switchBtn.setText(mSocketOn[position] ? "关闭" : "打开");
			switchBtn.setTag(position);
			switchBtn.setOnClickListener(SmartSocketListActivity.this);
			return convertView;
		}
	}
}
