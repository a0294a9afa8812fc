/*
 * Shows a dialog with a list of string items, where each row has a text and a checkbox, and a row
 * starts checked when its index appears in the selected-indices array. The constructor inflates
 * the list, fills a CheckItemAdapter with one CheckItem per item, and hands the dialog and adapter
 * to a RadioItemClickListener. It then measures every row to size the dialog content. The
 * adapter's selectOnly can leave one index checked, and getView shows each item's checked flag and
 * picks a top, middle or bottom background by position.
 */
package com.callator.voiceassistant.ui.controls;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class RadioGroupDialog1 extends CustomAlertDialog{
	
	private String[] mItems;
	private int mLayoutListView;
	private int mLayoutItem;
	private int[] mSelectedWhich;
	private int mDrawableItemTop;
	private int mDrawableItemMiddle;
	private int mDrawableItemBottom;
	private LayoutInflater layoutInflater;
	onItemCheckedListener mOnItemCheckedListener;

	public RadioGroupDialog1(Context context, String[] items, int[] selectedWhich, int layoutListView, int layoutItem,
                             int drawableItemTop, int drawableItemMiddle, int drawableItemBottom, onItemCheckedListener listener) {
		super(context);
		mItems = items;
		mLayoutListView = layoutListView;
		mLayoutItem = layoutItem;
		mSelectedWhich = selectedWhich;
		mDrawableItemTop = drawableItemTop;
		mDrawableItemMiddle = drawableItemMiddle;
		mDrawableItemBottom = drawableItemBottom;
		// Uses mContext from the superclass, so it must follow super(context); buildView and
		// getView both need this inflater.
		layoutInflater = LayoutInflater.from(mContext);
		mOnItemCheckedListener = listener;		
		// Every field must be set before this call, because generateData reads mItems and
		// mSelectedWhich, and getView reads the layouts and drawables.
		ListView listView = buildView();
		Point point = measureHeight(listView);
		// Width is the widest row and height is the sum of row heights plus 20; for example, three
		// 48-pixel rows give a content height of 164.
		setContentView(listView, point.x, point.y + 20);
	}
	
	private ListView buildView() {
		
		ListView listView = (ListView) layoutInflater.inflate(mLayoutListView, null);
		CheckItemAdapter adapter = new CheckItemAdapter(generateData());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new RadioItemClickListener(this, adapter));
		return listView;
	}
	
    public interface onItemCheckedListener{
		void onItemChecked(int which);
	}


	 
	/**
	 * A linear scan, so duplicate indices do no harm and an empty array leaves every row
	 * unchecked.
	 */
	private boolean checkIsContains(int which){
		for(int i = 0; i < mSelectedWhich.length; i++){
			if(mSelectedWhich[i] == which){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Builds one CheckItem per item index; for items {A, B, C} and selected {2}, only C starts
	 * checked, and selected indices outside the item range match nothing.
	 */
	private List<CheckItem> generateData(){
		List<CheckItem> list = new ArrayList<RadioGroupDialog1.CheckItem>();
		for(int i = 0; i < mItems.length; i++){
			CheckItem item = new CheckItem();
			item.text = mItems[i];
			item.checked = checkIsContains(i);
			list.add(item);
		}
		return list;
	}
	
	
	/**
	 * Asks the adapter for each row with no view to reuse, so every row is inflated fresh, then
	 * measures it unconstrained; an empty adapter gives (0, 0).
	 */
	private Point measureHeight(ListView listView){
		     ListAdapter mAdapter = listView.getAdapter(); 
		     int totalHeight = 0, maxWidth = 0;
		     for (int i = 0; i < mAdapter.getCount(); i++) {
		         View mView = mAdapter.getView(i, null, listView);
		         mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		         totalHeight += mView.getMeasuredHeight();
		         int w = mView.getMeasuredWidth();
		         if(w > maxWidth){
		        	 maxWidth = w;
		         }
		     }
		    return new Point(maxWidth, totalHeight);
	}
	
	final class CheckItem{
		String text;
		boolean checked;
	}
	
	final class CheckItemAdapter extends BaseAdapter {
		
		private List<CheckItem> items;

		public CheckItemAdapter(List<CheckItem> items) {
			this.items = items;
		}
		
		/**
		 * Changes only the data, checking the row at which and clearing all others; an index
		 * outside the range leaves every row unchecked, and rows show the change when getView next
		 * binds them.
		 */
		public final void selectOnly(int which) {
			int count = getCount();
			for (int i = 0; i < count; i++) {
				CheckItem item = items.get(i);
				if (i == which) {
					item.checked = true;
				}
				else {
					item.checked = false;
				}
			}
		}

		@Override
		public final int getCount() {
			return items.size();
		}

		@Override
		public final Object getItem(int position) {
			return null;
		}

		@Override
		public final long getItemId(int id) {
			return 0;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			CheckItem item = items.get(position);
			// A new row is inflated and its text and checkbox views are cached in a ViewHolder
			// tag, so reused rows skip the lookups and are only rebound below.
			if (convertView == null) {
				convertView = layoutInflater.inflate(mLayoutItem, null);
				TextView text1 = (TextView) convertView.findViewById(android.R.id.text1);
                CheckBox checkBox = (CheckBox) convertView.findViewById(android.R.id.checkbox);
				ViewHolder holder = new ViewHolder();
				holder.text = text1;
				holder.checkBox = checkBox;
				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.text.setText(item.text);
			holder.checkBox.setChecked(item.checked);
			// With three items, position 0 gets the top drawable, 1 the middle and 2 the bottom; a
			// single-item list takes the top drawable because the first test wins.
			if(position == 0){
				convertView.setBackgroundResource(mDrawableItemTop);
			}
			else if(position == getCount() - 1){
				convertView.setBackgroundResource(mDrawableItemBottom);
			}
			else{
				convertView.setBackgroundResource(mDrawableItemMiddle);
			}
			return convertView;
		}

        final class ViewHolder {
			TextView text;
			CheckBox checkBox;
		}
	}
}
