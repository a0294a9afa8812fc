/*
 * Form screen that collects a contact name, mobile number, detailed address and optional address
 * type, then either creates a new Address or updates the one passed in through the intent extra.
 * It switches between two panels: focusing the detailed-address field swaps the normal form for a
 * search panel, where each edit runs a Baidu POI search in the user's current city and fills the
 * result list. Tapping a result writes it into the search field, and pressing save while the
 * search panel shows copies that text back into the form and swaps panels back. Pressing save on
 * the form validates the fields and hands the address to UserEntity, whose callback either closes
 * the screen with RESULT_OK or re-enables saving and shows a toast. The isTextEmpty flag is shared
 * between the search field's watcher and the POI listener so results landing after the field is
 * cleared are discarded.
 */
package com.callator.smart360.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sw.ui.R;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.exception.BaseException;
import com.callator.smart360.model.user.Address;
import com.callator.smart360.model.user.UserEntity;
import com.callator.smart360.util.ToastUtils;
import com.callator.smart360.view.adapter.AddressSearchAdapter;
import com.callator.smart360.view.customview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:添加或修改地址
 */
public class AddAddressActivity extends BaseActivity implements XListView.IXListViewListener {

	/**
	 * Clear buttons, one per input field; each is shown only while its field has text.
	 */
	private ImageView mAddAddrPersonInputDeleteBtn;
	private ImageView mAddAddrMobileInputDeleteBtn;
	private ImageView mAddAddrAddressInputDeleteBtn;
	private ImageView mAddAddrAddressInputDeleteBtn0;
	private ImageView mAddAddrAddressTypeInputDeleteBtn;
	
	/**
	 * Title-bar text button used as the save action; its click listener is removed while a save
	 * request is pending.
	 */
	private TextView mAddAddrSaveBtn;

	private EditText mAddAddrContactPersonEt;
	private EditText mAddAddrMobileEt;
	/**
	 * Detailed-address field on the normal form; this is the value that gets saved.
	 */
	private EditText mAddAddrAddrStrEt0;
	/**
	 * Detailed-address field on the search panel; its text drives the POI search and is copied
	 * into the form field when leaving the search panel.
	 */
	private EditText mAddAddrAddrStrEt;
	private EditText mAddAddrAddrTypeEt;

	private LinearLayout mAddAddrAddrStrLayout;
	
	private AddressSearchAdapter mAddressSearchAdapter;
	private XListView mAddAddrSearchListView;
	
	/**
	 * Address being edited, or null when adding; this choice decides the title and whether save
	 * calls add() or modify().
	 */
	private Address mEditAddress;
	/**
	 * True while the search field is empty, so late POI results are dropped instead of shown.
	 */
	private  boolean isTextEmpty;

	private PoiSearch mPoiSearch;
	private SuggestionSearch mSuggestionSearch;

	/**
	 * Order matters: the intent must be read before the title is chosen, and views must be bound
	 * before listeners are attached and fields prefilled.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_addr);
		getIntentData();
		if (mEditAddress == null) {
			initTitle("返回", "添加地址");
		} else {
			initTitle("返回", "修改地址");
		}

		setupView();
		addListeners();
		initData();
	}

	/**
	 * Null when the caller passed no address, which puts the screen in add mode.
	 */
	private void getIntentData() {
		mEditAddress = (Address) getIntent().getSerializableExtra("EXTRA_KEY_ADDRESS_OBJECT_ADDRESS");
	}

	/**
	 * In edit mode, prefills every field and puts the cursor at the end of its text; an empty
	 * address type gives an empty field with the cursor at 0.
	 */
	private void initData() {
		if (mEditAddress != null) {
			mAddAddrAddrStrEt0.setText("" + mEditAddress.getDetail());
			mAddAddrAddrStrEt0.setSelection(mEditAddress.getDetail().length());
			mAddAddrContactPersonEt.setText("" + mEditAddress.getUserName());
			mAddAddrContactPersonEt.setSelection(mEditAddress.getUserName().length());
			mAddAddrMobileEt.setText("" + mEditAddress.getMobile());
			mAddAddrMobileEt.setSelection(mEditAddress.getMobile().length());
			mAddAddrAddrTypeEt.setText(TextUtils.isEmpty(mEditAddress.getAddressType()) ? "" : mEditAddress.getAddressType());
			mAddAddrAddrTypeEt.setSelection(TextUtils.isEmpty(mEditAddress.getAddressType()) ? 0 : mEditAddress.getAddressType()
					.length());
		}
	}

