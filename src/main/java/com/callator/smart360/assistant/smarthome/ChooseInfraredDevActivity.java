/*
 * Lists the device types that can be added to a room and starts the add flow for the one the user
 * taps. Start-up reads the room and controller ids from the launching intent, registers an
 * observer for engine replies and asks for the device list. Those replies arrive asynchronously in
 * the observer, which fills the adapter and moves on to the next screen. A tap is routed by the
 * derived add type: "rf" goes to an HTTP registration and then RF learning, "proInfrared" adds
 * through the engine and then matches remote codes, and any other type fetches brands first. The
 * tap handler and the brand reply share mDeviceListData and mSelectPosition.
 */
package com.callator.smart360.assistant.smarthome;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.callator.smart360.assistant.AssiBaseActivity;
import com.callator.smart360.assistant.common.AssiContacts;
import com.callator.smart360.assistant.common.AssiUtils;
import com.callator.smart360.assistant.devicemanager.SBDevice;
import com.callator.smart360.assistant.devicemanager.SBDeviceInfo;
import com.callator.smart360.assistant.entity.BoxEntity;
import com.callator.smart360.assistant.entity.SmartHomeDataManager;
import com.callator.smart360.assistant.model.observer.IEngineObserver;
import com.callator.smart360.assistant.model.observer.ObserverFactory;
import com.callator.smart360.assistant.model.service.AssistantServiceUtils;
import com.callator.smart360.assistant.smarthome.rfadd.Appliance;
import com.callator.smart360.assistant.smarthome.rfadd.RFStudyActivity;
import com.callator.smart360.assistant.smarthome.rfadd.RF_ADD_result;
import com.callator.smart360.assistant.smarthome.rfadd.RF_Add_bean;
import com.callator.smart360.assistant.smarthome.rfadd.content;
import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.model.user.UserEntity;
import com.callator.smart360.util.LogMgr;
import com.callator.smart360.util.ToastUtils;
import com.almefen.assistant.main.R;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ChooseInfraredDevActivity extends AssiBaseActivity {
	private final String TAG = ChooseInfraredDevActivity.class.getSimpleName();

	/**
	 * Row chosen by the last RF add; it is kept as a field so the asynchronous HTTP callback can
	 * pass it to the learning screen.
	 */
	private SBDeviceInfo devInfo;
	private ListView infraredDevList = null;
	private InfraredDevAdapter devAdapter = null;
	/**
	 * Rows currently shown, indexed by list position; every click handler reads it with the tapped
	 * position, so it must stay in step with the adapter.
	 */
	private ArrayList<SBDeviceInfo> mDeviceListData = null;
	private boolean isRegister = false;
	private String mRoomControllerId;
	private String mSelRoomId;
	private String mAddDeviceType;
	private RelativeLayout mBlankLayout;
	private Button mRefreshBtn;
	private Context mContext;
	/**
	 * Row whose brands were requested; stays -1 until a tap on a brand-based type sets it, and
	 * showBrand reads it when the brand reply arrives.
	 */
	private int mSelectPosition = -1;

	/**
	 * Receives engine replies as Intents keyed by action; only actions registered in regFilter or
	 * addProInfraredDevice are delivered here.
	 */
	private IEngineObserver observer = new IEngineObserver(
			new WeakReference<>(this)) {
		@Override
		protected void onChanged(Object data) {
			Intent intent = (Intent) data;
			Log.d(TAG, "observer.onChanged() : action = " + intent.getAction());

			if (AssiContacts.AppAction.RET_ASK_GET_DEVICE_LIST
					.equals(intent.getAction())) {
				String result = intent.getStringExtra("KEY_RESULT");
				Log.d(TAG, "observer.onChanged() : result = " + result);
				if (result.equals("KEY_RESULT_SUCC")) {

					mBlankLayout.setVisibility(View.GONE);
					dismissProgressDialog();
					Bundle model = intent.getBundleExtra("KEY_BUNDLE");
					ArrayList<SBDeviceInfo> devices = model
							.getParcelableArrayList("KEY_APP_DEV_INFO_LIST");
					if (devices != null) {
						ArrayList<SBDeviceInfo> temp=null;
						String addtype = AddDeviceType();
						// For a "redstar" controller the list is reduced to infrared rows with
						// unique names; other types are shown unfiltered.
						if("redstar".equalsIgnoreCase(addtype)){
							temp = delSameNameAndWifi(devices);
						}else{
							temp =devices;
						}
						// An empty result closes the screen with a toast rather than showing an
						// empty list.
						if (temp != null&&temp.size()!=0) {
							mDeviceListData = new ArrayList<SBDeviceInfo>(temp);
							devAdapter.setData(mDeviceListData);
						}else{
							
							close();
						}

					}

				} else {

					// A failed fetch shows the blank layout, whose refresh button repeats the
					// request.
					mBlankLayout.setVisibility(View.VISIBLE);
					dismissProgressDialog();
					ToastUtils.show(mContext, "获取所有设备类型列表失败");
				}

			}

			else if (AssiContacts.AppAction.RET_ASK_GET_INFRARED_DEV_BRAND
					.equals(intent.getAction())) {

				dismissProgressDialog();
				String result = intent.getStringExtra("KEY_RESULT");
				if (!result.equals("KEY_RESULT_SUCC")) {
					ToastUtils.show(mContext, "获取该设备下的品牌失败");
				} else {
					Bundle bundle = intent.getBundleExtra("KEY_BUNDLE");
					if (bundle != null) {
						ArrayList<String> brands = bundle
								.getStringArrayList("KEY_APP_BRAND_LIST");
						if (brands != null && brands.size() > 0) {
							showBrand(brands);
						} else {
							ToastUtils.show(mContext, "该类型的设备无可支持的品牌.");
						}

					}
				}
			} else if (AssiContacts.AppAction.RET_ASK_ADD_INFRARED_DEV
					.equals(intent.getAction())
					|| 
					AssiContacts.AppAction.RET_ASK_ADD_RF_DEVICE.equals(intent.getAction())) {

				dismissProgressDialog();
				String result = intent.getStringExtra("KEY_RESULT");
				if (!"KEY_RESULT_SUCC".equals(result)) {
					ToastUtils.show(mContext, "添加设备失败");
				} else {
					Bundle bundle = intent.getBundleExtra("KEY_BUNDLE");
					SBDevice device = (SBDevice) bundle.getParcelable("KEY_APP_DEV");
					controllerStudy(device);
				}

			} else if (AssiContacts.AppAction.RET_ASK_ADD_INFRARED_DEV_SUCC
					.equals(intent.getAction())) {
				LogMgr.getInstance().d(TAG, "Add infrared device success.");
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assi_activity_choose_infrared_dev);
		getDataFromParent();
	}

	/**
	 * Finishes at once when the intent or its room id is missing, so initView and the observer
	 * registration only run for a valid room.
	 */
	private void getDataFromParent() {
		Intent intent = getIntent();
		if (intent == null) {
			LogMgr.getInstance().d(TAG, "The intent is null.");
			finish();
		} else {
			mSelRoomId = intent.getStringExtra("roomID");
			if (!AssiUtils.getInstance().checkParamIsValid(mSelRoomId)) {
				LogMgr.getInstance().e(TAG, "mSelRoomId = " + mSelRoomId);
				finish();
			} else {
				mRoomControllerId = intent.getStringExtra("ROOM_CONTROLLER_ID");
				mAddDeviceType = intent.getStringExtra("DEV_TYPE");
				initView();

			}
		}

	}

	private void initView() {

		mContext = this;
		mBlankLayout = (RelativeLayout) findViewById(R.id.blank_layout);
		mRefreshBtn = (Button) findViewById(R.id.refresh_btn);
		mRefreshBtn.setOnClickListener(this);
		String addDeviceType=AddDeviceType();
		if("rf".equalsIgnoreCase(addDeviceType)){
			initTitle("返回", "选择射频设备类型");
		}else{
			initTitle("返回", "选择传统设备类型");
		}
		
		infraredDevList = (ListView) findViewById(R.id.choose_infrared_dev_liv);
		devAdapter = new InfraredDevAdapter(mContext, null);
		infraredDevList.setAdapter(devAdapter);
		infraredDevList.setOnItemClickListener(new MyItemClickListener());
		regFilter();

		initData();
	}

	/**
	 * 从底层请求设备类型数据
	 */
	private void initData() {
		getSupportDeviceList();
	}

	/**
	 * Only the "redstar" request shows a progress dialog; the "rf" and "proInfrared" requests run
	 * without one, and any other add type sends no request at all.
	 */
	private void getSupportDeviceList() {
		String addDeviceType = AddDeviceType();
		Log.d(TAG, "getSupportDeviceList() : addDeviceType = " + addDeviceType);
		if ("rf".equals(addDeviceType)) {

			AssistantServiceUtils.AppEngineGetDeviceListByType("rf");
		}else if ("proInfrared".equalsIgnoreCase(addDeviceType)) {

			AssistantServiceUtils.AppEngineGetDeviceListByType("proInfrared");
		} 
		else if ("redstar".equalsIgnoreCase(addDeviceType)) {

			showCannotCancelProgressDialog("正在获取设备列表...");
			AssistantServiceUtils.AppEngineGetDeviceList();
		}
	}

	/**
	 * Derives the add type: a "pro" DEV_TYPE extra gives "rf"; otherwise the room's controller
	 * type is used, with "pro" mapped to "proInfrared". Any other controller type is returned
	 * unchanged, and null when the controller does not match. For example, extra "infrared" with
	 * controller type "redstar" gives "redstar".
	 */
	private String AddDeviceType() {
		String addDeviceType = null;
		if ("pro".equalsIgnoreCase(mAddDeviceType)) {
			addDeviceType = "rf";
		} else {
			addDeviceType = getControllerType();
			if ("pro".equalsIgnoreCase(addDeviceType)) {
				addDeviceType = "proInfrared";
			} else if ("redstar".equalsIgnoreCase(addDeviceType)) {
				addDeviceType = "redstar";
			}

		}
		return addDeviceType;
	}

	/**
	 * Returns null when the room has no DEV_TYPE entry or when its stored controller id differs
	 * from the ROOM_CONTROLLER_ID extra, so a stale controller never selects a flow.
	 */
	private String getControllerType() {
		String type = null;
		Map<String, String> roomInfos = SmartHomeDataManager.getInstance()
				.getControllerTypeAndIdByRoomId(mSelRoomId);
		if (!roomInfos.containsKey("DEV_TYPE")) {
			type = null;
		} else {
			type = roomInfos.get("DEV_TYPE");
			String controllerId = roomInfos
					.get("CONTROLLER_ID");
			LogMgr.getInstance().d(
					TAG,
					"getControllerType :: type = " + type + " controllerId = "
							+ controllerId);
			if (!controllerId.equals(mRoomControllerId)) {
				type = null;
			}
		}
		return type;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh_btn:
			getSupportDeviceList();
			break;
		case R.id.title_left_btn:
			finish();
			break;
		}
	}

	/**
	 * 
	 * return the same device brands.
	 */
	private ArrayList<SBDeviceInfo> getBrandByDevName(String devName) {
		// Gives null, not an empty list, when the name is empty, no rows are loaded or nothing
		// matches; otherwise it returns every row whose mDevName equals devName.
		ArrayList<SBDeviceInfo> mSameNameBrand = null;
		if (devName != null && devName.length() > 0) {
			if (mDeviceListData != null && mDeviceListData.size() > 0) {
				mSameNameBrand = new ArrayList<SBDeviceInfo>();
				for (SBDeviceInfo deviceInfo : mDeviceListData) {
					if (deviceInfo.mDevName.equals(devName)) {
						mSameNameBrand.add(deviceInfo);
					}
				}
				if (mSameNameBrand.size() == 0) {
					mSameNameBrand = null;
				}
			}
		}
		return mSameNameBrand;
	}
	
	/**
	 * Registers an RF device directly with the device server over HTTP instead of through the
	 * engine, then opens RF learning with the server's reply.
	 */
	private void addRFDevice(int position) {
		showCannotCancelProgressDialog("正在添加设备,请稍等...");
		devInfo = mDeviceListData.get(position);
		Log.d("ChooseInsdfredDevActivi","devInfo:"+devInfo);
		String code = "" ;
		// Builds a six-digit random code: five digits from 0 to 9 and a last digit from 0 to 8.
		// For example, draws 3,0,7,1,4 and 5 give "307145". The code is then wrapped in a fixed
		// prefix and suffix.
		Random random = new Random(); 
		for (int i = 0; i <5; i++) {
		    code += random.nextInt(10); 
		}
		code+=random.nextInt(9);
		Log.d("ChooscodeActivi", code);
		code="5A55550100"+ code+"00AAAA";
		String proSn = "123456"+"789";
		Appliance appliance = new Appliance("",proSn,devInfo.mDevType,"第三女神","1",code,devInfo.mDevName,proSn,mSelRoomId,"rf","");
		// The request carries the selected box serial and the user's phone, each turned into a
		// string by concatenating with "".
		content cont = new content(""+BoxEntity.getInstance().getSelBoxSN(),"assistantRegisterDeviceCmd",appliance);
		RF_Add_bean rf_add_bean = new RF_Add_bean("com.almefen.assistant.main",""+getPackageInfo(context).versionCode,"","android","1.0.0.0","YOUR_APP_ID",""+BoxEntity.getInstance().getSelBoxSN(),""+UserEntity.getInstance().getUserPhone(),cont);
		Gson gson = new Gson();
		String rfaddstr =gson.toJson(rf_add_bean);
		Log.d("ChooseInfraredsdDectivi", rfaddstr);
		OkHttpClient okHttpClient = new OkHttpClient();
		MediaType JSON = MediaType.parse("application/json; charset=utf-8");
		RequestBody requestBody = RequestBody.create(JSON, rfaddstr);
		final Request request = new Request.Builder().url("http://device-server.example:8680/DeviceServer/app").post(requestBody).build();
		// enqueue runs the call off the main thread, so the callbacks below are invoked by OkHttp
		// rather than by the UI loop.
		okHttpClient.newCall(request).enqueue(new Callback() {
			
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				dismissProgressDialog();
				// The body is read before the status is checked, so a failure status that still
				// carries a readable body is parsed too.
				String res = response.body().string();
				Log.d("ChooseInfraredsdDectivi",res);
				RF_ADD_result rf_add_result;
				try {
					rf_add_result = gson.fromJson(res, RF_ADD_result.class);
				} catch (JsonSyntaxException e) {
					rf_add_result = null;
				}
				// 服务器未添加设备（失败状态或应答不可读）时不进入学习
				if (!response.isSuccessful() || rf_add_result == null || rf_add_result.getContent() == null) {
					ToastUtils.show(mContext, "添加设备失败");
					return;
				}
	             Intent intent = new Intent(ChooseInfraredDevActivity.this,RFStudyActivity.class);
	             intent.putExtra("rf_add_result", rf_add_result);
	             intent.putExtra("devInfo", devInfo);	             
	             startActivity(intent);
			}
			@Override
			public void onFailure(Call call, IOException e) {
				// A network failure only closes the dialog and logs; no toast is shown.
				dismissProgressDialog();
				Log.d("CoseInfraadredDevActivi","异常失败");
				e.printStackTrace();
			}
		});
	}
	
	/**
	 * Returns null when the package lookup throws, since the exception is caught and only printed.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		PackageInfo pi = null;
		try {
			PackageManager pm = context.getPackageManager();
			pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pi;
	}

	/**
	 * 红外情况下.
	 * 
	 * @param position
	 */
	private void addProInfraredDevice(int position) {
		// A local devInfo shadows the field here, so the field used by the RF flow is left
		// unchanged.
		SBDeviceInfo devInfo = mDeviceListData.get(position);
		if (devInfo != null) {
			List<String> actions = new ArrayList<String>();
			actions.add(AssiContacts.AppAction.RET_ASK_ADD_INFRARED_DEV);
			// The add-reply action is registered once per tap rather than in regFilter, so this
			// observer only receives that reply after an add has been requested.
			ObserverFactory.objectSubject().registerObserverOnce(observer,
					actions);
			showCannotCancelProgressDialog("正在添加设备,请稍等...");
			boolean result = AssistantServiceUtils.AppEngineAddInfraredDevice(mSelRoomId,
					devInfo.mBrandName, devInfo.mDevName, devInfo.mDevName,
					devInfo.mDevType);
			// A false return means the request was not sent, so the dialog is closed here because
			// no reply will come to close it.
			if (!result) {
				dismissProgressDialog();
			}
		}
	}

	/**
	 * show the brand list screen.
	 */
	private void showBrand(ArrayList<String> brands) {
		// Relies on mSelectPosition having been set by the tap that requested these brands.
		ArrayList<SBDeviceInfo> deviceInfos = getInfraredDevByBrandName(brands,
				mSelectPosition);
		if (deviceInfos != null) {
			Intent intent = new Intent(mContext,
					ChooseInfraredBrandActivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("KEY_APP_DEV_INFO_LIST", deviceInfos);
			bundle.putString("roomID", mSelRoomId);
			bundle.putString("ROOM_CONTROLLER_ID", mRoomControllerId);
			intent.putExtra("KEY_BUNDLE", bundle);
			mContext.startActivity(intent);

		}
	}

	/**
	 * Finishes this screen after starting code matching, so going back from matching skips the
	 * type list.
	 */
	private void controllerStudy(SBDevice device) {
		Intent intent = new Intent(mContext, MatchRemoteCodeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("KEY_APP_DEV", device);
		intent.putExtra("KEY_BUNDLE", bundle);
		startActivity(intent);
		finish();
	}

	/**
	 * Makes one entry per brand, copying the name and type of the row at position. For example,
	 * brands ["A","B"] for a row named "TV" give two entries, ("A","TV") and ("B","TV").
	 */
	private ArrayList<SBDeviceInfo> getInfraredDevByBrandName(
			ArrayList<String> brands, int position) {
		String devName = mDeviceListData.get(position).mDevName;
		ArrayList<SBDeviceInfo> deviceInfos = new ArrayList<SBDeviceInfo>();
		for (String brandName : brands) {
			SBDeviceInfo deviceInfo = new SBDeviceInfo();
			deviceInfo.mBrandName = brandName;
			deviceInfo.mDevName = devName;
			deviceInfo.mDevType = mDeviceListData.get(position).mDevType;
			deviceInfos.add(deviceInfo);
		}
		return deviceInfos;

	}

	/**
	 * Covers list, RF add, add-success and brand replies; the infrared add reply is registered
	 * separately when it is needed.
	 */
	private void regFilter() {
		List<String> actions = new ArrayList<String>();
		actions.add(AssiContacts.AppAction.RET_ASK_GET_DEVICE_LIST);
		actions.add(AssiContacts.AppAction.RET_ASK_ADD_RF_DEVICE);
		actions.add(AssiContacts.AppAction.RET_ASK_ADD_INFRARED_DEV_SUCC);
		actions.add(AssiContacts.AppAction.RET_ASK_GET_INFRARED_DEV_BRAND);
		ObserverFactory.objectSubject().registerObserver(observer, actions);
		// Set so onDestroy only unregisters when registration happened, which is skipped when the
		// intent was invalid.
		isRegister = true;
	}

	@Override
	protected void onDestroy() {
		if (isRegister) {
			ObserverFactory.objectSubject().unregisterObserver(observer);
		}
		super.onDestroy();
	}

	class InfraredDevAdapter extends BaseAdapter {
		private Context mContext;
		private ArrayList<SBDeviceInfo> mDeviceInfos;

		public InfraredDevAdapter(Context context, ArrayList<SBDeviceInfo> devs) {
			mContext = context;
			setDevList(devs);
		}

		/**
		 * Keeps its own copy of the list, so later changes to the caller's list are not shown
		 * until setData is called again.
		 */
		private void setDevList(ArrayList<SBDeviceInfo> devs) {
			if (devs == null) {
				mDeviceInfos = new ArrayList<SBDeviceInfo>();
			} else {
				mDeviceInfos = new ArrayList<SBDeviceInfo>(devs);
			}
		}

		public void setData(ArrayList<SBDeviceInfo> devs) {
			setDevList(devs);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {

			return mDeviceInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return mDeviceInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convert views through the ViewHolder tag and only inflates a row when none is
		 * passed in.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder vh;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = View.inflate(mContext,
						R.layout.assi_layout_list_item, null);

				vh.name = (TextView) convertView.findViewById(R.id.item_title);
				vh.rightNext = (ImageView) convertView
						.findViewById(R.id.item_right_next);
				vh.rightNext.setVisibility(View.VISIBLE);
				vh.belowDividerView = convertView
						.findViewById(R.id.item_divider);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.position = position;
			vh.name.setText(mDeviceInfos.get(position).mDevName);
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) vh.belowDividerView
					.getLayoutParams();
			// The last row's divider spans the full width, and the others are inset by 15 density
			// units. For example, at density 2.0 the inset is (int)(2.0 * 15) = 30 pixels.
			if (position == mDeviceInfos.size() - 1) {
				param.leftMargin = 0;
			} else {
				// Casting the adapter's context to BaseActivity assumes it was built with this
				// activity, as initView does.
				param.leftMargin = (int) (((BaseActivity) mContext)
						.getScreenDensity() * 15);
			}
			vh.belowDividerView.setLayoutParams(param);
			return convertView;
		}

		class ViewHolder {
			TextView name;
			ImageView rightNext;
			View belowDividerView;
			int position;
		}

	}

	class MyItemClickListener implements AdapterView.OnItemClickListener {

		public MyItemClickListener() {

		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The add type is derived again on each tap from the intent extra and the room's
			// current controller data, not cached.
			String addDeviceType = AddDeviceType();
			Log.d(TAG, "onItemClick() : position = " + position
					+ ", addDeviceType = " + addDeviceType + ", id = " + id);
			if ("rf".equalsIgnoreCase(addDeviceType)) {

				addRFDevice(position);
			} else if ("proInfrared"
					.equalsIgnoreCase(addDeviceType)) {
				addProInfraredDevice(position);
			} else {
				String devType = mDeviceListData.get(position).mDevType;
				// Rows without a device type cannot be queried for brands, so the tap is only
				// logged.
				if (devType != null && devType.length() > 0) {
					mSelectPosition = position;
					showCanCancelProgressDialog("正在获取品牌...");
					AssistantServiceUtils.AppEngineGetInfraredDevBrand(devType);
				} else {
					LogMgr.getInstance().d(TAG, "The device type is null.");
				}
			}

		}

	}
	
	/**
	 * Keeps the first row for each device name whose mType is "infrared" in any letter case. For
	 * example, rows ("TV", infrared), ("TV", infrared) and ("Fan", wifi) reduce to the first
	 * ("TV", infrared) alone.
	 */
	private ArrayList<SBDeviceInfo> delSameNameAndWifi(
			ArrayList<SBDeviceInfo> devs) {
		ArrayList<SBDeviceInfo> temp = new ArrayList<SBDeviceInfo>();
		if (devs != null) {
			for (SBDeviceInfo device : devs) {
				LogMgr.getInstance().d(
						TAG,
						"deviceName = " + device.mDevName + " >>>> deviceType = " + device.mDevType + " >>>> type = " + device.mType);
				if (!isContain(temp, device.mDevName) && device.mType.equalsIgnoreCase("infrared")) {
					temp.add(device);
				}
			}
		}
		return temp;
	}

	/**
	 * Linear scan by exact, case-sensitive name; an empty or null list gives false.
	 */
	private boolean isContain(ArrayList<SBDeviceInfo> temp, String tempName) {
		boolean isContain = false;
		if (temp != null && temp.size() > 0) {
			for (SBDeviceInfo deviceInfo : temp) {
				if (deviceInfo.mDevName.equals(tempName)) {
					isContain = true;
					break;
				}
			}
		}
		return isContain;

	}

	/**
	 * Used when filtering leaves nothing to add: it tells the user and leaves the screen.
	 */
	private void close() {

		ToastUtils.show(mContext, "无支持的红外设备可添加");
		finish();

	}
	
}
