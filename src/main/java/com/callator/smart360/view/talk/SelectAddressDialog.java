/*
 * Dialog that lists the user's saved addresses as rows with radio buttons and sends the picked one
 * to the chat handler. Addresses are fetched through UserEntity in loadAddress. Its callback
 * stores the list and posts a message to mHandler, whose handleMessage builds the rows or, on
 * failure, closes the dialog. A load runs in onCreate and again whenever the window regains focus,
 * so an address added through the add button appears when the user returns. The choice is held in
 * currentAddress, set by row or radio taps and cleared on dismiss; confirm sends it as
 * MESSAGE_SEND_POSITION.
 */
package com.callator.smart360.view.talk;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.exception.BaseException;
import com.callator.smart360.model.user.Address;
import com.callator.smart360.model.user.UserEntity;
import com.callator.smart360.util.ToastUtils;
import com.callator.smart360.view.AddAddressActivity;
import com.almefen.assistant.main.R;

import java.util.ArrayList;

public class SelectAddressDialog extends Dialog implements View.OnClickListener,Handler.Callback {

	private static final int MESSAGE_LOAD_ADDRESS_SUCCEED = 0x01;
	private static final int MESSAGE_LOAD_ADDRESS_FAILED = 0x02;
	
	/**
	 * Every radio button made by getAddressImp; the rows sit in separate layouts rather than one
	 * radio group, so this list is used to uncheck the others.
	 */
	private ArrayList<RadioButton> radioButtons = new ArrayList<RadioButton>();
	private ArrayList<Address> addressList;
	/**
	 * Null until the user picks a row; confirm refuses to send while it is null.
	 */
	private Address currentAddress = null;
	
	private Context mContext;
	private Handler talkHandler;
	private Handler mHandler;
	
	public SelectAddressDialog(Context context, Handler handler) {
		super(context, R.style.AddressDialog);
		mContext = context;
		talkHandler = handler;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_address);
		LinearLayout mainLayout = (LinearLayout)findViewById(R.id.dialog_select_address);
		FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) mainLayout.getLayoutParams();
		// Width is 580/720 of the screen, e.g. 580 px on a 720 px screen. The cast needs
		// FrameLayout params on the layout and a BaseActivity as the context.
		lp.width = ((BaseActivity)mContext).getScreenWidthPx() * 580 / 720;
		mainLayout.setLayoutParams(lp);
		
		findViewById(R.id.dialog_select_address_confirm_btn).setOnClickListener(this);
		findViewById(R.id.dialog_select_address_cancel_btn).setOnClickListener(this);
		findViewById(R.id.dialog_select_address_add).setOnClickListener(this);
		// Created before loadAddress so the callback has a handler to post to; its messages are
		// handled on the thread that runs onCreate.
		mHandler = new Handler(this);
		
		loadAddress();
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		// Clearing the selection means a reopened dialog needs a fresh pick before confirm will
		// send.
		currentAddress = null;
	}
	
	private void loadAddress() {
		UserEntity.getInstance().getUserAddressList(new UserEntity.IEntityNotifyCallbk() {
			@Override
			public void onEvent(int eventId, Object extra) {
				Message msg = new Message();
				switch (eventId) {
				case CALLBACK_TYPE_GET_ADDRESS_LIST_SUCCESS:
					// Stored here and read later in showAddress, when the posted success message
					// is handled.
					addressList = (ArrayList) extra;
					msg.what = MESSAGE_LOAD_ADDRESS_SUCCEED;
					mHandler.sendMessage(msg);
					break;
				case CALLBACK_TYPE_GET_ADDRESS_LIST_EXCEPTION:
					String errMsg = mContext.getResources().getString(
							R.string.common_network_exception);
					Exception e = (Exception) extra;
					// Application-level errors get a fixed text; other exceptions keep the network
					// error string.
					if (e instanceof BaseException) {
						errMsg = "获取数据失败";
					}
					ToastUtils.show(mContext, errMsg);
					msg.what = MESSAGE_LOAD_ADDRESS_FAILED;
					// The failure message dismisses the dialog once it is handled.
					mHandler.sendMessageDelayed(msg,0);
					break;

				default:
					break;
				}
			}
		});
	}
	
	private void showAddress() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// An empty or missing list leaves any rows already shown in place.
		if (addressList == null || addressList.isEmpty()) {
			return;
		}
		LinearLayout addressLayout = (LinearLayout) findViewById(R.id.dialog_select_address_addresses);
		addressLayout.removeAllViews();
		for (Address address : addressList) {
			if (address == null) {
				continue;
			}
			View addressImp = getAddressImp(inflater, address);
			if (addressImp != null) {
				// getParams gives each row full width and a 1 px top margin, which leaves a thin
				// gap between rows.
				addressLayout.addView(addressImp, getParams());
			}
		}
	}
	
	private View getAddressImp(LayoutInflater inflater,final Address address) {
		View imp = inflater.inflate(R.layout.select_address_imp, null);
		TextView name = (TextView) imp.findViewById(R.id.select_address_imp_name);
		name.setText(address.getUserName());
		TextView mobile = (TextView) imp.findViewById(R.id.select_address_imp_phone);
		mobile.setText(address.getMobile());
		TextView detail = (TextView) imp.findViewById(R.id.select_address_imp_address);
		detail.setText(address.getDetail());
		final RadioButton radio = (RadioButton) imp.findViewById(R.id.select_address_imp_radio);
		radio.setTag(address.getId());
		radioButtons.add(radio);
		// Tapping anywhere on the row selects it: every radio is unchecked first, then this one is
		// checked, which also fires the listener below.
		imp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				currentAddress = address;
				for (RadioButton imp : radioButtons) {
					imp.setChecked(false);
				}
				radio.setChecked(true);				
			}
		});
		radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				if (checked) {
					currentAddress = address;
					for (RadioButton imp : radioButtons) {
						// Skips its own button so that checking it does not uncheck it again.
						if (imp.equals(radio)) {
							continue;
						}
						imp.setChecked(false);
					}
				}
			}
		});
		return imp;
	}
	
	private void sendAddress() {
		Message msg = new Message();
		msg.what = TalkActivity.MESSAGE_SEND_POSITION;
		msg.obj = currentAddress;
		talkHandler.sendMessage(msg);
	}

	public android.widget.LinearLayout.LayoutParams getParams() {
		android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 1, 0, 0);
		return lp;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dialog_select_address_add:
			getContext().startActivity(new Intent(getContext(),AddAddressActivity.class));
			break;
		case R.id.dialog_select_address_confirm_btn:
			if (currentAddress == null){
				ToastUtils.show(getContext(), "请选择地址");
				break;
			}
			sendAddress();
			break;
		case R.id.dialog_select_address_cancel_btn:
			dismiss();
			break;
		default:
			break;
		}		
	}
	
	@Override
	public void show() {
		super.show();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Also runs on the first show, so the list is requested twice then; the progress view
		// stays until a success message hides it.
		if (hasFocus) {
			findViewById(R.id.dialog_select_address_progress).setVisibility(View.VISIBLE);
			loadAddress();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MESSAGE_LOAD_ADDRESS_SUCCEED:
			findViewById(R.id.dialog_select_address_progress).setVisibility(View.INVISIBLE);
			showAddress();
			break;
		case MESSAGE_LOAD_ADDRESS_FAILED:
			dismiss();
			break;
		default:
			break;
		}
		// Returning false lets the Handler also run its own handleMessage.
		return false;
	}
}
