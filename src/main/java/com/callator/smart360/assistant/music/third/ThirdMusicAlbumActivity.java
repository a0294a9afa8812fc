package com.callator.smart360.assistant.music.third;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.callator.smart360.assistant.AssiBaseActivity;
import com.callator.smart360.util.ToastUtils;
import com.almefen.assistant.main.R;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类下的专辑（名称、播放次数），点击专辑进入它的声音
 */
public class ThirdMusicAlbumActivity extends AssiBaseActivity implements AdapterView.OnItemClickListener {

	private ListView mListView = null;
	private List<Album> mAlbums = new ArrayList<Album>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_third_music_album);
		initTitle("返回", getIntent().getStringExtra("KEY_CATEGORY_NAME"));
		mListView = (ListView) findViewById(R.id.third_music_album_listview);
		mListView.setOnItemClickListener(this);
		long categoryId = getIntent().getLongExtra("KEY_CATEGORY_ID", 0);
		MusicResourceQuery.getInstance().queryAlbums(categoryId, new MusicResourceQuery.IMusicResourceNotifyCallbk() {
			@Override
			public void onEvent(int event, Object obj) {
				if (event != MusicResourceQuery.EVENT_ALBUM_LIST) {
					ToastUtils.show(context, "加载失败，请稍后再试");
					return;
				}
				mAlbums = ((AlbumList) obj).getAlbums();
				List<Map<String, String>> items = new ArrayList<Map<String, String>>();
				for (Album album : mAlbums) {
					Map<String, String> item = new HashMap<String, String>();
					item.put("name", album.getAlbumTitle());
					item.put("count", "播放" + album.getPlayCount() + "次");
					items.add(item);
				}
				mListView.setAdapter(new SimpleAdapter(context, items, R.layout.third_music_album_item,
						new String[] { "name", "count" },
						new int[] { R.id.third_music_album_name_tv, R.id.third_music_album_play_count_tv }));
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Album album = mAlbums.get(position);
		startActivity(new Intent(this, ThirdMusicAudioActivity.class)
				.putExtra("KEY_ALBUM_ID", album.getId())
				.putExtra("KEY_ALBUM_TITLE", album.getAlbumTitle()));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_left_btn) {
			finish();
		}
	}
}
