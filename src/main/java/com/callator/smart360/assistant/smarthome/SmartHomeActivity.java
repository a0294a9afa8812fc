/*
 * Shows the rooms and devices of the selected smart-home box, either as a home page with room and
 * box-switch controls or, when started with isAddDev, as a picker that returns selected devices to
 * the caller. onCreate checks the selected box serial; if it is empty, it resets the default box
 * and closes before anything else is set up. Otherwise it builds the views, registers the
 * observers and asks the engine for rooms. Engine replies reach the two observers, which fill the
 * room adapter or the box popup; if no room exists, a default room is added and the rooms are
 * queried again. Both observers are unregistered in onDestroy.
 */
package com.callator.smart360.assistant.smarthome;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.callator.smart360.assistant.AssiSmartHomeActivity;
import com.callator.smart360.assistant.common.AdapterDataUtils;
import com.callator.smart360.assistant.common.AssiContacts;
import com.callator.smart360.assistant.common.AssiUtils;
import com.callator.smart360.assistant.devicemanager.SBBoxInfo;
import com.callator.smart360.assistant.devicemanager.SBDevice;
import com.callator.smart360.assistant.entity.BoxEntity;
import com.callator.smart360.assistant.entity.SmartHomeDataManager;
import com.callator.smart360.assistant.model.observer.IEngineObserver;
import com.callator.smart360.assistant.model.observer.ObserverFactory;
import com.callator.smart360.assistant.model.service.AssistantServiceUtils;
import com.callator.smart360.util.LogMgr;
import com.callator.smart360.util.ToastUtils;
import com.callator.smart360.view.customview.XListView;
import com.almefen.assistant.main.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles taps on the box popup list through onItemClick; the XListView callbacks are implemented
 * with empty bodies.
 */
