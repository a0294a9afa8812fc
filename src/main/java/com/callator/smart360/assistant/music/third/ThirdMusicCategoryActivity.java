package com.callator.smart360.assistant.music.third;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.callator.smart360.assistant.AssiBaseActivity;
import com.callator.smart360.util.ToastUtils;
import com.almefen.assistant.main.R;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;

import java.util.ArrayList;
import java.util.List;

/**
 * 喜马拉雅的分类，点击分类进入它的专辑
 */
public class ThirdMusicCategoryActivity extends AssiBaseActivity implements AdapterView.OnItemClickListener {

	private ListView mListView = null;
	private List<Category> mCategories = new ArrayList<Category>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_third_music_category);
		initTitle("返回", "喜马拉雅");
		mListView = (ListView) findViewById(R.id.third_music_category_listview);
		mListView.setOnItemClickListener(this);
		MusicResourceQuery.getInstance().queryCategories(new MusicResourceQuery.IMusicResourceNotifyCallbk() {
			@Override
			public void onEvent(int event, Object obj) {
				if (event != MusicResourceQuery.EVENT_CATEGORY_LIST) {
					ToastUtils.show(context, "加载失败，请稍后再试");
					return;
				}
				mCategories = ((CategoryList) obj).getCategories();
				List<String> names = new ArrayList<String>();
				for (Category category : mCategories) {
					names.add(category.getCategoryName());
				}
				mListView.setAdapter(new ArrayAdapter<String>(context, R.layout.third_music_category_item,
						R.id.third_music_category_name_tv, names));
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Category category = mCategories.get(position);
		startActivity(new Intent(this, ThirdMusicAlbumActivity.class)
				.putExtra("KEY_CATEGORY_ID", category.getId())
				.putExtra("KEY_CATEGORY_NAME", category.getCategoryName()));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_left_btn) {
			finish();
		}
	}
}
