/*
 * Lets a user enter a mobile number, request an SMS code and check that code, then opens a
 * password screen for either reset or registration, chosen by the "type" extra. Two text watchers
 * enable the get-code and next buttons only for well-formed input. A broadcast receiver mirrors
 * the VerifyCodeTimer countdown for this page's timer slot and locks the number while it runs.
 * Send and check results arrive through UserEntity callbacks, and a matching result from the next
 * screen closes this page as well.
 */
package com.callator.smart360.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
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
import com.callator.smart360.exception.BaseException;
import com.callator.smart360.exception.IllegalParamException;
import com.callator.smart360.exception.MobileFormException;
import com.callator.smart360.exception.SendCodeException;
import com.callator.smart360.exception.VerifyCodeException;
import com.callator.smart360.model.user.UserEntity;
import com.callator.smart360.model.user.VerifyCodeTimer;
import com.callator.smart360.util.LogMgr;
import com.callator.smart360.util.ToastUtils;
import com.almefen.assistant.main.R;

/**
 * 手机号码验证页面
 */
@SuppressWarnings("all")
public class PhoneNumberVerifyActivity extends BaseActivity {

	private static final String LOGTAG = "[PhoneNumberVerifyActivity]";

	private EditText numberVerifyPhoneEt;
	private TextView numberVerifyNextBtn;
	private EditText numberVerifyCodeEt;
	private Button numberVerifyGetCodeBtn;
	private String mVerifyType;
	private ImageView numverVerifyCodeInputDeletebtn;
	private UserEntity mUserEntity;
	private LogMgr mLogMgr;
	private TextView numberVerifyPhoneTv;
	private int mTimerType;
	/**
	 * Read from KEY_TO_LOGIN_TYPE_INT (default 0); it is forwarded to the next screen and also
	 * used as that screen's request code and expected result code.
	 */
	private int mFromType;
	/**
	 * Ignores any VerifyCodeTimeChange broadcast whose type differs from mTimerType, so a reset
	 * countdown never drives the register page. A missing time extra defaults to -1 and counts as
	 * finished: the button turns red and clickable and the editable field returns. A positive time
	 * shows the seconds left and swaps the field for a read-only label holding the mobile the
	 * timer was started for.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int type = intent.getIntExtra("type", 0);
			if (type == mTimerType) {
				int time = intent.getIntExtra("time", -1);
				if (time <= 0) {
					numberVerifyGetCodeBtn.setBackgroundResource(R.drawable.user_account_red_btn_shape);
					numberVerifyGetCodeBtn.setText("获取验证码");
					numberVerifyGetCodeBtn.setClickable(true);
					numberVerifyPhoneEt.requestFocus();
					numberVerifyPhoneTv.setVisibility(View.GONE);
					numberVerifyPhoneEt.setVisibility(View.VISIBLE);
				} else {
					numberVerifyGetCodeBtn.setBackgroundResource(R.drawable.grey_btn_shape);
					numberVerifyGetCodeBtn.setText("重新发送("+time+"s)");
					numberVerifyGetCodeBtn.setClickable(false);
					numberVerifyPhoneTv.setText(VerifyCodeTimer.getCurrentMobile(mTimerType));
					numberVerifyPhoneEt.setText(VerifyCodeTimer.getCurrentMobile(mTimerType));
					numberVerifyCodeEt.requestFocus();
					numberVerifyPhoneTv.setVisibility(View.VISIBLE);
					numberVerifyPhoneEt.setVisibility(View.GONE);
				}
			}
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_number_verify);
		//INIT TITLE
		initTitle("返回", "手机号验证");
		// Must run before setupView, which reads mTimerType to restore the countdown.
		getIntentData();
		mUserEntity = UserEntity.getInstance();
		mLogMgr = LogMgr.getInstance();
		setupView();
		addListeners();
	}
	
	private void getIntentData() {
		// A missing type extra gives null, which falls through to timer 2.
		mVerifyType = this.getIntent().getStringExtra("type");
		mFromType = this.getIntent().getIntExtra("KEY_TO_LOGIN_TYPE_INT", 0);
		// 1: 重置密码计时器, 2: 注册计时器
		mTimerType = "reset".equals(mVerifyType) 
				? 1 : 2;
	}

	private void setupView() {
		numberVerifyNextBtn = (TextView) findViewById(R.id.title_right_tv_btn);
		numverVerifyCodeInputDeletebtn = (ImageView) findViewById(R.id.number_verify_code_input_delete_btn);
		numverVerifyCodeInputDeletebtn.setVisibility(View.GONE);
		numberVerifyNextBtn.setText("下一步");
		numberVerifyNextBtn.setTextColor(Color.parseColor("#80ffffff"));

		numberVerifyGetCodeBtn = (Button) findViewById(R.id.number_verify_get_code_btn);
		numberVerifyPhoneEt = (EditText) findViewById(R.id.number_verify_phone_et);
		numberVerifyPhoneTv = (TextView) findViewById(R.id.number_verify_phone_tv);
		
		numberVerifyCodeEt = (EditText) findViewById(R.id.number_verify_code_et);
		
		numberVerifyPhoneEt.setHint("请输入手机号");
		numberVerifyCodeEt.setHint("请输入6位短信验证码");
		
		// Restores a countdown that may have started on an earlier visit. For example, 40 seconds
		// left shows "重新发送(40s)" and the stored mobile instead of the input field. With no
		// countdown, the button stays grey and unclickable until the phone watcher accepts a
		// number.
		int time = VerifyCodeTimer.getCurrentTime(mTimerType);
		if (time <= 0) {
			numberVerifyGetCodeBtn.setBackgroundResource(R.drawable.grey_btn_shape);
			numberVerifyGetCodeBtn.setText("获取验证码");
			numberVerifyGetCodeBtn.setClickable(false);
			numberVerifyPhoneEt.requestFocus();
			numberVerifyPhoneTv.setVisibility(View.GONE);
			numberVerifyPhoneEt.setVisibility(View.VISIBLE);
		} else {
			numberVerifyGetCodeBtn.setBackgroundResource(R.drawable.grey_btn_shape);
			numberVerifyGetCodeBtn.setText("重新发送("+time+"s)");
			numberVerifyGetCodeBtn.setClickable(false);
			numberVerifyPhoneTv.setText(VerifyCodeTimer.getCurrentMobile(mTimerType));
			numberVerifyPhoneEt.setText(VerifyCodeTimer.getCurrentMobile(mTimerType));
			numberVerifyCodeEt.requestFocus();
			numberVerifyPhoneTv.setVisibility(View.VISIBLE);
			numberVerifyPhoneEt.setVisibility(View.GONE);
		}
		// Registered only after the views are looked up, because the receiver writes to them; it
		// is unregistered in onDestroy.
		registerReceiver(receiver, new IntentFilter("VerifyCodeTimeChange"));
	}
	
	private void addListeners() {
		numberVerifyGetCodeBtn.setOnClickListener(this);
		numberVerifyNextBtn.setOnClickListener(this);
		numverVerifyCodeInputDeletebtn.setOnClickListener(this);
		
		// Both buttons start disabled; only the text watchers below enable them.
		numberVerifyNextBtn.setClickable(false);
		numberVerifyGetCodeBtn.setClickable(false);
		
		numberVerifyPhoneEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String phone = s.toString().trim();
				String buttonText = numberVerifyGetCodeBtn.getText().toString();
				// While the countdown text is showing, edits to the number must not re-enable the
				// button.
				if (buttonText.startsWith("重新发送")) {
					return;
				}
				boolean nBtnClick;
				// Accepts 11 digits that start with 1 and whose second digit is 3, 4, 5, 7 or 8.
				// For example, 13812345678 passes and 12812345678 fails.
				if (TextUtils.isEmpty(phone) || !phone.matches("^[1][34578][0-9]{9}$")) {
					//获取验证码 无效
					nBtnClick = false;
				} else {
					nBtnClick = true;
				}
				if (nBtnClick) {
					numberVerifyGetCodeBtn.setBackgroundResource(R.drawable.user_account_red_btn_shape);
				} else {
					numberVerifyGetCodeBtn.setBackgroundResource(R.drawable.grey_btn_shape);
				}
				numberVerifyGetCodeBtn.setClickable(nBtnClick);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		numberVerifyCodeEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String code = s.toString().trim();
				
				if (TextUtils.isEmpty(code)) {
					numverVerifyCodeInputDeletebtn.setVisibility(View.GONE);
				} else {
					numverVerifyCodeInputDeletebtn.setVisibility(View.VISIBLE);
				}
				
				// Only edits to the code field re-evaluate the next button, so the phone is
				// rechecked here; changing only the number leaves the next button as it was.
				String phone = numberVerifyPhoneEt.getText().toString().trim();
				boolean nBtnClick;
				if (TextUtils.isEmpty(phone) || !phone.matches("^[1][34578][0-9]{9}$") || TextUtils.isEmpty(code) || code.length() != 6) {
					//下一步 无效
					nBtnClick = false;
				} else {
					nBtnClick = true;
				}
				
				if (nBtnClick) {
					// Enabled uses the white selector; the disabled colour matches the
					// half-transparent white set in setupView.
					numberVerifyNextBtn.setTextColor(getResources().getColorStateList(R.color.alpha_and_half_alpha_white_selector));
				} else {
					numberVerifyNextBtn.setTextColor(Color.parseColor("#80ffffff"));
				}
				numberVerifyNextBtn.setClickable(nBtnClick);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The next screen is started with mFromType as its request code. When it ends with that
		// same value as its result, this page passes the result up and closes too. With the
		// default 0, a child that ends with RESULT_CANCELED (0) also matches.
		if (requestCode == mFromType
				&& resultCode == mFromType) {
			setResult(mFromType);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onClick(View v) {
		// The keyboard is hidden before any click is handled.
		hiddenInputMethod();
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;

		case R.id.title_right_tv_btn:
			String mobile = numberVerifyPhoneEt.getText().toString().trim();
			String verifyCode = numberVerifyCodeEt.getText().toString().trim();
			
			// Repeats the watcher checks in order, each with its own message: empty number, bad
			// format, empty code, then a code that is not 6 characters.
			if (TextUtils.isEmpty(mobile)) {
				ToastUtils.show(getApplicationContext(), "手机号码不能为空");
			} else if (!mobile.matches("^[1][34578][0-9]{9}$")) {
				ToastUtils.show(getApplicationContext(), "手机号格式不正确");
			} else if (TextUtils.isEmpty(verifyCode)) {
				ToastUtils.show(getApplicationContext(), "验证码不能为空");
			} else if (verifyCode.length() != 6) {
				ToastUtils.show(getApplicationContext(), "验证码输入不正确");
			} else {
				//验证码验证 然后判断进入哪个Activity
				next();
			}
			break;
			
		case R.id.number_verify_code_input_delete_btn:
			numberVerifyCodeEt.setText("");
			break;
			
		case R.id.number_verify_get_code_btn:
			hiddenInputMethod();
			getVerifyCode();
			break;
			
		default:
			break;
		}
	}

	private void next() {
		//验证验证码是否正确 进入下一步
		final String mobile = numberVerifyPhoneEt.getText().toString().trim();
		final String verifyCode = numberVerifyCodeEt.getText().toString().trim();
		
		// The dialog is dismissed in the callback for every event id.
		showProgressDialogCanCancel(R.string.common_update_data);
		UserEntity.getInstance().checkVerifyCode(mobile, verifyCode, new UserEntity.IEntityNotifyCallbk() {

			@Override
			public void onEvent(int eventId, Object param) {
				dismissProgressDialog();
				switch (eventId) {
				case CALLBACK_TYPE_CHECK_VERIFY_CODE_SUCCESS://SUCCESS
					// The same extras go to either screen; only the target class depends on the
					// verify type.
					if ("reset".equals(mVerifyType)) {
						//重置密码
						Intent intent = new Intent(getApplicationContext(), ResetPasswordActivity.class);
						intent.putExtra("KEY_TO_LOGIN_TYPE_INT", mFromType);
						intent.putExtra("EXTRA_KEY_USER_MOBILE_STRING", mobile);
						intent.putExtra("EXTRA_KEY_VERIFY_CODE_STRING", verifyCode);
						startActivityForResult(intent, mFromType);
					} else {
						Intent intent = new Intent(getApplicationContext(), RegistSetPasswordActivity.class);
						intent.putExtra("KEY_TO_LOGIN_TYPE_INT", mFromType);
						intent.putExtra("EXTRA_KEY_USER_MOBILE_STRING", mobile);
						intent.putExtra("EXTRA_KEY_VERIFY_CODE_STRING", verifyCode);
						startActivityForResult(intent, mFromType);
					}
					break;
					
				case CALLBACK_TYPE_CHECK_VERIFY_CODE_EXCEPTION://失败 显示错误 停留本页
					Exception exp = (Exception) param;
					String s = getString(R.string.common_network_exception);
					// Checked in order, so the first matching type sets the message. An exception
					// that matches none keeps the network-error text.
					if (exp instanceof VerifyCodeException) {
						//验证码校验失败
						s = "验证码校验失败";
					} else if (exp instanceof MobileFormException) {
						//手机号格式不正确
						s = "手机号格式不正确";
					} else if (exp instanceof IllegalParamException) {
						//非法参数
						s = "非法参数";
					} else if (exp instanceof BaseException) {
						//操作失败
						s = "操作失败";
					}
					ToastUtils.show(getApplicationContext(), s);
					break;

				default:
					break;
				}
				
			}
		});
	}
	
	/**获取验证码并开始验证码倒计时*/
	private void getVerifyCode() {
		final String mobile = numberVerifyPhoneEt.getText().toString().trim();
		numberVerifyCodeEt.getText().toString().trim();
		
		if (TextUtils.isEmpty(mobile)) {
			ToastUtils.show(getApplicationContext(), "手机号码不能为空");
		} else if (!mobile.startsWith("1") || mobile.length() != 11) {
			ToastUtils.show(getApplicationContext(), "手机号格式不正确");
		} else {
			showProgressDialogCanCancel(R.string.common_update_data);
			mUserEntity.sendVerifyCode(mobile, new UserEntity.IEntityNotifyCallbk() {

				@Override
				public void onEvent(int eventId, Object param) {
					dismissProgressDialog();
					switch (eventId) {
					case CALLBACK_TYPE_SEND_VERIFY_CODE_SUCCESS:
						//发送验证码成功 开始计时
						ToastUtils.show(getApplicationContext(), "验证码已发送");
						// The countdown is keyed by mobile and timer type; the receiver reacts
						// only to broadcasts that carry this page's type.
						VerifyCodeTimer.startTimer(mobile, mTimerType);
						break;
					case CALLBACK_TYPE_SEND_VERIFY_CODE_EXCEPTION:
						mLogMgr.e(LOGTAG, "==>PhoneNumberVerifyActivity::getVerifyCode()::getVerifyCode exception:" + param);
						Exception exp = (Exception) param;
						String s = getString(R.string.common_network_exception);
						if (exp instanceof SendCodeException) {
							//验证码发送失败
							s = "验证码发送失败";
						} else if (exp instanceof MobileFormException) {
							//手机号格式不正确
							s = "手机号格式不正确";
						} else if (exp instanceof IllegalParamException) {
							//非法参数
							s = "非法参数";
						} else if (exp instanceof BaseException) {
							//操作失败
							s = "操作失败";
						}
						ToastUtils.show(getApplicationContext(), s);
						break;

					default:
						break;
					}
				}
				
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in setupView.
		unregisterReceiver(receiver);
	}
}
