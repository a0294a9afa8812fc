/*
 * Feeds a list whose first row is an auto-advancing banner pager and whose other rows each show
 * two service tiles side by side. setItems sorts the incoming services, can put two assistant
 * tiles in front, and pairs neighbours into MainItemCoupleEntity rows. getView then binds either
 * the banner or one pair to a single recycled layout by switching views on and off. Each tile and
 * banner page carries its index as a view tag, which ItemClickListener reads back to choose the
 * screen to open. A thread started in the constructor posts to handler every five seconds until
 * close clears the looper flag, so close has to be called when the adapter is dropped.
 */
package com.callator.smart360.view.adapter;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callator.smart360.assistant.music.MyMusicActivity;
import com.callator.smart360.assistant.smarthome.SmartHomeActivity;
import com.callator.smart360.model.service.ServiceBannerPkg;
import com.callator.smart360.model.service.ServiceMainItemPkg;
import com.callator.smart360.model.user.UserEntity;
import com.callator.smart360.view.DeepBrainActivity;
import com.callator.smart360.view.HomeActivity;
import com.callator.smart360.view.Html5Activity;
import com.callator.smart360.view.LoginActivity;
import com.callator.smart360.view.ServiceDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.almefen.assistant.main.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Pixel sizes are computed only in the constructor from the screen width, so a later change in
 * width is not picked up until a new adapter is built.
 */
public class MainItemAdapter extends BaseAdapter {
	private static final String TAG = "[MainItemAdapter]";
	/**
	 * One entry per list row after the header; list row r (r >= 1) reads coupleItems.get(r - 1).
	 */
	private ArrayList<MainItemCoupleEntity> coupleItems;// 存放数据
	/**
	 * Sorted list, with assistant tiles in front when requested; the indices in
	 * MainItemCoupleEntity.positions and in tile tags point into this list.
	 */
	private ArrayList<ServiceMainItemPkg> mainItems;// 经过排序后的数据
	/**
	 * Set by getHeadHeight and getItemHeight: mHeadHeight is the banner height, mItemWidth and
	 * mItemHeight are one tile's width and the row height.
	 */
	private int mItemHeight, mHeadHeight, mItemWidth;
	private LayoutInflater mInflater;
	private HomeActivity context;
	private ArrayList<ServiceBannerPkg> mainBanneritems;
	private ViewPager mainViewPager;
	/**
	 * Created on the first getView call; the banner listener must exist before showBanner runs,
	 * because createViews attaches it to every page.
	 */
	private ItemClickListener mHeadBannerClickListener, mItemClickListener;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Ratio of the computed tile width to the design width, used to scale the style-2 text sizes.
	 */
	private double scaleSize;
	private int bigTextSize, smallTextSize;
	private int assistantMusicIconRes = R.drawable.main_item_icon_music;
	private int assistantSmartIconRes = R.drawable.main_item_icon_smart;
	/**
	 * Read by the looper thread and written from other threads, which is why its accessors below
	 * are synchronized.
	 */
	private boolean isLooper;
	/**
	 * Index of the indicator dot now enabled; setCurDot compares against it to enable the new dot
	 * and disable the old one.
	 */
	int currentIndex;
	/**
	 * True when the first row starts with the music assistant tile; getView and the click listener
	 * both use it to tell which mainItems index gets the DeepBrainActivity tile (0 without
	 * assistant tiles, 2 with them).
	 */
	private boolean bShowMusicItem = false;
	private int assistantDeepBrainIconRes=R.drawable.deepbrain_icon;
	private Thread looperThread;
	/**
	 * Moves the banner one page forward per message, wrapping from the last page back to 0; with 3
	 * banners the pages go 0, 1, 2, 0. It does nothing until showBanner has stored mainViewPager,
	 * and nothing after close has cleared the looper flag.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isLooper()&&mainViewPager!=null&&mainBanneritems!=null) {
				if (mainBanneritems!=null&&!mainBanneritems.isEmpty()) {
					int totalCount=mainBanneritems.size();
					int currentItem=mainViewPager.getCurrentItem();
					if (currentItem==totalCount-1) {
						currentItem=0;
						mainViewPager.setCurrentItem(currentItem);
					} else {
						currentItem++;
						mainViewPager.setCurrentItem(currentItem);
					}
				}
			} 
		}
	};

	public synchronized boolean isLooper() {
		return isLooper;
	}

	public synchronized void setLooper(boolean isLooper) {
		this.isLooper = isLooper;
	}

	/**
	 * One list row: coupleItem holds two tiles, the second null when the item count is odd, and
	 * positions holds their indices in mainItems.
	 */
	public static class MainItemCoupleEntity {
		public static final int ENTITY_TYPE_ITEM_STYLE1 = 1;
		public static final int ENTITY_TYPE_ITEM_STYLE2 = 2;


		public ServiceMainItemPkg[] coupleItem;
		/**
		 * 排列后的数据在原来的位置下标,0开始
		 */
		public int[] positions;
	}

