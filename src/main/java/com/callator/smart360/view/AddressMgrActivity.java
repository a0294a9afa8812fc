/*
 * Shows the user's saved addresses in a swipe-menu list and lets the user add, edit, delete or
 * mark one as the default. initData fetches the list from the UserEntity singleton and passes it
 * to the adapter. valiHasDefault then looks for an entry whose isDefault is "0"; if there is none,
 * it promotes the first entry through setDefault, whose success reloads the list. Deleting goes
 * through the confirm dialog: deleteWithConfirm stores the row in mDeletePosition, and the confirm
 * button id, handled in onClick, calls delete. Returning from the add or edit screen with
 * RESULT_OK triggers a fresh load.
 */
package com.callator.smart360.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.sw.ui.R;

import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.exception.BaseException;
import com.callator.smart360.model.user.Address;
import com.callator.smart360.model.user.UserEntity;
import com.callator.smart360.util.ToastUtils;
import com.callator.smart360.view.adapter.AddressListAdapter;
import com.callator.smart360.view.customview.CommonConfirmDialog;
import com.callator.swipemenulistview.SwipeMenu;
import com.callator.swipemenulistview.SwipeMenuCreator;
import com.callator.swipemenulistview.SwipeMenuItem;
import com.callator.swipemenulistview.SwipeMenuListView;

import java.io.Serializable;
import java.util.ArrayList;

public class AddressMgrActivity extends BaseActivity {
	private SwipeMenuListView	mAddressListView;
	private AddressListAdapter	mAddressListAdapter;
	private TextView			mAddressMgrAddBtn;
	private ArrayList<Address>	addressList;
	private CommonConfirmDialog	confirmDialog;
	/**
	 * Row chosen for deletion; it is written before the dialog is confirmed and read only when the
	 * confirm button id reaches onClick.
	 */
	private int				    mDeletePosition;

