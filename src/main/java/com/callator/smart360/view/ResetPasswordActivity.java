/*
 * Lets the user choose a new password for the mobile number passed in the launching Intent and
 * submits it through UserEntity.resetPassword. onCreate reads the extras, binds the views and then
 * attaches listeners, in that order. The title bar's right text view, relabeled here, triggers
 * reset(), which validates both fields. On success a tip dialog shows for 2000 ms before the
 * activity finishes with mFromType as the result code; on failure a toast is chosen by exception
 * type.
 */
package com.callator.smart360.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.exception.AccountNotExistsException;
import com.callator.smart360.exception.BaseException;
import com.callator.smart360.exception.MobileFormException;
import com.callator.smart360.model.user.UserEntity;
import com.callator.smart360.util.ToastUtils;
import com.almefen.assistant.main.R;

public class ResetPasswordActivity extends BaseActivity {

	/**
	 * Passed back unchanged as the result code after a successful reset, or 0 if the extra was
	 * absent.
	 */
	private int mFromType;	
	
	private TextView resetPasswordFinishBtn;
	
	private EditText resetPasswordPwdEt;
	private ImageView resetPasswordPwdInputDeleteBtn;
	
	private EditText resetPasswordRePwdEt;
	private ImageView resetPasswordrePwdInputDeleteBtn;
	
	private String mobile;
	private String verifyCode;
	
