/*
 * Shows a fixed grid of four shortcut tiles, each an icon and a title picked by position from
 * parallel static arrays. The constructor inflates the layout, binds UseageAdapter to the grid and
 * passes clicks to UseageItemClickListener. Each time the adapter binds a tile, it sizes it from
 * the grid's current width and height.
 */
package com.callator.voiceassistant.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.callator.base.umeng.UmengUtil;
import com.almefen.assistant.main.R;

public class WidgetUseage extends AbstractCustomWidget {

	private static final String mGameUrl = "http://app.d.cn/channel/index.html?cid=100438";

	private GridView mGridContent;
	private BaseAdapter mAdapter;
	Context mContext;

	/**
	 * Entry i of mInfos, mCommands and mImages describes the same tile, so the three arrays must
	 * keep the same order and length; getCount reads only mInfos.length.
	 */
	static final String[] mInfos = new String[] { "备忘列表", "附近酒店", "每日美图", "热门游戏" };
	static final String[] mCommands = new String[] { "打开备忘录", "附近的酒店", "靓图", "游戏" };
	private static final int[] mImages = new int[] { R.drawable.useage_remind_list, R.drawable.useage_hotel,
			R.drawable.useage_pic, R.drawable.useage_game };

	public WidgetUseage(Context context) {
		super(context, R.layout.widget_useage, null);
		// Reports an analytics event each time this widget is built.
		UmengUtil.onEvent(context, "WidgetUseage", null);
		mContext = context;
		mGridContent = (GridView) findViewById(R.id.gridView1);
		mAdapter = new UseageAdapter();
		mGridContent.setAdapter(mAdapter);
		mGridContent.setSelector(R.drawable.list_bg);
		mGridContent.setScrollContainer(false);
		mGridContent.setOnItemClickListener(new UseageItemClickListener(this));
	}

	private final class UseageAdapter extends BaseAdapter {
		@Override
		public final int getCount() {
			return mInfos.length;
		}

		@Override
		public final Object getItem(int position) {
			// Items are identified only by their position; there is no model object beyond the
			// array index.
			return position;
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			UseageItemHolder holder;
			// A recycled view keeps its holder in the tag, so the findViewById lookups run once
			// per inflated view rather than on every bind.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.widget_useage_item, null);
				TextView title = (TextView) convertView.findViewById(R.id.textView1);
				ImageView icon = (ImageView) convertView.findViewById(R.id.imageView1);
				holder = new UseageItemHolder();
				holder.icon = icon;
				holder.title = title;
				holder.extension = (ImageView) convertView.findViewById(R.id.useage_extension);
				holder.hot = (ImageView) convertView.findViewById(R.id.useage_hot);
				convertView.setTag(holder);
			} else {
				holder = (UseageItemHolder) convertView.getTag();
			}
			// Four items share the grid's width in a single row
			int w = (mGridContent.getWidth() - 1) / 4;
			// Each tile takes the grid's full height minus one pixel.
			int h = mGridContent.getHeight() - 1;
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(w, h);
			convertView.setLayoutParams(params);
			holder.icon.setImageResource(mImages[position]);
			holder.title.setText(mInfos[position]);
			return convertView;
		}

	}

	private final class UseageItemHolder {
		TextView title;
		ImageView icon;
		ImageView hot;
		ImageView extension;
	}

	@Override
	protected void findViewAndAddListener() {
	}

	@Override
	protected void initHeader() {
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void setAnimation() {
	}
}
