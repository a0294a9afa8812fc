/*
 * Lists nearby points of interest and keeps a "last visible / total" page counter in step with
 * scrolling. It also opens a map activity that carries both the picked coordinates and the user's
 * own position. The constructor reads the user's integer coordinates, the PoiSearchInfo list and
 * an MKPoiInfoUtil from the map. findViewAndAddListener binds the views and listeners. initViews
 * then installs PoiListAdapter, sizes the list to at most four rows and writes the first counter.
 */
package com.callator.voiceassistant.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.callator.voiceassistant.map.poisearch.MKPoiInfoUtil;
import com.callator.voiceassistant.map.poisearch.PoiSearchInfo;
import com.callator.voiceassistant.map.poisearch.PoiSearchMapActivity;
import com.callator.voiceassistant.map.util.LogUtil;
import com.almefen.assistant.main.R;

import java.util.ArrayList;
import java.util.Map;

public class WidgetLocationHot extends AbstractCustomWidget{
	ArrayList<PoiSearchInfo> mPoiSearchList;
	private ImageButton mBtnLookMep;
	int mMyLatitude;
	int mMyLongitude;
	private ListView mLvHot;
	private ImageButton mClose;
	private TextView mHotNumber;
	/**
	 * The counter text is right-padded with spaces to this many characters, so its width stays
	 * steady as the digits change.
	 */
	private static final int PAGE_LENGTH=7;
	private static final String SPRITE="/";
	private static final String SPACE=" ";
	MKPoiInfoUtil mMKPoiInfoUtil;
	
	public WidgetLocationHot(Context context, Map<String , Object> map) {
		super(context, R.layout.widget_location_hot , map);
		mIsDelateInNextSession = true;
		mMyLatitude=(Integer) map.get("GKEY_MAP_COMMANDLOCALHOT_MY_LATITUDE");
		mMyLongitude=(Integer) map.get("GKEY_MAP_COMMANDLOCALHOT_MY_LONGITUDE");
		mPoiSearchList=(ArrayList<PoiSearchInfo>) map.get("GKEY_MAP_COMMANDLOCALHOT_ARRAYLIST_POISEARCHINFO");
		mMKPoiInfoUtil=(MKPoiInfoUtil)map.get("GKEY_MAP_COMMANDLOCALHOT_MKPOIINFOUTIL");
	}

	
	/**
	 * The counter is built from the last visible position plus one, so with 12 items and row 6
	 * last visible it reads "7/12". That is 4 characters, padded with 3 spaces to 7. Before layout
	 * the position is -1, which gives 0, and that is raised to 1.
	 */
	final void setPageInfo(){
		int index=mLvHot.getLastVisiblePosition()+1;
		if(index==0)
			index=1;
		if(mLvHot.getAdapter()!=null){
			String info=new StringBuilder(String.valueOf(index)).append(SPRITE).append(mLvHot.getAdapter().getCount()).toString();
			int len=info.length();
			if(info.length()<PAGE_LENGTH)
				for(;len<PAGE_LENGTH;len++){
					info+=SPACE;
				}
			mHotNumber.setText(info);
		}
	}
	
	/**
	 * Rows are backed directly by mPoiSearchList, so the list must be non-null before initViews
	 * installs this adapter.
	 */
	final class PoiListAdapter extends BaseAdapter {

		@Override
		public final int getCount() {
			return mPoiSearchList.size();
		}

