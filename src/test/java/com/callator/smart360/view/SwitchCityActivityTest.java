package com.callator.smart360.view;

import static com.callator.smart360.host.Phone.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.almefen.assistant.main.R;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;
import com.callator.smart360.model.user.UserDao;
import com.callator.smart360.model.user.UserEntity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SwitchCityActivityTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	@After
	public void noCity() {
		System.clearProperty("baidu.location.city");
	}

	/** Opens the city screen from home's city button, lets it load and locate. */
	private static Activity switchCity(HomeActivity home, ShadowActivity.IntentForResult[] started) throws Exception {
		home.findViewById(R.id.title_left_btn).performClick();
		started[0] = shadowOf(home).getNextStartedActivityForResult();
		Activity screen = Phone.open(started[0].intent);
		assertTrue(Phone.shows(screen, "热门城市"));
		return screen;
	}

	/** Hands the city screen's pick back to home, as Android does when it closes. */
	private static void picked(HomeActivity home, ShadowActivity.IntentForResult started, Activity screen) {
		assertTrue(screen.isFinishing());
		shadowOf(home).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	private static void touchLetter(View letters, String letter) {
		float y = letters.getHeight() * ("#ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(letter) + 0.5f) / 27;
		long t = SystemClock.uptimeMillis();
		letters.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		letters.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
		Phone.settle(100);
	}

	@Test
	public void theCityPickedByLetterBecomesCurrentAndIsRememberedWithTheLocatedOne() throws Exception {
		UserDao dao = new UserDao();
		int userId = Phone.signIn("13500020031");
		System.setProperty("baidu.location.city", "深圳市");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertTrue(Phone.waitFor(() -> "深圳".equals(UserEntity.getInstance().getCurrentCity())));

		ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		Activity screen = switchCity(home, started);
		View root = screen.getWindow().getDecorView();
		assertTrue(Phone.waitFor(() -> "深圳".contentEquals(((android.widget.TextView) root.findViewById(R.id.switch_city_location_tv)).getText())));
		LinearLayout hot = root.findViewById(R.id.switch_city_hot_layout);
		for (String city : new String[] {"北京", "广州", "上海", "深圳"}) {
			assertNotNull(find(hot, city));
		}
		assertNull(find(hot, "成都"));

		ListView list = screen.findViewById(R.id.switch_city_listview);
		touchLetter(screen.findViewById(R.id.switch_city_LetterListView), "C");
		assertEquals(2, list.getFirstVisiblePosition());
		assertNotNull(find(list.getChildAt(0), "成都"));
		assertNull(find(list, "北京"));
		list.performItemClick(list.getChildAt(0), 2, 2);
		picked(home, started[0], screen);
		assertEquals("成都", UserEntity.getInstance().getCurrentCity());
		assertTrue(Phone.waitFor(() -> {
			try {
				return "成都".equals(dao.findUserById(userId, 1).getCurrentCity());
			} catch (Exception e) {
				return false;
			}
		}));

		screen = switchCity(home, started);
		LinearLayout history = screen.findViewById(R.id.switch_city_history_layout);
		assertNotNull(find(history, "成都"));
		assertNotNull(find(history, "深圳"));
		find(screen.findViewById(R.id.switch_city_hot_layout), "上海").performClick();
		picked(home, started[0], screen);
		assertEquals("上海", UserEntity.getInstance().getCurrentCity());
	}

	@Test
	public void aFailedFixOffersARetryThatPicksTheLocatedCity() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		Activity screen = switchCity(home, started);
		View root = screen.getWindow().getDecorView();
		assertNotNull(find(root, "获取失败，点击重试"));

		System.setProperty("baidu.location.city", "武汉市");
		root.findViewById(R.id.switch_city_location_btn).performClick();
		assertTrue(Phone.waitFor(() -> find(root, "武汉") != null));
		root.findViewById(R.id.switch_city_location_btn).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(99, shadowOf(screen).getResultCode());
		assertEquals("武汉", shadowOf(screen).getResultIntent().getStringExtra("lngCityName"));
	}
}
