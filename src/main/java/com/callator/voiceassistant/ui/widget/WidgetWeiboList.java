/*
 * Shows a list of share targets, each with a name and an icon, plus a close button and a
 * position/total label. init binds the views and listeners, then setAdapter fills the list,
 * updates the label and limits the list height to a fixed number of rows. The scroll listener and
 * setPageInfo keep the label current.
 */
package com.callator.voiceassistant.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.almefen.assistant.adapter.IconTextAdapter;
import com.almefen.assistant.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WidgetWeiboList extends AbstractCustomWidget {

	Context mContext;

	private TextView mPageTextView;

	private static final String SPACE = " ";

	private static final String SPRITE = "/";

	private ImageButton mCloseButton;

	private ListView mLvContent;

	protected ArrayList<Integer> mListIcon = new ArrayList<Integer>();

	protected ArrayList<String> mListName = new ArrayList<String>();

	protected ArrayList<HashMap<String, Object>> mList = new ArrayList<HashMap<String, Object>>();

	String mImagePath;

	/**
	 * The label is padded with spaces to this many characters, so its width stays the same as the
	 * digits change.
	 */
	private static final int PAGE_LENGTH = 7;

	private int mMaxHight = 270;

	/**
	 * Number of rows the list is sized to show before it scrolls.
	 */
	private int mShowCount = 4;

	private static final int MAX_HIGHT = 270;

	/**
	 * The image path from the "uri" key is only kept here, for the listeners, which get this
	 * widget.
	 */
	public WidgetWeiboList(Context context, Map<String, Object> infoMap) {
		super(context, R.layout.widget_list2, infoMap);
		this.mContext = context;
		if (infoMap != null) {
			mImagePath = (String) infoMap.get("uri");
		}
		mIsDelateInNextSession = true;
		init();
	}

	/**
	 * Shows the 1-based position of the last visible row over the item count. Before layout the
	 * last visible position is -1, so index becomes 0 and is raised to 1. Example: last visible 1
	 * of 2 gives "2/2", padded to "2/2    ".
	 */
	final void setPageInfo() {
		int index = mLvContent.getLastVisiblePosition() + 1;
		if (index == 0) {
			index = 1;
		}
		if (mLvContent.getAdapter() != null) {
			String page = index + SPRITE
					+ mLvContent.getAdapter().getCount();
			int len = page.length();
			if (page.length() < PAGE_LENGTH) {
				while (len < PAGE_LENGTH) {
					page += SPACE;
					len++;
				}
			}
			mPageTextView.setText(page);
		}
	}

	/**
	 * Detaches the recognition listener before destroying, so no result reaches a closed widget.
	 */
	public void close() {
		setRecogniseListener(null);
		destory();
	}

	@Override
	protected void findViewAndAddListener() {

	}

	public void init() {
		mLvContent = (ListView) findViewById(R.id.lvContent);
		mCloseButton = (ImageButton) findViewById(R.id.close);
		mPageTextView = (TextView) findViewById(R.id.page);
		mCloseButton.setOnClickListener(new WeiboListCloseClickListener(this));
		mLvContent.setOnItemClickListener(new WeiboListItemClickListener(this));
		mLvContent.setOnScrollListener(new WeiboListScrollListener(this));
		setAdapter();
	}

	@Override
	protected void initHeader() {
	}

	@Override
	protected void initViews() {

	}

	/**
	 * Appends to the lists on each call, so calling it again repeats the entries. Label and height
	 * are updated only after the adapter is set, because both read from it.
	 */
	public void setAdapter() {
		mListName.add("新浪微博");
		mListName.add("腾讯微博");
		
		mListIcon.add(R.drawable.widget_weibo_sina);
		mListIcon.add(R.drawable.widget_weibo_tx);
		mListIcon.add(R.drawable.widget_weibo_renren);
		IconTextAdapter adapter = new IconTextAdapter(mContext, mListName,
				mListIcon);
		mLvContent.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		setPageInfo();
		setListViewHeightBasedOnChildren(mLvContent);
	}

	@Override
	protected void setAnimation() {
		this.setShowAnimation(R.anim.scale_out);
		this.setDestroyAnimation(R.anim.scale_in);
	}

	/**
	 * Measures only the first row and assumes every row has that height, adding dividers between
	 * rows and capping at mShowCount rows. Example: 60 px rows with 1 px dividers give 2*60 + 1 =
	 * 121 for two items and 4*60 + 3 = 243 for five. An empty list is left unchanged.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {

		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null || listAdapter.getCount() == 0) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < 1; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 第一个子项的高度
			totalHeight = listItem.getMeasuredHeight();
		}

		if (listAdapter.getCount() >= mShowCount) {
			totalHeight = totalHeight * mShowCount
					+ listView.getDividerHeight() * (mShowCount - 1);
		} else {
			totalHeight = totalHeight * listAdapter.getCount()
					+ listView.getDividerHeight()
					* (listAdapter.getCount() - 1);
		}

		// 设置listView的布局参数
		android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}
}
