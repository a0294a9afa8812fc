package com.callator.smart360.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.util.ToastUtils;
import com.almefen.assistant.main.R;

/**
 * Six-dot pay password entry. Only type "set" changes the title, tip and confirm button.
 */
public class PayPasswordInputActivity extends BaseActivity {

	private TextView mTipTv;
	private LinearLayout mInputLayout;
	private Button mConfirmBtn;
	private LinearLayout[] mPasswordPoints;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_password_input);
		type = getIntent().getStringExtra("type");
		setupView();
		addListeners();
		// Must run after setupView, because it uses mTipTv and mConfirmBtn.
		initView();
	}

	private void initView() {
		if ("set".equals(type)) {
			initTitle(getString(R.string.common_back),"设定支付密码");
			mTipTv.setText("请输入6位支付密码");
			// In "set" mode the confirm button is hidden.
			mConfirmBtn.setVisibility(View.GONE);
		}
	}

	private void setupView() {
		mInputLayout = (LinearLayout) findViewById(R.id.pay_password_input_layout);
		// Dots are children 0, 2, ..., 10 of the layout. It needs at least 11 children, with a
		// LinearLayout at each even index.
		mPasswordPoints = new LinearLayout[6];
		for (int i = 0; i < mPasswordPoints.length; i++) {
			mPasswordPoints[i] = (LinearLayout) mInputLayout.getChildAt(i*2);
			mPasswordPoints[i].setVisibility(View.INVISIBLE);
		}
		mConfirmBtn = (Button) findViewById(R.id.pay_password_confirm_btn);
		mTipTv = (TextView) findViewById(R.id.pay_password_input_tip_tv);
	}

	private void addListeners() {
		mConfirmBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_password_confirm_btn:
			ToastUtils.show(context, "confirm");
			break;
		case R.id.title_left_btn:
			finish();
			break;
		default:
			break;
		}
	}

}
