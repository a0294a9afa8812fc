package com.callator.smart360.view.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.almefen.assistant.main.R;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.DeviceServer;
import com.callator.smart360.host.FtpFileServer;
import com.callator.smart360.host.Phone;
import com.callator.smart360.view.HomeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Pictures and speech sent in the talk that home's voice button opens (users 136 0002 xxxx). */
@RunWith(RobolectricTestRunner.class)
public class TalkMediaTest {

	private static int nextMobile = 1;

	@BeforeClass
	public static void servers() {
		BackendServer.start();
		DeviceServer.start();
		FtpFileServer.start();
	}

	@After
	public void nothingSaid() {
		System.clearProperty("iflytek.asr.text");
	}

	/** Registers and signs in a new user, then opens home, the app's screen on top. */
	private static HomeActivity home() throws Exception {
		Phone.signIn(String.format("1360002%04d", nextMobile++));
		return (HomeActivity) Phone.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
	}

	/** The talk, from home's voice button. */
	private static Activity talk() throws Exception {
		return TalkActivityTest.talk(home());
	}

	/** The newest message of the talk whose layout has this root id, or null. */
	private static View last(Activity talk, int rootId) {
		ViewGroup messages = talk.findViewById(R.id.activity_talk_messages);
		for (int i = messages.getChildCount() - 1; i >= 0; i--) {
			if (messages.getChildAt(i).getId() == rootId) {
				return messages.getChildAt(i);
			}
		}
		return null;
	}

	/** The colour in the middle of the picture the view shows, or 0 when it shows none. */
	private static int colour(View view, int imageId) {
		ImageView image = view == null ? null : (ImageView) view.findViewById(imageId);
		if (image == null || !(image.getDrawable() instanceof BitmapDrawable)) {
			return 0;
		}
		Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/** A picture of one colour in the phone's gallery. */
	private static File picture(String name, int color) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Phone.picture(file, color);
		return file;
	}