	/**
	 * Corner badges: cached in memory and on disc, with no placeholder images set, unlike the two
	 * option sets below.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).resetViewBeforeLoading(true).cacheOnDisc(true)
			.build();
	/**
	 * Tile main images: the category placeholder shows while loading, on failure and for an empty
	 * URL.
	 */
	private DisplayImageOptions mainItemoptions = new DisplayImageOptions.Builder()
	.cacheInMemory(true).resetViewBeforeLoading(true).cacheOnDisc(true)
	.showImageForEmptyUri(R.drawable.category_load_img)
	.showImageOnFail(R.drawable.category_load_img)
	.showStubImage(R.drawable.category_load_img)
	.build();
	/**
	 * Banner pages: same caching, with the default banner image while loading, on failure and for
	 * an empty URL.
	 */
	private DisplayImageOptions bannerItemoptions = new DisplayImageOptions.Builder()
	.cacheInMemory(true).resetViewBeforeLoading(true).cacheOnDisc(true)
	.showImageForEmptyUri(R.drawable.main_banner_img_default)
	.showImageOnFail(R.drawable.main_banner_img_default)
	.showStubImage(R.drawable.main_banner_img_default)
	.build();
	/**
	 * Caches every view of main_listview_list_item_layout so a recycled row skips findViewById;
	 * that one layout holds the banner and both tile styles for both slots, and getView chooses
	 * which are visible.
	 */
	private class ViewHolder {
		FrameLayout mainHeadLayout;
		ViewPager mainHeadViewPager;
		LinearLayout mainHeadPointLayout;
		LinearLayout mainItemStyle1Layout;
		RelativeLayout mainItemStyle1Item1Layout;
		ImageView mainItemStyle1Item1iv, mainItemStyle1Item1UpperLeftIv,
				mainItemStyle1Item1UpperRightIv, mainItemStyle1Item1LowerLeftIv,
				mainItemStyle1Item1LowerRightIv;
		RelativeLayout mainItemStyle1Item2Layout;
		ImageView mainItemStyle1Item2iv, mainItemStyle1Item2UpperLeftIv,
				mainItemStyle1Item2UpperRightIv, mainItemStyle1Item2LowerLeftIv,
				mainItemStyle1Item2LowerRightIv;
		RelativeLayout mainItemStyle2Item1Layout;
		ImageView mainItemStyle2Item1iv, mainItemStyle2Item1UpperLeftIv,
				mainItemStyle2Item1UpperRightIv, mainItemStyle2Item1LowerLeftIv,
				mainItemStyle2Item1LowerRightIv;
		TextView mainItemStyle2Item1tv1, mainItemStyle2Item1tv2;

		RelativeLayout mainItemStyle2Item2Layout;
		ImageView mainItemStyle2Item2iv, mainItemStyle2Item2UpperLeftIv,
				mainItemStyle2Item2UpperRightIv, mainItemStyle2Item2LowerLeftIv,
				mainItemStyle2Item2LowerRightIv;
		TextView mainItemStyle2Item2tv1, mainItemStyle2Item2tv2;

	
	}

	/**
	 * Order matters: the data setters do not need context, but getHeadHeight and getItemHeight
	 * read it, so they run after it is assigned. The looper flag is set before start so the
	 * thread's loop condition holds on its first check.
	 */
	public MainItemAdapter(HomeActivity context,
			ArrayList<ServiceMainItemPkg> mainItems,ArrayList<ServiceBannerPkg> mainHeadRes,
			boolean showAssistantButton) {
		setMainHeadRes(mainHeadRes);
		setItems(mainItems,showAssistantButton);
		mInflater = LayoutInflater.from(context);
		this.context = context;
		getHeadHeight();
		getItemHeight();
		// Sleeps five seconds, then asks the handler to advance the banner, repeating while the
		// looper flag stays true. An interrupt from close cuts the sleep short, the exception is
		// swallowed and one last message is sent, which the handler ignores because close cleared
		// the flag first.
		looperThread=new Thread(){

			@Override
			public void run() {
				while (isLooper()) {
					try {
						//等待 5 秒钟
						Thread.sleep(5 * 1000);
					} catch (Exception e) {
					}
					//++下标
					handler.sendEmptyMessage(1);
				}
			}
			
		};
		setLooper(true);
		looperThread.start();
	}

	/**
	 * Keeps the banner's design aspect ratio at full screen width, multiplying before dividing so
	 * integer division loses less. For example a 1080 px screen with a 300 by 720 design gives
	 * 1080 * 300 / 720 = 450 px.
	 */
	private void getHeadHeight() {
		int screenWidth = context.getScreenWidthPx();
		int bpx = (int) context.getResources().getDimension(
				R.dimen.main_head_banner_height);
		int apx = (int) context.getResources().getDimension(
				R.dimen.main_head_banner_width);
		mHeadHeight = screenWidth * bpx / apx;
	}
	/**
	 * Splits the width left after two outer margins and one gap into two columns, then scales
	 * height and text by the same factor. Example: 1080 px screen, 20 px margins and a 10 px gap
	 * give (1080 - 50) / 2 = 515 px per tile; with a 500 px design width scaleSize is 1.03, so
	 * text becomes (int) 32.96 = 32 px and (int) 24.72 = 24 px.
	 */
	private void getItemHeight() {
		int screenWidth = context.getScreenWidthPx();
		int spacePx = (int) (context.getResources().getDimension(
				R.dimen.main_item_margin)
				* 2 + context.getResources().getDimension(
				R.dimen.main_item_spacing));
		mItemWidth = (screenWidth - spacePx) / 2;
		int bpx = (int) context.getResources().getDimension(
				R.dimen.main_item_simple_height);
		int apx = (int) context.getResources().getDimension(
				R.dimen.main_item_simple_width);
		mItemHeight = mItemWidth * bpx / apx;
		scaleSize = 1.0 * mItemWidth / apx;
		bigTextSize = (int) (scaleSize * 32);
		smallTextSize = (int) (scaleSize * 24);
	}
	
