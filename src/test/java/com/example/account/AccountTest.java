package com.example.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.almefen.assistant.main.AssistantMainActivity;
import com.almefen.assistant.main.R;
import com.almefen.assistant.set.SettingsMain;
import com.callator.base.common.utl.BaseContext;
import com.callator.smart360.host.AccountServer;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

/**
 * The account screens, from the profile's account button: register and verify an account, log in,
 * find a forgotten password by e-mail. The account server stand-in keeps the mail it sends.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	@After
	public void closeAll() {
		Phone.closeAll();
	}

	/** The main screen's more button, 我的资料, its account button: the login screen. */
	private static Activity openLogin(Activity main) {
		main.findViewById(R.id.ib_more).performClick();
		Activity settings = Phone.open(Phone.next());
		assertEquals(SettingsMain.class, settings.getClass());
		Phone.tapRow(((android.preference.PreferenceActivity) settings).getListView(), "我的资料");
		Activity profile = Phone.open(Phone.next());
		Phone.tap(profile.findViewById(R.id.common_header_right_btn));
		Activity login = Phone.open(Phone.next());
		assertEquals(MainActivity.class, login.getClass());
		return login;
	}

	/** Types the e-mail and password and taps the button; waits for the toast, if one is named. */
	private static void submit(Activity login, String email, String password, int button, String toast) {
		((EditText) login.findViewById(AccountRes.ViewIds.emailEdit)).setText(email);
		((EditText) login.findViewById(AccountRes.ViewIds.passwordEdit)).setText(password);
		Phone.tap(login.findViewById(button));
		if (toast != null) {
			assertTrue(toast, Phone.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
		}
	}

	/** The user opens the link of the last mail, in the mail app. */
	private static void openLink(String email) throws Exception {
		List<String> mails = AccountServer.mails(email);
		String mail = mails.get(mails.size() - 1);
		try (InputStream in = new URL(mail.substring(mail.indexOf("http"))).openStream()) {
			assertEquals('1', in.read());
		}
	}

	private static Activity openMain() {
		return Phone.open(new Intent(RuntimeEnvironment.getApplication(), AssistantMainActivity.class));
	}

	@Test
	public void anAccountRegisteredIsVerifiedByItsMailThenLogsIn() throws Exception {
		Activity main = openMain();
		Activity login = openLogin(main);
		submit(login, "xiaoming@mail.example", "secret1", AccountRes.ViewIds.actionButton, null);
		Activity verify = Phone.open(waitNext());
		assertEquals(VerificationActivity.class, verify.getClass());
		assertTrue(Phone.shows(verify, "恭喜，注册成功。您需要通过注册邮箱激活帐户"));
		// Not activated yet: the screen stays.
		Phone.tap(verify.findViewById(AccountRes.ViewIds.actionButton));
		assertTrue(Phone.waitFor(() -> "帐户还没有激活，请前往注册邮箱激活帐户".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(verify.isFinishing());
		Phone.tap(verify.findViewById(AccountRes.ViewIds.resendButton));
		assertTrue(Phone.waitFor(() -> AccountServer.mails("xiaoming@mail.example").size() == 2));
		// The link opened, the screen sees it on its own and returns to the login screen.
		openLink("xiaoming@mail.example");
		assertTrue(Phone.waitFor(verify::isFinishing));
		assertEquals("帐户已激活，请登录", ShadowToast.getTextOfLatestToast());

		submit(login, "xiaoming@mail.example", "secret2", AccountRes.ViewIds.submitButton, "邮箱或密码不正确");
		submit(login, "xiaoming@mail.example", "secret1", AccountRes.ViewIds.submitButton, "登录成功");
		assertTrue(login.isFinishing());
		// Signed in, the user may teach the assistant.
		assertEquals("问：我要教你", Phone.say(main, "我要教你").get(0));
		assertTrue(Phone.shows(main, "教学模式"));
	}

	@Test
	public void registeringAndLoggingInAreRefusedOrSentToVerification() throws Exception {
		Activity login = openLogin(openMain());
		submit(login, "xiaohong", "secret1", AccountRes.ViewIds.submitButton, "请输入正确的邮箱地址");
		submit(login, "xiaohong@mail.example", "", AccountRes.ViewIds.submitButton, "请输入密码");
		submit(login, "xiaohong@mail.example", "secret1", AccountRes.ViewIds.actionButton, null);
		waitNext();
		submit(login, "xiaohong@mail.example", "secret1", AccountRes.ViewIds.actionButton, "该邮箱已经注册");
		// Logging in before the account is activated opens its verification.
		submit(login, "xiaohong@mail.example", "secret1", AccountRes.ViewIds.submitButton, null);
		Activity verify = Phone.open(waitNext());
		assertTrue(Phone.shows(verify, "您的帐户还没有激活，请前往注册邮箱激活帐户"));
		assertFalse(new BaseContext(login).getPrefBoolean("PKEY_IN_LOGIN"));
	}

	private static Intent waitNext() {
		assertTrue(Phone.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
		return Phone.next();
	}

	@Test
	public void aForgottenPasswordIsSentAnewByMail() throws Exception {
		Activity main = openMain();
		assertEquals("1", MainActivity.ask(main, "register", "email", "xiaoli@mail.example", "password", "old1"));
		openLink("xiaoli@mail.example");
		Activity login = openLogin(main);
		((EditText) login.findViewById(AccountRes.ViewIds.emailEdit)).setText("xiaoli@mail.example");
		Phone.tap(login.findViewById(AccountRes.ViewIds.forgetButton));
		Activity find = Phone.open(Phone.next());
		assertEquals(FindPasswordActivity.class, find.getClass());
		EditText email = (EditText) find.findViewById(AccountRes.ViewIds.emailEdit);
		assertEquals("xiaoli@mail.example", email.getText().toString());
		String code = ((TextView) find.findViewById(AccountRes.ViewIds.codeText)).getText().toString();
		EditText codeEdit = (EditText) find.findViewById(AccountRes.ViewIds.codeEdit);
		codeEdit.setText(code.equals("1234") ? "4321" : "1234");
		Phone.tap(find.findViewById(AccountRes.ViewIds.submitButton));
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
		codeEdit.setText(code);
		email.setText("nobody@mail.example");
		Phone.tap(find.findViewById(AccountRes.ViewIds.submitButton));
		assertTrue(Phone.waitFor(() -> "该邮箱还没有注册".equals(ShadowToast.getTextOfLatestToast())));
		email.setText("xiaoli@mail.example");
		Phone.tap(find.findViewById(AccountRes.ViewIds.submitButton));
		assertTrue(Phone.waitFor(find::isFinishing));
		assertEquals("新密码已发送到您的邮箱，请查收", ShadowToast.getTextOfLatestToast());

		List<String> mails = AccountServer.mails("xiaoli@mail.example");
		String password = mails.get(mails.size() - 1).replace("您的新密码：", "");
		submit(login, "xiaoli@mail.example", "old1", AccountRes.ViewIds.submitButton, "邮箱或密码不正确");
		submit(login, "xiaoli@mail.example", password, AccountRes.ViewIds.submitButton, "登录成功");
		assertEquals(Arrays.asList(true, "xiaoli@mail.example"), Arrays.asList(new BaseContext(login).getPrefBoolean("PKEY_IN_LOGIN"),
				new BaseContext(login).getPrefString("PKEY_USER_NAME")));
	}
}
