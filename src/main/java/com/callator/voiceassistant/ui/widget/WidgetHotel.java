/*
 * Shows hotel search results inside a widget as three sorted tabs plus a filter panel, and reveals
 * the results in blocks of five. Each tab (mSortFlag 1, 2 or 3) owns two lists: a shown list that
 * the adapter displays and a buffer of fetched hotels not yet shown. refresh moves the first five
 * hotels of each server page into view, and a footer click either drains the buffer or fetches the
 * next page through GetDataAsyncTask. Filter edits are kept in mSelectHotelSearchInfo and reach
 * mHotelSearchInfo, the object actually searched with, only when the confirm view is clicked. All
 * list and progress updates go through mHandler, whose message codes also bring the map geocoding
 * result back so a search by coordinates can start.
 */
package com.callator.voiceassistant.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callator.base.common.utl.BaseContext;
import com.callator.voiceassistant.ui.util.ComparatorHotelList;
import com.almefen.assistant.main.R;
import com.baidu.mapapi.search.MKAddrInfo;
import com.sollevex.map.activity.HotelChooseDateActivity;
import com.sollevex.map.activity.HotelListActivity;
import com.sollevex.map.activity.HotelParticularListActivity;
import com.sollevex.map.info.HotelInfo;
import com.sollevex.map.info.HotelSearchInfo;
import com.sollevex.map.info.HotelSearchResult;
import com.sollevex.map.info.MapLocationInfo;
import com.sollevex.map.manager.MapManager;
import com.sollevex.map.search.MapSearchHelper;
import com.sollevex.map.data.HotelDataFetcher;
import com.sollevex.map.search.data.SearchDataHelper;
import com.sollevex.map.search.view.CityActivity;
import com.sollevex.map.search.view.ItemActivity;
import com.sollevex.map.search.view.LocationActivity;
import com.sollevex.map.util.DateUtil;
import com.sollevex.map.util.ImageLoader;
import com.sollevex.map.util.OnLodingImageCallBack;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Besides being the widget, this class is the click listener for the map button, the four filter
 * rows and the confirm view, and onClick tells them apart by view id.
 */
