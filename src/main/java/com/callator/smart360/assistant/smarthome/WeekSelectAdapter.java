/*
 * Feeds the week list: each row shows one label and a check icon when that row's flag is 1, and
 * the last row swaps to a different divider. The adapter stores its own eight-slot copy of the
 * flags, so callers must call changeData after editing their array to replace that copy and
 * redraw.
 */
package com.callator.smart360.assistant.smarthome;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callator.smart360.base.BaseActivity;
import com.almefen.assistant.main.R;

import java.util.ArrayList;
import java.util.List;

public class WeekSelectAdapter extends BaseAdapter {
	private List<String> items;
	private int[] weekRepeat;
	private LayoutInflater inflater;
	private BaseActivity context;

	public WeekSelectAdapter(BaseActivity context, List<String> items, int[] weekRepeat) {
		this.context = context;
		inflater = context.getLayoutInflater();
		setItems(items);
		setItemSelectedList(weekRepeat);
	}

	public void changeData(int[] selectedIndexs) {
		setItemSelectedList(selectedIndexs);
		notifyDataSetChanged();
	}

	public void setItems(List<String> items) {
		if (items == null) {
			this.items = new ArrayList<String>();
		} else {
			// The list is copied, so later changes to the caller's list do not change the row
			// count.
			this.items = new ArrayList<String>(items);
		}
	}

	public void setItemSelectedList(int[] selectedIndexs) {
		// Any length other than 8 leaves every row unchecked, including once-only.
		if (selectedIndexs == null || selectedIndexs.length != 8) {
			this.weekRepeat = new int[8];
		} else {
			this.weekRepeat = new int[8];
			// A copy is taken rather than the reference, which is why changeData is needed after
			// each edit.
			System.arraycopy(selectedIndexs, 0, this.weekRepeat, 0, selectedIndexs.length);
		}
	}

	@Override
	public int getCount() {
		// getView indexes the eight-slot flag array by position, so the item list must not hold
		// more than eight labels.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// New rows are inflated once and their child views cached in a ViewHolder tag, so recycled
		// rows skip the lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.week_select_item, null);
			vh = new ViewHolder();
			convertView.setTag(vh);
			vh.nameTv = (TextView) convertView.findViewById(R.id.week_select_item_name_tv);
			vh.selectedIv = (ImageView) convertView.findViewById(R.id.week_select_item_seleted_iv);
			vh.divierView = convertView.findViewById(R.id.week_select_item_divier);
			vh.lastDivierView = convertView.findViewById(R.id.week_select_item_last_divier);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Recycled rows still carry the previous row's text and icon state, so both are reset
		// before binding.
		vh.nameTv.setText("");
		vh.selectedIv.setVisibility(View.GONE);

		int status = weekRepeat[position];
		String name = items.get(position);

		vh.nameTv.setText(name);
		if (status == 1) {
			vh.selectedIv.setVisibility(View.VISIBLE);
		} else {
			vh.selectedIv.setVisibility(View.GONE);
		}
		// 最后一个
		if (position == items.size() - 1) {
			vh.divierView.setVisibility(View.GONE);
			vh.lastDivierView.setVisibility(View.VISIBLE);
		} else {
			vh.divierView.setVisibility(View.VISIBLE);
			vh.lastDivierView.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Holds the four child views of one row so they are looked up only when the row is first
	 * inflated.
	 */
	private class ViewHolder {
		TextView nameTv;
		ImageView selectedIv;
		View divierView;
		View lastDivierView;
	}
}