	/**
	 * Clear buttons empty their field, which in turn makes that field's text watcher hide the
	 * button again.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.almefen.assistant.main.R.id.title_left_btn: // 返回按钮
			finish();
			break;
		case com.almefen.assistant.main.R.id.add_addr_contact_person_input_delete_btn:
			mAddAddrContactPersonEt.setText("");
			break;
		case com.almefen.assistant.main.R.id.add_addr_contact_mobile_input_delete_btn:
			mAddAddrMobileEt.setText("");
			break;
		case com.almefen.assistant.main.R.id.add_addr_contact_addr_input_delete_btn:
			mAddAddrAddrStrEt.setText("");
			break;
		case com.almefen.assistant.main.R.id.add_addr_contact_addr_input_delete_et0_btn:
			mAddAddrAddrStrEt0.setText("");
			break;
		case com.almefen.assistant.main.R.id.add_addr_addr_type_input_delete_btn:
			mAddAddrAddrTypeEt.setText("");
			break;
		case com.almefen.assistant.main.R.id.title_right_tv_btn: // 保存
			// The progress dialog is shown before branching, so every path below, including each
			// validation failure, has to dismiss it.
			showProgressDialogCanCancel(com.almefen.assistant.main.R.string.common_setting_toast, true);
			hiddenInputMethod();
			// While the search panel is visible, save only confirms the searched text into the
			// form field and returns to the form; nothing is submitted until save is pressed
			// again.
			if (mAddAddrSearchLayout.getVisibility() == View.VISIBLE) {
				mAddAddrAddrStrEt0.setText(mAddAddrAddrStrEt.getText().toString());
				mAddAddrNormalLayout.setVisibility(View.VISIBLE);
				mAddAddrSearchLayout.setVisibility(View.GONE);
				dismissProgressDialog();
			} else {
				submitAddress();
			}
			break;
		default:
			break;
		}
	}

	private void submitAddress() {
		if (mEditAddress == null) {
			add();
		} else {
			modify();
		}
	}

	/**
	 * Validates the form and updates mEditAddress in place, then sends it through UserEntity.
	 */
	private void modify() {

		String addressStr = mAddAddrAddrStrEt0.getText().toString().trim();
		String contactTel = mAddAddrMobileEt.getText().toString().trim();
		String contactPerson = mAddAddrContactPersonEt.getText().toString().trim();
		String addressType = mAddAddrAddrTypeEt.getText().toString().trim();
		// Address, mobile and contact person are required; address type is optional.
		if (TextUtils.isEmpty(addressStr) || TextUtils.isEmpty(contactTel) || TextUtils.isEmpty(contactPerson)) {
			ToastUtils.show(this, "输入不能为空");
			dismissProgressDialog();
			return;
		} else if (!contactTel.matches("^[1][34578][0-9]{9}$")) {
			ToastUtils.show(getApplicationContext(), "手机号格式不正确");
			dismissProgressDialog();
			return;
		}
		// Limits are checked on the trimmed text: 30 characters for the contact, 100 for the
		// address and 100 for the type.
		if (contactPerson.length() > 30) {
			ToastUtils.show(getApplicationContext(), "联系人不能超过30位字符");
			dismissProgressDialog();
			return;
		}
		if (addressStr.length() > 100) {
			ToastUtils.show(getApplicationContext(), "地址不能超过100位字符");
			dismissProgressDialog();
			return;
		}
		if (addressType.length() > 100) {
			ToastUtils.show(getApplicationContext(), "地址类型不能超过100位字符");
			dismissProgressDialog();
			return;
		}
		// Removing the listener makes repeat taps do nothing while the request is in flight; the
		// exception branch puts it back.
		mAddAddrSaveBtn.setOnClickListener(null);

		mEditAddress.setDetail(addressStr);
		mEditAddress.setUserName(contactPerson);
		mEditAddress.setMobile(contactTel);
		// An empty type is stored as an empty string, so editing can clear a type that was set
		// before.
		if(!TextUtils.isEmpty(addressType)){
			mEditAddress.setAddressType(addressType);
		}else{
			mEditAddress.setAddressType("");
		}
		// The callback always dismisses the dialog first, whatever the event.
		UserEntity.getInstance().modifyUserAddress(mEditAddress, new UserEntity.IEntityNotifyCallbk() {

			@Override
			public void onEvent(int event, Object param) {
				dismissProgressDialog();
				switch (event) {
				case CALLBACK_TYPE_MODIFY_ADDRESS_SUCCESS:
					mAddAddrSaveBtn.setOnClickListener(null);
					// After 200 ms the screen returns RESULT_OK to its caller and finishes.
					RunTaskInMainThreadDelayed(new Runnable() {

						@Override
						public void run() {
							setResult(Activity.RESULT_OK);
							AddAddressActivity.this.finish();
						}
					}, 200);
					break;
				case CALLBACK_TYPE_MODIFY_ADDRESS_EXCEPTION:
					mAddAddrSaveBtn.setOnClickListener(AddAddressActivity.this);
					String msg = getString(com.almefen.assistant.main.R.string.common_network_exception);
					// param is cast to Exception: a BaseException gets the generic failure text,
					// anything else the network-exception string.
					Exception e = (Exception) param;
					if (e instanceof BaseException) {
						msg = "操作失败";
					}
					ToastUtils.show(getApplicationContext(), msg);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Runs the same checks as modify() but builds a new Address and sends it through
	 * addUserAddress.
	 */
	private void add() {

		String addressStr = mAddAddrAddrStrEt0.getText().toString().trim();
		String contactTel = mAddAddrMobileEt.getText().toString().trim();
		String contactPerson = mAddAddrContactPersonEt.getText().toString().trim();
		String addressType = mAddAddrAddrTypeEt.getText().toString().trim();
		if (TextUtils.isEmpty(addressStr) || TextUtils.isEmpty(contactTel) || TextUtils.isEmpty(contactPerson)) {
			ToastUtils.show(this, "输入不能为空");
			dismissProgressDialog();
			return;
		} else if (!contactTel.matches("^[1][34578][0-9]{9}$")) {
			ToastUtils.show(getApplicationContext(), "手机号格式不正确");
			dismissProgressDialog();
			return;
		}
		if (contactPerson.length() > 30) {
			ToastUtils.show(getApplicationContext(), "联系人不能超过30位字符");
			dismissProgressDialog();
			return;
		}
		if (addressStr.length() > 100) {
			ToastUtils.show(getApplicationContext(), "地址不能超过100位字符");
			dismissProgressDialog();
			return;
		}
		if (addressType.length() > 100) {
			ToastUtils.show(getApplicationContext(), "地址类型不能超过100位字符");
			dismissProgressDialog();
			return;
		}
		mAddAddrSaveBtn.setOnClickListener(null);

		Address address = new Address();
		address.setDetail(addressStr);
		address.setUserName(contactPerson);
		address.setMobile(contactTel);
		// Unlike modify(), an empty type is not set at all, leaving the new Address's default.
		if(!TextUtils.isEmpty(addressType)){
			address.setAddressType(addressType);
		}

		UserEntity.getInstance().addUserAddress(address, new UserEntity.IEntityNotifyCallbk() {
			@Override
			public void onEvent(int event, Object param) {
				dismissProgressDialog();
				switch (event) {
				case CALLBACK_TYPE_ADD_ADDRESS_SUCCESS:
					mAddAddrSaveBtn.setOnClickListener(null);
					RunTaskInMainThreadDelayed(new Runnable() {

						@Override
						public void run() {
							setResult(Activity.RESULT_OK);
							AddAddressActivity.this.finish();
						}
					}, 200);
					break;
				case CALLBACK_TYPE_ADD_ADDRESS_EXCEPTION:
					mAddAddrSaveBtn.setOnClickListener(AddAddressActivity.this);
					String msg = getString(com.almefen.assistant.main.R.string.common_network_exception);
					Exception e = (Exception) param;
					if (e instanceof BaseException) {
						msg = "操作失败";
					}
					ToastUtils.show(getApplicationContext(), msg);
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * Creates the search objects, binds every view and starts with the normal form visible and the
	 * search panel hidden.
	 */
	private void setupView() {

		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
		mSuggestionSearch = SuggestionSearch.newInstance();
		// Suggestion results are received but ignored; only POI results populate the list.
		mSuggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
			
			@Override
			public void onGetSuggestionResult(SuggestionResult res) {
				
			}
		});
		mAddAddrPersonInputDeleteBtn = (ImageView) findViewById(com.almefen.assistant.main.R.id.add_addr_contact_person_input_delete_btn);
		mAddAddrMobileInputDeleteBtn = (ImageView) findViewById(com.almefen.assistant.main.R.id.add_addr_contact_mobile_input_delete_btn);
		mAddAddrAddressInputDeleteBtn = (ImageView) findViewById(com.almefen.assistant.main.R.id.add_addr_contact_addr_input_delete_btn);
		mAddAddrAddressInputDeleteBtn0 = (ImageView) findViewById(com.almefen.assistant.main.R.id.add_addr_contact_addr_input_delete_et0_btn);
		mAddAddrAddressTypeInputDeleteBtn = (ImageView) findViewById(com.almefen.assistant.main.R.id.add_addr_addr_type_input_delete_btn);
		mAddAddrSaveBtn = (TextView) findViewById(com.almefen.assistant.main.R.id.title_right_tv_btn);

		mAddAddrContactPersonEt = (EditText) findViewById(com.almefen.assistant.main.R.id.add_addr_contact_person_et);
		mAddAddrMobileEt = (EditText) findViewById(com.almefen.assistant.main.R.id.add_addr_contact_mobile_et);
		mAddAddrAddrStrEt0 = (EditText) findViewById(com.almefen.assistant.main.R.id.add_addr_contact_addr_et0);
		mAddAddrAddrStrEt0.setSelected(true);
		mAddAddrAddrStrEt = (EditText) findViewById(com.almefen.assistant.main.R.id.add_addr_contact_addr_et);
		mAddAddrAddrTypeEt = (EditText) findViewById(com.almefen.assistant.main.R.id.add_addr_addr_type_et);
		
		mAddAddrAddrStrLayout = (LinearLayout) findViewById(com.almefen.assistant.main.R.id.add_addr_contact_addr_layout);
		
		mAddAddrSearchListView = (XListView) findViewById(com.almefen.assistant.main.R.id.add_addr_search_listview);
		mAddAddrNormalLayout = (LinearLayout) findViewById(com.almefen.assistant.main.R.id.add_addr_normal_layout);
		mAddAddrSearchLayout = (LinearLayout) findViewById(com.almefen.assistant.main.R.id.add_addr_search_layout);
		mAddAddrNormalLayout.setVisibility(View.VISIBLE);
		mAddAddrSearchLayout.setVisibility(View.GONE);
		mAddAddrSearchListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mAddAddrSearchListView.setXListViewListener(this);
		mAddAddrSearchListView.setPullLoadEnable(false);
		mAddAddrSearchListView.setPullRefreshEnable(false);
		// The adapter starts with no data and is filled later through changeData from the POI
		// listener.
		mAddressSearchAdapter = new AddressSearchAdapter(this, null);
		mAddAddrSearchListView.setAdapter(mAddressSearchAdapter);
		mAddAddrSaveBtn.setText("保存");
		mAddAddrContactPersonEt.setHint("请输入联系人");
		mAddAddrMobileEt.setHint("请输入手机号");
		mAddAddrAddrStrEt0.setHint("请输入详细地址");
	}

	/**
	 * Wires the clear buttons, the panel switch, per-field text watchers, save and result
	 * selection.
	 */
	private void addListeners() {
		mAddAddrMobileInputDeleteBtn.setOnClickListener(this);
		mAddAddrPersonInputDeleteBtn.setOnClickListener(this);
		mAddAddrAddressInputDeleteBtn.setOnClickListener(this);
		mAddAddrAddressInputDeleteBtn0.setOnClickListener(this);
		mAddAddrAddressTypeInputDeleteBtn.setOnClickListener(this);
		// Gaining focus moves editing to the search panel: the form's text is copied into the
		// search field, the cursor goes to its end and the keyboard opens for it.
		mAddAddrAddrStrEt0.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mAddAddrNormalLayout.setVisibility(View.GONE);
					mAddAddrSearchLayout.setVisibility(View.VISIBLE);
					mAddAddrAddrStrEt.requestFocus();
					mAddAddrAddrStrEt.setText(mAddAddrAddrStrEt0.getText().toString().trim());
					mAddAddrAddrStrEt.setSelection(mAddAddrAddrStrEt0.getText().toString().trim().length());
					showInputMethod(mAddAddrAddrStrEt);
				}
			}
		});
		// This watcher, and the ones for mobile, form address and type, only toggle the matching
		// clear button.
		mAddAddrContactPersonEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (TextUtils.isEmpty(s)) {
					mAddAddrPersonInputDeleteBtn.setVisibility(View.GONE);
				} else {
					mAddAddrPersonInputDeleteBtn.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mAddAddrMobileEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (TextUtils.isEmpty(s)) {
					mAddAddrMobileInputDeleteBtn.setVisibility(View.GONE);
				} else {
					mAddAddrMobileInputDeleteBtn.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		mAddAddrAddrStrEt0.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (TextUtils.isEmpty(s)) {
					mAddAddrAddressInputDeleteBtn0.setVisibility(View.GONE);
				} else {
					mAddAddrAddressInputDeleteBtn0.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		// Every change to the search field either clears the results or starts a new search.
		mAddAddrAddrStrEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int start, int before, int count) {
				// Empty text clears the list and sets isTextEmpty so a search already in flight
				// won't refill it.
				if (cs.length() <= 0) {
					mAddressSearchAdapter.changeData(null);
					isTextEmpty = true;
					mAddAddrAddressInputDeleteBtn.setVisibility(View.GONE);
				} else {
					mAddAddrAddressInputDeleteBtn.setVisibility(View.VISIBLE);
					isTextEmpty = false;
					// A search runs only when UserEntity has a current city; without one the list
					// keeps whatever it showed before.
					String city = UserEntity.getInstance().getCurrentCity();
					if (city != null) {
						mPoiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword("" + cs));
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mAddAddrAddrTypeEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (TextUtils.isEmpty(s)) {
					mAddAddrAddressTypeInputDeleteBtn.setVisibility(View.GONE);
				} else {
					mAddAddrAddressTypeInputDeleteBtn.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mAddAddrSaveBtn.setOnClickListener(this);
		mAddAddrAddrStrLayout.setOnClickListener(this);
		// Picking a result writes it into the search field; that edit fires the watcher above and
		// starts another search.
		mAddAddrSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list position is reduced by one before indexing addressList, so the row at
				// position 1 maps to element 0.
				Address addr = addressList.get(position-1);
				// Text is the detail followed by the POI name, e.g. "(Beijing)North Road 5" plus
				// "Central Mall".
				mAddAddrAddrStrEt.setText(addr.getDetail() + addr.getBuilding());
			}
		});
	}
	
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
	}
	
	/**
	 * Releases both search objects before the activity is torn down.
	 */
	@Override
	protected void onDestroy() {
		mPoiSearch.destroy();
		mSuggestionSearch.destroy();
		super.onDestroy();
	}

	private LinearLayout mAddAddrNormalLayout;
	private LinearLayout mAddAddrSearchLayout;
	/**
	 * Results from the latest successful search; rebuilt on each NO_ERROR response and read by the
	 * item-click handler.
	 */
	private ArrayList<Address> addressList;
	/**
	 * Turns POI search responses into Address rows for the result list.
	 */
	private OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {

		@Override
		public void onGetPoiResult(PoiResult result) {
			// Checked first so results landing after the field was cleared never reappear.
			if(isTextEmpty){
				mAddressSearchAdapter.changeData(null);
				return;
			}
			
			// A null result or RESULT_NOT_FOUND empties the list; other error codes fall through
			// and leave it unchanged.
			if(result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND){
				mAddressSearchAdapter.changeData(null);
				return;
			}
			
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				addressList = new ArrayList<Address>();
				List<PoiInfo> list = result.getAllPoi();
				for (int i = 0; i < list.size(); i++) {
					PoiInfo poi = list.get(i);
					PoiInfo.POITYPE poitype = poi.type;
					// Only entries of type POINT become rows; other POI types are skipped.
					if(poitype.equals(PoiInfo.POITYPE.POINT)){
						// POI地址
						String address = poi.address;
						// 城市 
						String city = poi.city;
						// 地理位置
						String name = poi.name;
						// 联系电话
						String phoneNum = poi.phoneNum;
						// 邮编
						String postCode = poi.postCode;
						Address addr = new Address();
						addr.setBuilding(name);
						// Detail is the city in parentheses followed by the address, e.g. city
						// "Beijing" and address "North Road 5" give "(Beijing)North Road 5"; the
						// POI name goes into building.
						addr.setDetail("("+city+")" + address);
						addressList.add(addr);
					}
				}
				mAddressSearchAdapter.changeData(addressList);
			}
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult result) {

		}
	};
	
}