	/**
	 * 设置列表数据(内部有数据排序、两两配对)
	 * 
	 * @param items
	 */
	public void setItems(ArrayList<ServiceMainItemPkg> items, boolean showAssistantButton) {
		// Works on a copy, so the caller's list is not reordered, though its element objects are
		// shared and the one at index 0 is renamed below; null is treated as an empty list.
		if (items != null) {
			mainItems = new ArrayList<ServiceMainItemPkg>(items);
		} else {
			mainItems = new ArrayList<ServiceMainItemPkg>();
		}
	
		// 将 mainItems 按 Sort 排列
		Collections.sort(mainItems, new Comparator<ServiceMainItemPkg>() {
			@Override
			public int compare(ServiceMainItemPkg left, ServiceMainItemPkg right) {
				int result;
				try {
					result = left.getSort().intValue() - right.getSort().intValue();
				} catch (Exception e) {
					e.printStackTrace();
					result = 0;
				}
				return result;
			}
		});
		
		// The music and smart-home assistant tiles, both style "1", go in front of the sorted
		// services, so together they fill the first row.
		if (showAssistantButton) {
			ArrayList<ServiceMainItemPkg> assistantItems = new ArrayList<ServiceMainItemPkg>();
			ServiceMainItemPkg assistantItem1 = new ServiceMainItemPkg();
			assistantItem1.setAssistantType("ASSISTANT_TYPE_MUSIC");
			assistantItem1.setStyle("1");
			assistantItems.add(assistantItem1);
			
			ServiceMainItemPkg assistantItem = new ServiceMainItemPkg();
			assistantItem.setStyle("1");
			assistantItem.setAssistantType("ASSISTANT_TYPE_SMART");
			assistantItems.add(assistantItem);
			
			
			assistantItems.addAll(mainItems);
			mainItems = new ArrayList<ServiceMainItemPkg>(assistantItems);
		}

		// 排列成两两配对 第一个进入第一个
		coupleItems = new ArrayList<MainItemAdapter.MainItemCoupleEntity>();
		int length = mainItems.size();
		int twoSize = length;
		for (int j = 0; j < twoSize; j+=2) {
			MainItemCoupleEntity entity = new MainItemCoupleEntity();
			entity.positions = new int[2];
		
			//在mainItems 位置
			entity.positions[0] = j;
			// Set to j + 1 even for the last row of an odd count; getView reads it only when
			// coupleItem[1] is non-null.
			entity.positions[1] = j + 1;
			
			entity.coupleItem = new ServiceMainItemPkg[2];
			//第一个进入第一个
			entity.coupleItem[0] = mainItems.get(j);
			if ((j + 1) < mainItems.size()) {
				entity.coupleItem[1] = mainItems.get(j + 1);
			}
			
			// 将服务商1的serviceProviderName 强制更改成“技能商店”
			if (j == 0) {
				entity.coupleItem[0].setServiceProviderName("技能商店");
				mainItems.get(0).setServiceProviderName("技能商店");
			}
			
			Log.d(TAG, "setItems() : serviceProviderName = " + entity.coupleItem[0].getServiceProviderName());
			
			coupleItems.add(entity);
		}
	}
	/**
	 * 设置主页item的banner数据
	 * @param mainHeadRes
	 */
	public void changeBannerData(ArrayList<ServiceBannerPkg> mainHeadRes){
		setMainHeadRes(mainHeadRes);
		notifyDataSetChanged();
	}
	/**
	 * 设置主页item的数据
	 * @param mainItems
	 */
	public void changeMainItemData(ArrayList<ServiceMainItemPkg> mainItems, boolean showAssistantButton){
		if (mainItems != null && !mainItems.isEmpty()) {
			mainItems.get(0).setServiceProviderName("技能商店");
		}
		setItems(mainItems, showAssistantButton);
		notifyDataSetChanged();
	}
	/**
	 * 主页广告
	 * @param mainBanneritems
	 */
	public void setMainHeadRes(ArrayList<ServiceBannerPkg> mainBanneritems) {
		if (mainBanneritems != null) {
			this.mainBanneritems = new ArrayList<ServiceBannerPkg>(mainBanneritems);
		} else {
			this.mainBanneritems = new ArrayList<ServiceBannerPkg>();
		}
	}
	
	
	/**
	 * 用完记得close
	 */
	public void close() {
		try {
			imageLoader.clearMemoryCache();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {

			setLooper(false);
			looperThread.interrupt();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    /**
     * addHeader count+1 both  count
     */
	@Override
	public int getCount() {
		// One header row for the banner plus one row per pair: 5 items make 3 pairs and a count of
		// 4.
		return coupleItems.size()+1;
	}
	/**
     * addHeader  positon-1
     */
	@Override
	public Object getItem(int position) {
		// Position 0 is the banner and has no pair, so a fresh empty entity is returned instead of
		// an element of coupleItems.
		return (position==0?new MainItemCoupleEntity():coupleItems.get(position-1));
	
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
	
		// Inflated once per new row view; the banner and row heights computed at construction are
		// applied only here, not on reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.main_listview_item_layout, null);
			// Head
			holder.mainHeadLayout = (FrameLayout) convertView
					.findViewById(R.id.main_head_layout);
			holder.mainHeadViewPager = (ViewPager) convertView
					.findViewById(R.id.main_head_viewpager);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.mainHeadViewPager
					.getLayoutParams();
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = mHeadHeight;
			holder.mainHeadViewPager.setLayoutParams(lp);

			holder.mainHeadPointLayout = (LinearLayout) convertView
					.findViewById(R.id.main_head_point_layout);

			// style1
			holder.mainItemStyle1Layout = (LinearLayout) convertView
					.findViewById(R.id.main_listview_list_item_layout_style1);

			LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) holder.mainItemStyle1Layout
					.getLayoutParams();
			ll.width = ViewGroup.LayoutParams.MATCH_PARENT;
			ll.height = mItemHeight;
			holder.mainItemStyle1Layout.setLayoutParams(ll);

			// style1_item1
			holder.mainItemStyle1Item1Layout = (RelativeLayout) convertView
					.findViewById(R.id.main_listview_list_item_layout_style1_item1);
			holder.mainItemStyle1Item1iv = (ImageView) convertView
					.findViewById(R.id.main_listview_list_item_style1_item1_global_iv);
			holder.mainItemStyle1Item1UpperLeftIv = (ImageView) convertView
					.findViewById(R.id.main_listview_list_item_style1_item1_upper_left_iv);
			holder.mainItemStyle1Item1UpperRightIv = (ImageView) convertView
					.findViewById(R.id.main_listview_list_item_style1_item1_upper_right_iv);
			holder.mainItemStyle1Item1LowerLeftIv = (ImageView) convertView
					.findViewById(R.id.main_listview_list_item_style1_item1_lower_left_iv);
			holder.mainItemStyle1Item1LowerRightIv = (ImageView) convertView
					.findViewById(R.id.main_listview_list_item_style1_item1_lower_right_iv);

			// style1_item2
			holder.mainItemStyle1Item2Layout = (RelativeLayout) convertView
					.findViewById(R.id.main_listview_list_item_layout_style1_item2);
			holder.mainItemStyle1Item2iv = (ImageView) convertView
					.findViewById(R.id.main_listview_list_item_style1_item2_global_iv);

			holder.mainItemStyle1Item2UpperLeftIv = (ImageView) convertView
					.findViewById(R.id.main_listview_list_item_style1_item2_upper_left_iv);
			holder.mainItemStyle1Item2UpperRightIv = (ImageView) convertView
					.findViewById(R.id.main_listview_list_item_style1_item2_upper_right_iv);
			holder.mainItemStyle1Item2LowerLeftIv = (ImageView) convertView
					.findViewById(R.id.main_listview_list_item_style1_item2_lower_left_iv);
			holder.mainItemStyle1Item2LowerRightIv = (ImageView) convertView
					.findViewById(R.id.main_listview_list_item_style1_item2_lower_right_iv);

			// style2_item1
			holder.mainItemStyle2Item1Layout = (RelativeLayout) convertView
					.findViewById(R.id.main_listview_list_item_layout_style2_item1);
			holder.mainItemStyle2Item1iv = (ImageView) convertView
					.findViewById(R.id.main_listview_list_item_style2_item1_global_iv);
			
			holder.mainItemStyle2Item1UpperLeftIv = (ImageView) convertView
					.findViewById(R.id.main_listview_list_item_style2_item1_upper_left_iv);
			holder.mainItemStyle2Item1UpperRightIv = (ImageView) convertView
					.findViewById(R.id.main_listview_list_item_style2_item1_upper_right_iv);
			holder.mainItemStyle2Item1LowerLeftIv = (ImageView) convertView
					.findViewById(R.id.main_listview_list_item_style2_item1_lower_left_iv);
			holder.mainItemStyle2Item1LowerRightIv = (ImageView) convertView
					.findViewById(R.id.main_listview_list_item_style2_item1_lower_right_iv);
			
			holder.mainItemStyle2Item1tv1 = (TextView) convertView
					.findViewById(R.id.main_listview_list_item_style2_item1_tv1);
			holder.mainItemStyle2Item1tv2 = (TextView) convertView
					.findViewById(R.id.main_listview_list_item_style2_item1_tv2);
			
			// The asset typeface is loaded each time a new row view is inflated and shared by that
			// row's four text views.
			Typeface typeFace = Typeface.createFromAsset(context.getAssets(),"DroidSansFallback.ttf");
			holder.mainItemStyle2Item1tv1.setTypeface(typeFace);
			holder.mainItemStyle2Item1tv2.setTypeface(typeFace);

			// style2_item2
			holder.mainItemStyle2Item2Layout = (RelativeLayout) convertView
					.findViewById(R.id.main_listview_list_item_layout_style2_item2);
			holder.mainItemStyle2Item2iv = (ImageView) convertView
					.findViewById(R.id.main_listview_list_item_style2_item2_global_iv);
			
			holder.mainItemStyle2Item2UpperLeftIv = (ImageView) convertView
					.findViewById(R.id.main_listview_list_item_style2_item2_upper_left_iv);
			holder.mainItemStyle2Item2UpperRightIv = (ImageView) convertView
					.findViewById(R.id.main_listview_list_item_style2_item2_upper_right_iv);
			holder.mainItemStyle2Item2LowerLeftIv = (ImageView) convertView
					.findViewById(R.id.main_listview_list_item_style2_item2_lower_left_iv);
			holder.mainItemStyle2Item2LowerRightIv = (ImageView) convertView
					.findViewById(R.id.main_listview_list_item_style2_item2_lower_right_iv);

			holder.mainItemStyle2Item2tv1 = (TextView) convertView
					.findViewById(R.id.main_listview_list_item_style2_item2_tv1);
			holder.mainItemStyle2Item2tv2 = (TextView) convertView
					.findViewById(R.id.main_listview_list_item_style2_item2_tv2);
			holder.mainItemStyle2Item2tv1.setTypeface(typeFace);
			holder.mainItemStyle2Item2tv2.setTypeface(typeFace);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (mItemClickListener == null) {
			mItemClickListener = new ItemClickListener();
		}

		if (mHeadBannerClickListener == null) {
			mHeadBannerClickListener = new ItemClickListener();
		}
		///////// 0 banner ///////////////////////////
		if (position==0) {
			holder.mainHeadLayout.setVisibility(View.VISIBLE);
			holder.mainItemStyle1Layout.setVisibility(View.GONE);
			showBanner(holder.mainHeadViewPager,holder.mainHeadPointLayout);
		}else{
			// ////////style1//////////////////////
			holder.mainItemStyle1Item1iv
			.setImageResource(R.drawable.category_load_img);
			holder.mainItemStyle1Item2iv
			.setImageResource(R.drawable.category_load_img);
			holder.mainItemStyle2Item1iv
			.setImageResource(R.drawable.category_load_img);
			holder.mainItemStyle2Item2iv
			.setImageResource(R.drawable.category_load_img);
			holder.mainItemStyle1Layout.setVisibility(View.VISIBLE);
			holder.mainHeadLayout.setVisibility(View.GONE);
			holder.mainItemStyle1Item1Layout.setVisibility(View.GONE);
			holder.mainItemStyle1Item2Layout.setVisibility(View.GONE);
			holder.mainItemStyle2Item1Layout.setVisibility(View.GONE);
			holder.mainItemStyle2Item2Layout.setVisibility(View.GONE);
			holder.mainItemStyle1Item1UpperLeftIv.setVisibility(View.VISIBLE);
			holder.mainItemStyle1Item1UpperRightIv.setVisibility(View.VISIBLE);
			holder.mainItemStyle1Item1LowerLeftIv.setVisibility(View.VISIBLE);
			holder.mainItemStyle1Item1LowerRightIv.setVisibility(View.VISIBLE);
			holder.mainItemStyle1Item2UpperLeftIv.setVisibility(View.VISIBLE);
			holder.mainItemStyle1Item2UpperRightIv.setVisibility(View.VISIBLE);
			holder.mainItemStyle1Item2LowerLeftIv.setVisibility(View.VISIBLE);
			holder.mainItemStyle1Item2LowerRightIv.setVisibility(View.VISIBLE);
			holder.mainItemStyle2Item1UpperLeftIv.setVisibility(View.VISIBLE);
			holder.mainItemStyle2Item1UpperRightIv.setVisibility(View.VISIBLE);
			holder.mainItemStyle2Item1LowerLeftIv.setVisibility(View.VISIBLE);
			holder.mainItemStyle2Item1LowerRightIv.setVisibility(View.VISIBLE);
			holder.mainItemStyle2Item2UpperLeftIv.setVisibility(View.VISIBLE);
			holder.mainItemStyle2Item2UpperRightIv.setVisibility(View.VISIBLE);
			holder.mainItemStyle2Item2LowerLeftIv.setVisibility(View.VISIBLE);
			holder.mainItemStyle2Item2LowerRightIv.setVisibility(View.VISIBLE);
			
	    	/**
			* addHeader  positon-1
			*/
			MainItemCoupleEntity coupleItem = coupleItems.get(position-1);
			ServiceMainItemPkg item_1 = coupleItem.coupleItem[0];
			ServiceMainItemPkg item_2 = coupleItem.coupleItem[1];
			Log.d(TAG, "getView() : position = " + position
					+ ", style_1 = " + item_1.getStyle()
					+ ", style_2 = " + (item_2 != null ? item_2.getStyle() : null)
					+ ", url_1 = " + item_1.getBigIcon()
					+ ", url_2 = " + (item_2 != null ? item_2.getBigIcon() : null));
			
			// Taken from the first row, not this one, so every row agrees on whether the assistant
			// tiles are present.
			if ("ASSISTANT_TYPE_MUSIC".equals(coupleItems.get(0).coupleItem[0].getAssistantType())) {
				bShowMusicItem = true;
			} else {
				bShowMusicItem = false;
			}

			// Style "1" tiles show only images; any other style uses the style-2 layout, which
			// also shows the provider name and extra text.
			if (item_1 != null) {
				if ("1"
						.equals(item_1.getStyle())) {
					// 绑定数据
					holder.mainItemStyle1Item1Layout.setVisibility(View.VISIBLE);
					// The tag is the tile's index in mainItems, which ItemClickListener uses to
					// find the item.
					holder.mainItemStyle1Item1Layout.setTag(coupleItem.positions[0]);
					if (!TextUtils.isEmpty((item_1.getAssistantType())) && "ASSISTANT_TYPE_MUSIC".equals(item_1.getAssistantType())) {
						Log.d(TAG, "getView() : item_1 enter");
						holder.mainItemStyle1Item1iv.setImageResource(assistantMusicIconRes);
						bShowMusicItem = true;
					} else if (!TextUtils.isEmpty((item_1.getAssistantType())) && "ASSISTANT_TYPE_SMART".equals(item_1.getAssistantType())) {
						Log.d(TAG, "getView() : item_2 enter");
						holder.mainItemStyle1Item1iv.setImageResource(assistantSmartIconRes);
						bShowMusicItem = true;
					} else if (position == 1 && !bShowMusicItem ) {
						holder.mainItemStyle1Item1iv.setImageResource(assistantDeepBrainIconRes);
					} else if (position == 2 && bShowMusicItem ) {
						holder.mainItemStyle1Item1iv.setImageResource(assistantDeepBrainIconRes);
					} else {
						imageLoader.displayImage(item_1.getBigIcon(),
								holder.mainItemStyle1Item1iv, mainItemoptions);
					}
					// Each corner badge is hidden when its URL is empty; since all badges were
					// made visible above, this check alone decides them for this pair.
					if (TextUtils.isEmpty(item_1.getUpperLeftIcon())) {
						holder.mainItemStyle1Item1UpperLeftIv
								.setVisibility(View.GONE);
					} else {
						imageLoader.displayImage(item_1.getUpperLeftIcon(),
								holder.mainItemStyle1Item1UpperLeftIv, options);
					}

					if (TextUtils.isEmpty(item_1.getUpperRightIcon())) {
						holder.mainItemStyle1Item1UpperRightIv
								.setVisibility(View.GONE);
					} else {
						imageLoader.displayImage(item_1.getUpperRightIcon(),
								holder.mainItemStyle1Item1UpperRightIv, options);
					}

					if (TextUtils.isEmpty(item_1.getLowerLeftIcon())) {
						holder.mainItemStyle1Item1LowerLeftIv
								.setVisibility(View.GONE);
					} else {
						imageLoader.displayImage(item_1.getLowerLeftIcon(),
								holder.mainItemStyle1Item1LowerLeftIv, options);
					}

					if (TextUtils.isEmpty(item_1.getLowerRightIcon())) {
						holder.mainItemStyle1Item1LowerRightIv
								.setVisibility(View.GONE);
					} else {
						imageLoader.displayImage(item_1.getLowerRightIcon(),
								holder.mainItemStyle1Item1LowerRightIv, options);
					}
					holder.mainItemStyle1Item1Layout
							.setOnClickListener(mItemClickListener);
				} else {
					// 绑定数据
					holder.mainItemStyle2Item1Layout.setVisibility(View.VISIBLE);
					holder.mainItemStyle2Item1Layout.setTag(coupleItem.positions[0]);
					imageLoader.displayImage(item_1.getBigIcon(),holder.mainItemStyle2Item1iv, mainItemoptions);
					
					if (TextUtils.isEmpty(item_1.getUpperLeftIcon())) {
						holder.mainItemStyle2Item1UpperLeftIv
								.setVisibility(View.GONE);
					} else {
						imageLoader.displayImage(item_1.getUpperLeftIcon(),
								holder.mainItemStyle2Item1UpperLeftIv, options);
					}

					if (TextUtils.isEmpty(item_1.getUpperRightIcon())) {
						holder.mainItemStyle2Item1UpperRightIv
								.setVisibility(View.GONE);
					} else {
						imageLoader.displayImage(item_1.getUpperRightIcon(),
								holder.mainItemStyle2Item1UpperRightIv, options);
					}

					if (TextUtils.isEmpty(item_1.getLowerLeftIcon())) {
						holder.mainItemStyle2Item1LowerLeftIv
								.setVisibility(View.GONE);
					} else {
						imageLoader.displayImage(item_1.getLowerLeftIcon(),
								holder.mainItemStyle2Item1LowerLeftIv, options);
					}

					if (TextUtils.isEmpty(item_1.getLowerRightIcon())) {
						holder.mainItemStyle2Item1LowerRightIv
								.setVisibility(View.GONE);
					} else {
						imageLoader.displayImage(item_1.getLowerRightIcon(),
								holder.mainItemStyle2Item1LowerRightIv, options);
					}
					
					holder.mainItemStyle2Item1Layout
							.setOnClickListener(mItemClickListener);
					// Sizes are given in raw pixels from the scaled values, so the text grows with
					// the tile width.
					holder.mainItemStyle2Item1tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, bigTextSize);
					holder.mainItemStyle2Item1tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
					// Concatenating with "" turns a null provider name into the text "null".
					holder.mainItemStyle2Item1tv1.setText(item_1
							.getServiceProviderName() + "");
					// Each "#@" in the replenish text is shown as "、", so "A#@B" becomes "A、B"; a
					// null text throws inside the try and leaves the line blank.
					try {
						holder.mainItemStyle2Item1tv2.setText(item_1.getReplenishText().replaceAll("#@", "、") + "");
					} catch (Exception e) {
						holder.mainItemStyle2Item1tv2.setText("");
					}
				}
			}

			// The second slot follows the first, but without the DeepBrainActivity icon check,
			// because that tile's index (0 or 2) is always even and so always lands in a row's
			// first slot.
			if (item_2 != null) {
				if ("1".equals(item_2
						.getStyle())) {
					// 绑定数据
					holder.mainItemStyle1Item2Layout.setVisibility(View.VISIBLE);
					holder.mainItemStyle1Item2Layout.setTag(coupleItem.positions[1]);
					if (!TextUtils.isEmpty((item_2.getAssistantType())) && "ASSISTANT_TYPE_MUSIC".equals(item_2.getAssistantType())) {
						holder.mainItemStyle1Item2iv.setImageResource(assistantMusicIconRes);
					} else if (!TextUtils.isEmpty((item_2.getAssistantType())) && "ASSISTANT_TYPE_SMART".equals(item_2.getAssistantType())) {
						holder.mainItemStyle1Item2iv.setImageResource(assistantSmartIconRes);
					} else {
						imageLoader.displayImage(item_2.getBigIcon(),
								holder.mainItemStyle1Item2iv, mainItemoptions);
					}
					
					if (TextUtils.isEmpty(item_2.getUpperLeftIcon())) {
						holder.mainItemStyle1Item2UpperLeftIv
								.setVisibility(View.GONE);
					} else {
						imageLoader.displayImage(item_2.getUpperLeftIcon(),
								holder.mainItemStyle1Item2UpperLeftIv, options);
					}

					if (TextUtils.isEmpty(item_2.getUpperRightIcon())) {
						holder.mainItemStyle1Item2UpperRightIv
								.setVisibility(View.GONE);
					} else {
						imageLoader.displayImage(item_2.getUpperRightIcon(),
								holder.mainItemStyle1Item2UpperRightIv, options);
					}

					if (TextUtils.isEmpty(item_2.getLowerLeftIcon())) {
						holder.mainItemStyle1Item2LowerLeftIv
								.setVisibility(View.GONE);
					} else {
						imageLoader.displayImage(item_2.getLowerLeftIcon(),
								holder.mainItemStyle1Item2LowerLeftIv, options);
					}

					if (TextUtils.isEmpty(item_2.getLowerRightIcon())) {
						holder.mainItemStyle1Item2LowerRightIv
								.setVisibility(View.GONE);
					} else {
						imageLoader.displayImage(item_2.getLowerRightIcon(),
								holder.mainItemStyle1Item2LowerRightIv, options);
					}
					holder.mainItemStyle1Item2Layout
							.setOnClickListener(mItemClickListener);
				} else {
					// 绑定数据
					holder.mainItemStyle2Item2Layout.setVisibility(View.VISIBLE);
					holder.mainItemStyle2Item2Layout.setTag(coupleItem.positions[1]);
					imageLoader.displayImage(item_2.getBigIcon(),holder.mainItemStyle2Item2iv,mainItemoptions); 
					if (TextUtils.isEmpty(item_2.getUpperLeftIcon())) {
						holder.mainItemStyle2Item2UpperLeftIv
								.setVisibility(View.GONE);
					} else {
						imageLoader.displayImage(item_2.getUpperLeftIcon(),
								holder.mainItemStyle2Item2UpperLeftIv, options);
					}

					if (TextUtils.isEmpty(item_2.getUpperRightIcon())) {
						holder.mainItemStyle2Item2UpperRightIv
								.setVisibility(View.GONE);
					} else {
						imageLoader.displayImage(item_2.getUpperRightIcon(),
								holder.mainItemStyle2Item2UpperRightIv, options);
					}

					if (TextUtils.isEmpty(item_2.getLowerLeftIcon())) {
						holder.mainItemStyle2Item2LowerLeftIv
								.setVisibility(View.GONE);
					} else {
						imageLoader.displayImage(item_2.getLowerLeftIcon(),
								holder.mainItemStyle2Item2LowerLeftIv, options);
					}

					if (TextUtils.isEmpty(item_2.getLowerRightIcon())) {
						holder.mainItemStyle2Item2LowerRightIv
								.setVisibility(View.GONE);
					} else {
						imageLoader.displayImage(item_2.getLowerRightIcon(),
								holder.mainItemStyle2Item2LowerRightIv, options);
					}
					holder.mainItemStyle2Item2Layout
							.setOnClickListener(mItemClickListener);
					holder.mainItemStyle2Item2tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, bigTextSize);
					holder.mainItemStyle2Item2tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
					holder.mainItemStyle2Item2tv1.setText(item_2
							.getServiceProviderName() + "");
					try {
						holder.mainItemStyle2Item2tv2.setText(item_2.getReplenishText().replaceAll("#@", "、") + "");
					} catch (Exception e) {
						holder.mainItemStyle2Item2tv2.setText("");
					}
				}
			} else {
				// No second tile: its slot is made INVISIBLE rather than GONE, so it still
				// occupies its space in the layout.
				holder.mainItemStyle1Item2Layout.setVisibility(View.INVISIBLE);
			}

		}


		return convertView;
	}

