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
import com.callator.smart360.assistant.view.NormalDialog;
import com.callator.smart360.util.ToastUtils;
import com.almefen.assistant.main.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 编辑房间：点击列表中还没有用到的房间名即改名，删除按钮删除房间。KEY_BUNDLE里"roomID"为房间，
 * "KEY_APP_ROOM_LIST"为所有房间，"deleteAble"为SmartHomeAdapter的ROOM_DELETE_CODE_*。
 */
public class EditSmartRoomActivity extends AssiBaseActivity {

	private String mRoomId = null;
	private String mRoomName = "";
	private int mDeleteCode = SmartHomeAdapter.ROOM_DELETE_CODE_UNALBE;
	private List<String> mRoomNames = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assi_activity_edit_smart_room);

		ArrayList<SBRoom> rooms = null;
		Bundle bundle = getIntent().getBundleExtra("KEY_BUNDLE");
		if (bundle != null) {
			mRoomId = bundle.getString("roomID");
			mDeleteCode = bundle.getInt("deleteAble", SmartHomeAdapter.ROOM_DELETE_CODE_UNALBE);
			rooms = bundle.getParcelableArrayList("KEY_APP_ROOM_LIST");
			if (rooms != null) {
				for (SBRoom room : rooms) {
					if (room.mRoomId != null && room.mRoomId.equals(mRoomId)) {
						mRoomName = room.mRoomName;
					}
				}
			}
		}
		initTitle("返回", mRoomName);

		for (String name : AddSmartRoomActivity.ROOM_NAMES) {
			if (!AddSmartRoomActivity.isAdded(rooms, name)) {
				mRoomNames.add(name);
			}
		}
		ListView nameList = (ListView) findViewById(R.id.edit_room_list);
		nameList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mRoomNames));
		nameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showCannotCancelProgressDialog("正在修改房间名称...");
				AssistantServiceUtils.AppEngineRenameRoom(mRoomId, mRoomName, mRoomNames.get(position));
			}
		});
		findViewById(R.id.edit_room_delete_btn).setOnClickListener(this);

		List<String> events = new ArrayList<String>();
		events.add(AssiContacts.AppAction.RET_ASK_MODIFY_ROOM_NAME);
		events.add(AssiContacts.AppAction.RET_ASK_DELETE_SMART_ROOM);
		ObserverFactory.objectSubject().registerObserver(observer, events);
	}

	private IEngineObserver observer = new IEngineObserver(new WeakReference<Object>(this)) {
		@Override
		protected void onChanged(Object data) {
			Intent intent = (Intent) data;
			boolean isRename = AssiContacts.AppAction.RET_ASK_MODIFY_ROOM_NAME.equals(intent.getAction());
			dismissProgressDialog();
			if (!"KEY_RESULT_SUCC".equals(intent.getStringExtra("KEY_RESULT"))) {
				ToastUtils.show(context, isRename ? "修改房间名称失败" : "删除房间失败");
			} else {
				ToastUtils.show(context, isRename ? "修改房间名称成功" : "删除房间成功");
				// 重新查询房间，智能家居界面随之刷新
				AssistantServiceUtils.AppEngineQueryRoom();
				finish();
			}
		}
	};

	private void deleteRoom() {
		if (mDeleteCode == SmartHomeAdapter.ROOM_DELETE_CODE_LAST) {
			ToastUtils.show(context, "至少要保留一个房间");
		} else if (mDeleteCode != SmartHomeAdapter.ROOM_DELETE_CODE_ABLE) {
			ToastUtils.show(context, "请先删除房间里的设备");
		} else {
			NormalDialog dialog = new NormalDialog(context, "删除房间", "确认删除" + mRoomName + "?", "确定", "取消");
			dialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
				@Override
				public void onClick() {
					showCannotCancelProgressDialog("正在删除房间...");
					AssistantServiceUtils.AppEngineDeleteRoom(mRoomId);
				}
			});
			dialog.showNormalDialog();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_room_delete_btn:
			deleteRoom();
			break;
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