		@Override
		public final Object getItem(int position) {
			return mPoiSearchList.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(mContext);
				convertView = inflater.inflate(R.layout.widget_list_item_locationhot, null);
				PoiViewHolder holder = new PoiViewHolder();
				holder.icon = (Button) convertView.findViewById(R.id.hot_list_item_icon);
				holder.name = (TextView) convertView.findViewById(R.id.hot_list_item_name);
				holder.tel = (TextView) convertView.findViewById(R.id.hot_list_item_tel);
				convertView.setTag(holder);
			}
			// A recycled row already carries its holder, so only new rows inflate and look up
			// views.
			final PoiViewHolder holder = (PoiViewHolder) convertView.getTag();
			final String tel = mPoiSearchList.get(position).getTel();
			// A null or empty phone number disables the call button and swaps its background. The
			// listener is still attached, with that null or empty value.
			if(tel == null || "".equals(tel)){
				holder.tel.setText("暂无号码");
				holder.icon.setEnabled(false);
				holder.icon.setBackgroundResource(R.drawable.btn_phone_unable);
			}else{
				holder.icon.setEnabled(true);
				holder.tel.setText(tel);
				holder.icon.setBackgroundResource(R.drawable.btn_phone);
			}
			holder.name.setText(mPoiSearchList.get(position).getName());
			// The listener is replaced on every bind, so a recycled row dials its current item's
			// number and not the earlier one's.
			holder.icon.setOnClickListener(new PhoneCallClickListener(this, tel));
			return convertView;
		}

	}

	/**
	 * The integer coordinates of the chosen place and of the user are passed as separate extras,
	 * and items on the map are marked clickable.
	 */
	final void startToMapActivity(ArrayList<PoiSearchInfo> list, int latitude, int longitude){
		Intent intent = new Intent(mContext, PoiSearchMapActivity.class);
		intent.putExtra("IKEY_INT_POISEARCH_LATITUDE", latitude);
		intent.putExtra("IKEY_INT_POISEARCH_LONGITUDE", longitude);
		intent.putExtra("GKEY_MAP_COMMANDLOCALHOT_MY_LATITUDE", mMyLatitude);
		intent.putExtra("GKEY_MAP_COMMANDLOCALHOT_MY_LONGITUDE", mMyLongitude);
		intent.putExtra("IKEY_BOOL_POISEARCH_ITEM_CLICKABLE", true);
		mContext.startActivity(intent);
		LogUtil.i("WidgetLocationHot  单击  latitude：longitude="+latitude+"："+longitude+";mMyLatitude:mMyLongitude"+mMyLatitude+":"+mMyLongitude);
	}
	
	@Override
	protected void findViewAndAddListener() {
		mBtnLookMep = (ImageButton) findViewById(R.id.look_map_btn);
		mLvHot = (ListView) findViewById(R.id.hot_lv);
		mBtnLookMep.setOnClickListener(new LookMapClickListener(this));
		mLvHot.setOnItemClickListener(new HotItemClickListener(this));
		mClose=(ImageButton)findViewById(R.id.close);
		mClose.setOnClickListener(new HotCloseClickListener(this));
		mHotNumber=(TextView)findViewById(R.id.hot_number);
		mLvHot.setOnScrollListener(new HotScrollListener(this));
	}

	@Override
	protected void initHeader() {

	}

	@Override
	protected void initViews() {
		mLvHot.setAdapter(new PoiListAdapter());
		setListViewHeightBasedOnChildren(mLvHot);
		setPageInfo();
	}

	@Override
	protected void setAnimation() {

	}
    
	/**
	 * Only the first row is measured, and its height is used for every row. With h=60 and a
	 * divider of 2, ten items give 60*4+2*3=246, and two items give 120+2=122. An empty adapter
	 * leaves the height unchanged.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {   
        ListAdapter listAdapter = listView.getAdapter();   
        if (listAdapter == null || listAdapter.getCount() == 0) { 
            return; 
        }  
     
        int totalHeight = 0; 
        View listItem = listAdapter.getView(0, null, listView);   
        listItem.measure(0, 0);
        int h = listItem.getMeasuredHeight();
        //view items count is bigger than 3
        if(listAdapter.getCount() >= 4){
        	 totalHeight = h * 4 + listView.getDividerHeight() * (4 - 1);   
        }else{
        	totalHeight =  h * listAdapter.getCount() + listView.getDividerHeight() * (listAdapter.getCount() - 1);   
        }
     
        ViewGroup.LayoutParams params = listView.getLayoutParams();   
        params.height = totalHeight;   
        listView.setLayoutParams(params);   
    }  
    
	private final class PoiViewHolder {
		Button icon;
		TextView tel;
		TextView name;
	}

}