	/**
	 * Builds each row's swipe menu from its view type: type 0 gets "set default" at index 0 and
	 * "delete" at index 1, and type 1 gets only "delete" at index 0. onMenuItemClick relies on
	 * these same indexes.
	 */
	private SwipeMenuCreator	menuCreator	= new SwipeMenuCreator() {

												@Override
												public void create (SwipeMenu menu) {
													switch (menu.getViewType()) {
													case 0:
														createMenu1(menu);
														break;
													case 1:
														createMenu2(menu);
														break;
													}
												}
											};

	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_mgr);
		initTitle("返回", "地址管理");
		setupView();
		addListeners();
		initData(true);
	}
	/**
	 * On success the progress dialog is not dismissed here; valiHasDefault, or the setDefault
	 * chain it starts, dismisses it once the list settles.
	 */
	private void initData(boolean needProgressDialog) {
		if (needProgressDialog) {
			showProgressDialogCanCancel(com.almefen.assistant.main.R.string.common_update_data);
		}
		UserEntity.getInstance().getUserAddressList(new UserEntity.IEntityNotifyCallbk() {
			@Override
			public void onEvent( int type,  Object param) {
				switch (type) {
				case CALLBACK_TYPE_GET_ADDRESS_LIST_SUCCESS:
					addressList = (ArrayList<Address>) param;
					mAddressListAdapter.changeData(addressList);
					// The menu creator is set again after each load, as well as once in setupView.
					mAddressListView.setMenuCreator(menuCreator);
					valiHasDefault();
					break;
				case CALLBACK_TYPE_GET_ADDRESS_LIST_EXCEPTION:
					dismissProgressDialog();
					String text = getString(com.almefen.assistant.main.R.string.common_network_exception);
					Exception e2 = (Exception) param;
					if (e2 instanceof BaseException) {
						text = "获取数据失败";
					}
					ToastUtils.show(getApplicationContext(), text);
					break;
				}
			}
		});
	}
	
	
	/**
	 * For example, with two addresses whose flags are both not "0", hasDefault stays false and
	 * setDefault(0, false) marks the first one. Its success then calls initData(false), which runs
	 * this check again on the new list. An empty or null list only closes the dialog.
	 */
	protected void valiHasDefault() {
		boolean hasDefault = false;
		if (addressList!=null&&!addressList.isEmpty()) {
			for (int i = 0; i < addressList.size(); i++) {
				try {
					String isDefault = addressList.get(i).getIsDefault();
					if ("0".equals(isDefault)) {
						hasDefault=true;
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else {
			dismissProgressDialog();
			return ;
		}
		if (!hasDefault) {
			setDefault(0, false);
		}else {
			dismissProgressDialog();
		}
		
	}
	@Override
	public void onClick( View v) {
		switch (v.getId()) {
		case com.almefen.assistant.main.R.id.title_left_btn:
			finish();
			break;
		case com.almefen.assistant.main.R.id.title_right_tv_btn:
			Intent intent = new Intent(this, AddAddressActivity.class);
			startActivityForResult(intent, 10);
			break;
		// The dialog's buttons are handled by id here, next to the title buttons.
		case com.almefen.assistant.main.R.id.dialog_common_cancel_btn: {
			if (confirmDialog != null && !isFinishing()) {
				confirmDialog.dismiss();
			}
			break;
		}
		case com.almefen.assistant.main.R.id.dialog_common_confirm_btn:
			if (confirmDialog != null && !isFinishing()) {
				confirmDialog.dismiss();
			}
			// Uses the position stored when the dialog was opened, not the current selection.
			delete(mDeletePosition);
			break;

		}
	}

	@Override
	protected void onActivityResult( int requestCode,  int resultCode,
			 Intent data) {
		// Request code 10 comes from the add button and 11 from tapping a row; either one reloads
		// only when the other screen returned RESULT_OK.
		if ((requestCode==10||requestCode==11)&&resultCode==Activity.RESULT_OK) {
			initData(true);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setupView() {
		mAddressListView = (SwipeMenuListView) findViewById(com.almefen.assistant.main.R.id.address_listview);
		confirmDialog = new CommonConfirmDialog(context);
		mAddressListView.setSelector(new ColorDrawable(0));
		mAddressListAdapter = new AddressListAdapter(this, null);
		mAddressListView.setAdapter(mAddressListAdapter);
		mAddressMgrAddBtn = (TextView) findViewById(com.almefen.assistant.main.R.id.title_right_tv_btn);
		mAddressMgrAddBtn.setText("添加");
		mAddressListView.setMenuCreator(menuCreator);
	}

	private void createMenu1( SwipeMenu menu) {
		// create "set default" item
		SwipeMenuItem setDefaultMenu = new SwipeMenuItem(getApplicationContext());
		setDefaultMenu.setBackground(new ColorDrawable(Color.parseColor("#B1B1B1")));
		// Menu widths are given in dp and multiplied by the screen density to get pixels.
		setDefaultMenu.setWidth((int) (90 * getScreenDensity()));
		setDefaultMenu.setTitle("设为默认");
		setDefaultMenu.setTitleSize(14);
		setDefaultMenu.setTitleColor(Color.parseColor("#FAFAFA"));
		menu.addMenuItem(setDefaultMenu);
		// create "delete" item
		SwipeMenuItem deleteMenu = new SwipeMenuItem(getApplicationContext());
		deleteMenu.setBackground(new ColorDrawable(Color.parseColor("#FE6869")));
		deleteMenu.setWidth((int) (65 * getScreenDensity()));
		deleteMenu.setTitle("删除");
		deleteMenu.setTitleSize(14);
		deleteMenu.setTitleColor(Color.parseColor("#FAFAFA"));
		menu.addMenuItem(deleteMenu);
	}

	private void createMenu2( SwipeMenu menu) {
		SwipeMenuItem deleteMenu = new SwipeMenuItem(getApplicationContext());
		deleteMenu.setBackground(new ColorDrawable(Color.parseColor("#FE6869")));
		deleteMenu.setWidth((int) (65 * getScreenDensity()));
		deleteMenu.setTitle("删除");
		deleteMenu.setTitleSize(14);
		deleteMenu.setTitleColor(Color.parseColor("#FAFAFA"));
		menu.addMenuItem(deleteMenu);
	}

	private void addListeners() {
		mAddressMgrAddBtn.setOnClickListener(this);
		mAddressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick( AdapterView<?> parent,  View view,
					 int position,  long id) {
				Intent intent = new Intent(getApplicationContext(), AddAddressActivity.class);
				// The tapped Address is passed as a Serializable extra so the same screen edits it
				// instead of creating a new one.
				intent.putExtra("EXTRA_KEY_ADDRESS_OBJECT_ADDRESS", (Serializable) addressList.get(position));
				startActivityForResult(intent, 11);
			}
		});
		mAddressListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick( int position,  SwipeMenu menu,
					 int index) {
				switch (menu.getViewType()) {
				case 0:
					if (0 == index) {
						setDefault(position, true);
					} else {
						deleteWithConfirm(position);
					}
					break;
				case 1:
					if (0 == index) {
						deleteWithConfirm(position);
					}
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Sends a new Address that carries only the id and isDefault "0", so no other field is set on
	 * the request. An out-of-range position, such as 0 on an empty list, closes the dialog and
	 * returns before any request is made.
	 */
	private void setDefault( final int position,  boolean needProgress) {
		if (needProgress) {
			showProgressDialogCanCancel(com.almefen.assistant.main.R.string.common_setting_toast);
		}
		Address addr;
		try {
			addr = addressList.get(position);
		} catch (Exception e1) {
			dismissProgressDialog();
			return ;
		}
		Address address = new Address();
		address.setId(addr.getId());
		address.setIsDefault("0");
		UserEntity.getInstance().modifyUserAddress(address, new UserEntity.IEntityNotifyCallbk() {
			@Override
			public void onEvent( int type,  Object param) {
				switch (type) {
				case CALLBACK_TYPE_MODIFY_ADDRESS_SUCCESS:
					// Reloads without a new dialog, because the one shown by the caller is still
					// open.
					initData(false);
					break;
				case CALLBACK_TYPE_MODIFY_ADDRESS_EXCEPTION: {
					dismissProgressDialog();
					String text = getString(com.almefen.assistant.main.R.string.common_network_exception);
					Exception e = (Exception) param;
					if (e instanceof BaseException) {
						text = "操作失败";
					}
					ToastUtils.show(getApplicationContext(), text);
					break;
				}
				}
			}
		});
	}

	private void deleteWithConfirm( int position) {
		confirmDialog.show("删除地址", "确定要删除地址吗？");
		mDeletePosition = position;
	}

	/**
	 * An invalid position leaves addr null, and the method returns before showing the progress
	 * dialog.
	 */
	private void delete( final int position) {
		Address addr = null;
		try {
			addr = addressList.get(position);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (addr == null) {
			return;
		}
		final Address addrs = addr;
		showProgressDialogCanCancel(com.almefen.assistant.main.R.string.common_setting_toast);
		UserEntity.getInstance().deleteUserAddress(addrs.getId(), new UserEntity.IEntityNotifyCallbk() {
			@Override
			public void onEvent( int type,  Object param) {
				switch (type) {
				case CALLBACK_TYPE_DELETE_ADDRESS_SUCCESS:
					// The local list is changed only after the server reports success, so the list
					// and the adapter stay in step.
					addressList.remove(position);
					mAddressListAdapter.changeData(addressList);
					// If the deleted address was the default, the entry now at index 0 becomes the
					// default. When nothing is left, setDefault's range check closes the dialog.
					if ("0".equals(addrs.getIsDefault())) {
						setDefault(0, false);
					}else {
						dismissProgressDialog();
					}
					
					break;
				case CALLBACK_TYPE_DELETE_ADDRESS_EXCEPTION:
					dismissProgressDialog();
					String text = getString(com.almefen.assistant.main.R.string.common_network_exception);
					Exception e2 = (Exception) param;
					if (e2 instanceof BaseException) {
						text = "操作失败";
					}
					ToastUtils.show(getApplicationContext(), text);
					break;
				}
			}
		});
	}

}
