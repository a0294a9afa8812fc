/*
 * Walks the user through up to three six-character entries in one EditText, tracked by step: the
 * old password (only for "modify"), then the SMS code, then the new password. submit() sends the
 * current entry to WalletMgr according to the step. The shared callback advances the step and
 * calls showStep, which clears the field and resets the tip. The verified code is kept in
 * authentication and sent with the new password, so the code step must succeed before the last
 * step.
 */
package com.callator.smart360.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.exception.BaseException;
import com.callator.smart360.model.user.UserEntity;
import com.callator.smart360.model.wallet.WalletMgr;
import com.callator.smart360.util.ToastUtils;
import com.almefen.assistant.main.R;

/**
 * Six-dot pay password entry. Type "set" (after binding the ID card) sets the pay password, "verify"
 * (finding it again) and "modify" change it; "modify" first checks the old one. Setting and changing
 * need the verify code sent to the user's mobile. In "set" mode six digits submit; otherwise the
 * confirm button does.
 */
public class PayPasswordInputActivity extends BaseActivity {

	// 输入的步骤: 原支付密码(仅修改时), 手机验证码, 新支付密码
	private static final int STEP_OLD_PWD = 0;
	private static final int STEP_CODE = 1;
	private static final int STEP_NEW_PWD = 2;

	private TextView mTipTv;
	private LinearLayout mInputLayout;
	private EditText mInputEt;
	private Button mConfirmBtn;
	private LinearLayout[] mPasswordPoints;
	private String type;
	/**
	 * Current step; it only moves forward, through the success callbacks in submit.
	 */
	private int step;
	// 验证通过的手机验证码, 设定和修改支付密码时一起提交
	private String authentication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_password_input);
		type = getIntent().getStringExtra("type");
		setupView();
		addListeners();
		initView();
		// "set" and "verify" skip the old-password step and begin at the code step, which sends
		// the SMS at once.
		step = "modify".equals(type) ? STEP_OLD_PWD : STEP_CODE;
		showStep();
	}

	private void initView() {
		if ("set".equals(type)) {
			initTitle(getString(R.string.common_back),"设定支付密码");
			mTipTv.setText("请输入6位支付密码");
			mConfirmBtn.setVisibility(View.GONE);
		} else {
			initTitle(getString(R.string.common_back), "modify".equals(type) ? "修改支付密码" : "找回支付密码");
		}
	}

	private void showStep() {
		// Clearing the field fires afterTextChanged with length 0, which hides every dot for the
		// new entry.
		mInputEt.setText("");
		if (step == STEP_OLD_PWD) {
			mTipTv.setText("请输入原支付密码");
		} else if (step == STEP_CODE) {
			// The code goes to the mobile number stored on UserEntity; the user types no number
			// here.
			final String mobile = UserEntity.getInstance().getUserPhone();
			mTipTv.setText("正在发送验证码...");
			UserEntity.getInstance().sendVerifyCode(mobile, new UserEntity.IEntityNotifyCallbk() {
				@Override
				public void onEvent(int eventId, Object param) {
					if (eventId == CALLBACK_TYPE_SEND_VERIFY_CODE_SUCCESS) {
						mTipTv.setText("验证码已发送至" + mobile + "，请输入6位验证码");
					} else {
						mTipTv.setText("验证码发送失败");
					}
				}
			});
		} else {
			mTipTv.setText("set".equals(type) ? "请输入6位支付密码" : "请输入6位新支付密码");
		}
	}

	private void submit() {
		final String input = mInputEt.getText().toString();
		// Only the length is checked here; what the characters are is left to WalletMgr.
		if (input.length() != 6) {
			ToastUtils.show(context, "请输入6位数字");
			return;
		}
		showProgressDialogCanCancel(R.string.common_update_data);
		WalletMgr.IWalletMgrNotifyCallbk callbk = new WalletMgr.IWalletMgrNotifyCallbk() {
			@Override
			public void onEvent(int event, Object obj) {
				dismissProgressDialog();
				switch (event) {
				case CALLBACK_TYPE_VERIFY_PASSWORD_SUCCESS:
					// The old password was accepted, and moving to the code step sends the SMS.
					step = STEP_CODE;
					showStep();
					break;
				case CALLBACK_TYPE_VERIFY_AUTHENTICATION_SUCCESS:
					// input is the code that was just verified, kept for the final setPayPassword
					// or modifyPayPassword call.
					authentication = input;
					step = STEP_NEW_PWD;
					showStep();
					break;
				case CALLBACK_TYPE_USER_SET_PAYPWD_SUCCESS:
				case CALLBACK_TYPE_MODIFY_PASSWORD_SUCCESS:
					ToastUtils.show(getApplicationContext(), "支付密码已保存");
					finish();
					break;
				case CALLBACK_TYPE_VERIFY_PASSWORD_FAIL:
					ToastUtils.show(getApplicationContext(), "支付密码错误");
					// On failure the step stays the same and the field is cleared so the user can
					// retype.
					mInputEt.setText("");
					break;
				case CALLBACK_TYPE_VERIFY_AUTHENTICATION_FAIL:
					ToastUtils.show(getApplicationContext(), "验证码错误");
					mInputEt.setText("");
					break;
				default:
					// Any other event is reported as an operation failure when obj is a
					// BaseException, and as a network error otherwise.
					ToastUtils.show(getApplicationContext(), obj instanceof BaseException
							? "操作失败" : getString(R.string.common_network_exception));
					mInputEt.setText("");
					break;
				}
			}
		};
		if (step == STEP_OLD_PWD) {
			WalletMgr.getInstance().verifyPayPassword(input, null, callbk);
		} else if (step == STEP_CODE) {
			WalletMgr.getInstance().verifyAuthentication(input, callbk);
		} else if ("set".equals(type)) {
			WalletMgr.getInstance().setPayPassword(input, authentication, callbk);
		} else {
			WalletMgr.getInstance().modifyPayPassword(input, authentication, callbk);
		}
	}

	private void setupView() {
		mInputLayout = (LinearLayout) findViewById(R.id.pay_password_input_layout);
		mPasswordPoints = new LinearLayout[6];
		for (int i = 0; i < mPasswordPoints.length; i++) {
			// The dots sit at even child indices 0, 2, ..., 10, so the layout must alternate dots
			// with other children.
			mPasswordPoints[i] = (LinearLayout) mInputLayout.getChildAt(i*2);
			mPasswordPoints[i].setVisibility(View.INVISIBLE);
		}
		mConfirmBtn = (Button) findViewById(R.id.pay_password_confirm_btn);
		mTipTv = (TextView) findViewById(R.id.pay_password_input_tip_tv);
		mInputEt = (EditText) findViewById(R.id.pay_password_input_et);
	}

	private void addListeners() {
		mConfirmBtn.setOnClickListener(this);
		mInputEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 输入了几位就显示几个圆点
				for (int i = 0; i < mPasswordPoints.length; i++) {
					mPasswordPoints[i].setVisibility(i < s.length() ? View.VISIBLE : View.INVISIBLE);
				}
				// 设定时没有确定按钮, 输满6位即提交
				if (s.length() == 6 && mConfirmBtn.getVisibility() != View.VISIBLE) {
					submit();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_password_confirm_btn:
			submit();
			break;
		case R.id.title_left_btn:
			finish();
			break;
		default:
			break;
		}
	}

}
