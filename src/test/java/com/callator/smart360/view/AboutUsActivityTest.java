package com.callator.smart360.view;

import static com.callator.smart360.host.Phone.find;
import static com.callator.smart360.host.Phone.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.almefen.assistant.main.R;
import com.callator.smart360.Smart360Application;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;
import com.callator.smart360.host.PhoneMedia;
import com.umeng.update.UpdateResponse;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

	/** The setting of the start command that names the version the update service offers. */
	private static final String OFFERED_VERSION = "umeng.update.version";

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	@After
	public void noUpdateOffered() {
		System.clearProperty(OFFERED_VERSION);
		Smart360Application.hasUpdate = null;
		Smart360Application.updateResponse = null;
	}

	private static Activity about(ActivityController<SetActivity> set) {
		tapRow((ListView) set.get().findViewById(R.id.set_item_listview), "关于我们");
		return Phone.open(Phone.next());
	}

	private static View newLogMark(ActivityController<SetActivity> set) {
		View row = find(set.get().findViewById(R.id.set_item_listview), "关于我们");
		return ((View) row.getParent()).findViewById(R.id.set_item_name_tv_have_new_update_log_iv);
	}

	@Test
	public void aboutShowsTheVersionAndClearsTheNewVersionMark() {
		ActivityController<SetActivity> set = SetScreens.settings();
		assertTrue(newLogMark(set).isShown());
		Activity about = about(set);
		assertNotNull(find(about.getWindow().getDecorView(), "版本号 4.0.3.1"));
		about.finish();
		set.pause().stop().restart().start().resume();
		Phone.settle(300);
		assertFalse(newLogMark(set).isShown());
	}

	@Test
	public void fiveTapsOnTheCopyrightOpenTheDebugModeSwitch() {
		Activity about = about(SetScreens.settings());
		View copyright = about.findViewById(R.id.about_us_copyright);
		for (int i = 1; i <= 4; i++) {
			copyright.performClick();
		}
		Phone.settle(100);
		assertEquals("再点击一下进入调试模式", ShadowToast.getTextOfLatestToast());
		copyright.performClick();
		Dialog debug = ShadowDialog.getLatestDialog();
		CheckBox release = (CheckBox) debug.findViewById(R.id.switch_release);
		assertTrue(release.isChecked());
		release.performClick();
		debug.findViewById(R.id.dialog_debug_confirm_btn).performClick();
		Phone.settle(100);
		assertEquals("已切换到测试模式，重启应用后生效", ShadowToast.getTextOfLatestToast());

		for (int i = 1; i <= 5; i++) {
			copyright.performClick();
		}
		Phone.settle(100);
		assertFalse(((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.switch_release)).isChecked());
	}

	private static boolean updateShown() {
		return dialog("检测到新版本,4.0.10") != null;
	}

	@Test
	public void anUpdateIsOfferedOnlyWhenNewerThanTheApp() {
		System.setProperty(OFFERED_VERSION, "4.0.3.1");
		SetScreens.home();
		assertTrue(Phone.waitFor(() -> Boolean.FALSE.equals(Smart360Application.hasUpdate)));
		assertFalse(updateShown());

		System.setProperty(OFFERED_VERSION, "4.0.10");
		SetScreens.home();
		assertTrue(Phone.waitFor(AboutUsActivityTest::updateShown));
	}

	/** The dialog shown that says this, or null. */
	private static Dialog dialog(String text) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) {
				return d;
			}
		}
		return null;
	}

	@Test
	public void anUpdateAgreedToIsDownloadedWholeToTheCardThenRefusedForItsSignature() throws Exception {
		// The phone's SD card, with the free space of the disk that holds it.
		PhoneMedia.install();
		System.setProperty(OFFERED_VERSION, "4.0.10");
		SetScreens.home();
		assertTrue(Phone.waitFor(AboutUsActivityTest::updateShown));
		UpdateResponse offered = Smart360Application.updateResponse;
		dialog("检测到新版本,4.0.10").findViewById(R.id.dialog_update_update_btn).performClick();
		// What the download dialog shows, after each task of the main thread, until the download ends.
		Set<String> progress = new HashSet<String>();
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < 20000 && dialog("下载失败,请重试") == null; i++) {
			if (main.isIdle()) {
				Thread.sleep(1);
			} else {
				main.runOneTask();
			}
			Dialog downloading = dialog("正在下载中,请稍等");
			if (downloading != null) {
				progress.add(((TextView) downloading.findViewById(R.id.dialog_update_download_pregress_tv)).getText().toString());
			}
		}
		assertTrue(progress.toString(), progress.contains("50%") && progress.contains("100%"));
		// The whole file lay on the card, the size and MD5 offered; the package is not signed as the app is.
		boolean whole = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("[UpdateManager]")) {
			whole |= item.msg.endsWith("end md5 not equals:" + offered.new_md5);
		}
		assertTrue(whole);
		assertNotNull(dialog("下载失败,请重试"));
		assertNotEquals("手机内存不可用", ShadowToast.getTextOfLatestToast());
	}
}