	private TipDialog mTipDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_reset_password);
		
		initTitle("返回", "重设密码");
		
		getIntentData();
		setupView();
		addListeners();
	}
	
	private void getIntentData(){
		mFromType = getIntent().getIntExtra("KEY_TO_LOGIN_TYPE_INT", 0);
		mobile = getIntent().getStringExtra("EXTRA_KEY_USER_MOBILE_STRING");
		verifyCode = getIntent().getStringExtra("EXTRA_KEY_VERIFY_CODE_STRING");
	}
	
	private void setupView(){
		mTipDialog = new TipDialog(this);
		mTipDialog.setCancelable(false);
		
		resetPasswordrePwdInputDeleteBtn = (ImageView) findViewById(R.id.reset_repassword_input_delete_btn);
		resetPasswordPwdInputDeleteBtn = (ImageView) findViewById(R.id.reset_password_input_delete_btn);
		resetPasswordrePwdInputDeleteBtn.setVisibility(View.GONE);
		resetPasswordPwdInputDeleteBtn.setVisibility(View.GONE);
		
		// The finish action reuses the title bar's right text view, so its clicks arrive under
		// title_right_tv_btn.
		resetPasswordFinishBtn = (TextView) findViewById(R.id.title_right_tv_btn);
		resetPasswordFinishBtn.setText("完成");
		
		resetPasswordRePwdEt = (EditText) findViewById(R.id.reset_password_repwd_et);
		
		resetPasswordPwdEt = (EditText) findViewById(R.id.reset_password_pwd_et);
		resetPasswordPwdEt.setHint("请设置新密码,6-20位字母、数字和符号");
		resetPasswordRePwdEt.setHint("请再次输入");
	}
	
	private void addListeners(){
		resetPasswordFinishBtn.setOnClickListener(this);
		resetPasswordPwdInputDeleteBtn.setOnClickListener(this);
		resetPasswordrePwdInputDeleteBtn.setOnClickListener(this);
		
		// A single instance serves both fields: it reports a password input type and lazily
		// builds, then caches, a table of accepted characters.
		NumberKeyListener keyListener = new NumberKeyListener() {
			
			private char[] chars = null;
			
			@Override
			public int getInputType() {
				return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
			}

			/** 接受0-255中除制表符、换行和空格以外的字符 */
			@Override
			protected char[] getAcceptedChars() {
				if(chars == null){
					int index = 0;
					chars = new char[253];
					// The 256 values minus the three skipped ones fill the 253-slot array exactly.
					for(int i = 0;i < 256;i++){
						if(!(i == 9 || i == 10 || i == 32)){
							chars[index] = (char)i;
							index++;
						}
					}
				}
				return chars;
			}
		};
		resetPasswordPwdEt.setKeyListener(keyListener);
		resetPasswordRePwdEt.setKeyListener(keyListener);
		
		resetPasswordPwdEt.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				String temp = s.toString();
				// Also triggered by the clear button's setText(""), which hides that button again.
				if(TextUtils.isEmpty(temp)){
					resetPasswordPwdInputDeleteBtn.setVisibility(View.GONE);
				}else{
					resetPasswordPwdInputDeleteBtn.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		resetPasswordRePwdEt.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				String temp = s.toString();
				if(TextUtils.isEmpty(temp)){
					resetPasswordrePwdInputDeleteBtn.setVisibility(View.GONE);
				}else{
					resetPasswordrePwdInputDeleteBtn.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// Unlike the registration screen, the keyboard is hidden only for the finish action.
		switch (v.getId()) {
		case R.id.title_left_btn:
			this.finish();
			break;
		case R.id.reset_password_input_delete_btn:
			resetPasswordPwdEt.setText("");
			break;
		case R.id.reset_repassword_input_delete_btn:
			resetPasswordRePwdEt.setText("");
			break;
		case R.id.title_right_tv_btn:
			hiddenInputMethod();
			reset();
			break;
		}
	}

	private void reset() {
		// Both values are trimmed before checking, so surrounding characters up to code 32 are
		// neither counted nor sent.
		String pwd = resetPasswordPwdEt.getText().toString().trim();
		String repwd = resetPasswordRePwdEt.getText().toString().trim();
		// The first failing rule shows one toast and stops: empty, under 6, over 20 for the new
		// password, then the same for the repeat, then mismatch.
		if ("".equals(pwd)) {
			ToastUtils.show(getApplicationContext(), "密码不能为空");
			return;
		}
		if (pwd.length() < 6) {
			ToastUtils.show(getApplicationContext(), "密码长度不能少于6位");
			return;
		}
		if (pwd.length() > 20) {
			ToastUtils.show(getApplicationContext(), "密码长度不能大于20位");
			return;
		}
		if ("".equals(repwd)) {
			ToastUtils.show(getApplicationContext(), "重复密码不能为空");
			return;
		}
		if (repwd.length() < 6) {
			ToastUtils.show(getApplicationContext(), "重复密码长度不能少于6位");
			return;
		}
		if (repwd.length() > 20) {
			ToastUtils.show(getApplicationContext(), "重复密码长度不能大于20位");
			return;
		}
		if (!pwd.equals(repwd)) {
			ToastUtils.show(getApplicationContext(), "两次密码输入不一致");
			return;
		}
		showProgressDialogCannotCancel(R.string.common_update_data);
		// repwd is sent and equals pwd after the checks above; mobile comes straight from the
		// Intent and may be null.
		UserEntity.getInstance().resetPassword(mobile, repwd, new UserEntity.IEntityNotifyCallbk() {

			@Override
			public void onEvent(int action, Object obj) {
				// Closed for every action; actions other than the two cases do nothing else.
				dismissProgressDialog();
				switch (action) {
				case CALLBACK_TYPE_RESET_PASSWORD_SUCCESS: // 重设密码成功
					mTipDialog.show("恭喜你", "密码修改成功");
					RunTaskInMainThreadDelayed(new Runnable() {
						
						@Override
						public void run() {
							// The guard skips the dismiss once onDestroy has nulled mTipDialog or
							// the activity is finishing, while setResult and finish still run.
							if(mTipDialog != null && !isFinishing()){
								mTipDialog.dismiss();	
							}
							setResult(mFromType);
							finish();			
						}
					}, 2000);
					
					break;
				case CALLBACK_TYPE_RESET_PASSWORD_EXCEPTION: // 重设密码失败
					// The first matching type decides the toast; anything else, including null,
					// keeps the network-exception text.
					Exception e = (Exception) obj;
					String text = getString(R.string.common_network_exception);
					if(e instanceof AccountNotExistsException){
						text = "账号不存在";		
					}else if(e instanceof MobileFormException){
						text = "手机号格式不正确";
					}else if(e instanceof BaseException){
						text = "操作失败";
					}
					ToastUtils.show(getApplicationContext(), text);
					break;
				}
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// Dismisses a possibly showing dialog and nulls it so that the delayed success task skips
		// it.
		if(mTipDialog != null){
			mTipDialog.dismiss();
		}
		mTipDialog = null;
		super.onDestroy();
	}
}
