package com.callator.smart360.assistant.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.almefen.assistant.main.R;
import com.callator.smart360.assistant.entity.BoxEntity;
import com.callator.smart360.assistant.model.service.AssistantServiceUtils;
import com.callator.smart360.host.Phone;
import com.callator.smart360.view.HomeActivity;


import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the smart-home tests do as a user: reach smart home from the home page, read and tap what a screen shows. */
final class SmartHomeScreens {

	private SmartHomeScreens() {
	}

	/**
	 * Registers and signs in the user, binds the box to them (as BoxListenerTest does) and taps the
	 * smart-home tile that the home page shows for a bound box.
	 */
	static SmartHomeActivity openSmartHome(String mobile, String boxSN) throws Exception {
		int userId = Phone.signIn(mobile);
		AssistantServiceUtils.BoxEngineCreate();
		AssistantServiceUtils.BoxEngineBind(String.valueOf(userId), boxSN);
		AssistantServiceUtils.BoxEngineGetBoxList();
		assertTrue(Phone.waitFor(() -> boxSN.equals(BoxEntity.getInstance().getSelBoxSN())));

		Activity home = Phone.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
		assertTrue(Phone.waitFor(() -> image(home.getWindow().getDecorView(), R.drawable.main_item_icon_smart) != null));
		while (shadowOf(home).getNextStartedActivity() != null) {
			// what the home page started by itself is not what the tile opens
		}
		tap(image(home.getWindow().getDecorView(), R.drawable.main_item_icon_smart));
		SmartHomeActivity smart = (SmartHomeActivity) next(home);
		assertTrue(Phone.waitFor(() -> text(smart, "卧室") != null));
		return smart;
	}

	/** The screen that the activity started (it may start it a little later), opened as Android would. */
	static Activity next(Activity from) throws Exception {
		Intent[] started = new Intent[1];
		assertTrue("nothing was started from " + from.getClass().getSimpleName(),
				Phone.waitFor(() -> started[0] != null || (started[0] = shadowOf(from).getNextStartedActivity()) != null));
		return Phone.open(started[0]);
	}

	/** The shown TextView with this text, or null. */
	static TextView text(Activity activity, String text) {
		return Phone.find(activity.getWindow().getDecorView(), text);
	}

	static TextView text(Dialog dialog, String text) {
		return Phone.find(dialog.getWindow().getDecorView(), text);
	}

	/** The shown ImageView drawn from this resource, or null. */
	static ImageView image(View view, int drawable) {
		if (view instanceof ImageView && view.isShown() && ((ImageView) view).getDrawable() != null
				&& shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == drawable) {
			return (ImageView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ImageView found = image(((ViewGroup) view).getChildAt(i), drawable);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the view, or the row or cell that holds it: what takes the tap. */
	static void tap(View view) {
		assertTrue("nothing to tap", view != null);
		View target = view;
		while (!target.isClickable() && target.getParent() instanceof View) {
			if (target.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) target.getParent();
				int position = list.getPositionForView(target);
				list.performItemClick(target, position, list.getItemIdAtPosition(position));
				return;
			}
			target = (View) target.getParent();
		}
		target.performClick();
	}

	/** The cell named name in the room named room on the smart-home screen. */
	static TextView cell(SmartHomeActivity smart, String room, String name) {
		View row = text(smart, room);
		while (row != null && !(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		return row == null ? null : Phone.find(row, name);
	}

	/** Taps a cell of the room; the screen takes no second tap within half a second, so none comes sooner. */
	static void tapCell(SmartHomeActivity smart, String room, String name) {
		Phone.settle(500);
		tap(cell(smart, room, name));
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Adds a red satellite to the room as a user does: add, traditional device, the guide, then the
	 * scan (the camera's answer delivered as the code it read) and confirm. Returns the add screen.
	 */
	static Activity addRedSatellite(SmartHomeActivity smart, String room, String satelliteId) throws Exception {
		tapCell(smart, room, "添加");
		tap(text(dialog(), "添加传统设备"));
		Activity guide = next(smart);
		tap(guide.findViewById(R.id.add_red_satellite_guide_next));
		Activity add = next(guide);
		tap(add.findViewById(R.id.add_red_satellite_sure_btn));
		Intent scan = shadowOf(add).getNextStartedActivityForResult().intent;
		shadowOf(add).getNextStartedActivity();
		assertEquals("KEY_SCAN_RED_SATELLITE", scan.getStringExtra("KEY_SCAN_TAG"));
		shadowOf(add).receiveResult(scan, 6, new Intent().putExtra("redStlId", satelliteId));
		tap(add.findViewById(R.id.add_red_satellite_sure_btn));
		Phone.waitFor(() -> add.isFinishing() || "添加红卫星失败".equals(toast()));
		return add;
	}
}
