/*
 * Drives the app's home screen: a pull-to-refresh list of service items with a banner, a title bar
 * that fades in as the list scrolls, city detection through Baidu location, a voice button,
 * app-update dialogs and an offline-message badge. onCreateView registers a broadcast receiver,
 * builds the views and dialogs, starts locating and loads the item list; onStart then refreshes
 * banners, the message badge and the version state. Pushed data cached in Smart360Service is used
 * before any network query through ServiceQuery. setupView must run before everything else,
 * because the listeners, loaders and version checks all use the views and dialogs it creates.
 * onDestroyView undoes the receiver, the pending requests and the location client.
 */
package com.callator.smart360.view;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.callator.smart360.Smart360Application;
import com.callator.smart360.Smart360Service;
import com.callator.smart360.assistant.common.AssiContacts;
import com.callator.smart360.assistant.entity.BoxEntity;
import com.callator.smart360.exception.BaseException;
import com.callator.smart360.jscomponent.VoiceRecogEng;
import com.callator.smart360.model.msg.MessageBiz;
import com.callator.smart360.model.service.ServiceBannerListPkg;
import com.callator.smart360.model.service.ServiceBannerPkg;
import com.callator.smart360.model.service.ServiceMainItemListPkg;
import com.callator.smart360.model.service.ServiceMainItemPkg;
import com.callator.smart360.model.service.ServiceQuery;
import com.callator.smart360.model.update.UpdateManager;
import com.callator.smart360.model.user.User;
import com.callator.smart360.model.user.UserEntity;
import com.callator.smart360.o2o.talker.SmackPostMan;
import com.callator.smart360.util.LogMgr;
import com.callator.smart360.util.ToastUtils;
import com.callator.smart360.view.adapter.MainItemAdapter;
import com.callator.smart360.view.customview.XListView;
import com.callator.smart360.view.talk.TalkActivity;
import com.umeng.update.UmengUpdateAgent;
import com.almefen.assistant.main.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as its own click listener for the title buttons, the voice button and both dialogs'
 * buttons, as the XListView refresh listener, as the voice-recognition callback, and as the
 * Handler callback for offline-message counts.
 */