	/**
	 * Builds one page and one dot per banner, links the dots to page changes, then records the
	 * pager for the auto-advance handler.
	 */
	private void showBanner(ViewPager headViewPager,final LinearLayout headPointLayout) {
		final ArrayList<View> views = createViews();
		fillPointLayout(headPointLayout);
		MyPagerAdapter adapter = new MyPagerAdapter(views);
		headViewPager.setAdapter(adapter);
		headViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setCurDot(headPointLayout,position);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		// With no banners the dot row is empty, getChildAt(0) returns null and the exception is
		// swallowed, so mainViewPager is not updated; the handler still does nothing because the
		// banner list is empty.
		try {
			currentIndex = 0;
			headPointLayout.getChildAt(currentIndex).setEnabled(true);
			mainViewPager = headViewPager;
		} catch (Exception e) {
		}
	}

	/**
	 * Moves the enabled state from the old dot to the new one. The early return on an unchanged
	 * index matters: otherwise the same dot would be enabled and then disabled, leaving none
	 * enabled.
	 */
	private void setCurDot(LinearLayout headPointLayout,int positon) {
		if (this.currentIndex==positon) {
			return;
		}
		
			headPointLayout.getChildAt(positon).setEnabled(true);
			headPointLayout.getChildAt(this.currentIndex).setEnabled(false);
			this.currentIndex = positon;
		
	}
	//填充 indicate lay
	private void fillPointLayout(LinearLayout headPointLayout) {
		int paddingpx =(int) context.getResources().getDimension(R.dimen.main_head_banner_head_point_padding);
		headPointLayout.removeAllViews();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		//设置垂直居中
		lp.gravity = Gravity.CENTER_VERTICAL;
		for (int i = 0; i < mainBanneritems.size(); i++) {
			ImageView iv = new ImageView(context);
			iv.setPadding(paddingpx, paddingpx, paddingpx, paddingpx);
			iv.setLayoutParams(lp);
			iv.setImageResource(R.drawable.main_head_banner_point_selector);
			iv.setEnabled(false);
			headPointLayout.addView(iv);
			
	   }
	}
	/**
	 * Each page's tag is its banner index, which the click listener reads to find the banner's
	 * URL; a null or empty list gives no pages.
	 */
	private ArrayList<View> createViews() {
		ArrayList<View> views = new ArrayList<View>();
		if (mainBanneritems==null||mainBanneritems.isEmpty()) {
			return views;
		}
		for (int i = 0; i < mainBanneritems.size(); i++) {
			ImageView iv = createView();
			imageLoader.displayImage(mainBanneritems.get(i).getImgUrl(), iv, bannerItemoptions);
			iv.setTag(i);
			iv.setOnClickListener(mHeadBannerClickListener);
			views.add(iv);
		}
		return views;
	}
	
