package com.callator.smart360.assistant.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.almefen.assistant.main.R;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;
import com.callator.smart360.o2o.talker.SmackPostMan;
import com.callator.smart360.view.DeepBrainActivity;

import org.jivesoftware.smack.packet.Message;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My music from home's first cell: the box's lists, and play, pause, next and volume on the box. */
@RunWith(RobolectricTestRunner.class)
public class MyMusicActivityTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	private static String shown(Activity screen, int id) {
		return MusicScreens.text(screen.getWindow().getDecorView(), id);
	}

	/** Drags the volume bar with the finger to this share of its length. */
	private static void drag(SeekBar bar, float share) {
		float x = bar.getPaddingLeft() + share * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
		Phone.settle(100);
	}

	@Test
	public void myListsAreTheBoxsAndASongDeletedLeavesItsPlayingList() throws Exception {
		MyMusicActivity myMusic = MusicScreens.myMusic("13700020002", "SB20002");
		assertEquals("0首", shown(myMusic, R.id.my_music_item_zjbf_count_tv));
		assertEquals("小智没有在播放", shown(myMusic, R.id.music_state_bar_songName_tv));
		Activity tracks = MusicScreens.album(myMusic, "有声书", "唐诗三百首（朗读）");
		MusicScreens.play(tracks, "静夜思");
		MusicScreens.play(tracks, "春晓");
		tracks.finish();
		myMusic.finish();

		myMusic = MusicScreens.reopen();
		assertEquals("2首", shown(myMusic, R.id.my_music_item_zjbf_count_tv));
		assertEquals("0首", shown(myMusic, R.id.my_music_item_hxgq_count_tv));
		myMusic.findViewById(R.id.music_state_bar_bottom_to_list_btn).performClick();
		Phone.settle(100);
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		ListView list = (ListView) dialog.findViewById(R.id.assi_dialog_mymusic_bottom_listview);
		assertEquals("列表循环(3首)", MusicScreens.text(dialog, R.id.dialog_my_music_bottom_playmodel_tip_tv));
		assertEquals(View.VISIBLE, Phone.row(list, "春晓").findViewById(R.id.my_music_bottom_list_item_current_iv).getVisibility());
		assertEquals(View.GONE, Phone.row(list, "静夜思").findViewById(R.id.my_music_bottom_list_item_current_iv).getVisibility());

		Phone.row(list, "静夜思").findViewById(R.id.my_music_bottom_list_item_delete_btn).performClick();
		assertTrue(Phone.waitFor(() -> "列表循环(2首)".equals(MusicScreens.text(dialog, R.id.dialog_my_music_bottom_playmodel_tip_tv))));
		Phone.settle(100);
		assertEquals(null, Phone.find(list, "静夜思"));
		assertEquals(View.VISIBLE, Phone.row(list, "春晓").findViewById(R.id.my_music_bottom_list_item_current_iv).getVisibility());
	}

	@Test
	public void playPauseNextAndVolumeAreReadBackFromTheBox() throws Exception {
		MyMusicActivity myMusic = MusicScreens.myMusic("13700020003", "SB20003");
		Activity tracks = MusicScreens.album(myMusic, "相声评书", "传统相声选段");
		MusicScreens.play(tracks, "报菜名");
		assertEquals("暂停", shown(myMusic, R.id.music_state_bar_play_pause_btn));

		myMusic.findViewById(R.id.music_state_bar_play_pause_btn).performClick();
		assertTrue(Phone.waitFor(() -> "播放".equals(shown(myMusic, R.id.music_state_bar_play_pause_btn))));
		assertEquals("已暂停", MusicScreens.state(tracks, "报菜名"));
		myMusic.findViewById(R.id.music_state_bar_play_pause_btn).performClick();
		assertTrue(Phone.waitFor(() -> "暂停".equals(shown(myMusic, R.id.music_state_bar_play_pause_btn))));
		assertEquals("报菜名", shown(myMusic, R.id.music_state_bar_songName_tv));

		myMusic.findViewById(R.id.music_playing_player_next_btn).performClick();
		assertTrue(Phone.waitFor(() -> "八扇屏".equals(shown(myMusic, R.id.music_state_bar_songName_tv))));
		assertEquals("播放中", MusicScreens.state(tracks, "八扇屏"));

		SeekBar volume = (SeekBar) myMusic.findViewById(R.id.music_playing_player_volumn_seekbar);
		assertEquals(50, volume.getProgress());
		drag(volume, 0.8f);
		int set = volume.getProgress();
		assertTrue(set > 70 && set < 90);
		tracks.finish();
		myMusic.finish();
		SeekBar reopened = (SeekBar) MusicScreens.reopen().findViewById(R.id.music_playing_player_volumn_seekbar);
		assertEquals(set, reopened.getProgress());
	}

	@Test
	public void withoutABoxHomeHasNoMusicAndAnOfflineBoxIsNotSentTo() throws Exception {
		MusicScreens.signIn("13700020004", null);
		assertEquals(DeepBrainActivity.class.getName(), MusicScreens.tapFirstCell().getComponent().getClassName());

		MyMusicActivity myMusic = MusicScreens.myMusic("13700020005", "SB20005");
		Message offline = new Message();
		offline.setBody("{\"pkgType\":\"[VOICESTREAM]\",\"pkgSeqId\":\"\",\"sn\":\"SB20005\",\"online\":false}");
		SmackPostMan.getInstance().onMessage(offline);
		Phone.settle(300);

		ShadowToast.reset();
		myMusic.findViewById(R.id.music_state_bar_play_pause_btn).performClick();
		assertEquals("当前小智机器人不在线，请检查小智的网络状态", ShadowToast.getTextOfLatestToast());
		SeekBar volume = (SeekBar) myMusic.findViewById(R.id.music_playing_player_volumn_seekbar);
		drag(volume, 0.2f);
		Phone.settle(300);
		assertEquals(50, volume.getProgress());
		assertEquals("播放", shown(myMusic, R.id.music_state_bar_play_pause_btn));
	}
}