	/** Adds a picture, picks the given file in the gallery the talk starts. */
	private static void pick(Activity talk, File file) {
		talk.findViewById(R.id.activity_talk_bottom_add).performClick();
		talk.findViewById(R.id.activity_talk_bottom3_add_photo).performClick();
		Intent gallery = shadowOf(talk).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		assertEquals("image/*", gallery.getType());
		shadowOf(talk).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	private static boolean shown(View message, int id) {
		return message.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Holds the view down, then lifts the finger at (x, y) of it. */
	private static void hold(View view, float x, float y, long millis) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		Phone.settle(millis);
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void aPickedPictureGoesUpComesBackToConfirmAndShowsLarge() throws Exception {
		Activity talk = talk();
		pick(talk, picture("talk-red.png", Color.RED));
		View sent = last(talk, R.id.talk_image_right);
		assertEquals(Color.RED, colour(sent, R.id.talk_image_right_image));
		assertTrue(shown(sent, R.id.talk_status_sending));
		assertTrue(Phone.waitFor(() -> !shown(sent, R.id.talk_status_sending)));
		assertFalse(shown(sent, R.id.talk_status_failed));

		// the service shows the picture back from the address the upload gave
		assertTrue(Phone.waitFor(() -> colour(last(talk, R.id.talk_image_left), R.id.talk_image_confirm_image) == Color.RED));
		View confirm = last(talk, R.id.talk_image_left);
		confirm.findViewById(R.id.talk_image_confirm_image).performClick();
		Activity large = Phone.open(shadowOf(talk).getNextStartedActivity());
		assertEquals(ImageFloatActivity.class, large.getClass());
		assertEquals(Color.RED, colour(large.getWindow().getDecorView(), R.id.float_image));
		large.findViewById(R.id.activity_image_float).performClick();
		assertTrue(large.isFinishing());

		confirm.findViewById(R.id.talk_image_confirm_yes).performClick();
		Phone.settle(100);
		assertFalse(shown(confirm, R.id.talk_image_confirm_yes) || shown(confirm, R.id.talk_image_confirm_no));
		View answer = last(talk, R.id.talk_text_right);
		assertEquals("满意", ((TextView) answer.findViewById(R.id.talk_text_text)).getText().toString());
		assertTrue(Phone.waitFor(() -> !shown(answer, R.id.talk_status_sending)));
	}

	@Test
	public void aPictureThatFailsToGoUpIsSentAgainFromItsResendMark() throws Exception {
		Activity talk = talk();
		// the gallery lists a picture whose file is not there (yet)
		pick(talk, new File(RuntimeEnvironment.getApplication().getCacheDir(), "talk-blue.png"));
		View sent = last(talk, R.id.talk_image_right);
		assertTrue(Phone.waitFor(() -> shown(sent, R.id.talk_status_failed)));

		picture("talk-blue.png", Color.BLUE);
		sent.findViewById(R.id.talk_status_failed).performClick();
		Phone.settle(100);
		Dialog resend = ShadowDialog.getLatestDialog();
		assertTrue(resend.isShowing());
		resend.findViewById(R.id.dialog_resend_confirm_btn).performClick();
		Phone.settle(100);
		assertFalse(resend.isShowing());
		assertFalse(shown(sent, R.id.talk_status_failed));
		assertTrue(Phone.waitFor(() -> !shown(sent, R.id.talk_status_sending)));
		assertTrue(Phone.waitFor(() -> colour(last(talk, R.id.talk_image_left), R.id.talk_image_confirm_image) == Color.BLUE));
	}

	@Test
	public void speechHeldInTheTalkGoesUpIsUnderstoodAndPlaysBack() throws Exception {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		Activity talk = talk();
		talk.findViewById(R.id.activity_talk_bottom_speech).performClick();
		View button = talk.findViewById(R.id.activity_talk_bottom2_speech);
		assertTrue(button.isShown());
		System.setProperty("iflytek.asr.text", "明天上午来打扫厨房");
		hold(button, 5, 5, 1500);
		assertTrue(Phone.waitFor(() -> Phone.findContaining(talk.findViewById(R.id.activity_talk_messages), "明天上午来打扫厨房") != null));
		View speech = last(talk, R.id.talk_speech_right);
		assertEquals("1\"", ((TextView) speech.findViewById(R.id.talk_speech_time)).getText().toString());
		assertFalse(shown(speech, R.id.talk_status_failed));

		// the recording is fetchable at the address that the message carried
		HistoryPkg said = null;
		for (HistoryPkg pkg : AllInformation.getInstance().getHistory()) {
			if (pkg.getType() == 2 && pkg.getDirection() == 0) {
				said = pkg;
			}
		}
		String[] content = new JSONObject(said.getPkgContent()).getString("content").split("#@");
		assertEquals("明天上午来打扫厨房", content[2]);
		File recording = new File(said.getContent());
		try (InputStream in = new URL(content[1]).openStream()) {
			assertTrue(Arrays.equals(Files.readAllBytes(recording.toPath()), in.readAllBytes()));
		}

		speech.findViewById(R.id.talk_speech_right_main).performClick();
		ShadowMediaPlayer player = players.get(players.size() - 1);
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		assertEquals(DataSource.toDataSource(recording.getPath()), player.getDataSource());
		AnimationDrawable playing = (AnimationDrawable) ((ImageView) speech.findViewById(R.id.talk_speech_icon)).getDrawable();
		assertTrue(playing.isRunning());
		Phone.settle(1300);
		assertTrue(playing.isRunning());
		Phone.settle(300);
		assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, player.getState());
		assertFalse(playing.isRunning());

		// a sentence held twice as long records and plays twice as long
		System.setProperty("iflytek.asr.text", "下午三点以后再来打扫卧室、客厅和两个卫生间");
		hold(button, 5, 5, 3000);
		assertTrue(Phone.waitFor(() -> Phone.findContaining(talk.findViewById(R.id.activity_talk_messages), "两个卫生间") != null));
		View longer = last(talk, R.id.talk_speech_right);
		assertEquals("3\"", ((TextView) longer.findViewById(R.id.talk_speech_time)).getText().toString());
		longer.findViewById(R.id.talk_speech_right_main).performClick();
		Phone.settle(1600);
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
		Phone.settle(1500);
		assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, players.get(players.size() - 1).getState());
	}

	@Test
	public void speechHeldOnHomeOpensTheTalkWithIt() throws Exception {
		HomeActivity home = home();
		View voice = home.findViewById(R.id.main_voice_btn);
		System.setProperty("iflytek.asr.text", "帮我叫个保洁");
		voice.performLongClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		hold(voice, 5, 5, 500);
		Phone.settle(100);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Activity talk = Phone.open(shadowOf(home).getNextStartedActivity());
		assertNotNull(last(talk, R.id.talk_speech_right));
		assertTrue(Phone.waitFor(() -> Phone.findContaining(talk.findViewById(R.id.activity_talk_messages), "日常保洁：") != null));
	}

	@Test
	public void speechLiftedOffTheButtonOrNotHeardIsNotSent() throws Exception {
		Activity talk = talk();
		talk.findViewById(R.id.activity_talk_bottom_speech).performClick();
		View button = talk.findViewById(R.id.activity_talk_bottom2_speech);
		int messages = ((ViewGroup) talk.findViewById(R.id.activity_talk_messages)).getChildCount();
		System.setProperty("iflytek.asr.text", "不要了");
		hold(button, button.getWidth() + 20, 5, 500);
		Phone.settle(500);
		assertEquals(messages, ((ViewGroup) talk.findViewById(R.id.activity_talk_messages)).getChildCount());
		assertTrue(shown(talk.findViewById(R.id.activity_talk_bottom2), R.id.activity_talk_bottom2_title));

		System.clearProperty("iflytek.asr.text");
		hold(button, 5, 5, 500);
		assertTrue(Phone.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("没有识别到语音")));
		Phone.settle(500);
		assertEquals(messages, ((ViewGroup) talk.findViewById(R.id.activity_talk_messages)).getChildCount());
	}
}