public class HomeFragment extends Fragment implements XListView.IXListViewListener,
		View.OnClickListener,
		VoiceRecogEng.IVoiceRecogCallbk, Handler.Callback {

	private static final String LOGTAG = "[HomeFragment]";

	private static final String TAG = "[HomeFragment]";

	private XListView mainItemListView;
	private RelativeLayout mTitleBar;
	private LinearLayout mTitleShadow;
	private LinearLayout mainCityLocationBtn;
	private TextView mainCityTv;
	private ImageView mainTitleRightIv;
	private ImageView mainUpperRightRedPointIv;
	private TextView mainTitleTv;
	private ImageButton mainMoreBtn;

	private ImageView mainVoiceBtn;
	private MainItemAdapter mItemAdapter;
	private Dialog mSpeechRecogDialog;

	private DownloadDialog downloadDialog;
	private UpdateDialog updateDialog;

	private int downloadRequestId;
	private boolean isCancelDownloaded;

	/**
	 * Only has to differ from other `what` values handled in handleMessage.
	 */
	private final int MESSAGE_ON_OFFLINE_MSGNUM_CHANGED = 100;

	/**
	 * Turns push and update broadcasts into reloads. Only the five actions added to the filter in
	 * onCreateView reach it.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("BROADCAST_ACTION_PUSH_BANNER")) {
				// banner
				loadBannerData();
			} else if (action.equals("BROADCAST_ACTION_PUSH_HOME_PAGE")) {
				loadMainItemData();
			} else if (action.equals("BROADCAST_ACTION_PUSH_MESSAGE")) {
				// message
				checkNewHaveMsg();
			} else if (action.equals("BROADCAST_ACTION_HAVE_UPDATE_CHANGE")) {
				// Passing false re-reads the update state already held by Smart360Application
				// without asking for a new check.
				checkHaveNewVersion(false);
			} else if (action.equals(AssiContacts.AppAction.NOTIRY_WHETHER_OF_BOX)) {
				isShowAssistantMainItem();
			}
		}
	};

	private ServiceQuery mServiceQuery;
	private LogMgr mLogMgr;
	private ArrayList<ServiceMainItemPkg> MainItems;
	/**
	 * Only singletons are fetched here; all view work waits for onCreateView.
	 */
	public HomeFragment() {
		mServiceQuery = ServiceQuery.getInstance();
		mLogMgr = LogMgr.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mLogMgr.i("[HomeFragment]", "==>HomeFragment::onCreateView()::");

		View v = inflater.inflate(R.layout.fragment_home, null);

		IntentFilter filter = new IntentFilter("BROADCAST_ACTION_PUSH_BANNER");
		filter.addAction("BROADCAST_ACTION_PUSH_HOME_PAGE");
		filter.addAction("BROADCAST_ACTION_PUSH_MESSAGE");
		filter.addAction("BROADCAST_ACTION_HAVE_UPDATE_CHANGE");
		filter.addAction(AssiContacts.AppAction.NOTIRY_WHETHER_OF_BOX);
		// Registered on the activity. It must be paired with the unregisterReceiver call in
		// onDestroyView, or every rebuild of the view would add another receiver.
		getActivity().registerReceiver(receiver, filter);

		// Must come first: addListeners, the loaders and initCity all use the views and dialogs
		// created here.
		setupView(v);

		addListeners();

		// Clears the stored city, so initCity sees it empty and locating runs again each time the
		// view is built.
		UserEntity.getInstance().setCurrentCity("");
		initBaiduLoc();
		initCity();
		loadMainItemData();
		return v;
	}

	@Override
	public void onStart() {
	
		 super.onStart(); 
		checkNewHaveMsg();
		loadBannerData();
		checkHaveNewVersion(true);
		
        // The Handler is created in onStart on the main thread with this fragment as callback.
        // Counts reported by SmackPostMan reach handleMessage on the UI thread, whatever thread
        // reports them.
        mHandler=new Handler(this);  
        
      
        // The badge belongs to the activity's layout, not this fragment's view, so it is looked up
        // through getActivity().
        TextView mess_tip = (TextView)this.getActivity().findViewById(R.id.main_message_tip);
        if(SmackPostMan.getInstance().getTalkOfflineMsgNum() > 0) {
        	mess_tip.setVisibility(View.VISIBLE);
        	mess_tip.setText(""+SmackPostMan.getInstance().getTalkOfflineMsgNum());
        }else {
        	mess_tip.setVisibility(View.GONE);
        }
        // Replaced on every onStart. The callback only posts a message, leaving all view changes
        // to handleMessage.
        SmackPostMan.getInstance().setHomeFragmentCallBack(new SmackPostMan.OfflineMessageCallBack(){

			@Override
			public void onTalkOfflineMsgChange(int currentNum) {
				 Message message = new Message();  
			            message.what = MESSAGE_ON_OFFLINE_MSGNUM_CHANGED;  
			            message.arg1 = currentNum;  
			            mHandler.sendMessage(message);  
			}
        	
        });
	}
	
	
	
	/**
	 * Treats hasUpdate as three-state. Null means no answer yet, so nothing happens. True without
	 * updateResponse hides the prompt. True with a response shows it, unless either dialog is
	 * already up. False hides it. Example: hasUpdate true, response version "2.1", no dialog
	 * showing → the prompt shows its text plus "2.1" and the button text.
	 */
	private void checkHaveNewVersion(boolean isNeedUpdate) {
		if (isNeedUpdate) {
			// Only asks for a check; the lines below read whatever the static fields hold at that
			// moment.
			Smart360Application.checkVersion();
		}
		if (Smart360Application.hasUpdate == null) {
			return;
		}
		if (Smart360Application.hasUpdate
				&& Smart360Application.updateResponse == null) {// 升级信息还没初始化
			if (updateDialog.isShowing()) {
				updateDialog.dismiss();
			}
			return;
		}
		if (Smart360Application.hasUpdate) {
			// Prevents the prompt from reappearing over itself or over a download in progress.
			if (updateDialog.isShowing() || downloadDialog.isShowing()) {
				return;
			}
			updateDialog.show("检测到新版本,"
					+ Smart360Application.updateResponse.version, "更新");
		} else if (updateDialog.isShowing()) {
			updateDialog.dismiss();
		}
	}

	/**
	 * The red point shows only for a positive count; zero hides it.
	 */
	private void checkNewHaveMsg() {
		int count = MessageBiz.getInstance().getNewMessageCount();
		if (count > 0) {
			mainUpperRightRedPointIv.setVisibility(View.VISIBLE);
		} else {
			mainUpperRightRedPointIv.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "HomeFragment : onResume()");
		// Re-binds this fragment as the engine's callback every time it resumes, not only once in
		// addListeners.
		mVoiceRecogEng.initialize(this.getActivity(), this);
	}

	/**
	 * The client uses the application context, so it does not hold the activity. Its listener is
	 * registered here, but start is deferred to initCity. With a 5000 ms scan span it keeps
	 * delivering fixes until MyLocationListener stops it.
	 */
	private void initBaiduLoc() {
		mLocationClient = new LocationClient(this.getActivity()
				.getApplicationContext()); // 声明LocationClient类
		mLocationClient.registerLocationListener(myListener); // 注册监听函数

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
																					// 高精度
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		int span = 5000;
		option.setScanSpan(span);// 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true);
		option.setOpenGps(true);// 使用gps
		option.setNeedDeviceDirect(true);// 返回的结果包含手机的方向
		mLocationClient.setLocOption(option);
	}

	private VoiceRecogEng mVoiceRecogEng = VoiceRecogEng.getInstance();
	public BDLocationListener myListener = new MyLocationListener();

	private LocationClient mLocationClient;

	private void addListeners() {
		mainMoreBtn.setOnClickListener(this);
		mainCityLocationBtn.setOnClickListener(this);
		mTitleBar.setOnClickListener(this);

		mVoiceRecogEng.initialize(this.getActivity(), this);

		mainVoiceBtn.setOnClickListener(this);
		// Long press starts recording: the dialog opens and the chronometer base is set to now, so
		// it counts from zero. Returning true consumes the press, so the tap handler in onClick
		// does not also open the talk screen. Users who are not logged in go to login with type
		// and request code 2.
		mainVoiceBtn.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (UserEntity.getInstance().isLogin()) {
					mSpeechRecogDialog.show();
					Chronometer chronometer = (Chronometer) mSpeechRecogDialog
							.findViewById(R.id.talk_animation_chronometer);
					chronometer.setBase(SystemClock.elapsedRealtime());
					chronometer.start();
					mVoiceRecogEng.voiceRecognizeStart(getActivity());
				} else {
					Intent intent = new Intent(getActivity(),
							LoginActivity.class);
					intent.putExtra("KEY_TO_LOGIN_TYPE_INT", 2);
					startActivityForResult(intent, 2);
				}
				return true;
			}
		});
		// Returns false except on release while recognition is listening, so click and long-click
		// detection still get their events. Release inside the button stops recognition and lets
		// it deliver a result; release outside cancels it. Example: for a 100×100 button, release
		// at (50, 120) fails the y test and cancels.
		mainVoiceBtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				boolean ret = false;
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE
						|| event.getAction() == MotionEvent.ACTION_UP) {
					if (mVoiceRecogEng.recognizeIsListening()) {
						if (isInside(event.getX(), event.getY())) {
							/** 正常松开 */
							mSpeechRecogDialog.dismiss();
							Chronometer chronometer = (Chronometer) mSpeechRecogDialog
									.findViewById(R.id.talk_animation_chronometer);
							chronometer.stop();
							mVoiceRecogEng.voiceRecognizeStop();

						} else {// 放弃发送
							mSpeechRecogDialog.dismiss();
							Chronometer chronometer = (Chronometer) mSpeechRecogDialog
									.findViewById(R.id.talk_animation_chronometer);
							chronometer.stop();
							mVoiceRecogEng.voiceRecognizeCancel();
						}
						ret = true;
					}
				}
				return ret;
			}
		});

		// Fades the title bar in as the first list row scrolls off.
		mainItemListView
				.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						try {
							// When row 1 is at the top, alpha is the share of it scrolled away.
							// Example: cell height 200 and top −50 give headHight 50, alp 0.25 and
							// alpha 63. Beyond row 1 the bar is opaque; above it, transparent.
							if (firstVisibleItem == 1) {
								View cellView = view.getChildAt(0);
								if (cellView != null) {
									int headHight = -cellView.getTop();
									int cellHight = cellView.getHeight();

									if (headHight <= cellHight
											&& headHight >= 0) {
										float alp = (float) headHight
												/ (float) cellHight;
										int value = (int) (255 * alp);
										mTitleBar.getBackground()
												.setAlpha(value);
										mTitleBar.invalidate();
									}
								}
							} else if (firstVisibleItem > 1) {
								mTitleBar.getBackground().setAlpha(255);
							} else {
								mTitleBar.getBackground().setAlpha(0);
							}
						} catch (Exception e) {

							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * MotionEvent coordinates are relative to the button. The comparisons are strict, so a release
	 * exactly on an edge counts as outside and cancels.
	 */
	private boolean isInside(float x, float y) {

		View talkbutton = mainVoiceBtn;
		return 0 < x && x < talkbutton.getWidth() && 0 < y
				&& y < talkbutton.getHeight();
	}

	private void setupView(View v) {
		mainVoiceBtn = (ImageView) v.findViewById(R.id.main_voice_btn);
		mTitleBar = (RelativeLayout) v.findViewById(R.id.title_layout);
		mTitleShadow = (LinearLayout) v.findViewById(R.id.main_title_shadow);
		// The bar starts as a colour with alpha 0, i.e. transparent over the list top; the scroll
		// listener raises the alpha.
		mTitleBar.setBackgroundColor(this.getResources().getColor(
				R.color.main_bg));
		mTitleBar.getBackground().setAlpha(0);
		mTitleShadow.setVisibility(View.VISIBLE);
		
		mainCityLocationBtn = (LinearLayout) v.findViewById(R.id.title_left_btn);
		mainTitleTv = (TextView) v.findViewById(R.id.title_middle_tv);
		mainMoreBtn = (ImageButton) v.findViewById(R.id.title_right_btn);
		mainMoreBtn.setImageResource(R.drawable.main_nav_more_seletctor);

		mainCityTv = (TextView) v.findViewById(R.id.title_left_tv);
		mainCityTv.setSelected(true);
		mainCityTv.setVisibility(View.GONE);
		mainTitleRightIv = (ImageView) v.findViewById(R.id.title_left_iv);
		mainTitleRightIv.setImageResource(R.drawable.main_nav_down_seletctor);
		mainTitleRightIv.setVisibility(View.GONE);
		mainUpperRightRedPointIv = (ImageView) v
				.findViewById(R.id.title_right_red_point_iv);
		mainItemListView = (XListView) v.findViewById(R.id.main_item_listview);
		// A fully transparent selector hides the row press highlight.
		mainItemListView.setSelector(new ColorDrawable(0));
		mainItemListView.setXListViewListener(this);
		// 上拉加载不可用
		mainItemListView.setPullLoadEnable(false);
		// 下拉刷新可用
		mainItemListView.setPullRefreshEnable(true);

		mainTitleTv.setText(R.string.app_name);
		// The adapter starts with no items or banners; the loaders fill it later through
		// changeMainItemData and changeBannerData.
		mItemAdapter = new MainItemAdapter((HomeActivity) getActivity(), null,
				null, isShowAssistantIcon());
		mainItemListView.setAdapter(mItemAdapter);

		// Both dialogs must exist before onStart calls checkHaveNewVersion. The update dialog is
		// built without a cancel button.
		updateDialog = new UpdateDialog(false, this.getActivity());
		updateDialog.setCanceledOnTouchOutside(false);
		downloadDialog = new DownloadDialog(this.getActivity());
		downloadDialog.setCanceledOnTouchOutside(false);
		this.initSpeechRecogDialog();
	}

	/**
	 * The two record animations start once, when the dialog is built, and keep running between
	 * shows. The layout's image backgrounds must be AnimationDrawables, or the casts fail.
	 */
	private void initSpeechRecogDialog() {
		mSpeechRecogDialog = new Dialog(this.getActivity());
		LayoutInflater inflater = LayoutInflater
				.from(this.getActivity());
		View view = inflater.inflate(R.layout.talk_animation, null);
		mSpeechRecogDialog.setContentView(view);
		ImageView animLeft = (ImageView) mSpeechRecogDialog
				.findViewById(R.id.record_animation_left);
		ImageView animRight = (ImageView) mSpeechRecogDialog
				.findViewById(R.id.record_animation_right);
		AnimationDrawable drawableLeft = (AnimationDrawable) animLeft
				.getBackground();
		AnimationDrawable drawableRight = (AnimationDrawable) animRight
				.getBackground();
		drawableLeft.start();
		drawableRight.start();
	}
	
	/**
	 * requestId holds only the latest query id from either loader. requestIds collects all of them
	 * so onDestroyView can cancel them; it grows with each refresh until then.
	 */
	private int requestId;
	private ArrayList<Integer> requestIds = new ArrayList<Integer>();	
	private ArrayList<ServiceBannerPkg> banners;

	/**
	 * A non-empty pushed list is shown directly, with no query. Otherwise the service list is
	 * queried. Both paths stop the refresh spinner. On failure, a BaseException shows the
	 * data-failure message and any other exception the network message.
	 */
	private void loadMainItemData() {
		if (Smart360Service.pushHomePageList == null || Smart360Service.pushHomePageList.isEmpty()) {
			requestId = mServiceQuery
				.queryCategoryList(new ServiceQuery.ISrvQueryNotifyCallbk() {

					@Override
					public void onEvent(int eventNo, Object returnValue) {
						mainItemListView.stopRefresh();
						switch (eventNo) {
						case CALLBACK_TYPE_QUERY_MAIN_SRV_RESULT:
							if (returnValue != null) {
								ServiceMainItemListPkg listpkg = (ServiceMainItemListPkg) returnValue;
								// Kept for isShowAssistantMainItem. It stays null when only pushed
								// lists have been shown.
								MainItems=listpkg.getData();
								for (int i = 0; i < MainItems.size(); i++) {
									Log.d(TAG,
											"loadMainItemData() : name(" + i
													+ ") = "
													+ MainItems.get(i)
															.getServiceProviderName()
													+ ", icon(" + i + ") = "
													+ MainItems.get(i)
															.getBigIcon());
								}

								mItemAdapter.changeMainItemData(listpkg.getData(),isShowAssistantIcon());
								mLogMgr.i(
										LOGTAG,
										"==>HomeFragment::initData()::get service:"
												+ new Gson().toJson(listpkg));
							}
							break;
						case CALLBACK_TYPE_QUERY_MAIN_SRV_EXCEPTION:
							mLogMgr.e(
									LOGTAG,
									"==>HomeFragment::initData():: get service exception:"
											+ returnValue);
							int tipRes = R.string.common_network_exception;
							Exception e=(Exception)returnValue;
							if(e instanceof BaseException) {
								tipRes =R.string.common_get_data_fail;
							}
							ToastUtils.show(
									Smart360Application.instance,
									tipRes);
							break;
						default:
							break;
						}

					}
				});
			// Saved so the callback can be cancelled if the view is destroyed before it answers.
			requestIds.add(requestId);
		} else {
			mainItemListView.stopRefresh();
			mItemAdapter.changeMainItemData(Smart360Service.pushHomePageList,isShowAssistantIcon());
		}
	}

	/**
	 * A pushed banner is wrapped as a one-element list. Without one, banners are queried from the
	 * server, with the same error-message choice as the item loader.
	 */
	private void loadBannerData() {		
		if(Smart360Service.pushBannerPkg != null) {
			mainItemListView.stopRefresh();
			banners = new ArrayList<ServiceBannerPkg>();
			banners.add(Smart360Service.pushBannerPkg);
			mItemAdapter.changeBannerData(banners);
		}else {
			requestId = mServiceQuery.queryMainAds(new ServiceQuery.ISrvQueryNotifyCallbk() {

				@Override
				public void onEvent(int eventNo, Object returnValue) {
					mainItemListView.stopRefresh();
					switch (eventNo) {
					case CALLBACK_TYPE_QUERY_BANNER_RESULT:
						if (returnValue != null) {
							ServiceBannerListPkg listpkg = (ServiceBannerListPkg) returnValue;
							mItemAdapter.changeBannerData(listpkg.getData());
							mLogMgr.i(
									LOGTAG,
									"==>HomeFragment::initData()::get banners:"
											+ new Gson().toJson(listpkg));

						}
						break;
					case CALLBACK_TYPE_QUERY_BANNER_EXCEPTION:

						mLogMgr.e(
								LOGTAG,
								"==>HomeFragment::initData():: get banners exception:"
										+ returnValue);
						int tipRes = R.string.common_network_exception;
						Exception e=(Exception)returnValue;
						if(e instanceof BaseException) {
							tipRes =R.string.common_get_data_fail;
						}
						ToastUtils.show(
								Smart360Application.instance,
								tipRes);
					default:
						break;
					}

				}
			});
			requestIds.add(requestId);
		}
	}
	
 
	/**
	 * Renames item 0 in the last queried list and redraws with the current assistant-icon
	 * decision.
	 */
	private void isShowAssistantMainItem() {
		if (MainItems == null) return; // home's items haven't come yet: they name item 0 when they do
		MainItems.get(0).setServiceProviderName("技能商店");
		mItemAdapter.changeMainItemData(MainItems,isShowAssistantIcon());
	}

	/**
	 * With no stored city, it shows a locating toast and placeholder text, then starts the
	 * location client 500 ms later through a main-thread Handler. Otherwise it shows the stored
	 * city.
	 */
	private void initCity() {
		String address = UserEntity.getInstance().getCurrentCity();
		if (TextUtils.isEmpty(address)) {
			ToastUtils.show(getActivity(), "正在定位当前城市...");
			mainCityTv.setText("正在定位");
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Not after the view is gone: onDestroyView has stopped the client.
					if (getView() != null) {
						mLocationClient.start();
					}
				}
			}, 500);
		} else {
			mainCityTv.setText(address);
		}
	}

	/**
	 * A pull-down reloads items and banners and asks for a fresh version check; each loader stops
	 * the spinner when it finishes.
	 */
	@Override
	public void onRefresh() {
		loadMainItemData();
		loadBannerData();
		checkHaveNewVersion(true);
		 
	}

	/**
	 * Empty because pull-to-load-more is disabled in setupView.
	 */
	@Override
	public void onLoadMore() {
	}

	/**
	 * Undoes onCreateView: unregisters the receiver, cancels and forgets every tracked query,
	 * detaches and stops location, and closes the adapter.
	 */
	@Override
	public void onDestroyView() {
		
		super.onDestroyView();

		mLogMgr.i(LOGTAG,
				"==>HomeFragment::onDestroyView()::need release data");
		getActivity().unregisterReceiver(receiver);
		mServiceQuery.cancelRequest(requestIds);
		requestIds.clear();
		mLocationClient.unRegisterLocationListener(myListener);
		mLocationClient.stop();
		mItemAdapter.close();
	}

	/**
	 * The flag is set before cancelling so that download events still arriving are dropped by the
	 * check at the top of the download callback.
	 */
	private void cancelDownload() {
		isCancelDownloaded = true;
		UpdateManager.getInstance().cancelDownload(downloadRequestId);
	}

	/**
	 * Without update details, the prompt is just closed. Otherwise UpdateManager reports numbered
	 * events that switch between the two dialogs: case 4 swaps the prompt for the download dialog;
	 * case 5 does the same if needed and shows returnValue as an Integer percentage; case 6 closes
	 * the download dialog and reuses the prompt for installing; case 9 resets progress and offers
	 * a retry; case 7 installs the returned File; case 8 toasts the value.
	 */
	private void downloadNewVersion() {
		if (Smart360Application.updateResponse == null) {
			updateDialog.dismiss();
			return;
		}
		downloadRequestId = UpdateManager.getInstance().download(
				this.getActivity(), Smart360Application.updateResponse,
				new UpdateManager.IVersionUpdateCallbk() {

					@Override
					public void onEvent(int eventNo, Object returnValue) {
						if (isCancelDownloaded) {
							return;
						}
						switch (eventNo) {
						case 4:
							if (updateDialog.isShowing()) {
								updateDialog.dismiss();
							}
							downloadDialog.show("正在下载中,请稍等");
							break;
						case 5:
							if (updateDialog.isShowing()) {
								updateDialog.dismiss();
							}
							if (!downloadDialog.isShowing()) {
								downloadDialog.show("正在下载中,请稍等");
							}
							downloadDialog.setProgress((Integer) returnValue);

							break;
						case 6:
							if (downloadDialog.isShowing()) {
								downloadDialog.dismiss();
							}
							// The prompt's button is wired to downloadNewVersion, so pressing it
							// here calls UpdateManager.download again.
							updateDialog.show("下载完成,请安装", "安装");
							break;
						case 9:
							downloadDialog.setProgress(0);
							if (downloadDialog.isShowing()) {
								downloadDialog.dismiss();
							}
							updateDialog.show("下载失败,请重试", "重试");
							break;
						case 7:
							File file = (File) returnValue;
							UmengUpdateAgent.startInstall(getActivity(), file);
							break;
						case 8:
							ToastUtils.show(Smart360Application.instance, "" + returnValue);
							break;
						default:
							break;
						}
					}
				});
	}
	
	/**
	 * True only when the application's isContainAssistant flag is set and a selected box SN is
	 * non-null and non-empty. Example: flag true with SN "" → false.
	 */
	private boolean isShowAssistantIcon(){
		boolean isShow = false;
		boolean isContain = Smart360Application.getInstance().isContainAssistant;
		if (isContain) {
			String defBoxSN = BoxEntity.getInstance().getSelBoxSN();
			if (defBoxSN != null && defBoxSN.length() > 0) {
				isShow = true;
			}else{
				isShow = false;
			}
		}
		return isShow;
	}
	
	/**
	 * Version prompt. Back closes it and also finishes the activity and exits the app, so the
	 * prompt cannot be skipped by going back.
	 */
	private class UpdateDialog extends Dialog {

		private boolean hasCancelBtn = false;

		public UpdateDialog(boolean hasCancelBtn, Context context) {
			super(context, R.style.MyDialog);
			this.hasCancelBtn = hasCancelBtn;
		}

		@Override
		public void onBackPressed() {
			super.onBackPressed();
			getActivity().finish();
			Smart360Application.exit();
		}

		/**
		 * show() comes first: Dialog runs onCreate on the first show, and that is where tipTv and
		 * btnTv are found.
		 */
		public void show(String tip, String btnText) {
			show();
			tipTv.setText(tip);
			btnTv.setText(btnText);
		}

		TextView tipTv;
		TextView btnTv;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_version_update);
			LinearLayout mainLayout = (LinearLayout) findViewById(
					R.id.dialog_update_download_main_layout);
			ViewGroup.LayoutParams params = mainLayout.getLayoutParams();
			// Width is 504/720 of the screen. Example: a 1080 px screen gives 756 px.
			params.width = ((HomeActivity) getActivity()).getScreenWidthPx()
					* 504 / 720;
			mainLayout.setLayoutParams(params);
			tipTv = (TextView) findViewById(R.id.dialog_update_tip_tv);
			btnTv = (TextView) findViewById(R.id.dialog_update_update_tv);
			findViewById(R.id.dialog_update_update_btn)
					.setOnClickListener(HomeFragment.this);
			findViewById(R.id.dialog_update_cancel_btn)
					.setOnClickListener(HomeFragment.this);

			if (hasCancelBtn) {
				findViewById(R.id.dialog_update_cancel_btn)
						.setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.dialog_update_cancel_btn)
						.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Progress dialog for the download. Back cancels the download, then finishes the activity and
	 * exits the app.
	 */
	private class DownloadDialog extends Dialog {

		public DownloadDialog(Context context) {
			super(context, R.style.load_style);
		}

		ImageView loadIv;
		TextView progressTv;
		TextView tipTv;

		/**
		 * super.show() first, so onCreate has created the views before they are used. The rotation
		 * animation restarts on each show.
		 */
		public void show(String tipText) {
			super.show();
			tipTv.setText(tipText);
			Animation operatingAnim = AnimationUtils.loadAnimation(
					getContext(), R.anim.load_animation);
			loadIv.startAnimation(operatingAnim);
		}

		@Override
		public void onBackPressed() {
			super.onBackPressed();
			cancelDownload();
			getActivity().finish();
			Smart360Application.exit();
		}

		/**
		 * Clamps to 0–100 before showing, e.g. 130 shows "100%". Calls made before onCreate are
		 * ignored because progressTv is still null.
		 */
		public void setProgress(int progress) {

			if (progressTv != null) {
				if (progress > 100) {
					progress = 100;
				}
				if (progress < 0) {
					progress = 0;
				}
				progressTv.setText(progress + "%");
			}
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_update_download);
			
			LinearLayout mainLayout = (LinearLayout) findViewById(
					R.id.dialog_update_download_main_layout);
			ViewGroup.LayoutParams params = mainLayout.getLayoutParams();
			params.width = ((HomeActivity) getActivity()).getScreenWidthPx()
					* 504 / 720;
			mainLayout.setLayoutParams(params);
			tipTv = (TextView) findViewById(R.id.dialog_update_download_tip_tv);
			loadIv = (ImageView) findViewById(R.id.dialog_update_download_iv);
			progressTv = (TextView) findViewById(
					R.id.dialog_update_download_pregress_tv);
			findViewById(R.id.dialog_update_download_cancel_btn)
					.setOnClickListener(HomeFragment.this);
			setProgress(0);
		}
	}

	/**
	 * City opens SwitchCityActivity with request code 99. The right button opens the activity
	 * menu. The download dialog's cancel button cancels and exits the app. The update button
	 * starts the download. A voice tap opens the talk screen, or login with code 1.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			Intent intent = new Intent(getActivity(), SwitchCityActivity.class);
			startActivityForResult(intent, 99);
			break;

		case R.id.title_right_btn:
			((HomeActivity) getActivity()).showMenu();
			break;
			case R.id.dialog_update_download_cancel_btn:
				if(downloadDialog.isShowing()){
					downloadDialog.dismiss();
				}
				cancelDownload();
				getActivity().finish();
				Smart360Application.exit();
				break;
			case R.id.dialog_update_update_btn:
				downloadNewVersion();
				break;
			case R.id.main_voice_btn:
				if(UserEntity.getInstance().isLogin()){
					Intent it=new Intent(getActivity(),TalkActivity.class);
					startActivity(it);
				}else{
					Intent it=new Intent(this.getActivity(),LoginActivity.class);
					it.putExtra("KEY_TO_LOGIN_TYPE_INT", 1);
					startActivityForResult(it, 1);
				}
				break;
		default:
			break;
		}
	}

	/**
	 * The switch is on resultCode: 99 reads "lngCityName", shows and stores it, and reports it to
	 * the server. Any exception here, such as from a null intent, is caught and printed.
	 * Separately, request and result code 1 retry opening the talk screen after login.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (resultCode) {
		case 99:
			// 获得城市信息
			try {
				String s = data.getStringExtra("lngCityName");
				mLogMgr.i(LOGTAG,
						"==>HomeFragment::onActivityResult()::city name:" + s);
				mainCityTv.setText(s);
				UserEntity.getInstance().setCurrentCity(s);
				setUserCurrentCityToServer(s);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
		if(requestCode==1 && resultCode==1){
			if(UserEntity.getInstance().isLogin()){
				Intent it=new Intent(getActivity(),TalkActivity.class);
				startActivity(it);
			}else{
				Intent it=new Intent(getActivity(),LoginActivity.class);
				it.putExtra("KEY_TO_LOGIN_TYPE_INT", 1);
				startActivity(it);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Once a city is stored, any further fix just stops the client. A null, blank or "null" city
	 * shows a failure label and leaves the client running, so the next fix 5 s later retries. A
	 * name ending in 市 is cut at the first 市 it contains, then stored, shown and sent to the
	 * server.
	 */
	private class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			ToastUtils.cancel();
			String cityStr = UserEntity.getInstance().getCurrentCity();
			if (!TextUtils.isEmpty(cityStr)) { // 已经设置了当前城市
				mLocationClient.stop();
				return;
			}
			String city = location.getCity();
			Log.d(TAG, "onReceiveLocation() : city = " + city);
			if (city == null || "".equals(city.trim())
					|| "null".equalsIgnoreCase(city.trim())) {
				mainCityTv.setText("定位失败");
			} else {
				if (city.endsWith("市")) {
					city = city.substring(0, city.indexOf("市"));
				}
				mLocationClient.stop();
				UserEntity.getInstance().setCurrentCity(city);
				mainCityTv.setText(city);
				setUserCurrentCityToServer(city);
			}
		}
	}

	/**
	 * Every event, including unknown ones, ends by closing the recording dialog and stopping its
	 * chronometer. Only EVENT_RESULT passes on recognized text and a PCM path.
	 */
	@Override
	public void onEvent(int eventNo, Object obj1, Object obj2) {
		switch (eventNo) {
		case VoiceRecogEng.EVENT_INIT_FAILED:
			ToastUtils.show(this.getActivity(), "初始化失败");
			break;
		case VoiceRecogEng.EVENT_START_FAILED:
			ToastUtils.show(this.getActivity(), "识别未成功开始");
			break;
		case VoiceRecogEng.EVENT_ERROR:
			ToastUtils.show(this.getActivity(), obj1 + "");
			break;
		case VoiceRecogEng.EVENT_RESULT:
			sendSpeech(obj1 + "", obj2 + "");
			break;
		case VoiceRecogEng.EVENT_NO_STORAGE:
			ToastUtils.show(this.getActivity(), "内存不足，请检查手机内存");
			break;
		default:
			break;
		}
		
		mSpeechRecogDialog.dismiss();
		Chronometer chronometer = (Chronometer) mSpeechRecogDialog
				.findViewById(R.id.talk_animation_chronometer);
		chronometer.stop();

	}

	/**
	 * Text and PCM path travel as one extra joined by "#@". Users who are not logged in are sent
	 * to login instead.
	 */
	private void sendSpeech(String text, String pcmPathName) {
		if(UserEntity.getInstance().isLogin()){
			Intent it=new Intent(getActivity(),TalkActivity.class);
			it.setAction("onSpeech");
			it.putExtra("EXTRA_KEY_SEND_SPEECH",
					text + "#@"
					+ pcmPathName);
			startActivity(it);
		}else{
			Intent it=new Intent(getActivity(),LoginActivity.class);
			it.putExtra("KEY_TO_LOGIN_TYPE_INT", 1);
			startActivity(it);
		}
	}
	
	/**
	 * Does nothing unless logged in. The User carries only the city, passed with a null second
	 * argument.
	 */
	private void setUserCurrentCityToServer(String size) {
		if(!UserEntity.getInstance().isLogin()) {
			return;
		}
		User user = new User();
		user.setCurrentCity(size);
		UserEntity.getInstance().setUserInfo(user, null);
	}

	/**
	 * Public and null-checked, so calling it before onCreateView has built the adapter does
	 * nothing.
	 */
	public void refreshMainItem() {
		Log.d(TAG, "refreshMainItem() : mItemAdapter = " + mItemAdapter);
		if (mItemAdapter != null) {
			mItemAdapter.notifyDataSetChanged();
		}
	}

	private Handler mHandler;
	/**
	 * A positive count shows it on the badge. Zero or less leaves the badge as it was. Returns
	 * true only for MESSAGE_ON_OFFLINE_MSGNUM_CHANGED, letting other messages fall through.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what) {
				case MESSAGE_ON_OFFLINE_MSGNUM_CHANGED:
					int currentNum = msg.arg1;
					if(currentNum > 0) {
						TextView mess_tip = (TextView)this.getActivity().findViewById(R.id.main_message_tip);
						mess_tip.setVisibility(View.VISIBLE);
						mess_tip.setText(""+currentNum);
					}
					return true;
		}
		return false;
	}
}
