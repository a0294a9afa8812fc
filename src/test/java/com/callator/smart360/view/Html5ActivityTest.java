package com.callator.smart360.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.almefen.assistant.main.R;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.DeviceServer;
import com.callator.smart360.host.Phone;
import com.callator.smart360.model.wallet.WalletDao;
import com.callator.smart360.view.talk.TalkActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class Html5ActivityTest {

	private static final String FILES = "http://service-api.example/smart/files/";

	@BeforeClass
	public static void servers() {
		BackendServer.start();
		DeviceServer.start();
	}

	@Test
	public void aBannerPageWithAnOrderMarkOrdersInTheTalkAfterSignIn() throws Exception {
		String mobile = "13500020201";
		ServiceDetailActivityTest.registered(mobile);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ViewPager banners = home.findViewById(R.id.main_head_viewpager);
		assertTrue(Phone.waitFor(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 2));
		banners.setCurrentItem(1);
		Phone.settle(200);
		banners.findViewWithTag(1).performClick();
		Activity h5 = Phone.open(shadowOf(home).getNextStartedActivityForResult().intent);
		WebView page = (WebView) ((ViewGroup) h5.findViewById(R.id.main_content)).getChildAt(0);
		assertEquals(FILES + "welcome.html", shadowOf(page).getLastLoadedUrl());

		h5.findViewById(R.id.h5_commit).performClick();
		Phone.settle(200);
		assertNull(shadowOf(h5).peekNextStartedActivityForResult());

		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, FILES + "cleaning_063cleaning.html");
		h5.findViewById(R.id.h5_commit).performClick();
		assertTrue(Phone.waitFor(() -> shadowOf(h5).peekNextStartedActivityForResult() != null));
		ShadowActivity.IntentForResult login = shadowOf(h5).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		ServiceDetailActivityTest.signInFor(h5, login, mobile);

		assertTrue(Phone.waitFor(() -> TalkActivity.class.getName().equals(
				shadowOf(h5).peekNextStartedActivity().getComponent().getClassName())));
		Activity talk = Phone.open(shadowOf(h5).getNextStartedActivity());
		assertNotNull(Phone.find(talk.getWindow().getDecorView(), "我要预约日常保洁"));
	}

	private static int couponCount(int userId) {
		try {
			return new WalletDao().findNotUsedCouponList(userId, 10, 1, null).getData().size();
		} catch (Exception e) {
			return -1;
		}
	}

	@Test
	public void theCouponBannerGrantsTheCouponThatTheWalletShows() throws Exception {
		int userId = Phone.signIn("13500020202");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ViewPager banners = home.findViewById(R.id.main_head_viewpager);
		assertTrue(Phone.waitFor(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 2));
		banners.findViewWithTag(0).performClick();
		Phone.open(shadowOf(home).getNextStartedActivity());
		assertTrue(Phone.waitFor(() -> couponCount(userId) == 1));
		Activity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
		assertTrue(Phone.waitFor(() -> "1".contentEquals(((TextView) wallet.findViewById(R.id.my_wallet_coupon_count_tv)).getText())));
	}
}
