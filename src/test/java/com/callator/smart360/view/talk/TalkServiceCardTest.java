package com.callator.smart360.view.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.almefen.assistant.main.R;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.DeviceServer;
import com.callator.smart360.host.Phone;
import com.callator.smart360.view.HomeActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TalkServiceCardTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
		DeviceServer.start();
	}

	/** The nearest ancestor (or the view itself) with this id. */
	private static View up(View view, int id) {
		while (view.getId() != id) {
			view = (View) view.getParent();
		}
		return view;
	}

	/** The shown view with this id (the rows of a list share their ids), or null. */
	private static View shownWithId(View root, int id) {
		if (root.getId() == id && root.isShown()) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = shownWithId(((ViewGroup) root).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void aProviderPageOfAServiceCardOrdersInTheTalk() throws Exception {
		TalkFormTest.signIn("13600030011");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The second service of the first row (the first is the skill store)
		assertTrue(Phone.waitFor(() -> TalkFormTest.find(home.getWindow().getDecorView(), "外卖美食") != null));
		shownWithId(home.getWindow().getDecorView(), R.id.main_listview_list_item_layout_style1_item2).performClick();
		Activity detail = Phone.open(Phone.next());
		TalkFormTest.shown(detail, "家电维修");
		up(TalkFormTest.shown(detail, "空调清洗"), R.id.service_detail_item_layout).performClick();
		Intent started = shadowOf(detail).getNextStartedActivity();
		assertEquals(TalkServiceCardActivity.class.getName(), started.getComponent().getClassName());
		Activity card = Phone.open(started);

		// One banner and one page per provider, by their order; the first shows.
		View first = up(TalkFormTest.shown(card, "冰爽家电"), R.id.service_card_banner);
		View second = up(TalkFormTest.shown(card, "快修师傅"), R.id.service_card_banner);
		ViewGroup banners = card.findViewById(R.id.service_card_banners);
		assertEquals(0, banners.indexOfChild(first));
		WebView firstPage = (WebView) first.getTag();
		WebView secondPage = (WebView) second.getTag();
		assertEquals("http://service-api.example/smart/files/aircon_063aircon.html", shadowOf(firstPage).getLastLoadedUrl());
		assertEquals("http://service-api.example/smart/files/welcome.html", shadowOf(secondPage).getLastLoadedUrl());
		View commit = card.findViewById(R.id.service_card_commit);
		assertTrue(firstPage.isShown() && !secondPage.isShown() && commit.isShown());

		second.performClick();
		assertTrue(secondPage.isShown() && !firstPage.isShown() && !commit.isShown());
		first.performClick();
		assertTrue(firstPage.isShown() && commit.isShown());
		commit.performClick();
		assertEquals("正在下单...", ((TextView) commit).getText().toString());
		assertTrue(Phone.waitFor(() -> shadowOf(card).peekNextStartedActivity() != null));
		Intent talkIntent = shadowOf(card).getNextStartedActivity();
		assertEquals(TalkActivity.class.getName(), talkIntent.getComponent().getClassName());
		Activity talk = Phone.open(talkIntent);
		TalkFormTest.shown(talk, "我要预约空调清洗");
		TalkFormTest.shown(talk, "空调类型");
		// The newest form: the talk's history, kept for the phone, may hold an earlier one.
		assertEquals("空调清洗", ((TextView) TalkFormTest.lastForm(talk).findViewById(R.id.talk_form_title__name)).getText().toString());
	}

	@Test
	public void aCardWithFourProvidersListsThemAndOpensTheOneTapped() {
		JsonObject card = null;
		for (JsonElement e : BackendServer.seed().getAsJsonArray("serviceCards")) {
			if ("2001".equals(e.getAsJsonObject().get("cardId").getAsString())) {
				card = e.getAsJsonObject();
			}
		}
		JsonArray saved = card.getAsJsonArray("serviceProviderMerchant").deepCopy();
		JsonArray four = new JsonArray();
		for (int i = 1; i <= 4; i++) {
			JsonObject provider = saved.get(0).getAsJsonObject().deepCopy();
			provider.addProperty("title", "师傅" + i);
			provider.addProperty("sort", i);
			four.add(provider);
		}
		card.add("serviceProviderMerchant", four);
		try {
			Activity screen = Phone.open(new Intent(RuntimeEnvironment.getApplication(), TalkServiceCardActivity.class)
					.putExtra("EXTRA_KEY_SERVICE_CARD_ID_STRING", "2001").putExtra("EXTRA_KEY_SERVICE_CARD_NAME_STRING", "空调清洗"));
			View provider = up(TalkFormTest.shown(screen, "师傅2"), R.id.service_provider_item);
			provider.performClick();
			assertFalse(provider.isShown());
			assertTrue(((WebView) provider.getTag(R.id.tag_service_webview)).isShown());
		} finally {
			card.add("serviceProviderMerchant", saved);
		}
	}
}
