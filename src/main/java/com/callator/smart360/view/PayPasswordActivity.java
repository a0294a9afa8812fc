/*
 * Menu screen for the pay password. A single onClick switches on the view id: the modify row goes
 * to PayPasswordInputActivity, the find row goes to PersonCardInputActivity, and the title back
 * button closes the screen. Each target receives a type extra that decides how it behaves.
 */
package com.callator.smart360.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.callator.smart360.base.BaseActivity;
import com.almefen.assistant.main.R;

/**
 * Pay password menu. Modify opens the password input in "modify" mode. Find opens ID card input in
 * "verify" mode.
 */
public class PayPasswordActivity extends BaseActivity {

	private LinearLayout mModifyPwdBtn;
	private LinearLayout mFindPwdBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_password);
		initTitle("返回","支付密码");
		setupView();
		addListeners();
	}
	private void setupView() {
		mModifyPwdBtn = (LinearLayout) findViewById(R.id.pay_password_modify_pwd_btn);
		mFindPwdBtn = (LinearLayout) findViewById(R.id.pay_password_find_pwd_btn);
	}
	private void addListeners() {
		// The activity itself is the listener, so both rows land in onClick below.
		mModifyPwdBtn.setOnClickListener(this);
		mFindPwdBtn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_password_modify_pwd_btn:
			// The target screen reads "type" to pick its title and its starting step.
			startActivity(new Intent(context, PayPasswordInputActivity.class)
					.putExtra("type", "modify"));
			break;
		case R.id.pay_password_find_pwd_btn:
			startActivity(new Intent(context,PersonCardInputActivity.class)
					.putExtra("type", "verify"));
			break;
		case R.id.title_left_btn:
			finish();
			break;
		default:
			break;
		}
	}

}
