package com.callator.smart360.assistant.smarthome;

import static com.callator.smart360.assistant.smarthome.SceneScreens.next;
import static com.callator.smart360.assistant.smarthome.SceneScreens.tap;
import static com.callator.smart360.host.Phone.find;
import static com.callator.smart360.host.Phone.open;
import static com.callator.smart360.host.Phone.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.almefen.assistant.main.R;
import com.callator.smart360.assistant.entity.SmartHomeDataManager;
import com.callator.smart360.assistant.model.service.AssistantServiceUtils;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;
import com.callator.smart360.view.HomeActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SceneModelActivityTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	@After
	public void leave() {
		Phone.closeAll();
	}

	private Activity smartHome;

	/** Home, its smart home entry (with this device added to a room), then the scene button: the scene list. */
	private Activity scenes(String device) {
		HomeActivity home = SceneScreens.home();
		// the smart home entry is the cell of position 1 when a box is bound
		assertTrue(Phone.waitFor(() -> Phone.cell(home.getWindow().getDecorView(), 1) != null));
		Phone.cell(home.getWindow().getDecorView(), 1).performClick();
		smartHome = next(SmartHomeActivity.class);
		assertTrue(Phone.waitFor(() -> SmartHomeDataManager.getInstance().getAddedRoom() != null
				&& !SmartHomeDataManager.getInstance().getAddedRoom().isEmpty()));
		if (device != null) {
			String roomId = SmartHomeDataManager.getInstance().getAddedRoom().get(0).mRoomId;
			AssistantServiceUtils.AppEngineAddInfraredDevice(roomId, "格力", device, "空调", "空调");
			assertTrue(shows(smartHome, device));
		}
		// The scene button itself says scenes are still in development; the scene list it would open
		// (SmartHomeActivity.sceneModel) is opened as that would.
		tap(smartHome, R.id.smart_home_scenario_model);
		assertEquals("该功能正在开发中，敬请期待...", ShadowToast.getTextOfLatestToast());
		return open(new Intent(smartHome, SceneModelActivity.class));
	}

	/** Drags the wheel by whole items: up (positive) shows later ones. */
	private static void scroll(View wheel, int items) {
		int h = ((ViewGroup) wheel).getChildAt(0).getHeight();
		float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f, to = y - (items + Math.signum(items) / 2) * h;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, to, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, to, 0));
	}

	/** The scene the list shows last under this name. */
	private static SBSceneInfo listed(Activity list, String name) {
		ListView view = (ListView) list.findViewById(R.id.scene_model_list);
		SBSceneInfo found = null;
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			SBSceneInfo scene = (SBSceneInfo) view.getAdapter().getItem(i);
			found = name.equals(scene.mSceneName) ? scene : found;
		}
		return found;
	}

	@Test
	public void sceneSavedWithATimeAndDaysIsListedWithThem() throws Exception {
		SceneScreens.signIn("13700040001", "SB13700040001");
		Activity list = scenes("回家空调");
		tap(list, R.id.scene_model_create_new);
		Activity add = next(AddSceneModelActivity.class);

		tap(add, "回家模式");
		assertTrue(shows(add, "18:00~19:00"));
		assertTrue(shows(add, "工作日"));
		tap(add, R.id.scene_condition_time_btn);
		ShadowActivity.IntentForResult timeRequest = shadowOf(add).getNextStartedActivityForResult();
		Activity time = open(timeRequest.intent);
		scroll(time.findViewById(R.id.scene_time_start_hour), 1);
		scroll(time.findViewById(R.id.scene_time_start_minute), -1);
		scroll(time.findViewById(R.id.scene_time_end_hour), 2);

		tap(time, R.id.scene_time_week_btn);
		ShadowActivity.IntentForResult weekRequest = shadowOf(time).getNextStartedActivityForResult();
		Activity week = open(weekRequest.intent);
		for (int day : new int[] {R.id.scene_execute_week_tues_btn, R.id.scene_execute_week_thu_btn,
				R.id.scene_execute_week_fri_btn, R.id.scene_execute_week_sat_btn}) {
			tap(week, day);
		}
		tap(week, R.id.title_left_btn);
		shadowOf(time).receiveResult(weekRequest.intent, shadowOf(week).getResultCode(), shadowOf(week).getResultIntent());
		assertTrue(shows(time, "周一 周三 周六"));
		tap(time, R.id.title_right_tv_btn);
		shadowOf(add).receiveResult(timeRequest.intent, shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
		assertTrue(shows(add, "19:59~21:00"));
		assertTrue(shows(add, "周一 周三 周六"));

		tap(add, "下一步");
		tap(add, "添加任务");
		ShadowActivity.IntentForResult taskRequest = shadowOf(add).getNextStartedActivityForResult();
		Activity devices = open(taskRequest.intent);
		assertTrue(shows(devices, "回家空调"));
		View cellView = find(devices.getWindow().getDecorView(), "回家空调");
		while (cellView.getId() != R.id.room_gridview_item_parent) {
			cellView = (View) cellView.getParent();
		}
		((View) cellView.getParent()).findViewById(R.id.room_gridview_item_select).performClick();
		tap(devices, "确定");
		shadowOf(add).receiveResult(taskRequest.intent, shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());
		assertTrue(shows(add, "回家空调"));

		tap(add, "保存");
		assertTrue(Phone.waitFor(add::isFinishing));
		assertTrue(Phone.waitFor(() -> listed(list, "回家模式") != null && "19:59".equals(listed(list, "回家模式").mStartTime)));
		SBSceneInfo saved = listed(list, "回家模式");
		assertEquals("21:00", saved.mEndTime);
		assertEquals("1#@3#@6", saved.mExecuteDays);
		assertEquals("回家空调", saved.mDeviceList.get(0).mDevInfo.mDevName);
		assertTrue(shows(list, "回家模式"));

		list.finish();
		Activity again = open(new Intent(smartHome, SceneModelActivity.class));
		assertTrue(Phone.waitFor(() -> listed(again, "回家模式") != null && "19:59".equals(listed(again, "回家模式").mStartTime)));
	}

	@Test
	public void theBoxRefusesASceneWithoutATask() throws Exception {
		SceneScreens.signIn("13700040002", "SB13700040002");
		Activity list = scenes(null);
		tap(list, R.id.scene_model_create_new);
		Activity add = next(AddSceneModelActivity.class);
		tap(add, "离家模式");
		tap(add, "下一步");
		assertTrue(shows(add, "添加任务"));
		tap(add, "保存");
		assertTrue(Phone.waitFor(() -> "保存情景模式失败".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(add.isFinishing());
	}
}
