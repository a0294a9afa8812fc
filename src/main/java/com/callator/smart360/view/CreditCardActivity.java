/*
 * Shows a credit card form with a bank spinner filled from a fixed list of eight names, text
 * fields for card and holder details, and a confirm button. onCreate inflates the layout, then
 * setupView binds the views and fills the spinner, then addListeners registers the activity as the
 * confirm button's click listener. onClick answers the confirm id with a toast and finishes on the
 * title's left button id.
 */
package com.callator.smart360.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.util.ToastUtils;
import com.almefen.assistant.main.R;

public class CreditCardActivity extends BaseActivity {

	private Spinner mCreditCardBankSp;
	private EditText mCreditCardCardNoEt;
	private EditText mCreditCardNameEt;
	private EditText mCreditCardPersonIdEt;
	private EditText mCreditCardValidityPeriodEt;
	private EditText mCreditCardCvCodeEt;
	private EditText mCreditCardPhoneEt;
	private EditText mCreditCardCheckCodeEt;
	private Button mCreditCardConfirmBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit_card);

		initTitle("返回", "信用卡");
		setupView();
		addListeners();
	}

	private void setupView() {
		mCreditCardBankSp = (Spinner) findViewById(R.id.credit_card_bank_sp);
		// ArrayAdapter over a fixed array, so the spinner lists the banks in array order using the
		// platform's simple spinner item layout.
		SpinnerAdapter mCreditCardBankSpAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, new String[] { "招商银行",
						"中国农业银行", "中国工商银行", "中国银行", "浦东发展银行", "交通银行", "华夏银行",
						"兴业银行" });
		mCreditCardBankSp.setAdapter(mCreditCardBankSpAdapter);

		mCreditCardCardNoEt = (EditText) findViewById(R.id.credit_card_card_no_et);

		mCreditCardNameEt = (EditText) findViewById(R.id.credit_card_owner_name_et);
		mCreditCardPersonIdEt = (EditText) findViewById(R.id.credit_card_person_id_et);
		mCreditCardValidityPeriodEt = (EditText) findViewById(R.id.credit_card_ValidityPeriod_et);
		mCreditCardCvCodeEt = (EditText) findViewById(R.id.credit_card_cv_code_et);
		mCreditCardPhoneEt = (EditText) findViewById(R.id.credit_card_phone_et);
		mCreditCardCheckCodeEt = (EditText) findViewById(R.id.credit_card_check_code_et);
		mCreditCardConfirmBtn = (Button) findViewById(R.id.credit_card_confirm_btn);
	}

	private void addListeners() {
		// Only the confirm button is registered. setupView must run first, or this call hits a
		// null field.
		mCreditCardConfirmBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.credit_card_confirm_btn:
			ToastUtils.show(getApplicationContext(), "confirm");
			break;
			
		case R.id.title_left_btn:
			finish();
			break;

		default:
			break;
		}
	}
}