public class WidgetHotel extends AbstractCustomWidget implements
		OnClickListener {
	/** 常量声明 */
	private static final int CITY_FLAG = 10001; // 城市
	/**
	 * Request codes given to startActivityForResult in onClick. onActivityResult pairs each
	 * request code with its own expected result code, so both values must match for a picker
	 * result to be used.
	 */
	private static final int CITY_POSITION_FLAG = 10002; // 城市中的位置
	private static final int LEVEL_FLAG = 10003; // 价格等级
	private static final int DATE_FLAG = 10004; // 日期
	
	private String mCityName; // 城市名
	private String mLatitude; // 经纬度
	private String mLogitude;
	/**
	 * Used only to read the stored location strings when the map button is pressed.
	 */
	private BaseContext mBaseContext;
	
	Context mContext;
	private ListView mLvContent;
	/**
	 * Shown list for tab 1, with mRangTempHotelList as its buffer. The price pair is used for tab
	 * 2 and the appraise pair for tab 3. Each buffer holds hotels already fetched but not yet
	 * shown.
	 */
	List<HotelInfo> mRangHotelList = new ArrayList<HotelInfo>();
	List<HotelInfo> mRangTempHotelList = new ArrayList<HotelInfo>();
	List<HotelInfo> mPriceHotelList = new ArrayList<HotelInfo>();
	List<HotelInfo> mPriceTempHotelList = new ArrayList<HotelInfo>();
	List<HotelInfo> mAppraiseHotelList = new ArrayList<HotelInfo>();
	List<HotelInfo> mAppraiseTempHotelList = new ArrayList<HotelInfo>();
	/**
	 * Stays null until initView runs. The tab listener checks for null before it touches any list.
	 */
	private HotelAdapter mHotelAdapter = null;
	private ImageLoader mImageLoader;
	/**
	 * One fetcher is shared by every GetDataAsyncTask, and it is reset before each search.
	 */
	private HotelDataFetcher mHotelSearchRQ;
	private SearchDataHelper mHotelSearchService; // 搜索
	private LinearLayout footView;
	/**
	 * Epoch milliseconds of the applied check-in date. It is null until initSelectView manages to
	 * parse the dates, which is why handleOrder falls back to the current time.
	 */
	Long mCheckinTime;
	private Long mCheckoutTime;
	/**
	 * Number of days from check-in to check-out, computed by DateUtil.daysBetween, and sent to the
	 * date picker and to the room list.
	 */
	long mCheckoutDay;
	/**
	 * initView sets mCurRadioButton to the range tab, and the select button's click handler checks
	 * it again.
	 */
	RadioButton mCurRadioButton, mRangeRadioButton, mMoneyRadioButton,
			mSelectRadioButton, mAppraiseRadioButton;
	private RadioGroup mRadioGroup;
	private ImageButton mCloseButton,mMapButton;
	LinearLayout selectLayout;
	private TextView mCityTextView, mLevelTextView, mPositionTextView,
			mDateTextView, mCheckTextView;
	private CheckBox mCheckBox;
	private String mArea;
	/**
	 * Looked up from the city name in onShow1 and replaced by the city picker. It is passed to
	 * LocationActivity and used to look up the city's area.
	 */
	private String cityID;
	GetDataAsyncTask mGetDataAsyncTas;
	private float density = 1;
	/**
	 * Pending date choice from the date picker. It is copied into mCheckinTime, mCheckoutTime and
	 * mCheckoutDay only when the confirm view is clicked.
	 */
	private Long mSelectCheckinTime, mSelectCheckoutTime;
	private long mSelectCheckoutDay;
	private SimpleDateFormat mSdf;
	private RelativeLayout mCityRelativeLayout, mLevelRelativeLayout,
			mPositionRelativeLayout, mDateRelativeLayout;
	/**
	 * mHotelSearchInfo holds the applied query and is the object passed to every search.
	 * mSelectHotelSearchInfo collects the filter panel's pending edits.
	 */
	HotelSearchInfo mHotelSearchInfo, mSelectHotelSearchInfo;
	ProgressBar mProgressBar;
	TextView mProgressTextView;
	private Timer mTimer;
	private TranslateAnimation mShowAnimation, mHideAnimation, mReInAnimation,
			mReOutAnimation;
	/**
	 * Set only by the city and position pickers, so city and area are copied into the applied
	 * query on confirm only after one of those pickers changed them.
	 */
	private boolean isChange = false;
	/** 对外方法声明 */
	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param dataMap
	 *            数据对象
	 */
	public WidgetHotel(Context context, Map<String, Object> dataMap) {
		super(context, R.layout.hotel_widget, dataMap);
		// Field initializers, including mHandler and the list fields, have already run at this
		// point. That lets onShow1 below post messages and fill the lists.
		mContext = context;
		mIsDelateInNextSession = true;
		if (dataMap != null) {
			mHotelSearchInfo = (HotelSearchInfo) dataMap.get("searchinfo");
			if (mHotelSearchInfo == null) {
				mHotelSearchInfo = new HotelSearchInfo();
			}
			// Initial results handed in by the caller. onShow1 buffers them into the tab lists and
			// then clears this list object.
			mResultlList = (List<HotelInfo>) dataMap.get("searchlist");
			if (mResultlList == null) {
				mResultlList = new ArrayList<HotelInfo>();
			}
			// mRangePage still holds its initial value of 1 here, so the page sent is "1".
			mHotelSearchInfo.setPage(mRangePage + "");
		}
		onShow1();
	}

	/**
	 * Builds four 500 ms horizontal slides measured in the view's own width. Show enters from the
	 * right (x 1.0 to 0), hide leaves to the right, re-in enters from the left (x -1.0 to 0), and
	 * re-out leaves to the left.
	 */
	private void initAnimation() {
		mShowAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f);
		mHideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f);
		mReInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f);
		mReOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f);
		mShowAnimation.setDuration(500);
		mHideAnimation.setDuration(500);
		mReInAnimation.setDuration(500);
		mReOutAnimation.setDuration(500);
	}

	/**
	 * DEFAULT_SIZE is the number of hotels moved into view per refresh or footer click. TOTAL is
	 * the page size that refresh compares each result against.
	 */
	private static final int DEFAULT_SIZE = 5;
	/**
	 * Per-tab flag set from refresh's return value. It says whether the server is believed to hold
	 * more pages for that tab.
	 */
	boolean mRangeIsHave = true, mAppriseIsHave = true,
			mPriceIsHave = true;
	private boolean mIsHave1 = true;
	private static final int TOTAL = 10;
	boolean curState = false;
	private List<HotelInfo> mResultlList = new ArrayList<HotelInfo>();

	/**
	 * Reveals the next block for the current tab. With 7 buffered hotels, 5 move into view and 2
	 * stay buffered. With fewer than 5 buffered and more pages available, the next page is
	 * fetched, and refresh later appends it after the leftovers. With no more pages, the leftovers
	 * are flushed, or a toast appears if the buffer is empty.
	 */
	public void clickFootView(final List<HotelInfo> mSourceList,
			List<HotelInfo> mTargetList, int mPage) {
		/*
		 * 如果已经查询完全，就不用执行异步去获取数据，直接通过handler处理接口
		 */
		int size = mSourceList.size();
		showProgress(2);
		if (size >= DEFAULT_SIZE) { // 判断当前缓存是否存在数据大于默认值
			for (int i = 0; i < DEFAULT_SIZE; i++) {
				mTargetList.add(mSourceList.get(i));
			}
			// Each remove(0) shifts the rest of the list forward, so five calls drop exactly the
			// five hotels just copied.
			mSourceList.remove(0);
			mSourceList.remove(0);
			mSourceList.remove(0);
			mSourceList.remove(0);
			mSourceList.remove(0);
			// Message 4 rebinds the adapter and recomputes the list height, and showProgress(1)
			// hides the footer spinner.
			mHandler.sendEmptyMessage(4);
			showProgress(1);
		} else if (mSortFlag == 1) {
			if (mRangeIsHave) {
				// The page is written to the tab's own field before the fetch. onPostExecute
				// decrements it again if the fetch fails.
				mRangePage = mPage + 1;
				mHotelSearchInfo.setPage(mRangePage + "");
				// Clears area and city before the next page is requested, the same step
				// onPostExecute takes after a successful result.
				mHotelSearchInfo.setArea(null);
				mHotelSearchInfo.setCity(null);
				mGetDataAsyncTas = new GetDataAsyncTask();
				mGetDataAsyncTas.execute(mHotelSearchInfo);
			} else {
				// No more pages exist, so whatever is left in the buffer is shown in one go.
				if (size > 0) {
					mTargetList.addAll(mSourceList);
					mSourceList.clear();
					mHandler.sendEmptyMessage(4);
					showProgress(1);
				} else {
					Toast.makeText(mContext, "已经没的了", Toast.LENGTH_LONG).show();
					showProgress(3);
				}
			}

		} else if (mSortFlag == 2) {
			if (mPriceIsHave) {
				mPricePage = mPage + 1;
				mHotelSearchInfo.setPage(mPricePage + "");
				mHotelSearchInfo.setArea(null);
				mHotelSearchInfo.setCity(null);
				mGetDataAsyncTas = new GetDataAsyncTask();
				mGetDataAsyncTas.execute(mHotelSearchInfo);
			} else {
				if (size > 0) {
					mTargetList.addAll(mSourceList);
					mSourceList.clear();
					mHandler.sendEmptyMessage(4);
					showProgress(1);
				} else {
					Toast.makeText(mContext, "已经没的了", Toast.LENGTH_LONG).show();
					showProgress(3);
				}
			}
		} else if (mSortFlag == 3) {
			if (mAppriseIsHave) {
				mApprsisePage = mPage + 1;
				mHotelSearchInfo.setPage(mApprsisePage + "");
				mHotelSearchInfo.setArea(null);
				mHotelSearchInfo.setCity(null);
				mGetDataAsyncTas = new GetDataAsyncTask();
				mGetDataAsyncTas.execute(mHotelSearchInfo);
			} else {
				if (size > 0) {
					mTargetList.addAll(mSourceList);
					mSourceList.clear();
					mHandler.sendEmptyMessage(4);
					showProgress(1);
				} else {
					Toast.makeText(mContext, "已经没的了", Toast.LENGTH_LONG).show();
					showProgress(3);
				}
			}

		}

	}

	/**
	 * 关闭窗口
	 */
	public void close() {
		// Releases the image loader before the inherited destroy step. onDestory does the same,
		// and the null check keeps the release from running twice.
		if (mImageLoader != null) {
			mImageLoader.release();
			mImageLoader = null;
		}
		destory();
	}

	/**
	 * Slides the filter panel out to the right and the list back in from the left, then resizes
	 * the list to its rows. The argument decides whether the widget is told to resize.
	 */
	public void hiddleMessage(boolean isNeedUpdateSize) {
		mIsShow = false;
		selectLayout.startAnimation(mHideAnimation);
		selectLayout.setVisibility(View.GONE);
		mLvContent.startAnimation(mReInAnimation);
		mLvContent.setVisibility(View.VISIBLE);
		setListViewHeightBasedOnChildren(mLvContent, isNeedUpdateSize);
	}

	public void initListen() {
		mCloseButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				close();
			}
		});
		mLvContent.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The row position travels as text inside the Order, and handleOrder parses it
				// back into an adapter index.
				Order order = new Order(Order.TYPE_HOTEL_WIDGET_ITEM_CLICK,
						position + "");
				order.setTaskMode(Order.TASK_MODE_REALTIME);
				handleOrder(order);
			}
		});
		footView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The footer acts on the buffer and page counter of whichever tab mSortFlag
				// selects.
				if (mSortFlag == 1) {
					clickFootView(mRangTempHotelList, mRangHotelList,
							mRangePage);

				} else if (mSortFlag == 2) {
					// 排序是隐藏排序
					if (mCurSort.equals("21")) {
						// The buffer is sorted before paging only while mCurSort is "21", so the
						// next five hotels come in ComparatorHotelList order.
						Collections
								.sort(mPriceTempHotelList, new ComparatorHotelList());
					}
					clickFootView(mPriceTempHotelList, mPriceHotelList,
							mPricePage);
				} else if (mSortFlag == 3) {
					clickFootView(mAppraiseTempHotelList, mAppraiseHotelList,
							mApprsisePage);
				}

			}
		});

		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Closes the filter panel first, if it is open, whenever the checked tab changes.
				if (mIsShow) {
					hiddleMessage(true);
				}
				if (null != mHotelAdapter) {
					if (checkedId == R.id.hotel_tab_range) {
						// Each tab keeps its own sort code, and that code is written into the
						// applied query before any search.
						mHotelSearchInfo.setSort(mRangeSort);
						mRangeRadioButton.setSelected(true);
						mMoneyRadioButton.setSelected(false);
						mAppraiseRadioButton.setSelected(false);
						mSortFlag = 1;
						// A tab that already has hotels is simply rebound. An empty tab first
						// resets the pending filter to the applied values and then searches.
						if (mRangHotelList.size() != 0) {
							setAdapter(true);
						} else {
							mSelectCheckinTime = mCheckinTime;
							mSelectCheckoutTime = mCheckoutTime;
							mSelectCheckoutDay = mCheckoutDay;
							mSelectHotelSearchInfo.setCity(mCityName);
							mSelectHotelSearchInfo.setArea(mHotelSearchInfo.getArea());
							mSelectHotelSearchInfo.setPriceRange(mHotelSearchInfo
									.getPriceRange());
							mSelectHotelSearchInfo.setLevelName(mHotelSearchInfo
									.getLevelName());
							mSelectHotelSearchInfo.setStar(mHotelSearchInfo
									.getStar());
							// searchMessage(true) posts message 4 first, so the still-empty list
							// for this tab is bound while the search runs.
							searchMessage(true);
						}
					} else if (checkedId == R.id.hotel_tab_money) {
						if (null != mHotelAdapter) {

							mHotelSearchInfo.setSort(mPriceSort);
							mRangeRadioButton.setSelected(false);
							mMoneyRadioButton.setSelected(true);
							mAppraiseRadioButton.setSelected(false);
							mSortFlag = 2;
							if (mPriceHotelList.size() != 0) {
								setAdapter(true);
							} else {
								mSelectCheckinTime = mCheckinTime;
								mSelectCheckoutTime = mCheckoutTime;
								mSelectCheckoutDay = mCheckoutDay;
								mSelectHotelSearchInfo.setCity(mCityName);
								mSelectHotelSearchInfo.setArea(mHotelSearchInfo
										.getArea());
								mSelectHotelSearchInfo.setPriceRange(mHotelSearchInfo
										.getPriceRange());
								mSelectHotelSearchInfo.setLevelName(mHotelSearchInfo
										.getLevelName());
								mSelectHotelSearchInfo.setStar(mHotelSearchInfo
										.getStar());
								searchMessage(true);
							}
						}

					} else if (checkedId == R.id.hotel_tab_appraise) {
						mHotelSearchInfo.setSort(mAppriseSort);
						mRangeRadioButton.setSelected(false);
						mMoneyRadioButton.setSelected(false);
						mAppraiseRadioButton.setSelected(true);
						mSortFlag = 3;
						if (mAppraiseHotelList.size() != 0) {
							setAdapter(true);
						} else {
							mSelectCheckinTime = mCheckinTime;
							mSelectCheckoutTime = mCheckoutTime;
							mSelectCheckoutDay = mCheckoutDay;
							mSelectHotelSearchInfo.setCity(mCityName);
							mSelectHotelSearchInfo.setArea(mHotelSearchInfo.getArea());
							mSelectHotelSearchInfo.setPriceRange(mHotelSearchInfo
									.getPriceRange());
							mSelectHotelSearchInfo.setLevelName(mHotelSearchInfo
									.getLevelName());
							mSelectHotelSearchInfo.setStar(mHotelSearchInfo
									.getStar());
							searchMessage(true);
						}
					} else if (checkedId == R.id.hotel_tab_select) {
						// Tapping the select tab toggles the filter panel: a visible panel is
						// hidden, otherwise showMessage slides it in.
						if (RadioButton.VISIBLE == selectLayout.getVisibility()) {
							mIsShow = false;
							selectLayout.startAnimation(mHideAnimation);
							selectLayout.setVisibility(View.GONE);
							mLvContent.startAnimation(mReInAnimation);
							mLvContent.setVisibility(View.VISIBLE);
							setListViewHeightBasedOnChildren(mLvContent, true);

						} else {
							showMessage(true);
						}
					}
				}
			}
		});
		mSelectRadioButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// After the panel is toggled, the check mark moves back to mCurRadioButton, so the
				// select tab never stays checked.
				mRadioGroup.check(R.id.hotel_tab_select);

				// 回到当前选中的RadioButton
				mSelectRadioButton.setChecked(false);
				mCurRadioButton.setChecked(true);
			}
		});
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Affects only the pending filter. Checked means star "3" with no price range, and
				// unchecked sets star "0".
				if (isChecked) {
					mLevelTextView.setText("高奢");
					mSelectHotelSearchInfo.setStar("3");
					mSelectHotelSearchInfo.setPriceRange("0,0,0");
				} else {
					mSelectHotelSearchInfo.setStar("0");
					mLevelTextView.setText("不限");
				}
			}
		});
	}

	/**
	 * Fills the filter panel from the applied query and copies the query into the pending one. It
	 * needs initView and mSdf to have run first, as onShow1 arranges.
	 */
	public void initSelectView() {
		mDateTextView.setText(mHotelSearchInfo.getCheckinDate() + "至"
				+ mHotelSearchInfo.getCheckoutDate());
		mCityTextView.setText(mCityName);
		if (mCityName != null
				&& mCityName.equals(mHotelSearchInfo.getLocationName())) {
			mPositionTextView.setText("不限");
		} else {
			mPositionTextView.setText(mHotelSearchInfo.getLocationName());
		}
		String price = mHotelSearchInfo.getPriceRange();
		String level = mHotelSearchInfo.getLevelName();
		String start = mHotelSearchInfo.getStar();
		// Chooses the level label. A price range other than "0,0,0" wins; otherwise a non-blank
		// level name is kept as it is; otherwise a star value of "4" becomes "4星级"; with none of
		// these the label is "不限".
		if (null != price && !(price.equals("0,0,0"))) {
			level = DateUtil.priceToText(price);
		} else if (null != level && level.trim().length() > 0) {

		} else {
			if (null != start && start.trim().length() > 0) {
				level = start + "星级";
			} else
				level = "不限";
		}
		mLevelTextView.setText(level);

		mSelectHotelSearchInfo.setCity(mCityName);
		mSelectHotelSearchInfo.setLevelName(mHotelSearchInfo.getLevelName());
		mSelectHotelSearchInfo.setStar(mHotelSearchInfo.getStar());
		mSelectHotelSearchInfo.setArea(mHotelSearchInfo.getArea());
		mSelectHotelSearchInfo
				.setPriceRange(mHotelSearchInfo.getPriceRange());
		mSelectHotelSearchInfo.setCheckinDate(mHotelSearchInfo.getCheckinDate());
		mSelectHotelSearchInfo.setCheckoutDate(mHotelSearchInfo.getCheckoutDate());

		// Dates use the yyyy-MM-dd pattern. On a ParseException, the time fields keep their
		// earlier values, which are null on the first call.
		try {
			mCheckinTime = mSdf.parse(mHotelSearchInfo.getCheckinDate())
					.getTime();
			mCheckoutTime =  mSdf.parse(mHotelSearchInfo.getCheckoutDate())
					.getTime();
			mSelectCheckinTime = mCheckinTime;
			mSelectCheckoutTime = mCheckoutTime;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			// Parses the dates again so that a failure here leaves mCheckoutDay unchanged without
			// affecting the times set above.
			mCheckoutDay = DateUtil
					.daysBetween(mSdf.parse(mHotelSearchInfo.getCheckinDate()).getTime(),
							mSdf.parse(mHotelSearchInfo.getCheckoutDate())
									.getTime());
			mSelectCheckoutDay = mCheckoutDay;
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up every view, creates the adapter and footer, and then wires the listeners, which
	 * need those views to exist.
	 */
	public void initView() {
		mLvContent = (ListView) findViewById(R.id.lvContent);
		mCloseButton = (ImageButton) this.findViewById(R.id.close);
		mRadioGroup = (RadioGroup) this.findViewById(R.id.hotel_tab);
		selectLayout = (LinearLayout) this
				.findViewById(R.id.hotel_select_layout);
		mRangeRadioButton = (RadioButton) this
				.findViewById(R.id.hotel_tab_range);
		mMoneyRadioButton = (RadioButton) this
				.findViewById(R.id.hotel_tab_money);
		mSelectRadioButton = (RadioButton) this
				.findViewById(R.id.hotel_tab_select);
		mAppraiseRadioButton = (RadioButton) this
				.findViewById(R.id.hotel_tab_appraise);
		mCurRadioButton = mRangeRadioButton;
		mMapButton=(ImageButton) this.findViewById(R.id.hotel_map);
		mMapButton.setOnClickListener(this);
		mCityTextView = (TextView) this.findViewById(R.id.hotel_select_city);
		mLevelTextView = (TextView) this.findViewById(R.id.hotel_select_level);
		mPositionTextView = (TextView) this
				.findViewById(R.id.hotel_select_position);
		mDateTextView = (TextView) this.findViewById(R.id.hotel_select_date);
		mCheckBox = (CheckBox) this.findViewById(R.id.hotel_select_checkbox);
		mCheckTextView = (TextView) this.findViewById(R.id.hotel_select_check);
		mCityRelativeLayout = (RelativeLayout) this
				.findViewById(R.id.hotel_select_city_layout);
		mLevelRelativeLayout = (RelativeLayout) this
				.findViewById(R.id.hotel_select_level_layout);
		mPositionRelativeLayout = (RelativeLayout) this
				.findViewById(R.id.hotel_select_position_layout);
		mDateRelativeLayout = (RelativeLayout) this
				.findViewById(R.id.hotel_select_date_layout);
		mCityRelativeLayout.setOnClickListener(this);
		mLevelRelativeLayout.setOnClickListener(this);
		mPositionRelativeLayout.setOnClickListener(this);
		mDateRelativeLayout.setOnClickListener(this);
		mCheckTextView.setOnClickListener(this);
		mHotelAdapter = new HotelAdapter(mContext);
		footView = (LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.hotel_footview, null);
		mProgressBar = (ProgressBar) footView.findViewById(R.id.hotel_pbProgress);
		mProgressTextView = (TextView) footView.findViewById(R.id.hote_tvName);
		// The footer is added before setAdapter, the order that older Android versions require for
		// footer views.
		mLvContent.addFooterView(footView);
		mLvContent.setAdapter(mHotelAdapter);
		initListen();
		initAnimation();
	}

	/**
	 * Geocodes the applied city and area joined into one string. The result comes back to mHandler
	 * as message 6, which then searches by coordinates.
	 */
	public void loacalaSetPosition() {
		String address = mHotelSearchInfo.getCity()
				+ mHotelSearchInfo.getArea();
		System.out.println("address:" + address);
		MapManager.init(mContext);
		MapSearchHelper.searchAddress(MapManager.getInstance(), null, "", address,
				mHandler, 6);
	}

	/**
	 * Picker results land only in the pending query and the panel's labels. Nothing is searched
	 * until the confirm view is clicked.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (null != data) {
			// The city picker reports its result with RESULT_CANCELED, and this branch accepts
			// only that result code for CITY_FLAG.
			if (resultCode == Activity.RESULT_CANCELED && requestCode == CITY_FLAG) {
				mCityName = data.getStringExtra("cityName");
				cityID = data.getStringExtra("locationId");
				try {
					mArea = mHotelSearchService.getAreaByCityId(cityID);
				} catch (Exception e) {
					e.printStackTrace();
				}
				mCityTextView.setText(mCityName);
				mPositionTextView.setText(mArea);
				// An area text of "无" is shown as it is but stored as "-1".
				if (mArea.equals("无"))
					mArea = "-1";
				mSelectHotelSearchInfo.setCity(mCityName);
				mSelectHotelSearchInfo.setArea(mArea);
				isChange = true;
			} else if (resultCode == 2
					&& requestCode == CITY_POSITION_FLAG) {
				mArea = data.getStringExtra("locationName");
				mPositionTextView.setText(mArea);
				// "不限" means no area limit, so the area is replaced by the full area list for
				// cityID.
				if (mArea.equals("不限")) {
					// 如果是不限，那就给所要的列表
					try {
						mArea = mHotelSearchService.getAreaByCityId(cityID);
					} catch (Exception e) {
						e.printStackTrace();
					}
					mSelectHotelSearchInfo.setArea(mArea);
				} else {
					mSelectHotelSearchInfo.setArea(mArea);
				}
				isChange = true;
			} else if (resultCode == 1 && requestCode == LEVEL_FLAG) {
				String levelString = data.getStringExtra("searchItem");
				int parameterType = data.getIntExtra("parameterType", -1);
				// parameterType 0 means a price text, turned into a range by DateUtil.textToPrice.
				// Type 1 means a level name. Type 2 means a star level taken from level_id. Each
				// type clears the other two fields, and a price range of "0,0,0" stands for no
				// price.
				if (0 == parameterType) {
					String price = DateUtil.textToPrice(levelString);
					mSelectHotelSearchInfo
							.setPriceRange(price);
					mSelectHotelSearchInfo.setLevelName(null);
					mSelectHotelSearchInfo.setStar(null);
				} else if (1 == parameterType) {
					mSelectHotelSearchInfo.setLevelName(levelString);
					mSelectHotelSearchInfo.setStar(null);
					mSelectHotelSearchInfo.setPriceRange("0,0,0");
				} else if (2 == parameterType) {
					mSelectHotelSearchInfo.setPriceRange("0,0,0");
					mSelectHotelSearchInfo.setLevelName(null);
					int level = data.getIntExtra("level_id", -1);
					// A level_id of -1 or 0 leaves the star field as it was, although the label
					// text still changes.
					if (level > 0) {
						mSelectHotelSearchInfo.setStar(new StringBuilder(
								String.valueOf(level)).toString());
						System.out.println("===============" + level);
					}
				}
				mLevelTextView.setText(levelString);
			} else if (resultCode == 1 && requestCode == DATE_FLAG) {
				// The picker returns a check-in time and a day count. Check-out is derived from
				// them, for example check-in plus 2 days.
				mSelectCheckinTime = data.getExtras().getLong("checkinTime");
				mSelectCheckoutDay = data.getExtras().getLong("checkoutDay");
				mSelectCheckoutTime = DateUtil.addDays(
						mSelectCheckinTime, mSelectCheckoutDay);
				mSelectHotelSearchInfo.setCheckinDate(mSdf.format(new Date(
						mSelectCheckinTime)));
				mSelectHotelSearchInfo.setCheckoutDate(mSdf.format(new Date(
						mSelectCheckoutTime)));
				mDateTextView
						.setText(mSdf.format(new Date(mSelectCheckinTime))
								+ "至"
								+ mSdf.format(new Date(mSelectCheckoutTime)));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// startActivityForResult is reached through a cast, so mContext must be an Activity for
		// the picker rows to work.
		switch (v.getId()) {
		case R.id.hotel_select_city_layout: // 城市
			Intent cityIntent = new Intent(mContext, CityActivity.class);
			((Activity) mContext).startActivityForResult(cityIntent, CITY_FLAG);
			break;
		case R.id.hotel_select_level_layout: // 等级
			Intent searchIntent = new Intent(mContext, ItemActivity.class);
			((Activity) mContext).startActivityForResult(searchIntent,
					LEVEL_FLAG);
			break;
		case R.id.hotel_select_position_layout: // 位置
			Intent arreaIntent = new Intent(mContext, LocationActivity.class);
			arreaIntent.putExtra("locationId", cityID);
			((Activity) mContext).startActivityForResult(arreaIntent,
					CITY_POSITION_FLAG);
			break;
		case R.id.hotel_select_date_layout: // 日期
			Intent dateIntent = new Intent(mContext,
					HotelChooseDateActivity.class);
			// The date picker starts from the applied dates, not the pending ones.
			dateIntent.putExtra("checkinTime", mCheckinTime);
			dateIntent.putExtra("checkoutDay", mCheckoutDay);
			System.out.println("mCheckoutDay:" + mCheckoutDay);
			((Activity) mContext).startActivityForResult(dateIntent, DATE_FLAG);
			break;
		// Confirm: copies the pending dates, price, level, star and option into the applied query.
		case R.id.hotel_select_check:
			mHotelSearchInfo.setCheckinDate(mSelectHotelSearchInfo.getCheckinDate());
			mHotelSearchInfo.setCheckoutDate(mSelectHotelSearchInfo.getCheckoutDate());
			mHotelSearchInfo
					.setPriceRange(mSelectHotelSearchInfo.getPriceRange());
			mHotelSearchInfo.setLevelName(mSelectHotelSearchInfo
					.getLevelName());
			mHotelSearchInfo.setStar(mSelectHotelSearchInfo.getStar());
			mHotelSearchInfo.setOption(mSelectHotelSearchInfo
					.getOption());
			// Empties all six lists and resets all three pages to 1, so every tab fetches again
			// under the new filter.
			mPriceHotelList.clear();
			mPriceTempHotelList.clear();
			mRangHotelList.clear();
			mRangTempHotelList.clear();
			mAppraiseHotelList.clear();
			mAppraiseTempHotelList.clear();
			mPricePage = 1;
			mApprsisePage = 1;
			mRangePage = 1;
			mCheckinTime = mSelectCheckinTime;
			mCheckoutDay = mSelectCheckoutDay;
			mCheckoutTime = mSelectCheckoutTime;
			if (isChange) {
				mHotelSearchInfo.setCity(mSelectHotelSearchInfo
						.getCity());
				mHotelSearchInfo.setArea(mSelectHotelSearchInfo.getArea());
				// Checking the range tab drives the new search through the tab listener, whose
				// range branch now finds mRangHotelList empty.
				mRangeRadioButton.setChecked(true);
				isChange = false;
			} else {
				mRangeRadioButton.setChecked(true);
			}
			break;
		case R.id.hotel_map:
			// mIsClick is set and cleared within this one call, around building and launching the
			// map list.
			if(!mIsClick){
				mIsClick=true;
				String latitude = mBaseContext.getGlobalString(
						"GKEY_MAP_LOACTION_INFO_LATITUDE", "");
				String longitude = mBaseContext.getGlobalString(
						"GKEY_MAP_LOACTION_INFO_LONGITUDE", "");
				String diatrice = mBaseContext.getGlobalString(
						"GKEY_MAP_LOACTION_INFO_DISTRICT", "");
				mBaseContext.getGlobalString(
						"GKEY_MAP_LOACTION_INFO_ADDERSS", "");
				String cityString = mBaseContext.getGlobalString(
						"GKEY_MAP_LOACTION_INFO_CITY", "");
				String title = mBaseContext.getGlobalString(
						"GKEY_MAP_LOACTION_INFO_ADDERSS", "");
				MapLocationInfo mapLocationInfo = new MapLocationInfo();
				mapLocationInfo.setCity(cityString);
				mapLocationInfo.setDistrict(diatrice);
				// Coordinates are set only when both stored strings are non-empty, because
				// Double.parseDouble would throw on an empty string.
				if (latitude.length() > 0 && longitude.length() > 0) {
					mapLocationInfo.setLatitude(Double.parseDouble(latitude));
					mapLocationInfo.setLongitude(Double.parseDouble(longitude));
				}
				mapLocationInfo.setAddress(title);
				Intent intent = new Intent(mContext, HotelListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("hotelSearchInfo", mHotelSearchInfo);
				bundle.putSerializable("maplocData", mapLocationInfo);
				bundle.putBoolean("isPositioning", true);
				intent.putExtras(bundle);
				// The activity is started from a Context rather than through an Activity, so
				// FLAG_ACTIVITY_NEW_TASK is set.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
				mIsClick=false;
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestory() {
		if (mImageLoader != null) {
			mImageLoader.release();
			mImageLoader = null;
		}
		super.onDestory();
	}

	/**
	 * Setup order matters: helpers and cityID come first, then views, then mSdf, because
	 * initSelectView parses dates with it. After that the sort state is read and the initial
	 * results are processed.
	 */
	public void onShow1() {
		mHotelSearchService = new SearchDataHelper(mContext);
		mSelectHotelSearchInfo = new HotelSearchInfo();
		mHotelSearchRQ = new HotelDataFetcher();
		mBaseContext = new BaseContext(mContext);
		this.mImageLoader = new ImageLoader(mContext,
				R.drawable.hotel_url_default_bg, "hotel_widget_img");

		ImageLoader.initCacheDir(mContext,
				"hotel_widget_img");
		mCityName = mHotelSearchInfo.getCityName();
		System.out.println("mCityName:" + mCityName);
		cityID = mHotelSearchService.getCityId(mCityName);
		initView();
		// This message is queued on mHandler and handled only after control returns to its looper,
		// by which time the lists below are filled.
		mHandler.sendEmptyMessage(4);
		mSdf = new SimpleDateFormat("yyyy-MM-dd");
		initSelectView();
		mSortFlag = mHotelSearchInfo.getSortFlag();
		mCurSort = mHotelSearchInfo.getSort();
		// isFirst is true, so process also records the initial sort code and checks the matching
		// tab. Clearing afterwards empties the list object taken from dataMap; refresh has already
		// copied its hotels into the tab lists.
		process(mResultlList, true);
		mResultlList.clear();
	}

	int mSortFlag;

	/**
	 * Buffers a result page into the current tab's lists and stores whether more pages exist. It
	 * then posts message 4 to rebind the adapter.
	 */
	public void process(List<HotelInfo> mResultList, boolean isFirst) {
		if (mSortFlag == 1) {
			mRangeIsHave=refresh(mRangHotelList, mRangTempHotelList, mRangePage, mResultList);
		} else if (mSortFlag == 2) {
			System.out.println("mPriceHotelList:" + mPriceHotelList.size());
			// Price results are sorted with ComparatorHotelList only while mCurSort is "21",
			// matching the sort done on the buffer in the footer listener.
			if(mCurSort.equals("21")){
				Collections.sort(mResultList, new ComparatorHotelList());
			}
			mPriceIsHave=refresh(mPriceHotelList, mPriceTempHotelList, mPricePage, mResultList);
			System.out.println("mPriceHotelList:" + mPriceHotelList.size());

		} else if (mSortFlag == 3) {
			mAppriseIsHave=refresh(mAppraiseHotelList, mAppraiseTempHotelList,
					mApprsisePage, mResultList);

		}
		mHandler.sendEmptyMessage(4);
			// On the first call, the sort code from the incoming query becomes the current tab's
			// sort code. Tabs 2 and 3 are checked in the group to match.
			if (isFirst) {
				mCurSort = mHotelSearchInfo.getSort();
				if (mSortFlag == 1) {
					mRangeSort = mCurSort;
				} else if (mSortFlag == 2) {
					mPriceSort = mCurSort;
					mMoneyRadioButton.setChecked(true);
				} else if (mSortFlag == 3) {
					mAppriseSort = mCurSort;
					mAppraiseRadioButton.setChecked(true);
				}
			}
	}

	/**
	 * One-based page numbers, one per tab. refresh treats page 1 as a new search and clears both
	 * of the tab's lists.
	 */
	int mRangePage = 1, mPricePage = 1, mApprsisePage = 1;

	/**
	 * Returns whether more pages exist. Exactly 10 results with a total of "23" on page 1 gives 23
	 * > 10, so true. Fewer than 10 results, a null list, or a total that cannot be parsed gives
	 * false. More than 10 results leaves the answer true. Then at most five buffered hotels are
	 * moved into view.
	 */
	public boolean refresh(List<HotelInfo> mOldHotelList,
			List<HotelInfo> mTempHotelList, int mPage,List<HotelInfo> mResultList) {
		boolean isHave = true;
		if (mPage == 1) {
			mOldHotelList.clear();
			mTempHotelList.clear();
		}
		showProgress(1);
		if(null==mResultList){
			isHave = false;
		}else{
			if (mResultList.size() <= TOTAL) {
				if (mResultList.size() == TOTAL) {
					try {
						HotelInfo mHotelInfo = mResultList.get(0);
						// The total count is read only from the first hotel of the page.
						int mTotal = Integer.parseInt(mHotelInfo.getTotal());
						if (mTotal > mPage * TOTAL) {
							isHave = true;
						} else {
							isHave = false;
						}
					} catch (Exception e) {
						isHave = false;
					}
				} else {
					isHave = false;
				}
			}
			mTempHotelList.addAll(mResultList);
			// With 10 buffered hotels, the first 5 are shown and 5 stay buffered. With 5 or fewer,
			// all are shown and the buffer is emptied.
			if (mTempHotelList.size() > DEFAULT_SIZE) {
				for (int i = 0; i < DEFAULT_SIZE; i++) {
					mOldHotelList.add(mTempHotelList.get(i));
				}
				mTempHotelList.remove(0);
				mTempHotelList.remove(0);
				mTempHotelList.remove(0);
				mTempHotelList.remove(0);
				mTempHotelList.remove(0);		
			} else {
				mOldHotelList.addAll(mTempHotelList);
				mTempHotelList.clear();
				// Message 3 hides the footer spinner, the same as message 1.
				showProgress(3);			

		}
		}
		return isHave;
	}

	/**
	 * Sets a fixed height on the layout and, if asked, tells the widget to resize.
	 */
	public void seLinearLayoutHeight(LinearLayout linearLayout, int height,
			boolean isNeedUpdateSize) {
		ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
		layoutParams.height = height;
		linearLayout.setLayoutParams(layoutParams);
		if (isNeedUpdateSize) {
			notifyResizeWidget();
		}
	}

	/**
	 * Messages 4 and 5 both rebind the adapter and differ only in whether notifyResizeWidget runs.
	 * The search always uses the shared mHotelSearchInfo.
	 */
	public void searchMessage(boolean enableProgressBar) {
		if (enableProgressBar) {
			mHandler.sendEmptyMessage(4);
		} else {
			mHandler.sendEmptyMessage(5);
		}
		System.out.println("收索："+mHotelSearchInfo.getLongitude()+"\ts:"+mHotelSearchInfo.getLatitude());
		// A fresh task is created for every search because an AsyncTask instance can run only
		// once.
		mGetDataAsyncTas = new GetDataAsyncTask();
		mGetDataAsyncTas.execute(mHotelSearchInfo);
	}

	/**
	 * Points the adapter at the current tab's shown list and recomputes the list height. An
	 * mSortFlag other than 1, 2 or 3 leaves the previous list bound.
	 */
	public void setAdapter(boolean isNeedUpdateSize) {
		if (null != mHotelAdapter) {
			if (mSortFlag == 1) {
				mHotelAdapter.setHotels(mRangHotelList);

			} else if (mSortFlag == 2) {
				mHotelAdapter.setHotels(mPriceHotelList);
			} else if (mSortFlag == 3) {
				mHotelAdapter.setHotels(mAppraiseHotelList);
			}
			mHotelAdapter.notifyDataSetChanged();
			setListViewHeightBasedOnChildren(mLvContent, isNeedUpdateSize);
		}
	}

	/**
	 * Runs the hotel search off the main thread. Its callbacks run on the main thread and feed
	 * either the geocoder or process.
	 */
	public class GetDataAsyncTask extends
			AsyncTask<HotelSearchInfo, Void, HotelSearchResult> {

		@Override
		protected HotelSearchResult doInBackground(HotelSearchInfo... params) {
			// The fetcher is shared, so its state is reset before each search.
			mHotelSearchRQ.reset();
			return mHotelSearchRQ.search(mContext, params[0],
					null, null, null);
		}

		@Override
		protected void onPostExecute(HotelSearchResult result) {
			// Status 1 leads to geocoding the city and area, which searches again through message
			// 6. Status 2 means results came back. Any other status is treated as a failure.
			if (result.getStatus() == 1) {
				loacalaSetPosition();
			} else if (result.getStatus() == 2) {
				// The returned coordinates are stored as decimal strings. Area and city are
				// cleared so that they are no longer part of later requests.
				mHotelSearchInfo.setLongitude(new StringBuilder(String
						.valueOf(result.getLongitude())).toString());
				mHotelSearchInfo.setLatitude(new StringBuilder(String.valueOf(result
						.getLatitude())).toString());
				mHotelSearchInfo.setArea(null);
				mHotelSearchInfo.setCity(null);
				List<HotelInfo> mResultList = result.getHotelList();
				process(mResultList, false);
			} else {
				// Undoes the page increment made by clickFootView, never going below 1, so the
				// next footer click asks for the same page again.
				if (mSortFlag == 1 && mRangePage > 1) {
					mRangePage--;
				} else if (mSortFlag == 2 && mPricePage > 1) {
					mPricePage--;
				} else if (mSortFlag == 3 && mApprsisePage > 1) {
					mApprsisePage--;
				}
				sendAnswerSession("当前网络不稳定，请稍候再试");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress(2);			
		}

	}

	/**
	 * List adapter over one tab's shown list. Rows reuse views through ViewHolder.
	 */
	final class HotelAdapter extends BaseAdapter {
		private List<HotelInfo> hotels = new ArrayList<HotelInfo>();
		private LayoutInflater inflater;

		public HotelAdapter(Context context) {

			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Keeps a reference to the list rather than a copy, so changes to the tab list appear
		 * after notifyDataSetChanged.
		 */
		public final void setHotels(List<HotelInfo> hotels) {
			this.hotels = hotels;
		}

		@Override
		public final int getCount() {
			return hotels.size();
		}

		@Override
		public final Object getItem(int position) {
			return hotels.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			// Child views are looked up once per inflated row and cached in the tag for reuse.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.hotel_widget_list_item,
						null);
				holder = new ViewHolder();
				holder.nameText = (TextView) convertView
						.findViewById(R.id.hotel_tvName);
				holder.priceText = (TextView) convertView
						.findViewById(R.id.hotel_Price);
				holder.distanceText = (TextView) convertView
						.findViewById(R.id.hotel_Distance);
				holder.addressText = (TextView) convertView
						.findViewById(R.id.hotel_address);
				holder.symbolText = (TextView) convertView
						.findViewById(R.id.hotel_fuhao);
				holder.metroIcon = (ImageView) convertView
						.findViewById(R.id.hotel_metro);
				holder.parkIcon = (ImageView) convertView
						.findViewById(R.id.hotel_parkr);
				holder.wifiIcon = (ImageView) convertView
						.findViewById(R.id.hotel_wifi);
				holder.breakfastIcon = (ImageView) convertView
						.findViewById(R.id.hotel_breakfast);
				holder.imageUrl = (ImageView) convertView
						.findViewById(R.id.hotel_ivUrl);
				holder.ratingBar = (RatingBar) convertView
						.findViewById(R.id.hotel_ratingbar);
				holder.qiText = (TextView) convertView
						.findViewById(R.id.hotel_qi);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			HotelInfo hotel = hotels.get(position);
			final String urlString = hotel.getImageUrl();
			// Only URLs containing "http:" are loaded, asynchronously into the row's image view.
			// Other URLs get the default background.
			if (urlString.contains("http:")) {
				mImageLoader.loadImage(urlString, new OnLodingImageCallBack() {

					@Override
					public void loadedImage(Bitmap mBitmap) {
						if (null != mBitmap)
							holder.imageUrl.setBackgroundDrawable(new BitmapDrawable(
									mBitmap));
					}

					@Override
					public void loadedImage(Drawable mDrawable) {

					}

					@Override
					public void loadedImage(BitmapDrawable mBitmapDrawable) {

					}
				});
			} else {
				holder.imageUrl.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.hotel_url_default_bg));// 设置默认背景
			}

			holder.nameText.setText(hotel.getName());
			int price = (int) hotel.getPrice();
			// A price of 0 is shown as "已满", and the currency symbol and the 起 label are hidden.
			if (price == 0) {
				holder.symbolText.setVisibility(View.INVISIBLE);
				holder.priceText.setText("已满");
				holder.qiText.setVisibility(View.INVISIBLE);
			} else {
				holder.symbolText.setVisibility(View.VISIBLE);
				holder.priceText.setText(price + "");
				holder.qiText.setVisibility(View.VISIBLE);
			}
			// The distance string is parsed and shown with up to two decimals, so "1.2345" becomes
			// "1.23KM". A non-numeric string would throw.
			DecimalFormat df = new DecimalFormat("#.##");
			holder.distanceText.setText(df.format(Double.parseDouble(hotel.getDistance())) + "KM");

			float rating = hotel.getRating();
			holder.addressText.setText(hotel.getAddress().trim());

			if (hotel.hasBreakfast()) {
				holder.breakfastIcon
						.setBackgroundResource(R.drawable.hotel_breakfirst_bg_p);
			} else {
				holder.breakfastIcon
						.setBackgroundResource(R.drawable.hotel_breakfirst_bg_n);
			}

			if (hotel.hasPark()) {
				holder.parkIcon
						.setBackgroundResource(R.drawable.hotel_park_bg_p);
			} else {
				holder.parkIcon
						.setBackgroundResource(R.drawable.hotel_park_bg_n);
			}

			if (hotel.hasMetro()) {
				holder.metroIcon
						.setBackgroundResource(R.drawable.hotel_metro_bg_p);
			} else {
				holder.metroIcon
						.setBackgroundResource(R.drawable.hotel_metro_bg_n);
			}

			if (hotel.hasWifi()) {
				holder.wifiIcon
						.setBackgroundResource(R.drawable.hotel_wifi_bg_p);
			} else {
				holder.wifiIcon
						.setBackgroundResource(R.drawable.hotel_wifi_bg_n);
			}
			holder.ratingBar.setRating(rating);
			return convertView;
		}

		final class ViewHolder {
			TextView nameText;
			TextView priceText;
			TextView distanceText;
			TextView addressText;
			TextView symbolText;
			ImageView metroIcon;
			ImageView parkIcon;
			ImageView wifiIcon;
			ImageView breakfastIcon;
			ImageView imageUrl;
			RatingBar ratingBar;
			TextView qiText;
		}
	}

	/**
	 * Gives the ListView a fixed height equal to all of its rows by building and measuring each
	 * one unconstrained. A footer added before setAdapter means getAdapter returns the wrapping
	 * adapter, so the footer row is counted too.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView, boolean res) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// 最后再加上分隔线的高度
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
		if (res) {
			notifyResizeWidget();
		}
	}

	private boolean hasMeasured = false;
	// 1: 加载完成, 2: 加载中, 3: 没有更多数据, 4/5: 刷新列表, 6: 城市和区域在地图上的位置
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
			case 3:
				mProgressBar.setVisibility(View.GONE);
				break;
			case 2:
				mProgressBar.setVisibility(View.VISIBLE);
				break;
			case 4:
				setAdapter(true);
				break;
			case 5:
				setAdapter(false);
				break;
			case 6:
				// The hotels are searched around the point the map found; not found, the search ends.
				MKAddrInfo place = (MKAddrInfo) msg.obj;
				if (place != null && place.geoPt != null) {
					// MKAddrInfo gives coordinates in millionths of a degree, so 39915000 becomes
					// 39.915.
					mHotelSearchInfo.setLatitude(String.valueOf(place.geoPt.getLatitudeE6() / 1E6));
					mHotelSearchInfo.setLongitude(String.valueOf(place.geoPt.getLongitudeE6() / 1E6));
					mHotelSearchInfo.setArea(null);
					searchMessage(true);
				} else {
					mProgressBar.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Maps states 1, 2 and 3 onto the matching mHandler messages. Any other value is ignored.
	 */
	public void showProgress(int progressState){
		if (progressState == 1) {
			mHandler.sendEmptyMessage(1);
		} else if (progressState == 2) {
			mHandler.sendEmptyMessage(2);
		} else if (progressState == 3) {
			mHandler.sendEmptyMessage(3);
		}
	}

	boolean mIsShow = false;
	/**
	 * Sort code of the initial query, updated only when process runs with isFirst. The price paths
	 * compare it with "21".
	 */
	private String mCurSort = "10";
	/**
	 * Default sort code for each tab, written into the applied query whenever that tab is
	 * selected.
	 */
	private String mPriceSort="20",mRangeSort="10",mAppriseSort="31";

	/**
	 * Slides the filter panel in from the right and the list out to the left. The widget is
	 * resized once, after the panel's first layout.
	 */
	public void showMessage(final boolean isNeedUpdateSize) {
		mIsShow = true;
		selectLayout.startAnimation(mShowAnimation);
		selectLayout.setVisibility(View.VISIBLE);
		mLvContent.startAnimation(mReOutAnimation);
		mLvContent.setVisibility(View.GONE);
		selectLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// hasMeasured is never reset in this class, so only the first showing can
						// trigger the resize. The listener is removed after one layout pass either
						// way.
						if (hasMeasured == false) {
							if (isNeedUpdateSize) {
								notifyResizeWidget();
							}
							hasMeasured = true;
						}
						selectLayout.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});
	}
	
	private boolean mIsClick=false;

	/** Carries out what the user did in the widget: a hotel tapped opens its rooms for the stay chosen. */
	public void handleOrder(Order order) {
		// Only item-click orders are handled. The value is the row position, which is parsed back
		// into an index into the adapter's current list.
		if (Order.TYPE_HOTEL_WIDGET_ITEM_CLICK.equals(order.getType())) {
			Intent intent = new Intent(mContext, HotelParticularListActivity.class);
			intent.putExtra("hotelRespondInfo", (HotelInfo) mHotelAdapter.getItem(Integer.parseInt(order.getValue())));
			// Falls back to the current time when no check-in time has been parsed yet.
			intent.putExtra("checkinTime", mCheckinTime == null ? System.currentTimeMillis() : mCheckinTime);
			intent.putExtra("day", mCheckoutDay);
			mContext.startActivity(intent);
		}
	}
}
