package com.callator.smart360.assistant.music;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.almefen.assistant.main.R;
import com.callator.smart360.assistant.entity.BoxEntity;
import com.callator.smart360.assistant.model.service.AssistantServiceUtils;
import com.callator.smart360.host.Phone;
import com.callator.smart360.view.HomeActivity;

import org.robolectric.Robolectric;

import java.util.Objects;

/** What the music tests do as a user: sign in with a box, reach my music from home, browse, tap, read. */
class MusicScreens {

	/** Registers and signs in a user of this helper's range (1370002xxxx), with the box sn bound (none for null). */
	static void signIn(String mobile, String sn) throws Exception {
		int userId = Phone.signIn(mobile);
		AssistantServiceUtils.BoxEngineCreate();
		if (sn != null) {
			AssistantServiceUtils.BoxEngineBind(String.valueOf(userId), sn);
			AssistantServiceUtils.BoxEngineGetBoxList();
		}
		assertTrue(Phone.waitFor(() -> Objects.equals(sn, BoxEntity.getInstance().getSelBoxSN())));
	}

	/** Taps the first cell of the launcher's home, once its services are loaded; the screen it starts. */
	static Intent tapFirstCell() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertTrue(Phone.shows(home, "外卖美食"));
		Phone.cell(home.getWindow().getDecorView(), 0).performClick();
		return Phone.next();
	}

	/** Signs in with the box bound, then my music from home's first cell, once the box has answered. */
	static MyMusicActivity myMusic(String mobile, String sn) throws Exception {
		signIn(mobile, sn);
		return reopen();
	}

	/** My music opened again from home. */
	static MyMusicActivity reopen() {
		MyMusicActivity myMusic = (MyMusicActivity) Phone.open(tapFirstCell());
		Phone.settle(300);
		return myMusic;
	}

	/** From my music: 喜马拉雅, the category, the album; the album's tracks. */
	static Activity album(Activity myMusic, String category, String album) {
		myMusic.findViewById(R.id.my_music_item_xmly_layout).performClick();
		Activity categories = Phone.open(Phone.next());
		tapRow(categories, R.id.third_music_category_listview, category);
		Activity albums = Phone.open(Phone.next());
		tapRow(albums, R.id.third_music_album_listview, album);
		return Phone.open(Phone.next());
	}

	/** Taps the track on the tracks screen; the box then plays it. */
	static void play(Activity tracks, String track) {
		tapRow(tracks, R.id.third_music_audio_listview, track);
		assertTrue(Phone.waitFor(() -> "播放中".equals(state(tracks, track))));
	}

	/** The play state the tracks screen shows beside the track. */
	static String state(Activity tracks, String track) {
		return text(Phone.row(tracks.findViewById(R.id.third_music_audio_listview), track), R.id.third_music_audio_icon_state);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Taps the row of the list that shows this text, once it shows. */
	static void tapRow(Activity screen, int listId, String text) {
		ListView list = (ListView) screen.findViewById(listId);
		assertTrue(text, Phone.waitFor(() -> Phone.find(list, text) != null));
		Phone.tapRow(list, text);
	}
}
