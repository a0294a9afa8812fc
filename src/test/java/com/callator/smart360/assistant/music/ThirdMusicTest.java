package com.callator.smart360.assistant.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.almefen.assistant.main.R;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Ximalaya screens from my music: categories, a category's albums, an album's tracks played on the box. */
@RunWith(RobolectricTestRunner.class)
public class ThirdMusicTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	@Test
	public void aTrackTappedPlaysOnTheBoxWithItsAlbumAsThePlayingList() throws Exception {
		MyMusicActivity myMusic = MusicScreens.myMusic("13700020001", "SB20001");
		myMusic.findViewById(R.id.my_music_item_xmly_layout).performClick();
		Activity categories = Phone.open(Phone.next());
		MusicScreens.tapRow(categories, R.id.third_music_category_listview, "音乐");

		Activity albums = Phone.open(Phone.next());
		assertTrue(Phone.shows(albums, "播放528000次"));
		assertTrue(Phone.find(albums.getWindow().getDecorView(), "古典钢琴小品") != null);
		assertNull(Phone.find(albums.getWindow().getDecorView(), "传统相声选段"));
		MusicScreens.tapRow(albums, R.id.third_music_album_listview, "中国民歌精选");

		Activity tracks = Phone.open(Phone.next());
		MusicScreens.play(tracks, "康定情歌");
		assertEquals("", MusicScreens.state(tracks, "茉莉花"));

		assertEquals("康定情歌", MusicScreens.text(myMusic.getWindow().getDecorView(), R.id.music_state_bar_songName_tv));
		assertEquals("民歌台", MusicScreens.text(myMusic.getWindow().getDecorView(), R.id.music_state_bar_artist_tv));
		myMusic.findViewById(R.id.music_state_bar_bottom_to_list_btn).performClick();
		assertEquals("列表循环(4首)", MusicScreens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				R.id.dialog_my_music_bottom_playmodel_tip_tv));
	}
}
