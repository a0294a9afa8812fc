package com.callator.smart360.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.almefen.assistant.main.R;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeepBrainActivityTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	@Test
	public void theFirstHomeItemOpensTheSkillStoreForTheSignedInUser() throws Exception {
		Phone.signIn("13500050003");
		HomeActivity home = SetScreens.home();
		Phone.cell(home.findViewById(R.id.main_item_listview), 0).performClick();
		Intent next = Phone.next();
		assertEquals(DeepBrainActivity.class.getName(), next.getComponent().getClassName());

		Activity store = Phone.open(next);
		String url = shadowOf((WebView) store.findViewById(R.id.inside_browser)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("https://deepbrain.ai/skillstore/index.html?"));
		assertTrue(url, url.endsWith("&userId=13500050003"));
	}
}
