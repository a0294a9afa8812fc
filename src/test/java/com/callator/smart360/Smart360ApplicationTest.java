package com.callator.smart360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.callator.smart360.base.BasePreferences;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;
import com.callator.smart360.model.service.ServiceDatabaseDao;
import com.callator.smart360.model.service.ServiceMainItemListPkg;
import com.callator.smart360.model.service.ServiceQuery;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Smart360ApplicationTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	@Test
	public void welcomePageQueryCachesThePageTheBackendOffers() {
		BasePreferences prefs = new BasePreferences(RuntimeEnvironment.getApplication());
		ServiceQuery.getInstance().queryWelcomePage();
		Phone.waitFor(() -> !prefs.getPrefString("PRE_KEY_CURRENT_WELCOME_PAGE_CONTENT_URL", "").isEmpty());
		int version = prefs.getPrefInteger("PRE_KEY_CURRENT_WELCOME_PAGE_VERSION", 0);
		assertEquals(1, version);
		assertEquals("http://service-api.example/smart/files/welcome.html",
				prefs.getPrefString("PRE_KEY_CURRENT_WELCOME_PAGE_CONTENT_URL", ""));
		File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "welcome_page_" + version + ".png");
		assertTrue(image.length() > 0);
	}

	@Test
	public void homePageQueryComesBackParsedThenCached() {
		final List<Object> results = new ArrayList<Object>();
		ServiceQuery.ISrvQueryNotifyCallbk callback = new ServiceQuery.ISrvQueryNotifyCallbk() {
			@Override
			public void onEvent(int type, Object data) {
				results.add(type == CALLBACK_TYPE_QUERY_MAIN_SRV_RESULT ? data : "failed " + data);
			}
		};
		ServiceQuery.getInstance().queryCategoryList(callback);
		Phone.waitFor(() -> !results.isEmpty());
		ServiceMainItemListPkg fromServer = (ServiceMainItemListPkg) results.get(0);
		assertFalse(fromServer.getData().isEmpty());

		// The second query shows the cached list first, and the server then has nothing newer.
		Phone.waitFor(() -> new ServiceDatabaseDao().getHomeItemListWithoutCondition() != null);
		results.clear();
		ServiceQuery.getInstance().queryCategoryList(callback);
		Phone.waitFor(() -> results.size() >= 2);
		assertEquals(fromServer.getVersion(), ((ServiceMainItemListPkg) results.get(0)).getVersion());
		assertEquals(null, results.get(1));
	}
}
