package com.callator.smart360.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.almefen.assistant.main.R;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;
import com.callator.smart360.model.user.UserDao;
import com.callator.smart360.model.user.UserEntity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/** Register, sign in, forgotten password and sign out, as a user does them from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	/** The signed-in user lives in memory for the whole JVM: each test starts signed out. */
	@Before
	public void signedOut() {
		UserEntity.getInstance().logout((type, data) -> { });
		Phone.waitFor(() -> !UserEntity.getInstance().isLogin());
	}

	/** The next screen the app opens. */
	private static Intent next() {
		assertTrue(Phone.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
		return Phone.next();
	}

	private static void tap(View view) {
		assertTrue(view.isShown() && view.isClickable());
		view.performClick();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Waits for the toast that shows the text. */
	private static void toast(String text) {
		assertTrue(text, Phone.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast())));
	}

	/** Waits for the screen to close and hands its result to the screen that opened it. */
	private static void back(Activity screen, Activity opener, Intent opened) {
		assertTrue(Phone.waitFor(screen::isFinishing));
		shadowOf(opener).receiveResult(opened, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		Phone.settle(300);
	}

	/** The home screen comes to the front again, as when the screens above it close. */
	private static void comeBack(ActivityController<HomeActivity> home) {
		home.pause().stop().restart().start().resume();
		Phone.settle(300);
	}

	/** The app starts again, in a new process: a new UserEntity, which the application's start restores. */
	private static void restart() throws Exception {
		Constructor<UserEntity> fresh = UserEntity.class.getDeclaredConstructor();
		fresh.setAccessible(true);
		Field instance = UserEntity.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, fresh.newInstance());
		RuntimeEnvironment.getApplication().onCreate();
	}

	/** Starts the app from its launcher (a first launch: splash, then the introduction) and opens the right menu. */
	private static ActivityController<HomeActivity> home() throws Exception {
		Phone.open(new Intent(RuntimeEnvironment.getApplication(), Phone.launcher()));
		Activity intro = Phone.open(next());
		ViewPager pages = (ViewPager) intro.findViewById(R.id.activity_introduce_main);
		pages.setCurrentItem(pages.getAdapter().getCount() - 1);
		tap(intro.findViewById(R.id.activity_introduce_enter));
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, next()).setup();
		tap(home.get().findViewById(R.id.title_right_btn));
		return home;
	}

	@Test
	public void registerFromTheLauncher() throws Exception {
		String mobile = "13500000001";
		ActivityController<HomeActivity> controller = home();
		HomeActivity home = controller.get();
		tap(home.findViewById(R.id.main_right_menu_log_reg_btn));
		Intent toLogin = next();
		LoginActivity login = (LoginActivity) Phone.open(toLogin);
		tap(login.findViewById(R.id.login_to_reg_btn));
		Intent toVerify = next();
		PhoneNumberVerifyActivity verify = (PhoneNumberVerifyActivity) Phone.open(toVerify);

		type(verify, R.id.number_verify_phone_et, mobile);
		tap(verify.findViewById(R.id.number_verify_get_code_btn));
		toast("验证码已发送");
		Button getCode = (Button) verify.findViewById(R.id.number_verify_get_code_btn);
		assertTrue(Phone.waitFor(() -> "重新发送(58s)".contentEquals(getCode.getText())));
		assertFalse(getCode.isClickable());
		String code = BackendServer.getVerifyCode(mobile);
		type(verify, R.id.number_verify_code_et, code.charAt(0) == '9' ? "0" + code.substring(1) : "9" + code.substring(1));
		tap(verify.findViewById(R.id.title_right_tv_btn));
		toast("验证码校验失败");
		type(verify, R.id.number_verify_code_et, code);
		tap(verify.findViewById(R.id.title_right_tv_btn));
		Intent toPassword = next();
		RegistSetPasswordActivity password = (RegistSetPasswordActivity) Phone.open(toPassword);

		type(password, R.id.regist_set_password_pwd_et, "secret1");
		type(password, R.id.regist_set_password_repwd_et, "secret2");
		tap(password.findViewById(R.id.regist_set_password_regist_btn));
		toast("两次密码输入不一致");
		type(password, R.id.regist_set_password_repwd_et, "secret1");
		tap(password.findViewById(R.id.regist_set_password_regist_btn));
		back(password, verify, toPassword);
		assertEquals(mobile, UserEntity.getInstance().getUserPhone());
		back(verify, login, toVerify);
		back(login, home, toLogin);
		assertEquals(View.GONE, home.findViewById(R.id.main_right_menu_log_reg_btn).getVisibility());
		assertEquals(UserEntity.getInstance().getUserId(), new UserDao().login(mobile, "secret1", 1).getId().intValue());
	}

	@Test
	public void signInForgottenPasswordAndSignOutFromTheLauncher() throws Exception {
		String mobile = "13500000002";
		Phone.register(mobile);
		ActivityController<HomeActivity> controller = home();
		HomeActivity home = controller.get();
		tap(home.findViewById(R.id.main_right_menu_my_order_btn));
		Intent toLogin = next();
		LoginActivity login = (LoginActivity) Phone.open(toLogin);
		tap(login.findViewById(R.id.login_reset_password_btn));
		Intent toVerify = next();
		PhoneNumberVerifyActivity verify = (PhoneNumberVerifyActivity) Phone.open(toVerify);
		type(verify, R.id.number_verify_phone_et, mobile);
		tap(verify.findViewById(R.id.number_verify_get_code_btn));
		toast("验证码已发送");
		type(verify, R.id.number_verify_code_et, BackendServer.getVerifyCode(mobile));
		tap(verify.findViewById(R.id.title_right_tv_btn));
		Intent toReset = next();
		ResetPasswordActivity reset = (ResetPasswordActivity) Phone.open(toReset);
		type(reset, R.id.reset_password_pwd_et, "secret9");
		type(reset, R.id.reset_password_repwd_et, "secret9");
		tap(reset.findViewById(R.id.title_right_tv_btn));
		back(reset, verify, toReset);
		back(verify, login, toVerify);
		back(login, home, toLogin);
		assertEquals(mobile, UserEntity.getInstance().getUserPhone());
		// The user is kept: the app's next start signs them in again (until they sign out).
		restart();
		assertEquals(mobile, UserEntity.getInstance().getUserPhone());

		// Signing out from the profile clears the user; the menu offers sign-in again.
		tap(home.findViewById(R.id.main_right_menu_edit_info_btn));
		Activity profile = Phone.open(next());
		tap(profile.findViewById(R.id.edit_userinfo_logout_btn));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_confirm_btn));
		assertTrue(Phone.waitFor(profile::isFinishing));
		assertFalse(UserEntity.getInstance().isLogin());
		restart();
		assertFalse(UserEntity.getInstance().isLogin());
		comeBack(controller);
		tap(home.findViewById(R.id.main_right_menu_log_reg_btn));
		toLogin = next();
		login = (LoginActivity) Phone.open(toLogin);
		type(login, R.id.login_mobile_phone_et, mobile);
		type(login, R.id.login_password_et, "secret9");
		tap(login.findViewById(R.id.login_logining_btn));
		back(login, home, toLogin);
		assertEquals(mobile, UserEntity.getInstance().getUserPhone());
		assertEquals(View.GONE, home.findViewById(R.id.main_right_menu_log_reg_btn).getVisibility());
	}

	@Test
	public void wrongPasswordAndTakenNumberShowTheirMessages() throws Exception {
		String mobile = "13500000003";
		Phone.register(mobile);
		LoginActivity login = (LoginActivity) Phone.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		type(login, R.id.login_mobile_phone_et, mobile);
		type(login, R.id.login_password_et, "secret2");
		tap(login.findViewById(R.id.login_logining_btn));
		toast("密码错误");
		type(login, R.id.login_mobile_phone_et, "13500000004");
		tap(login.findViewById(R.id.login_logining_btn));
		toast("账号不存在");
		assertFalse(login.isFinishing());
		assertFalse(UserEntity.getInstance().isLogin());

		// The number was checked as the verify screen checks it, then the password screen registers it.
		UserDao dao = new UserDao();
		dao.sendVerifyCode(mobile, 1);
		dao.checkVerifyCode(mobile, BackendServer.getVerifyCode(mobile), 1);
		RegistSetPasswordActivity password = (RegistSetPasswordActivity) Phone.open(
				new Intent(RuntimeEnvironment.getApplication(), RegistSetPasswordActivity.class)
						.putExtra("EXTRA_KEY_USER_MOBILE_STRING", mobile));
		type(password, R.id.regist_set_password_pwd_et, "secret3");
		type(password, R.id.regist_set_password_repwd_et, "secret3");
		tap(password.findViewById(R.id.regist_set_password_regist_btn));
		toast("该手机号已经被注册");
		assertFalse(UserEntity.getInstance().isLogin());
	}
}