	/**
	 * Pages fill the pager, and FIT_XY stretches the image to it without keeping its aspect ratio.
	 */
	private ImageView createView() {
		ImageView iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		iv.setLayoutParams(lp);
		return iv;
	}
	/**
	 * One class serves both kinds of view: tiles are RelativeLayouts whose tag indexes mainItems,
	 * and banner pages are ImageViews whose tag indexes mainBanneritems.
	 */
	private class ItemClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int itemPosition = 0;
			itemPosition = (Integer)v.getTag();
			// The DeepBrainActivity tile is found by index, 0 without assistant tiles or 2 with
			// them, matching the icon rule in getView.
			if (v instanceof RelativeLayout && ((!bShowMusicItem && itemPosition == 0) || (bShowMusicItem && itemPosition == 2))) {
				context.startActivity(new Intent(context, DeepBrainActivity.class));
				return;
			}
			
			if (v instanceof RelativeLayout) {
				UserEntity.getInstance().getCurrentCity();
				int position = (Integer) v.getTag();
				ServiceMainItemPkg item = mainItems.get(position);
				

				// Assistant tiles open their own screens; every other tile logs an analytics event
				// with the provider name and opens the service detail screen by provider id.
				if (!TextUtils.isEmpty((item.getAssistantType())) && "ASSISTANT_TYPE_MUSIC".equals(item.getAssistantType())) {
					context.startActivity(new Intent(context, MyMusicActivity.class));
				} else if (!TextUtils.isEmpty((item.getAssistantType())) && "ASSISTANT_TYPE_SMART".equals(item.getAssistantType())) {
					context.startActivity(new Intent(context, SmartHomeActivity.class).putExtra("isAddDev", false));
				} else {
					MobclickAgent.onEvent(context, "action_click_main_item", "" + mainItems.get(position).getServiceProviderName());
					Intent intent = new Intent(context, ServiceDetailActivity.class);
					intent.putExtra("EXTRA_KEY_SERVICE_ID_INT", mainItems.get(position).getServiceProviderId().intValue());
					context.startActivity(intent);
				}
				
			} else {
				
				int position = (Integer) v.getTag();
				// The click is logged before the URL check, so an empty or null URL logs and does
				// nothing else. A coupon link needs a logged-in user: without one the login screen
				// opens for result with request code 2; with one, "&smartUid=" and the user id are
				// appended before the web page opens.
				String url = mainBanneritems.get(position).getUrl();
				MobclickAgent.onEvent(context,"action_click_banner",""+url);
				if (!TextUtils.isEmpty(url)) {
					if (url.contains("toReceiveCoupon") && !UserEntity.getInstance().isLogin()) {
						Intent intent = new Intent(context, LoginActivity.class);
						intent.putExtra("KEY_TO_LOGIN_TYPE_INT", 2);
						context.startActivityForResult(
								intent,
								2);
					} else {
						if (url.contains("toReceiveCoupon")) {
							url = url + "&smartUid="+ UserEntity.getInstance().getUserId();
						}
						context.startActivity(new Intent(context,Html5Activity.class)
								.putExtra("EXTRA_KEY_HTML5_URL_STRING",url));
					}

				}
			}
		}
	}
}
