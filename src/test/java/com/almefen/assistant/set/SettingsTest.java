package com.almefen.assistant.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.almefen.assistant.config.TtsVoiceConfig;
import com.almefen.assistant.main.AssistantMainActivity;
import com.almefen.assistant.main.R;
import com.callator.base.common.utl.BaseContext;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;
import com.dorvaza.main.tts.TtsEngine;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * The settings, reached as a user reaches them: the main screen's more button, then each screen
 * from the one above it. A setting changed there is kept and read by the code that uses it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	@After
	public void closeAll() {
		Phone.closeAll();
	}

	private static BaseContext prefs() {
		return new BaseContext(RuntimeEnvironment.getApplication());
	}

	static Activity openMain() {
		return Phone.open(new Intent(RuntimeEnvironment.getApplication(), AssistantMainActivity.class));
	}

	/** The main screen's more button: the settings open. */
	static Activity openSettings(Activity main) {
		main.findViewById(R.id.ib_more).performClick();
		Intent next = Phone.next();
		assertEquals(SettingsMain.class.getName(), next.getComponent().getClassName());
		return Phone.open(next);
	}

	/** Taps the settings row with this title and opens the screen it starts. */
	static Activity openRow(Activity settings, String title) {
		tapRow(settings, title);
		Intent next = Phone.next();
		assertNotNull(title + " starts no screen", next);
		return Phone.open(next);
	}

	/** Taps the settings row with this title, scrolled to as far down as it is. */
	static void tapRow(Activity settings, String title) {
		pick(((PreferenceActivity) settings).getListView(), title);
	}

	/** Taps the row of the list (a settings screen's, or a dialog's) that shows this text. */
	static void pick(ListView list, String text) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			if (holds(row, text)) {
				list.setSelection(i);
				list.performItemClick(row, i, adapter.getItemId(i));
				Phone.settle(100);
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	private static boolean holds(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (holds(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The list of the dialog shown last. */
	static ListView dialogList() {
		return firstList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	private static ListView firstList(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = firstList(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void eachSettingsScreenOpensFromTheOneAboveIt() {
		Activity settings = openSettings(openMain());
		List<String> rows = Arrays.asList("我的资料", "我的小智", "悬浮按钮", "更换背景", "关于");
		List<Class<?>> screens = Arrays.asList(SettingsProfile.class, SettingsRobot.class,
				SetFloatButtonActivity.class, SetBackgroundActivity.class, SetAboutActivity.class);
		for (int i = 0; i < rows.size(); i++) {
			assertEquals(screens.get(i), openRow(settings, rows.get(i)).getClass());
		}
		Activity common = openRow(settings, "通用设置");
		assertEquals(SetCommonActivity.class, common.getClass());
		rows = Arrays.asList("打电话", "本机号码", "地图", "搜索", "翻译");
		screens = Arrays.asList(SetLocalCallActivity.class, SetLocalSaveNumberActivity.class,
				SetLocalMapActivity.class, SetLocalSearchActivity.class, SetLocalTranslationActivity.class);
		for (int i = 0; i < rows.size(); i++) {
			assertEquals(screens.get(i), openRow(common, rows.get(i)).getClass());
		}
	}

	@Test
	public void theNameSetInTheProfileIsTheOneTheAssistantCallsTheUser() {
		Activity main = openMain();
		Activity profile = openRow(openSettings(main), "我的资料");
		EditText name = (EditText) profile.findViewById(R.id.etName);
		Phone.tap(name);
		name.setText("阿强");
		profile.onBackPressed();
		assertTrue(profile.isFinishing());

		assertEquals(Arrays.asList("问：我叫什么", "答：您是阿强啊", "说：您是阿强啊"), Phone.say(main, "我叫什么"));
		// An empty name is not kept.
		profile = openRow(openSettings(main), "我的资料");
		name = (EditText) profile.findViewById(R.id.etName);
		assertEquals("阿强", name.getText().toString());
		name.setText("");
		profile.onBackPressed();
		assertEquals("阿强", prefs().getPrefString("PKEY_MYINFO_NAME"));
	}

	@Test
	public void theAssistantsNameAndVoiceAreKeptAndUsed() {
		Activity main = openMain();
		Activity robot = openRow(openSettings(main), "我的小智");
		// The voice: a female voice (the first is), picked from the female list.
		Phone.tap(robot.findViewById(R.id.btnSelectedLanguage));
		pick(dialogList(), "粤语");
		assertEquals("粤语", ((TextView) robot.findViewById(R.id.btnSelectedLanguage)).getText().toString());
		assertEquals(5, prefs().getPrefInteger(TtsVoiceConfig.configs[0].prefKey, 0));
		// A male assistant speaks with a male voice.
		Phone.tap(robot.findViewById(R.id.rbMale));
		assertEquals("童音", ((TextView) robot.findViewById(R.id.btnSelectedLanguage)).getText().toString());
		assertEquals(3, prefs().getPrefInteger(TtsVoiceConfig.configs[0].prefKey, 0));

		EditText name = (EditText) robot.findViewById(R.id.etName);
		Phone.tap(name);
		name.setText("小白");
		Phone.tap(robot.findViewById(R.id.common_header_left_btn));
		assertTrue(robot.isFinishing());

		// The answers are the assistant's, under its new name.
		Phone.say(main, "你喜欢我吗");
		List<String> rows = Phone.conversation(main);
		TextView role = (TextView) ((ViewGroup) main.findViewById(R.id.customLinearLayout))
				.getChildAt(rows.size() - 1).findViewById(com.callator.voiceassistant.map.R.id.tvTitle);
		assertEquals("小白", role.getText().toString());
		// Its greeting, played on its screen, says its name.
		robot = openRow(openSettings(main), "我的小智");
		Phone.tap(robot.findViewById(R.id.recButton));
		assertTrue(Phone.waitFor(() -> TtsEngine.spoken().stream().anyMatch(t -> t.contains("我是小白"))));
	}

	/** In the start command's graphics mode, where a picture is decoded from its file. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aWallpaperDownloadedAndPickedShowsOnTheMainScreen() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity main = openMain();
		View top = main.findViewById(R.id.main_top_linear_bg);
		Activity background = openRow(openSettings(main), "更换背景");
		GridView grid = (GridView) background.findViewById(R.id.gv_showImg);
		Phone.settle(100);
		// Not downloaded yet, the wallpapers offer to download; tapped, each comes from the update server.
		File skin = new File(Environment.getExternalStorageDirectory(), "VoiceAssistant/Skin");
		int[] colours = new int[4];
		for (int i = 2; i <= 3; i++) {
			View title = grid.getChildAt(i).findViewById(R.id.tv_title);
			assertEquals(View.VISIBLE, title.getVisibility());
			grid.performItemClick(grid.getChildAt(i), i, i);
			assertTrue(Phone.waitFor(() -> title.getVisibility() == View.GONE));
			assertEquals("下载背景完成", ShadowToast.getTextOfLatestToast());
			colours[i] = BitmapFactory.decodeFile(new File(skin, "wallpaper" + i + ".jpg").getPath()).getPixel(10, 10);
		}
		assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.tv_title).getVisibility());
		assertTrue(colours[2] != colours[3]);
		// Each picked shows on the main screen.
		for (int i = 2; i <= 3; i++) {
			grid.performItemClick(grid.getChildAt(i), i, i);
			Phone.settle(100);
			assertEquals("更换背景成功", ShadowToast.getTextOfLatestToast());
			assertEquals(View.VISIBLE, grid.getChildAt(i).findViewById(R.id.iv_on).getVisibility());
			assertTrue(shows(top, colours[i]));
		}

		// Back to the default; a later start keeps what was picked.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Phone.settle(100);
		assertFalse(shows(top, colours[3]));
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		Phone.closeAll();
		assertTrue(shows(openMain().findViewById(R.id.main_top_linear_bg), colours[2]));
	}

	/** The actions that the app has broadcast, oldest first. */
	private static List<String> broadcasts() {
		List<Intent> sent = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		List<String> actions = new java.util.ArrayList<>();
		// By index: the countdown's thread may add to the list meanwhile.
		for (int i = 0; i < sent.size(); i++) {
			actions.add(sent.get(i).getAction());
		}
		return actions;
	}

	/** Whether the view's background is the picture of this colour. */
	private static boolean shows(View view, int color) {
		return view.getBackground() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getBackground()).getBitmap().getPixel(10, 10) == color;
	}

	@Test
	public void theFloatButtonIsSwitchedAndItsStyleKept() {
		Activity floatButton = openRow(openSettings(openMain()), "悬浮按钮");
		// What each step broadcasts (a countdown that another screen left running may broadcast meanwhile).
		int before = broadcasts().size();
		tapRow(floatButton, "开启悬浮按钮");
		assertTrue(prefs().getPrefBoolean("PKEY_OPEN_FLOAT_BUTTON"));
		List<String> sent = broadcasts();
		assertTrue(sent.subList(before, sent.size()).contains("AKEY_TOGGLE_FLOAT_VIEW"));

		tapRow(floatButton, "悬浮按钮样式");
		before = broadcasts().size();
		pick(dialogList(), "小智卡通形象");
		assertTrue(prefs().getPrefBoolean("PKEY_FLOAT_TYPE_FLOATFIGURE"));
		sent = broadcasts();
		assertTrue(sent.subList(before, sent.size()).contains("AKEY_CHANGE_FLOAT_VIEW"));
		assertNotNull(Phone.find(floatButton.getWindow().getDecorView(), "小智卡通形象"));

		tapRow(floatButton, "开启悬浮按钮");
		assertFalse(prefs().getPrefBoolean("PKEY_OPEN_FLOAT_BUTTON"));
	}

	@Test
	public void aboutShowsTheVersionAndChecksForAnUpdate() {
		Activity about = openRow(openSettings(openMain()), "关于");
		assertTrue(Phone.shows(about, "版本：4.0.3.1"));
		// No newer version was found: the app is the latest.
		Phone.tap(about.findViewById(R.id.set_check_version_tv));
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
	}
}
