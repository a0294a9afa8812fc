/*
 * Shows two toggles for password-free payment, one for WeChat and one for Alipay, and both start
 * unchecked each time the screen is created. Flipping a toggle only shows a toast with its new on
 * or off state; nothing is stored or sent. The title bar's back button closes the screen.
 */
package com.callator.smart360.view;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.util.ToastUtils;
import com.almefen.assistant.main.R;

/**
 * 免密支付
 *
 */
public class FreePaymentActivity extends BaseActivity  {

	
	private ToggleButton mFreePaymentWXTgBtn;
	private ToggleButton mFreePaymentAlipayTgBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_free_payment);
		
		initTitle("返回","免密支付");
		
		setupView();
		addListeners();
		
	}

	
	private void setupView() {
		mFreePaymentWXTgBtn=(ToggleButton) findViewById(R.id.free_payment_wx_free_tg_btn);
		// The toggles are set before any listener is attached, so no toast fires when the screen
		// opens.
		mFreePaymentWXTgBtn.setChecked(false);
		mFreePaymentAlipayTgBtn=(ToggleButton) findViewById(R.id.free_payment_alipay_free_tg_btn);
		mFreePaymentAlipayTgBtn.setChecked(false);
	}
	
	
	
	private void addListeners() {
		// Each listener only reports the new state in a toast, with 开 for on and 关 for off.
		mFreePaymentWXTgBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				ToastUtils.show(getApplicationContext(), "微信免密支付："+(isChecked?"开":"关"));
			}
		});
		
		mFreePaymentAlipayTgBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				ToastUtils.show(getApplicationContext(), "支付宝免密支付："+(isChecked?"开":"关"));
			}
		});
	}
	@Override
	public void onClick(View v) {
		// Only the title back button is handled; other clicks fall through and do nothing.
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;
		}
	}
}
