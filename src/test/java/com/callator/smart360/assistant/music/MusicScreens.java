package com.callator.smart360.assistant.music;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almefen.assistant.main.R;
import com.callator.smart360.assistant.entity.BoxEntity;
import com.callator.smart360.assistant.model.service.AssistantServiceUtils;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;
import com.callator.smart360.model.user.User;
import com.callator.smart360.model.user.UserDao;
import com.callator.smart360.model.user.UserEntity;
import com.callator.smart360.view.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Objects;

/** What the music tests do as a user: sign in with a box, reach my music from home, browse, tap, read. */
class MusicScreens {

	/** Registers and signs in a user of this helper's range (1370002xxxx), with the box sn bound (none for null). */
	static void signIn(String mobile, String sn) throws Exception {
		UserDao dao = new UserDao();
		dao.sendVerifyCode(mobile, 1);
		dao.checkVerifyCode(mobile, BackendServer.getVerifyCode(mobile), 1);
		int userId = dao.addUser(new User(mobile, "secret1"), 1).getId();
		UserEntity.getInstance().login(mobile, "secret1", (type, data) -> { });
		assertTrue(Phone.waitFor(() -> mobile.equals(UserEntity.getInstance().getUserPhone())));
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
		assertTrue(Phone.waitFor(() -> find(home.getWindow().getDecorView(), "外卖美食") != null));
		cell(home.getWindow().getDecorView(), 0).performClick();
		return next();
	}

	/** Signs in with the box bound, then my music from home's first cell, once the box has answered. */
	static MyMusicActivity myMusic(String mobile, String sn) throws Exception {
		signIn(mobile, sn);
		return reopen();
	}

	/** My music opened again from home. */
	static MyMusicActivity reopen() {
		MyMusicActivity myMusic = (MyMusicActivity) open(tapFirstCell());
		Phone.settle(300);
		return myMusic;
	}

	/** From my music: 喜马拉雅, the category, the album; the album's tracks. */
	static Activity album(Activity myMusic, String category, String album) {
		myMusic.findViewById(R.id.my_music_item_xmly_layout).performClick();
		Activity categories = open(next());
		tapRow(categories, R.id.third_music_category_listview, category);
		Activity albums = open(next());
		tapRow(albums, R.id.third_music_album_listview, album);
		return open(next());
	}

	/** Taps the track on the tracks screen; the box then plays it. */
	static void play(Activity tracks, String track) {
		tapRow(tracks, R.id.third_music_audio_listview, track);
		assertTrue(Phone.waitFor(() -> "播放中".equals(state(tracks, track))));
	}

	/** The play state the tracks screen shows beside the track. */
	static String state(Activity tracks, String track) {
		return text(row(tracks.findViewById(R.id.third_music_audio_listview), track), R.id.third_music_audio_icon_state);
	}

	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static Activity open(Intent intent) {
		try {
			return Phone.open(intent);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Taps the row of the list that shows this text, once it shows. */
	static void tapRow(Activity screen, int listId, String text) {
		ListView list = (ListView) screen.findViewById(listId);
		assertTrue(text, Phone.waitFor(() -> find(list, text) != null));
		View row = row(list, text);
		list.performItemClick(row, list.getPositionForView(row), 0);
		Phone.settle(100);
	}

	/** The list's row that shows this text. */
	static View row(View list, String text) {
		View row = find(list, text);
		while (row.getParent() != list) {
			row = (View) row.getParent();
		}
		return row;
	}

	/** The shown TextView with exactly this text, or null. */
	static TextView find(View root, String text) {
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Home's service cell of this position (banner pages are tagged with positions too). */
	private static View cell(View root, int position) {
		if (root instanceof RelativeLayout && Integer.valueOf(position).equals(root.getTag()) && root.isShown()) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = cell(((ViewGroup) root).getChildAt(i), position);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
