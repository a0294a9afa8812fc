package com.callator.smart360.view;

import static com.callator.smart360.host.Phone.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.almefen.assistant.main.R;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;
import com.callator.smart360.model.user.UserEntity;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ComplaintSuggestActivityTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	/** Settings, then its complaints and suggestions entry. */
	private static Activity feedback() {
		tapRow((ListView) SetScreens.settings().get().findViewById(R.id.set_item_listview), "投诉建议");
		return Phone.open(Phone.next());
	}

	private static String submit(Activity screen, int button) {
		ShadowToast.reset();
		screen.findViewById(button).performClick();
		Phone.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void aSuggestionReachesTheBackend() throws Exception {
		Phone.signIn("13500050001");
		int userId = UserEntity.getInstance().getUserId();
		int before = BackendServer.suggestionsOf(userId).size();
		Activity screen = feedback();
		screen.findViewById(R.id.suggest_tag_btn).performClick();
		((EditText) screen.findViewById(R.id.suggest_et)).setText("  希望晚上也能预约保洁  ");
		assertEquals("提交成功", submit(screen, R.id.suggest_submit_btn));
		assertTrue(screen.isFinishing());

		List<JsonObject> sent = BackendServer.suggestionsOf(userId);
		assertEquals(before + 1, sent.size());
		JsonObject last = sent.get(sent.size() - 1);
		assertEquals("2", last.get("issueType").getAsString());
		assertEquals("希望晚上也能预约保洁", last.get("content").getAsString());
	}

	@Test
	public void emptyFeedbackOrABadContactIsRefused() throws Exception {
		Phone.signIn("13500050002");
		int userId = UserEntity.getInstance().getUserId();
		Activity screen = feedback();
		((EditText) screen.findViewById(R.id.suggest_et)).setText("   ");
		assertEquals("建议内容不能为空", submit(screen, R.id.suggest_submit_btn));

		screen.findViewById(R.id.complaint_tag_btn).performClick();
		((EditText) screen.findViewById(R.id.complaint_et)).setText("师傅迟到了一个小时");
		assertEquals("联系方式不能为空", submit(screen, R.id.complaint_submit_btn));
		((EditText) screen.findViewById(R.id.complaint_contact_way_et)).setText("1350005");
		assertEquals("手机号或邮箱格式不正确", submit(screen, R.id.complaint_submit_btn));
		assertTrue(BackendServer.suggestionsOf(userId).isEmpty());
		assertFalse(screen.isFinishing());
	}
}
