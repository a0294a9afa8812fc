package com.callator.smart360.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.almefen.assistant.main.R;
import com.callator.smart360.host.BackendServer;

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

	/** The shown service tile for this item of the home list (the first one is a picture only). */
	private static View tile(View root, int item) {
		if (root.isShown() && root instanceof RelativeLayout && Integer.valueOf(item).equals(root.getTag())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = tile(((ViewGroup) root).getChildAt(i), item);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void theFirstHomeItemOpensTheSkillStoreForTheSignedInUser() {
		SetScreens.signIn("13500050003");
		HomeActivity home = SetScreens.home();
		tile(home.findViewById(R.id.main_item_listview), 0).performClick();
		Intent next = SetScreens.next();
		assertEquals(DeepBrainActivity.class.getName(), next.getComponent().getClassName());

		Activity store = SetScreens.open(next);
		String url = shadowOf((WebView) store.findViewById(R.id.inside_browser)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("https://deepbrain.ai/skillstore/index.html?"));
		assertTrue(url, url.endsWith("&userId=13500050003"));
	}
}
