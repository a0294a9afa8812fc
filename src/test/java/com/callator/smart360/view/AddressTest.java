package com.callator.smart360.view;

import static com.callator.smart360.host.Phone.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.almefen.assistant.main.R;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.DeviceServer;
import com.callator.smart360.host.Phone;
import com.callator.smart360.model.user.Address;
import com.callator.smart360.model.user.UserDao;
import com.callator.smart360.model.user.UserEntity;
import com.callator.smart360.o2o.talker.SmackPostMan;

import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
		DeviceServer.start();
	}

	@After
	public void noCity() {
		System.clearProperty("baidu.location.city");
	}

	/** Registers and signs in the user, then opens home, which locates the phone in Beijing. */
	private static HomeActivity home(String mobile) throws Exception {
		Phone.signIn(mobile);
		System.setProperty("baidu.location.city", "北京市");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertTrue(Phone.waitFor(() -> "北京".equals(UserEntity.getInstance().getCurrentCity())));
		return home;
	}

	/** The address manager, reached from the right menu's profile entry. */
	private static Activity addressManager(HomeActivity home) throws Exception {
		home.findViewById(R.id.title_right_btn).performClick();
		home.findViewById(R.id.main_right_menu_edit_info_btn).performClick();
		Activity info = Phone.open(Phone.next());
		info.findViewById(R.id.edit_userinfo_address_btn).performClick();
		return Phone.open(shadowOf(info).getNextStartedActivity());
	}

	/** The list's row that shows this text. */
	private static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (find(list.getChildAt(i), text) != null) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	private static List<String> rowsWith(ListView list, String text) {
		List<String> names = new java.util.ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (find(list.getChildAt(i), text) != null) {
				names.add(((TextView) list.getChildAt(i).findViewById(R.id.address_item_name_and_mobile_tv)).getText().toString());
			}
		}
		return names;
	}

	/** Swipes the row from right to left with the finger, as far as the screen goes; its menu shows. */
	private static void swipe(ListView list, View row) {
		long t = SystemClock.uptimeMillis();
		int y = row.getTop() + row.getHeight() / 2;
		int w = list.getWidth();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 10, y, 0));
		for (int x = w - 30; x >= 10; x -= 20) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + w - x, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + w, MotionEvent.ACTION_UP, 10, y, 0));
		assertTrue(row.getScrollX() > 0);
	}

	/** Types the contact, searches the place by keyword, picks it and saves (twice: the first only closes the search). */
	private static void fillIn(Activity add, String person, String mobile, String keyword, String place) {
		((EditText) add.findViewById(R.id.add_addr_contact_person_et)).setText(person);
		((EditText) add.findViewById(R.id.add_addr_contact_mobile_et)).setText(mobile);
		add.findViewById(R.id.add_addr_contact_addr_et0).requestFocus();
		((EditText) add.findViewById(R.id.add_addr_contact_addr_et)).setText(keyword);
		ListView results = add.findViewById(R.id.add_addr_search_listview);
		assertTrue(Phone.waitFor(() -> find(results, place) != null));
		View hitRow = Phone.row(results, place);
		results.performItemClick(hitRow, results.getPositionForView(hitRow), 0);
		add.findViewById(R.id.title_right_tv_btn).performClick();
		add.findViewById(R.id.title_right_tv_btn).performClick();
	}

	/** Waits for the add/edit screen to close and hands its result to the manager that opened it. */
	private static void saved(Activity mgr, ShadowActivity.IntentForResult started, Activity add) {
		assertTrue(Phone.waitFor(add::isFinishing));
		shadowOf(mgr).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
	}

	@Test
	public void addressesAreFoundAddedEditedMadeDefaultAndDeletedBySwipe() throws Exception {
		Activity mgr = addressManager(home("13500020001"));
		ListView list = mgr.findViewById(R.id.address_listview);
		assertEquals(0, list.getCount());

		for (String[] a : new String[][] {{"张三", "13500020001", "软件园", "中关村软件园"}, {"李四", "13500020002", "望京", "望京SOHO"}}) {
			mgr.findViewById(R.id.title_right_tv_btn).performClick();
			ShadowActivity.IntentForResult started = shadowOf(mgr).getNextStartedActivityForResult();
			Activity add = Phone.open(started.intent);
			assertNotNull(find(add.getWindow().getDecorView(), "添加地址"));
			fillIn(add, a[0], a[1], a[2], a[3]);
			saved(mgr, started, add);
		}
		String first = "(北京)海淀区东北旺西路8号中关村软件园";
		String second = "(北京)朝阳区阜通东大街6号望京SOHO";
		assertTrue(Phone.waitFor(() -> list.getChildCount() == 2 && find(list, second) != null));
		assertNotNull(find(row(list, first), "13500020001"));
		assertEquals(List.of("张三"), rowsWith(list, "默认"));

		list.performItemClick(row(list, second), list.getPositionForView(row(list, second)), 0);
		ShadowActivity.IntentForResult started = shadowOf(mgr).getNextStartedActivityForResult();
		Activity edit = Phone.open(started.intent);
		assertNotNull(find(edit.getWindow().getDecorView(), "修改地址"));
		assertEquals("李四", ((EditText) edit.findViewById(R.id.add_addr_contact_person_et)).getText().toString());
		((EditText) edit.findViewById(R.id.add_addr_addr_type_et)).setText("公司");
		edit.findViewById(R.id.title_right_tv_btn).performClick();
		saved(mgr, started, edit);
		assertTrue(Phone.waitFor(() -> find(list, "公司") != null));
		assertNotNull(find(row(list, second), "公司"));

		swipe(list, row(list, second));
		find(row(list, second), "设为默认").performClick();
		assertTrue(Phone.waitFor(() -> List.of("李四").equals(rowsWith(list, "默认"))));

		swipe(list, row(list, second));
		find(row(list, second), "删除").performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertNotNull(find(confirm.getWindow().getDecorView(), "确定要删除地址吗？"));
		confirm.findViewById(R.id.dialog_common_confirm_btn).performClick();
		assertTrue(Phone.waitFor(() -> list.getChildCount() == 1 && List.of("张三").equals(rowsWith(list, "默认"))));
		assertNull(find(list, second));
	}

	@Test
	public void theTalkScreenSendsTheAddressPickedInItsDialog() throws Exception {
		HomeActivity home = home("13500020011");
		home.findViewById(R.id.main_voice_btn).performClick();
		Activity talk = Phone.open(shadowOf(home).getNextStartedActivity());
		Message card = new Message();
		card.setBody("{\"pkgType\":\"[SESSION]Smallblock\",\"pkgSeqId\":\"place-1\",\"content\":{\"data\":\"address\"}}");
		SmackPostMan.getInstance().onMessage(card);
		Phone.settle(200);

		((View) find(talk.getWindow().getDecorView(), "请选择地址").getParent()).performClick();
		Phone.settle(500);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.dialog_select_address_confirm_btn).performClick();
		assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		dialog.findViewById(R.id.dialog_select_address_add).performClick();
		Activity add = Phone.open(shadowOf(talk).getNextStartedActivity());
		fillIn(add, "王五", "13500020011", "国贸", "国贸大厦");
		assertTrue(Phone.waitFor(add::isFinishing));
		dialog.getWindow().getDecorView().dispatchWindowFocusChanged(true);
		assertTrue(Phone.waitFor(() -> find(dialog.getWindow().getDecorView(), "王五") != null));

		View picked = find(dialog.getWindow().getDecorView(), "王五");
		while (picked.getId() != R.id.select_address_imp_main) {
			picked = (View) picked.getParent();
		}
		picked.performClick();
		dialog.findViewById(R.id.dialog_select_address_confirm_btn).performClick();
		Phone.settle(200);
		assertFalse(dialog.isShowing());
		assertNotNull(find(talk.getWindow().getDecorView(), "王五  13500020011\n(北京)朝阳区建国门外大街1号国贸大厦"));
	}

	@Test
	public void missingOrWrongInputIsRefusedAndAFailedSaveKeepsTheScreen() throws Exception {
		Activity mgr = addressManager(home("13500020021"));
		mgr.findViewById(R.id.title_right_tv_btn).performClick();
		ShadowActivity.IntentForResult started = shadowOf(mgr).getNextStartedActivityForResult();
		Activity add = Phone.open(started.intent);
		View save = add.findViewById(R.id.title_right_tv_btn);
		save.performClick();
		assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) add.findViewById(R.id.add_addr_contact_person_et)).setText("赵六");
		((EditText) add.findViewById(R.id.add_addr_contact_mobile_et)).setText("12345");
		add.findViewById(R.id.add_addr_contact_addr_et0).requestFocus();
		EditText search = add.findViewById(R.id.add_addr_contact_addr_et);
		ListView results = add.findViewById(R.id.add_addr_search_listview);
		search.setText("软件园");
		assertTrue(Phone.waitFor(() -> find(results, "中关村软件园") != null));
		assertNull(find(results, "天府软件园"));
		search.setText("无名小巷");
		assertTrue(Phone.waitFor(() -> find(results, "中关村软件园") == null));
		save.performClick();
		save.performClick();
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());

		((EditText) add.findViewById(R.id.add_addr_contact_mobile_et)).setText("13500020021");
		save.performClick();
		saved(mgr, started, add);
		ListView list = mgr.findViewById(R.id.address_listview);
		assertTrue(Phone.waitFor(() -> find(list, "无名小巷") != null));

		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity edit = Phone.open(shadowOf(mgr).getNextStartedActivityForResult().intent);
		Address gone = (Address) edit.getIntent().getSerializableExtra("EXTRA_KEY_ADDRESS_OBJECT_ADDRESS");
		new UserDao().deleteAddress(gone.getId(), UserEntity.getInstance().getUserId());
		edit.findViewById(R.id.title_right_tv_btn).performClick();
		assertTrue(Phone.waitFor(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(edit.isFinishing());
	}
}
