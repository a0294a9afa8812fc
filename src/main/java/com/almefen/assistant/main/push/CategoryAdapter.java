package com.almefen.assistant.main.push;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A channel's messages, a row each: the title over the text, and a "删除" button that removes it.
 */
public class CategoryAdapter extends BaseAdapter {
	/** What the row's delete button does. */
	public interface Callback {
		void onDelete(int position);
	}

	private final List<CategoryItem> mItems;
	private final Context mContext;
	private Callback mCallback;

	public CategoryAdapter(List<CategoryItem> items, Context context) {
		mItems = items;
		mContext = context;
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	public void release() {
		mCallback = null;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mItems.get(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LinearLayout row = new LinearLayout(mContext);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setPadding(12, 12, 12, 12);
		LinearLayout texts = new LinearLayout(mContext);
		texts.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(mContext);
		title.setText(mItems.get(position).getTitle());
		title.setTextColor(Color.BLACK);
		title.setTextSize(17);
		TextView value = new TextView(mContext);
		value.setText(mItems.get(position).getValue());
		value.setTextColor(Color.DKGRAY);
		texts.addView(title);
		texts.addView(value);
		row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		TextView delete = new TextView(mContext);
		delete.setText("删除");
		delete.setTextColor(Color.rgb(0xC6, 0x28, 0x28));
		delete.setFocusable(false);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallback != null) {
					mCallback.onDelete(position);
				}
			}
		});
		row.addView(delete);
		return row;
	}
}