public class SmartHomeActivity extends AssiSmartHomeActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

	private final String TAG = "[SmartHomeActivity]";
	private Context mContext = null;
	private XListView roomList = null;
	private SmartHomeAdapter homeAdapter = null;
	private List<SBRoom> roomListData = null;
	/**
	 * Device lists keyed by room id, built from the engine reply by categorySBDevByRoomId and
	 * extended in place by addRedSatelliteByRoomId.
	 */
	private Map<String, List<SBDevice>> devMapData = null;

	private Button addRoomBtn = null;
	private Button snrModelBtn = null;
	private PopupWindow mPopupWindow = null;
	private ListView mBoxListView = null;
	/**
	 * onItemClick reads this list by row position, so it must hold the same entries in the same
	 * order as mBoxListAdapter; refreshBoxList sets both from one copy.
	 */
	private List<SBBoxInfo> boxInfos = new ArrayList<SBBoxInfo>();
	private MyBoxListAdapter mBoxListAdapter = null;
	/**
	 * Set in initBoxEngine before initPopuppWindow runs, so the new popup adapter can mark the
	 * current box from the start.
	 */
	private String defaultBoxSN = null;
    /**
     * Only regObserver sets this, so onDestroy skips unregistering when initBoxEngine finished the
     * activity early.
     */
    private boolean isRegister = false;
	private boolean isAddDev = false;

	// 监听器
	private IEngineObserver observer = new IEngineObserver(
			new WeakReference<Object>(this)) {
		// Every event is taken to be an Intent. A successful add-room reply sends a new room
		// query, whose reply comes back to the first branch here.
		@Override
		protected void onChanged(Object data) {
			Intent intent = (Intent) data;
			LogMgr.getInstance().d(TAG, "observer action = " + intent.getAction());
			if (AssiContacts.AppAction.RET_ASK_QUERY_SMART_ROOM.equals(intent
					.getAction())) {// 查询房间的回调
				dismissProgressDialog();
				refreshRoomByCallback(intent);
			} else if (AssiContacts.AppAction.RET_ASK_ADD_SMART_ROOM.equals(intent
					.getAction())) { // 新增房间的回调
				dismissProgressDialog();
				final String result = intent.getStringExtra("KEY_RESULT");
				if (!"KEY_RESULT_SUCC".equals(result)) {
					ToastUtils.show(mContext, "添加默认房间失败");
				} else {
					AssistantServiceUtils.AppEngineQueryRoom();
				}
			}else if(AssiContacts.AppAction.REFRESH_SMART_ROOM.equals(intent
					.getAction())) {  // 刷新房间的回调
				String roomId = intent.getStringExtra("roomID");
				// A refresh appends one device to that room's list, then pushes the whole room and
				// device data to the adapter again.
				addRedSatelliteByRoomId(roomId);
				notifyAdapter(roomListData, devMapData);
			}
		}
	};

	/**
	 * 智能家居盒子的订阅监听事件
	 */
	private IEngineObserver devObserver = new IEngineObserver(new WeakReference<Object>(this)) {

		@Override
		protected void onChanged(Object data) {
			final Intent intent = (Intent) data;
			LogMgr.getInstance().d(TAG, "devObserver action = " + intent.getAction());
			if (AssiContacts.BoxAction.RET_ASK_BOX_ON_OFF_LINE.equals(intent.getAction())) {//盒子上下线
				// A null list from BoxEntity leaves the popup list unchanged rather than emptying
				// it.
				List<SBBoxInfo> tempBonxInfos = BoxEntity.getInstance().getBoxInfos();
				if(tempBonxInfos != null) {
					refreshBoxList(tempBonxInfos);
				}
			}  else if(AssiContacts.BoxAction.RET_ASK_SWITCH_DEFAULT_BOX.equals(intent.getAction())) {
				dismissProgressDialog();
				final String result = intent.getStringExtra("KEY_RESULT");
				if("KEY_RESULT_SUCC".equals(result)) {
					String boxSN = BoxEntity.getInstance().getSelBoxSN();
					// On success the new box is ticked, remembered and its rooms queried; the
					// offline check only shows a warning and does not undo the switch.
					mBoxListAdapter.setDefaultBox(boxSN);
					defaultBoxSN = boxSN;
					queryRoom();
					if(!BoxEntity.getInstance().defBoxIsOnLine(boxInfos, defaultBoxSN)){
						ToastUtils.show(mContext, "切换的盒子不在线");
					}
				}else{
					ToastUtils.show(mContext, "切换小智机器人失败！");
				}
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assi_activity_smart_home);
		mContext = this;
		initBoxEngine();
	}

	private void initBoxEngine() {
		String selBoxSN = BoxEntity.getInstance().getSelBoxSN();
		LogMgr.getInstance().d(TAG, "selBoxSN = " + selBoxSN);
		// With a null or empty serial, AssiUtils is asked to choose a default box from the known
		// boxes and the activity closes without building views or registering observers.
		if(selBoxSN != null && selBoxSN.length() > 0) {
			defaultBoxSN = selBoxSN;
			getDataFromParent();
		}else {
			ToastUtils.show(mContext, "您选择的小智机器人信息有误,将会为您重新初始化，请稍等!");
			AssiUtils.getInstance().setDefaultBox(BoxEntity.getInstance().getBoxInfos());
			this.finish();
		}
	}

	private void getDataFromParent() {
		Intent intent = getIntent();
		isAddDev = intent.getBooleanExtra("isAddDev", false);
		LogMgr.getInstance().d(TAG, "is add device ? = " + isAddDev);
		initView();
	}

	private void initView() {
		if(!isAddDev) {  //首页
			initTitleView("返回", "智能家居", "设备切换", R.drawable.nav_ico_down_selector);
		}else{     //从添加设备点击进入
			initTitleView("返回", "添加设备", "确定");
		}
		roomList = (XListView) findViewById(R.id.smart_home_listview);
		roomList.setXListViewListener(this);   //务必设置该接口的实现
		roomList.setPullLoadEnable(false);
		roomList.setPullRefreshEnable(false);
		// Starts with no rooms or devices; notifyAdapter fills it once the room query reply
		// arrives.
		homeAdapter = new SmartHomeAdapter(mContext, null, null, isAddDev);
		roomList.setAdapter(homeAdapter);
		if(!isAddDev) { //说明不是从添加设备点击进来
			addRoomBtn = (Button) findViewById(R.id.smart_home_add_room);
			addRoomBtn.setVisibility(View.VISIBLE);
			addRoomBtn.setOnClickListener(this);

			snrModelBtn = (Button) findViewById(R.id.smart_home_scenario_model);
			snrModelBtn.setVisibility(View.VISIBLE);
			snrModelBtn.setOnClickListener(this);

			// The popup, and with it mBoxListAdapter, is built only in home mode, so
			// refreshBoxList can only be called on this path.
			initPopuppWindow();
		}
		// Registering before initData sends the query means the reply event already has an
		// observer waiting for it.
		regObserver();
		initData();
	}

	/**
	 * 初始化数据，获取小智机器人列表，房间列表
	 */
	private void initData() {
		if(!isAddDev) { //说明不是从添加设备点击进来
			List<SBBoxInfo> boxInfos = BoxEntity.getInstance().getBoxInfos();
			refreshBoxList(boxInfos);

			// The return value of this online check is not used here.
			BoxEntity.getInstance().defBoxIsOnline(mContext);

		}
		queryRoom();
	}

	private void queryRoom() {
		// The reply arrives as RET_ASK_QUERY_SMART_ROOM in observer, which closes this progress
		// dialog.
		AssistantServiceUtils.AppEngineQueryRoom();
		this.showCanCancelProgressDialog("正在获取房间列表...");

	}
	
	private void notifyAdapter(List<SBRoom> rooms, Map<String, List<SBDevice>> devMap) {
		homeAdapter.setData(rooms, devMap);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.smart_home_add_room:   //点击添加房间
			// A room can be added only while the default-box online check passes.
			if(BoxEntity.getInstance().defBoxIsOnline(mContext)) {
				addRoom();
			}
			break;
		case R.id.smart_home_scenario_model:    //情景模式
			ToastUtils.show(mContext, "该功能正在开发中，敬请期待...");
			break;
		case R.id.title_right_tv_btn:  // 添加设备时点击确定，带回选中的设备
			// Picker mode: the devices ticked in the adapter go back to the caller under
			// KEY_APP_DEV_LIST.
			setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("KEY_APP_DEV_LIST", homeAdapter.getSelectDevs()));
			finish();
			break;
		case R.id.title_right_parent:  // 点击头部右侧切换按钮
			// showPopupWindow builds the popup first if it does not exist yet.
			showPopupWindow();
			break;
		case R.id.title_left_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dismissPopupWindow();
		// A visible tick on the row marks the box already in use, so tapping it only closes the
		// popup. Otherwise a switch is requested and its result arrives as
		// RET_ASK_SWITCH_DEFAULT_BOX in devObserver.
		MyBoxListAdapter.ViewHolder holder = (MyBoxListAdapter.ViewHolder)view.getTag();
		if(holder != null && holder.rightImg.getVisibility() != View.VISIBLE){
			if(boxInfos != null){
				SBBoxInfo boxInfo = boxInfos.get(position);
				if(boxInfo != null) {
					LogMgr.getInstance().d(TAG, "To set default box.");
					AssiUtils.getInstance().setDefaultBox(boxInfo);
					showCannotCancelProgressDialog("正在切换小智机器人");
				}
			}
		}
	}

	/**
	 * Keeps only rooms that are non-null and have a non-empty name, for example [A, null, room
	 * named ""] gives [A]. Returns null, not an empty list, for null or empty input.
	 */
	private ArrayList<SBRoom> getAddedRoomNames(List<SBRoom> smartRooms) {
		ArrayList<SBRoom> addedRooms = null;
		if(smartRooms != null && smartRooms.size() > 0) {
			addedRooms = new ArrayList<SBRoom>();
			for(SBRoom room : smartRooms) {
				if(room != null && room.mRoomName!=null && room.mRoomName.length() !=0) {
					addedRooms.add(room);
				}
			}
		}
		return addedRooms;
	}
	private void addRoom() {
		// The room list passed to the add-room screen is the filtered list that
		// refreshRoomByCallback stored in SmartHomeDataManager.
		Intent intent=new Intent(mContext, AddSmartRoomActivity.class);
		Bundle bundle=new Bundle();
		bundle.putBoolean("isAddRoom", true);
		ArrayList<SBRoom> addRooms = SmartHomeDataManager.getInstance().getAddedRoom();
		bundle.putParcelableArrayList("KEY_APP_ROOM_LIST", addRooms);
		intent.putExtra("KEY_BUNDLE", bundle);
		mContext.startActivity(intent);
	}

	private void addSmartDev() {
		// Opens the device search screen with no extras.
		Intent intent=new Intent(mContext, SearchSmartDevActivity.class);
		mContext.startActivity(intent);
	}

	/**
	 * 跳转情景模式的页面
	 */
	private void sceneModel() {
		Intent intent=new Intent(mContext, SceneModelActivity.class);
		mContext.startActivity(intent);
	}

	//根据回调刷新界面数据
	private void refreshRoomByCallback(Intent intent) {
		// Failure shows a toast, an empty room list triggers addDefaultRoom, and a reply with
		// rooms but no device list changes nothing on screen.
		final String result = intent.getStringExtra("KEY_RESULT");
		if(!"KEY_RESULT_SUCC".equals(result)) {
			ToastUtils.show(mContext, "遍历房间里的设备列表失败.");
		}else {
			Bundle bundle = intent.getBundleExtra("KEY_BUNDLE");
			ArrayList<SBRoom> rooms = bundle.getParcelableArrayList("KEY_APP_ROOM_LIST");
			if(rooms == null || rooms.size() <= 0) {
				addDefaultRoom();
			}else {
				ArrayList<SBDevice> devices = bundle.getParcelableArrayList("KEY_APP_DEV_LIST");
				if(devices != null) {
					SmartHomeDataManager.getInstance().setAddedRoom(getAddedRoomNames(rooms));
					refreshRoomByCallback(rooms, devices);
				}
			}
		}
	}
	
	/**
	 * Replaces the room list and groups the devices by room id. If grouping returns null,
	 * roomListData is already replaced but devMapData and the adapter keep the old data.
	 */
	private void refreshRoomByCallback(ArrayList<SBRoom> rooms, ArrayList<SBDevice> devices) {
		if(roomListData != null) {
			roomListData.clear();
		}
		roomListData = rooms;
		Map<String, List<SBDevice>> map = AssiUtils.getInstance().categorySBDevByRoomId(devices);
		if(map != null) {
			devMapData = map;
			notifyAdapter(roomListData, devMapData);
		}
	}
	
	//刷新右上角切换弹出框的列表
	private void refreshBoxList(List<SBBoxInfo> resultBoxInfos) {
		if(resultBoxInfos != null) {
			// Copies the input so later changes to BoxEntity's list do not change the rows; null
			// gives an empty popup list.
			boxInfos = new ArrayList<SBBoxInfo>(resultBoxInfos);
		}else {
			boxInfos = new ArrayList<SBBoxInfo>();
		}
		mBoxListAdapter.setData(boxInfos);
	}

	/**
	 * Pull refresh and load-more are disabled in initView, and both callbacks do nothing.
	 */
	@Override
	public void onRefresh() {
		// default nothing
	}

	@Override
	public void onLoadMore() {
		// default nothing
	}

	private void addDefaultRoom(){
		List<String> events = new ArrayList<String>();
		events.add(AssiContacts.AppAction.RET_ASK_ADD_SMART_ROOM);
		// The add-room result is not in regObserver's event list, so observer is registered for it
		// once here before the request goes out.
		ObserverFactory.objectSubject().registerObserverOnce(observer, events);
		AssistantServiceUtils.AppEngineAddRoom("卧室", "卧室", "卧室");
		this.showCannotCancelProgressDialog("正在初始化默认房间...");
	}
	
	/**
	 * Room lists are created on demand, so the device is appended even for a room id with no
	 * devices yet, for example an unknown "r1" ends up mapped to [dev].
	 */
	private void addRedSatelliteByRoomId(String roomId) {
		SBDevice dev = AdapterDataUtils.getRedSatellite(roomId);
		if(devMapData == null) {
			devMapData = new HashMap<String, List<SBDevice>>();
		}
		if(!devMapData.containsKey(roomId)) {
			List<SBDevice> devices = new ArrayList<SBDevice>();
			devMapData.put(roomId, devices);
		}
		if(devMapData != null && devMapData.containsKey(roomId)) {
			List<SBDevice> devs = devMapData.get(roomId);
			devs.add(devs.size(), dev);
			devMapData.put(roomId, devs);
		}
	}
	
    @SuppressWarnings("deprecation")
	private void showPopupWindow() {
		if(mPopupWindow == null) {
			initPopuppWindow();
		}
		if(mPopupWindow != null) {
			if(mPopupWindow.isShowing()) {
				dismissPopupWindow();
			}else {
	            WindowManager.LayoutParams wl = getWindow().getAttributes();  
	            wl.alpha = 0.8f;   
	            getWindow().setAttributes(wl);
	            
	            int screenWidth = AssiUtils.getScreenWidthPx(mContext);
	            LogMgr.getInstance().w(TAG, "screenWidth = " + screenWidth);
	            int popupWindowWidth = mPopupWindow.getWidth();
	            LogMgr.getInstance().w(TAG, "popupWindowWidth = " + popupWindowWidth);
	            // Worked example: screen 1080 px, popup 400 px, density 3 gives marginRight 30 and
	            // xoff 650, so the popup's right edge sits 30 px from the screen edge under
	            // smart_home_top.
	            int marginRight = (int) (10 * getScreenDensity());
	            LogMgr.getInstance().w(TAG, "marginRight = " + marginRight);
	            int xoff = screenWidth - popupWindowWidth - marginRight;
	            LogMgr.getInstance().w(TAG, "xoff = " + xoff);
	            mPopupWindow.showAsDropDown(findViewById(R.id.smart_home_top), xoff, 0);
			}
		}
	}
    private void dismissPopupWindow () {
    	if(mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss(); 
    	}
    }
     
     private void initPopuppWindow(){
		 View view = LayoutInflater.from(mContext).inflate(R.layout.assi_dialog_switchbox, null);
		 mPopupWindow = new PopupWindow(view, (int)(mContext.getResources().getDimension(R.dimen.add_box_dialog_width)), ViewGroup.LayoutParams.WRAP_CONTENT);
		 // A background drawable together with outside touchability lets a tap outside the popup
		 // close it, which also runs the alpha restore.
		 mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		 mPopupWindow.setOutsideTouchable(true);
		 mPopupWindow.setAnimationStyle(R.style.dialog_normal);
		 mPopupWindow.update();
		 mPopupWindow.setTouchable(true);
		 mPopupWindow.setFocusable(true);
		 view.setFocusableInTouchMode(true);
		 
		 mBoxListView = (ListView) view.findViewById(R.id.switch_box_list);
		 // Starts empty; refreshBoxList supplies the rows, and defaultBoxSN decides which row
		 // shows the tick.
		 mBoxListAdapter = new MyBoxListAdapter(mContext, (List<SBBoxInfo>)null, defaultBoxSN);
		 mBoxListView.setAdapter(mBoxListAdapter);
		 mBoxListView.setOnItemClickListener(this);
		 
		 mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						
						WindowManager.LayoutParams wl = getWindow().getAttributes();  
			            wl.alpha = 1.0f;   
			            getWindow().setAttributes(wl);
					}
		});
		 
	}
     
     /**
      * Lists boxes by name and ticks the one whose serial equals mDefaultBoxSN; it keeps its own
      * copy of the list.
      */
     class MyBoxListAdapter extends BaseAdapter {
    	
    	 private Context mContext;
		 private List<SBBoxInfo> mBoxListData = null;
		 private String mDefaultBoxSN = null;
		 
		 public MyBoxListAdapter(Context context, List<SBBoxInfo> boxList, String boxSN) { 
		 	mContext = context;
		 	mDefaultBoxSN = boxSN;
		 	setUserInfosList(boxList);
		 }
		 
		 /**
		  * Copies the given list so the rows change only through setData; null gives an empty
		  * list.
		  */
		 private void setUserInfosList(List<SBBoxInfo> boxList) {
		 	if(boxList == null) {
		 		mBoxListData = new ArrayList<SBBoxInfo>();
		 	}else {
		 		mBoxListData = new ArrayList<SBBoxInfo>(boxList);
		 	}
		 }
		 
		 public void setData(List<SBBoxInfo> boxList) {
		 	setUserInfosList(boxList);
		 	notifyDataSetChanged();
		 }
		 public void setDefaultBox(String boxSN) {
			 mDefaultBoxSN = boxSN;
			 notifyDataSetChanged();
		 }

	     class ViewHolder {
	     	   private TextView boxName;  
	     	   private ImageView rightImg;
	     	   private View belowDivierView;
     	 }
     	 
	      @Override  
	      public View getView(int position, View convertView, ViewGroup parent) {  
	     	 LogMgr.getInstance().d(TAG, "get view.");
		     ViewHolder holder = null;  
		     if (convertView == null) {  
		        holder = new ViewHolder();  
		        convertView = View.inflate(mContext, R.layout.assi_layout_list_item, null);  
		        holder.boxName = (TextView)convertView.findViewById(R.id.item_title);  
		        holder.rightImg = (ImageView)convertView.findViewById(R.id.item_right_img);  
		        holder.belowDivierView = convertView.findViewById(R.id.item_divider);
		        convertView.setTag(holder);  
		     }else {
		        holder = (ViewHolder) convertView.getTag();  
		     }
		     
		     // The serial is compared with equals, so a row is ticked only on an exact match with
		     // mDefaultBoxSN.
		     SBBoxInfo boxInfo = mBoxListData.get(position);
		     holder.boxName.setText(boxInfo.mName);
		    
		     if(boxInfo.mSn.equals(mDefaultBoxSN)) {
		    	 holder.rightImg.setVisibility(View.VISIBLE);
		     }else {
		    	 // INVISIBLE keeps the tick's layout space, and onItemClick reads this visibility
		    	 // to tell the current box from the others.
		    	 holder.rightImg.setVisibility(View.INVISIBLE);
		     }
		     
		     holder.belowDivierView.setVisibility(View.VISIBLE);
		          
	         return convertView;  
	      }  
	  
		 @Override
		 public int getCount() {
		     return mBoxListData.size(); 
		 }
		  
		 @Override  
		 public Object getItem(int position) {  
		    return mBoxListData.get(position);  
		 }
		  
		 @Override  
		 public long getItemId(int position) {  
		     // The row position doubles as the id, matching how onItemClick indexes boxInfos.
		     return position;  
		 }    
     }
     
     private void regObserver() {
 		List<String> smartHomeEvents = new ArrayList<String>();
 		// Only the room query reply is needed in picker mode; room refreshes and box events are
 		// handled on the home page alone, matching the unregistering in onDestroy.
 		if(!isAddDev) { //首页才需要注册跟刷新房间、设备相关的接口
			smartHomeEvents.add(AssiContacts.AppAction.REFRESH_SMART_ROOM);
		}
		smartHomeEvents.add(AssiContacts.AppAction.RET_ASK_QUERY_SMART_ROOM);
		ObserverFactory.objectSubject().registerObserver(observer, smartHomeEvents);

		if(!isAddDev) { //说明不是从添加设备点击进来
			List<String> devEvents = new ArrayList<String>();
			devEvents.add(AssiContacts.BoxAction.RET_ASK_BOX_ON_OFF_LINE);
			devEvents.add(AssiContacts.BoxAction.RET_ASK_SWITCH_DEFAULT_BOX);
			ObserverFactory.objectSubject().registerObserver(devObserver, devEvents);
		}
		isRegister = true;
	}
    
	@Override
	protected void onDestroy() {
		// devObserver is unregistered only in home mode, the only mode where regObserver
		// registered it.
		if(isRegister) {
			ObserverFactory.objectSubject().unregisterObserver(observer);
			if(!isAddDev) { //说明不是从添加设备点击进来
				ObserverFactory.objectSubject().unregisterObserver(devObserver);
			}
		}
		super.onDestroy();
	}

	@Override
	protected void onUpdateRoom(ArrayList<SBRoom> rooms, ArrayList<SBDevice> devices) {
		// Room and device updates from the parent class take the same path as a query reply that
		// already has a device list.
		refreshRoomByCallback(rooms, devices);
	}
	
	@Override
	protected void onUpdateDevice(ArrayList<SBRoom> rooms, ArrayList<SBDevice> devices) {
		refreshRoomByCallback(rooms, devices);
	}

}
