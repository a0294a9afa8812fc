package com.callator.smart360.view;

import static com.callator.smart360.host.Phone.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.almefen.assistant.main.R;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;
import com.callator.smart360.model.user.UserEntity;
import com.callator.smart360.view.talk.TalkServiceCardActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServiceDetailActivityTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	/** Registers the user and leaves the phone signed out. */
	static void registered(String mobile) throws Exception {
		Phone.register(mobile);
		UserEntity.getInstance().logout((type, data) -> { });
		assertTrue(Phone.waitFor(() -> !UserEntity.getInstance().isLogin()));
	}

	/** Signs in on the login screen that the screen opened for a result, and hands its result back. */
	static void signInFor(Activity screen, ShadowActivity.IntentForResult login, String mobile) throws Exception {
		Activity loginScreen = Phone.open(login.intent);
		((EditText) loginScreen.findViewById(R.id.login_mobile_phone_et)).setText(mobile);
		((EditText) loginScreen.findViewById(R.id.login_password_et)).setText("secret1");
		loginScreen.findViewById(R.id.login_logining_btn).performClick();
		assertTrue(Phone.waitFor(loginScreen::isFinishing));
		shadowOf(screen).receiveResult(login.intent, shadowOf(loginScreen).getResultCode(), shadowOf(loginScreen).getResultIntent());
	}

	/** Taps the home page's service of this name and opens the detail screen it starts. */
	private static Activity service(String name) throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertTrue(Phone.shows(home, name));
		View cell = find(home.getWindow().getDecorView(), name);
		while (!(cell.getTag() instanceof Integer)) {
			cell = (View) cell.getParent();
		}
		cell.performClick();
		return Phone.open(Phone.next());
	}

	@Test
	public void aCardTappedSignedOutOpensItsServiceTalkAfterSignIn() throws Exception {
		String mobile = "13500020101";
		registered(mobile);
		Activity detail = service("外卖美食");
		assertNotNull(find(detail.getWindow().getDecorView(), "外卖美食"));
		assertNotNull(find(detail.getWindow().getDecorView(), "人均40元"));
		View card = find(detail.getWindow().getDecorView(), "川菜外卖");
		while (card.getId() != R.id.service_detail_item_layout) {
			card = (View) card.getParent();
		}
		card.performClick();
		ShadowActivity.IntentForResult login = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		signInFor(detail, login, mobile);

		Intent talk = shadowOf(detail).getNextStartedActivity();
		assertEquals(TalkServiceCardActivity.class.getName(), talk.getComponent().getClassName());
		Activity cardTalk = Phone.open(talk);
		assertTrue(Phone.shows(cardTalk, "川菜外卖"));
		assertTrue(Phone.waitFor(() -> {
			View found = findWebView(cardTalk.findViewById(R.id.service_card_body));
			return found != null && "http://service-api.example/smart/files/welcome.html".equals(shadowOf((WebView) found).getLastLoadedUrl());
		}));
	}

	private static View findWebView(View root) {
		if (root instanceof WebView) {
			return root;
		}
		if (root instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				View found = findWebView(((android.view.ViewGroup) root).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void aServiceWithoutCardsSaysSo() throws Exception {
		Activity detail = service("洗衣洗鞋");
		assertTrue(Phone.waitFor(() -> "当前城市未提供服务".equals(ShadowToast.getTextOfLatestToast())));
		assertNotNull(find(detail.getWindow().getDecorView(), "洗衣洗鞋"));
	}
}
