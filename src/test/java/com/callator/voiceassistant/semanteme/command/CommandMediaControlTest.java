package com.callator.voiceassistant.semanteme.command;

import static com.callator.voiceassistant.semanteme.command.CommandPlayMediaTest.PLAYERS;
import static com.callator.voiceassistant.semanteme.command.CommandPlayMediaTest.openMain;
import static com.callator.voiceassistant.semanteme.command.CommandPlayMediaTest.playing;
import static com.callator.voiceassistant.semanteme.command.CommandPlayMediaTest.song;
import static com.callator.voiceassistant.semanteme.command.CommandPlayMediaTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.VideoView;

import com.almefen.assistant.main.AssistantService;
import com.almefen.assistant.main.R;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;
import com.callator.smart360.host.PhoneMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommandMediaControlTest {

	private static final List<String> SINGERS_SONGS = Arrays.asList("小星星", "茉莉花");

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

	/** The main screen playing one of the singer's two songs. */
	private static Activity playSingersSongs() {
		Activity main = openMain();
		type(main, "我想听晓风乐队的歌");
		assertTrue(Phone.waitFor(() -> playing()));
		assertTrue(song(main), SINGERS_SONGS.contains(song(main)));
		return main;
	}

	private static int playButton(Activity main) {
		return shadowOf(((ImageButton) main.findViewById(R.id.music_paly)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void pauseAndGoOnStopAndRestartTheSong() {
		Activity main = playSingersSongs();
		String song = song(main);
		type(main, "暂停");
		assertTrue(Phone.waitFor(() -> !playing()));
		assertEquals(R.drawable.musicpalyerplayer, playButton(main));
		int at = PLAYERS.get(0).getCurrentPosition();
		Phone.settle(1000);
		assertEquals(at, PLAYERS.get(0).getCurrentPosition());

		type(main, "继续");
		assertTrue(Phone.waitFor(() -> playing()));
		assertEquals(R.drawable.musicplayer_stop, playButton(main));
		assertEquals(song, song(main));
		assertEquals(1, PLAYERS.size());
	}

	@Test
	public void nextAndPreviousChangeTheSong() {
		Activity main = playSingersSongs();
		String first = song(main);
		type(main, "下一首");
		assertTrue(Phone.waitFor(() -> !first.equals(song(main)) && playing()));
		assertTrue(SINGERS_SONGS.contains(song(main)));
		type(main, "上一首");
		assertTrue(Phone.waitFor(() -> first.equals(song(main)) && playing()));
		assertEquals(3, PLAYERS.size());
	}

	@Test
	public void closingTheMusicReleasesItAndTakesThePlayerAway() {
		Activity main = playSingersSongs();
		type(main, "关闭音乐");
		ViewGroup media = (ViewGroup) main.findViewById(R.id.linForMedia);
		assertTrue(Phone.waitFor(() -> media.getChildCount() == 0));
		assertEquals(View.GONE, media.getVisibility());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(PLAYERS.get(0)).getState());
	}

	@Test
	public void aVideoPausesToo() {
		Activity main = openMain();
		type(main, "播放视频龟兔赛跑");
		assertTrue(Phone.waitFor(() -> main.findViewById(R.id.vvVideoContent) != null));
		VideoView video = (VideoView) main.findViewById(R.id.vvVideoContent);
		assertTrue(Phone.waitFor(() -> video.isPlaying()));
		type(main, "暂停");
		assertTrue(Phone.waitFor(() -> !video.isPlaying()));
		type(main, "继续");
		assertTrue(Phone.waitFor(() -> video.isPlaying()));
	}

	@Test
	public void aSentenceSentToTheServiceControlsTheMainScreensPlayer() {
		Activity main = playSingersSongs();
		ServiceController<AssistantService> service = Robolectric.buildService(AssistantService.class).create();
		try {
			service.withIntent(new Intent(RuntimeEnvironment.getApplication(), AssistantService.class)
					.putExtra("EKEY_SERVICE_ID", 3).putExtra("value", "暂停")).startCommand(0, 1);
			assertTrue(Phone.waitFor(() -> !playing()));
			String first = song(main);
			service.withIntent(new Intent(RuntimeEnvironment.getApplication(), AssistantService.class)
					.putExtra("EKEY_SERVICE_ID", 3).putExtra("value", "下一首")).startCommand(0, 2);
			assertTrue(Phone.waitFor(() -> playing()));
			assertNotEquals(first, song(main));
		} finally {
			service.destroy();
		}
	}
}
