package com.callator.smart360.view;

import static com.callator.smart360.host.Phone.find;
import static com.callator.smart360.host.Phone.next;
import static com.callator.smart360.host.Phone.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.almefen.assistant.main.R;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	private static ListView items(Activity set) {
		return (ListView) set.findViewById(R.id.set_item_listview);
	}

	@Test
	public void eachItemOpensItsScreen() throws Exception {
		ListView list = items(SetScreens.settings().get());
		tapRow(list, "投诉建议");
		assertEquals(ComplaintSuggestActivity.class.getName(), next().getComponent().getClassName());
		tapRow(list, "关于我们");
		assertEquals(AboutUsActivity.class.getName(), next().getComponent().getClassName());
		tapRow(list, "使用帮助");
		assertEquals("http://downloads.example/download/help/help.html", next().getStringExtra("EXTRA_KEY_HTML5_URL_STRING"));

		tapRow(list, "使用条款");
		Intent terms = next();
		assertEquals(Html5Activity.class.getName(), terms.getComponent().getClassName());
		Activity page = Phone.open(terms);
		String url = shadowOf((WebView) ((ViewGroup) page.findViewById(R.id.main_content)).getChildAt(0)).getLastLoadedUrl();
		InputStream in = page.getAssets().open(url.substring("file:///android_asset/".length()));
		assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h3>使用条款</h3>"));
	}

	@Test
	public void theChosenCustomServiceShowsOnItsRow() {
		ListView list = items(SetScreens.settings().get());
		assertNotNull(find(list, "听女声"));
		tapRow(list, "客服服务");
		Dialog choices = ShadowDialog.getLatestDialog();
		((View) find(choices.getWindow().getDecorView(), "看文字").getParent()).performClick();
		Phone.settle(100);
		assertFalse(choices.isShowing());
		assertNotNull(find(list, "看文字"));
		assertNull(find(list, "听女声"));
	}

	@Test
	public void callUsDialsTheNumberShown() {
		ListView list = items(SetScreens.settings().get());
		tapRow(list, "商务合作");
		Dialog phone = ShadowDialog.getLatestDialog();
		String number = ((TextView) phone.findViewById(R.id.dialog_bottom_phone_tv)).getText().toString();
		phone.findViewById(R.id.dialog_bottom_phone_btn).performClick();
		Intent dial = next();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(number, dial.getData().getSchemeSpecificPart());
	}

	@Test
	public void tellFriendOffersTheShareWays() {
		ListView list = items(SetScreens.settings().get());
		tapRow(list, "告诉朋友");
		Dialog share = ShadowDialog.getLatestDialog();
		View ways = share.getWindow().getDecorView();
		assertNotNull(find(ways, "朋友圈"));
		assertNotNull(find(ways, "微博"));
		find(ways, "微信好友").performClick();
		assertFalse(share.isShowing());
	}
}
