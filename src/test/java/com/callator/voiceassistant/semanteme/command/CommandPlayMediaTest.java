package com.callator.voiceassistant.semanteme.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.almefen.assistant.main.AssistantMainActivity;
import com.almefen.assistant.main.AssistantService;
import com.almefen.assistant.main.R;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;
import com.callator.smart360.host.PhoneMedia;
import com.dorvaza.main.tts.TtsEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommandPlayMediaTest {

	/** The phone's media players, as the app makes them. */
	static final List<MediaPlayer> PLAYERS = new ArrayList<MediaPlayer>();

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	@Before
	public void phone() {
		PhoneMedia.install();
		PLAYERS.clear();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> PLAYERS.add(player));
	}

	@After
	public void closeAll() {
		Phone.closeAll();
	}

	static Activity openMain() {
		return Phone.open(new Intent(RuntimeEnvironment.getApplication(), AssistantMainActivity.class));
	}

	/** Types the sentence on the main screen and sends it (a command that plays shows no answer). */
	static void type(Activity main, String sentence) {
		if (main.findViewById(R.id.btnToTextInput).isShown()) {
			main.findViewById(R.id.btnToTextInput).performClick();
		}
		((TextView) main.findViewById(R.id.edtText)).setText(sentence);
		main.findViewById(R.id.btnSendText).performClick();
	}

	/** Whether the song the phone plays last is playing. */
	static boolean playing() {
		return !PLAYERS.isEmpty() && PLAYERS.get(PLAYERS.size() - 1).isPlaying();
	}

	/** The title the main screen's music player shows, or null when there is none. */
	static String song(Activity main) {
		TextView name = (TextView) main.findViewById(R.id.linForMedia).findViewById(R.id.music_name);
		return name == null ? null : name.getText().toString();
	}

	static String file(String folder, String name) {
		return new File(Environment.getExternalStoragePublicDirectory(folder), name).getPath();
	}

	@Test
	public void aSongAskedForByNamePlaysInTheMusicPlayer() {
		Activity main = openMain();
		type(main, "我想听小星星");
		assertTrue(Phone.waitFor(() -> playing()));
		assertEquals("小星星", song(main));
		// The song's file on the phone is what plays, and the time goes on.
		assertEquals(DataSource.toDataSource(file(Environment.DIRECTORY_MUSIC, "song1.wav")),
				shadowOf(PLAYERS.get(PLAYERS.size() - 1)).getDataSource());
		TextView played = (TextView) main.findViewById(R.id.music_palytime);
		assertTrue(Phone.waitFor(() -> "00:00:01".contentEquals(played.getText())));
		assertEquals("00:00:04", ((TextView) main.findViewById(R.id.music_alltime)).getText().toString());
	}

	@Test
	public void aVideoAskedForPlaysInTheMoviePlayer() {
		Activity main = openMain();
		type(main, "播放视频龟兔赛跑");
		assertTrue(Phone.waitFor(() -> main.findViewById(R.id.vvVideoContent) != null));
		VideoView video = (VideoView) main.findViewById(R.id.vvVideoContent);
		assertTrue(Phone.waitFor(() -> video.isPlaying()));
		assertEquals(file(Environment.DIRECTORY_MOVIES, "video1.avi"), shadowOf(video).getVideoPath());
		assertEquals("龟兔赛跑", ((TextView) main.findViewById(R.id.movie_title)).getText().toString());
		assertNull(song(main));
	}

	@Test
	public void aSongAskedForThroughTheServicePlaysAndTheMainScreenTakesItsPlayerOver() {
		Context app = RuntimeEnvironment.getApplication();
		// The user is on the phone's home screen.
		ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo();
		home.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(home));
		ServiceController<AssistantService> service = Robolectric.buildService(AssistantService.class).create();
		try {
			service.withIntent(new Intent(app, AssistantService.class).putExtra("EKEY_SERVICE_ID", 3)
					.putExtra("value", "我想听茉莉花")).startCommand(0, 1);
			assertTrue(Phone.waitFor(() -> playing()));
			assertEquals(DataSource.toDataSource(file(Environment.DIRECTORY_MUSIC, "song2.wav")),
					shadowOf(PLAYERS.get(PLAYERS.size() - 1)).getDataSource());
			NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notice = shadowOf(notices).getNotification(5);
			assertNotNull(notice);
			assertEquals("正在播放：茉莉花", shadowOf(notice).getContentText().toString());

			// The main screen comes to the front: the song goes on in its player, the notice goes.
			Activity main = openMain();
			assertEquals("茉莉花", song(main));
			assertTrue(playing());
			assertEquals(1, PLAYERS.size());
			assertNull(shadowOf(notices).getNotification(5));
		} finally {
			service.destroy();
		}
	}

	@Test
	public void nothingPlaysWhenThePhoneHasNoSuchSongOrVideoOrNoSdCard() {
		Activity main = openMain();
		assertEquals(Arrays.asList("问：我想听青花瓷", "答：亲，对不起，暂时找不到你要的歌哦", "说：亲，对不起，暂时找不到你要的歌哦"),
				Phone.say(main, "我想听青花瓷"));
		// A video is looked for among the videos only: the song of that name is not played.
		assertEquals(Arrays.asList("问：播放视频小星星", "答：亲，没有在手机里找到视频哦。", "说：亲，没有在手机里找到视频哦。"),
				Phone.say(main, "播放视频小星星"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals(Arrays.asList("问：我想听小星星", "答：主人，SD卡不存在，不能播放歌曲", "说：主人，SD卡不存在，不能播放歌曲"),
				Phone.say(main, "我想听小星星"));
		assertTrue(PLAYERS.isEmpty());
		assertFalse(main.findViewById(R.id.linForMedia).getVisibility() == View.VISIBLE
				&& ((ViewGroup) main.findViewById(R.id.linForMedia)).getChildCount() > 0);
	}
}
