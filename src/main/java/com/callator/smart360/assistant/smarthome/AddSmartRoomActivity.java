package com.callator.smart360.assistant.smarthome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.callator.smart360.assistant.AssiBaseActivity;
import com.callator.smart360.assistant.common.AssiContacts;
import com.callator.smart360.assistant.model.observer.IEngineObserver;
import com.callator.smart360.assistant.model.observer.ObserverFactory;
import com.callator.smart360.assistant.model.service.AssistantServiceUtils;
import com.callator.smart360.util.LogMgr;
import com.callator.smart360.util.ToastUtils;
import com.almefen.assistant.main.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加房间：列出还没有添加的房间，点击即添加。KEY_BUNDLE里"KEY_APP_ROOM_LIST"为已添加的房间。
 */
public class AddSmartRoomActivity extends AssiBaseActivity {

	private final String TAG = AddSmartRoomActivity.class.getSimpleName();

	static final String[] ROOM_NAMES = { "客厅", "主卧", "次卧", "书房", "餐厅", "厨房", "儿童房", "卫生间" };

	private ListView mRoomList = null;
	private List<String> mRoomNames = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assi_activity_add_smart_room);
		initTitle("返回", "添加房间");

		ArrayList<SBRoom> addedRooms = null;
		Bundle bundle = getIntent().getBundleExtra("KEY_BUNDLE");
		if (bundle != null) {
			addedRooms = bundle.getParcelableArrayList("KEY_APP_ROOM_LIST");
		}
		for (String name : ROOM_NAMES) {
			if (!isAdded(addedRooms, name)) {
				mRoomNames.add(name);
			}
		}

		mRoomList = (ListView) findViewById(R.id.add_smart_room_list);
		mRoomList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mRoomNames));
		mRoomList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				addRoom(mRoomNames.get(position));
			}
		});

		List<String> events = new ArrayList<String>();
		events.add(AssiContacts.AppAction.RET_ASK_ADD_SMART_ROOM);
		ObserverFactory.objectSubject().registerObserver(observer, events);
	}

	static boolean isAdded(List<SBRoom> rooms, String name) {
		if (rooms != null) {
			for (SBRoom room : rooms) {
				if (name.equals(room.mRoomName)) {
					return true;
				}
			}
		}
		return false;
	}

	private void addRoom(String roomName) {
		LogMgr.getInstance().d(TAG, "addRoom " + roomName);
		showCannotCancelProgressDialog("正在添加房间...");
		AssistantServiceUtils.AppEngineAddRoom(roomName, "", roomName);
	}

	private IEngineObserver observer = new IEngineObserver(new WeakReference<Object>(this)) {
		@Override
		protected void onChanged(Object data) {
			Intent intent = (Intent) data;
			if (AssiContacts.AppAction.RET_ASK_ADD_SMART_ROOM.equals(intent.getAction())) {
				dismissProgressDialog();
				if ("KEY_RESULT_SUCC".equals(intent.getStringExtra("KEY_RESULT"))) {
					ToastUtils.show(context, "添加房间成功");
					// 重新查询房间，智能家居界面随之刷新
					AssistantServiceUtils.AppEngineQueryRoom();
					finish();
				} else {
					ToastUtils.show(context, "添加房间失败");
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		ObserverFactory.objectSubject().unregisterObserver(observer);
		super.onDestroy();
	}
}
