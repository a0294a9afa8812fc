package com.callator.smart360.view;

import static com.callator.smart360.host.Phone.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.almefen.assistant.main.R;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.FtpFileServer;
import com.callator.smart360.host.Phone;
import com.callator.smart360.model.user.UserEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;

/** The profile, from the launcher's right menu: nickname, sex and labels, avatar by FTP. */
@RunWith(RobolectricTestRunner.class)
public class EditUserInfoActivityTest {

	private static int nextMobile = 1;

	@BeforeClass
	public static void servers() {
		BackendServer.start();
		FtpFileServer.start();
	}

	/** Registers a new user (135 0001 xxxx) and signs in, as the app does. */
	private static String signIn() throws Exception {
		String mobile = String.format("1350001%04d", nextMobile++);
		Phone.signIn(mobile);
		return mobile;
	}

	/** Home, right menu, edit info: the profile screen once it shows the user. */
	private static EditUserInfoActivity openProfile() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.title_right_btn).performClick();
		home.findViewById(R.id.main_right_menu_edit_info_btn).performClick();
		Intent next = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(EditUserInfoActivity.class.getName(), next.getComponent().getClassName());
		EditUserInfoActivity screen = Robolectric.buildActivity(EditUserInfoActivity.class, next).setup().get();
		assertTrue(Phone.waitFor(() -> text(screen, R.id.edit_userinfo_phone_tv).length() > 0));
		return screen;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Clicks the choice with this text in the bottom dialog that shows now. */
	private static void choose(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		Phone.settle(100);
		assertTrue(dialog.isShowing());
		View choice = find(dialog.getWindow().getDecorView(), text);
		(choice.hasOnClickListeners() ? choice : (View) choice.getParent()).performClick();
	}

	private static EditNicknameActivity openNickname(EditUserInfoActivity screen) {
		screen.findViewById(R.id.edit_userinfo_nickname_btn).performClick();
		Intent next = shadowOf(screen).peekNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(EditNicknameActivity.class, next).setup().get();
	}

	/** Hands what the screen started for a result back to it, answered with this code and data. */
	private static void answer(Activity screen, int resultCode, Intent data) {
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, resultCode, data);
	}

	private static void save(EditNicknameActivity nickname, String name) {
		((EditText) nickname.findViewById(R.id.edit_nickname_name_et)).setText(name);
		nickname.findViewById(R.id.title_right_tv_btn).performClick();
		Phone.settle(300);
	}

	@Test
	public void nicknameIsSavedAndShowsWhenTheProfileOpensAgain() throws Exception {
		String mobile = signIn();
		EditUserInfoActivity screen = openProfile();
		assertEquals(mobile, text(screen, R.id.edit_userinfo_nickname_tv));

		EditNicknameActivity nickname = openNickname(screen);
		assertEquals(mobile, ((EditText) nickname.findViewById(R.id.edit_nickname_name_et)).getText().toString());
		save(nickname, "  小明 2号 ");
		assertTrue(Phone.waitFor(nickname::isFinishing));
		answer(screen, shadowOf(nickname).getResultCode(), shadowOf(nickname).getResultIntent());
		assertEquals("小明 2号", text(screen, R.id.edit_userinfo_nickname_tv));
		assertEquals("个人资料已保存", ShadowToast.getTextOfLatestToast());

		assertEquals("小明 2号", text(openProfile(), R.id.edit_userinfo_nickname_tv));
	}

	@Test
	public void nicknameTheCodeOrTheBackendRefusesKeepsTheScreenOpen() throws Exception {
		signIn();
		EditUserInfoActivity screen = openProfile();
		EditNicknameActivity nickname = openNickname(screen);
		String[][] cases = { { " ", "输入不能为空" }, { " a ", "昵称不能少于2位字符" },
				{ "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一", "昵称不能超过30位字符" }, { "小明<script>", "字符非法" } };
		for (String[] c : cases) {
			save(nickname, c[0]);
			assertTrue(c[1], Phone.waitFor(() -> c[1].equals(ShadowToast.getTextOfLatestToast())));
			assertFalse(nickname.isFinishing());
		}
		assertEquals(UserEntity.getInstance().getUserPhone(), text(openProfile(), R.id.edit_userinfo_nickname_tv));
	}

	@Test
	public void sexAndLabelsChosenInTheBottomPagersAreSaved() throws Exception {
		signIn();
		EditUserInfoActivity screen = openProfile();
		assertEquals("", text(screen, R.id.edit_userinfo_sex_tv));
		screen.findViewById(R.id.edit_userinfo_sex_btn).performClick();
		choose("女");
		assertTrue(Phone.waitFor(() -> "女".equals(text(screen, R.id.edit_userinfo_sex_tv))));

		screen.findViewById(R.id.edit_userinfo_label_btn).performClick();
		choose("宝妈");
		choose("吃货");
		choose("宝妈");
		choose("学生");
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_confirm_btn).performClick();
		assertTrue(Phone.waitFor(() -> "吃货、学生".equals(text(screen, R.id.edit_userinfo_label_tv))));

		EditUserInfoActivity again = openProfile();
		assertEquals("女", text(again, R.id.edit_userinfo_sex_tv));
		assertEquals("吃货、学生", text(again, R.id.edit_userinfo_label_tv));
	}

	/** The phone's crop app: reads the picture the intent names and returns its middle square, scaled. */
	private static Intent crop(Intent request) throws Exception {
		assertEquals("com.android.camera.action.CROP", request.getAction());
		InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(request.getData());
		Bitmap picture = BitmapFactory.decodeStream(in);
		in.close();
		int side = Math.min(picture.getWidth(), picture.getHeight());
		Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2, (picture.getHeight() - side) / 2, side, side);
		int size = request.getIntExtra("outputX", side);
		return new Intent().putExtra("data", Bitmap.createScaledBitmap(square, size, size, true));
	}

	/** Whether the avatar that the screen shows comes to be of this colour. */
	private static boolean showsAvatar(Activity screen, int color) {
		ImageView avatar = (ImageView) screen.findViewById(R.id.edit_userinfo_img_iv);
		return Phone.waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(0, 0) == color);
	}

	@Test
	public void avatarFromTheGalleryOrTheCameraGoesUpByFtpAndShowsAgain() throws Exception {
		signIn();
		EditUserInfoActivity screen = openProfile();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		screen.findViewById(R.id.edit_userinfo_img_btn).performClick();
		choose("从相册选择");
		assertEquals("SD卡不存在或内存不可用", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(screen).peekNextStartedActivityForResult());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		screen.findViewById(R.id.edit_userinfo_img_btn).performClick();
		choose("从相册选择");
		assertEquals(Intent.ACTION_PICK, shadowOf(screen).peekNextStartedActivityForResult().intent.getAction());
		File gallery = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
		Phone.picture(gallery, Color.RED);
		answer(screen, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gallery)));
		answer(screen, Activity.RESULT_OK, crop(shadowOf(screen).peekNextStartedActivityForResult().intent));
		assertTrue(showsAvatar(screen, Color.RED));

		screen.findViewById(R.id.edit_userinfo_img_btn).performClick();
		choose("拍照");
		Intent camera = shadowOf(screen).peekNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Phone.picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.BLUE);
		answer(screen, Activity.RESULT_OK, null);
		answer(screen, Activity.RESULT_OK, crop(shadowOf(screen).peekNextStartedActivityForResult().intent));
		assertTrue(showsAvatar(screen, Color.BLUE));

		assertTrue(showsAvatar(openProfile(), Color.BLUE));
	}
}
