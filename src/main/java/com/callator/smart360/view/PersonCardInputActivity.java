/*
 * Single-field ID card entry shown before the pay password screen. The type from the intent ("set"
 * or "verify") picks the title and label, and the next button hands that type on unchanged to
 * PayPasswordInputActivity. A delete icon appears only while the field has text and clears the
 * field when tapped.
 */
package com.callator.smart360.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.callator.smart360.base.BaseActivity;
import com.almefen.assistant.main.R;

public class PersonCardInputActivity extends BaseActivity {

	private TextView mPersonCardNameTv;
	private EditText mPersonCardValueEt;
	private ImageView mPersonCardInputDeleteBtn;
	private Button mPersonCardNextBtn;
	/**
	 * For any value other than "set" or "verify", neither the title nor the label is set here.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_card_input);
		type = getIntent().getStringExtra("type");
		setupView();
		addListeners();
		if ("set".equals(type)) {
			initTitle("返回","设定支付密码");
			mPersonCardNameTv.setText("身份证绑定");
		}else if ("verify".equals(type)) {
			initTitle("返回","找回支付密码");
			mPersonCardNameTv.setText("身份证输入");
		}
	}

	private void setupView() {
		mPersonCardNameTv = (TextView) findViewById(R.id.person_card_input_name_tv);
		mPersonCardValueEt = (EditText) findViewById(R.id.person_card_input_value_et);
		mPersonCardInputDeleteBtn = (ImageView) findViewById(R.id.person_card_input_delete_btn);
		mPersonCardNextBtn = (Button) findViewById(R.id.person_card_input_next_btn);
		// Hidden at start because the field begins empty; the watcher below shows it once there is
		// input.
		mPersonCardInputDeleteBtn.setVisibility(View.GONE);
	}

	private void addListeners() {
		mPersonCardNextBtn.setOnClickListener(this);
		mPersonCardInputDeleteBtn.setOnClickListener(this);
		mPersonCardValueEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every edit, including the clear from the delete button, so the icon
				// hides again once the field is empty.
				if (TextUtils.isEmpty(s)) {
					mPersonCardInputDeleteBtn.setVisibility(View.GONE);
				}else {
					mPersonCardInputDeleteBtn.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.person_card_input_delete_btn:
			mPersonCardValueEt.setText("");
			break;
		case R.id.person_card_input_next_btn:
			// Only type is passed on, so PayPasswordInputActivity starts at its code step for
			// "set" or "verify".
			startActivity(new Intent(context,PayPasswordInputActivity.class)
					.putExtra("type", type));
			break;
		case R.id.title_left_btn:
			finish();
			break;
		default:
			break;
		}
	}
}
