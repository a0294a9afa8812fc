package com.callator.base.upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.almefen.assistant.main.AssistantMainActivity;
import com.callator.base.upgrade.service.UpgradeService;
import com.callator.base.upgrade.ui.UpdateNoticActivity;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;
import com.callator.smart360.host.UpdateServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The assistant's main screen asks the update server whether a newer version is out: a newer one
 * is announced, and, when the user agrees, downloaded and handed to the installer; the app's own
 * version is not announced.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	@After
	public void closeAll() {
		Phone.closeAll();
		UpdateServer.clear();
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private static NotificationManager notifications() {
		return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static void openMain() {
		Phone.open(new Intent(app(), AssistantMainActivity.class));
	}

	@Test
	public void aNewerVersionIsAnnouncedDownloadedAndHandedToTheInstaller() throws Exception {
		// The phone's storage card is in.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		byte[] apk = "assistant 4.0.3.2".getBytes(StandardCharsets.UTF_8);
		UpdateServer.publish(4032, "4.0.3.2", "assistant_4032.apk", "修正了已知问题", apk);
		openMain();
		assertTrue(Phone.waitFor(() -> shadowOf(notifications()).getNotification(-1) != null));
		Notification announced = shadowOf(notifications()).getNotification(-1);
		assertEquals("发现新版本，请点击更新", announced.tickerText);

		Intent notice = shadowOf(announced.contentIntent).getSavedIntent();
		assertEquals(UpdateNoticActivity.class.getName(), notice.getComponent().getClassName());
		Phone.open(notice);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(((TextView) ask.findViewById(android.R.id.message)).getText().toString().contains("assistant_4032.apk"));
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		Phone.services();
		assertNotNull("the download is handed to the upgrade service", Phone.service(UpgradeService.class));
		Intent install = null;
		for (int i = 0; i < 100 && install == null; i++) {
			Phone.settle(100);
			install = Phone.next();
		}
		assertNotNull("the file downloaded goes to the installer", install);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void aCheckAskedForReportsTheVersionCurrentOrOpensTheNotice() {
		// As the settings' About screen asks, at the address it names.
		UpdateServer.publish(4031, "4.0.3.1", "assistant_4031.apk", "", new byte[] {1});
		UpdateManager manager = new UpdateManager(app());
		manager.setUrl("http://updates.example/download/version.xml");
		manager.check();
		assertTrue(Phone.waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(Phone.next());

		UpdateServer.publish(4032, "4.0.3.2", "assistant_4032.apk", "", new byte[] {2});
		manager.check();
		assertTrue(Phone.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
		Intent notice = Phone.next();
		assertEquals(UpdateNoticActivity.class.getName(), notice.getComponent().getClassName());
		assertEquals("http://updates.example/download/assistant_4032.apk", notice.getStringExtra("filepath"));
	}

	@Test
	public void theAppsOwnVersionIsNotAnnounced() {
		UpdateServer.publish(4031, "4.0.3.1", "assistant_4031.apk", "", new byte[] {1});
		openMain();
		Phone.settle(3000);
		assertNull(shadowOf(notifications()).getNotification(-1));
	}
}
