/*
 * Collects and confirms a password for the mobile number passed in the launching Intent, then asks
 * UserEntity to register the account. onCreate reads the extras, binds the views and only then
 * attaches listeners, because addListener uses views bound in setupView. The activity itself
 * handles all clicks. The register button validates both fields, builds a User and waits for an
 * asynchronous callback. On success it shows a tip dialog and finishes with mFromType as the
 * result code; on failure it shows a toast chosen by exception type.
 */
package com.callator.smart360.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.exception.BaseException;
import com.callator.smart360.exception.MobileAreadyExistsException;
import com.callator.smart360.exception.MobileFormException;
import com.callator.smart360.model.user.User;
import com.callator.smart360.model.user.UserEntity;
import com.callator.smart360.util.LogMgr;
import com.callator.smart360.util.ToastUtils;
import com.almefen.assistant.main.R;

/**
 * @Description: 注册页面
 * 
 */
public class RegistSetPasswordActivity extends BaseActivity {
	private static final String LOGTAG = "[" + RegistSetPasswordActivity.class.getSimpleName() + "]";
	private String mobile;// 手机号
	private String verifyCode;// 验证码
	/**
	 * Held from construction; the registration request goes through this reference.
	 */
	private UserEntity mUserEntity = UserEntity.getInstance();
	
	private EditText registPwdEt;
	private EditText registRePwdEt;
	private Button registBtn;
	private ImageView registSetPasswordPwdInputDeleteBtn;
	private ImageView registSetPasswordrePwdInputDeleteBtn;

	/**
	 * Non-cancelable success dialog, nulled in onDestroy so that the delayed task after
	 * registration can detect that the activity is gone.
	 */
	private TipDialog mTipDialog;
	
	/** 来至哪个页面 */
	private int mFromType;
	
	private LogMgr mLogMgr = LogMgr.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_set_password);

		initTitle("返回", "注册");

		// Order matters: addListener dereferences the views that setupView binds, so swapping
		// these calls would throw NullPointerException.
		getIntentData();
		setupView();
		addListener();
	}

	private void getIntentData() {
		// Missing extras leave mobile and verifyCode null and mFromType at 0; mobile is copied
		// into the User unchecked.
		mobile = getIntent().getStringExtra("EXTRA_KEY_USER_MOBILE_STRING");
		verifyCode = getIntent().getStringExtra("EXTRA_KEY_VERIFY_CODE_STRING");
		mFromType = getIntent().getIntExtra("KEY_TO_LOGIN_TYPE_INT", 0);
	}

	private void setupView() {
		mTipDialog = new TipDialog(this);
		mTipDialog.setCancelable(false);
		
		registSetPasswordPwdInputDeleteBtn = (ImageView) findViewById(R.id.regist_set_password_input_delete_btn);
		registSetPasswordrePwdInputDeleteBtn = (ImageView) findViewById(R.id.regist_set_repassword_input_delete_btn);
		// Both clear buttons start hidden and are shown by the TextWatchers only while their field
		// holds text.
		registSetPasswordrePwdInputDeleteBtn.setVisibility(View.GONE);
		registSetPasswordPwdInputDeleteBtn.setVisibility(View.GONE);
		registBtn = (Button) findViewById(R.id.regist_set_password_regist_btn);
		registPwdEt = (EditText) findViewById(R.id.regist_set_password_pwd_et);
		registRePwdEt = (EditText) findViewById(R.id.regist_set_password_repwd_et);
		registPwdEt.requestFocus();
		registPwdEt.setHint("请设置密码,6-20位字母、数字和符号");
		registRePwdEt.setHint("请再次输入");

	}

	/**
	 * @Title: addListener
	 * @Description: 添加监听器
	 */
	private void addListener() {
		registSetPasswordPwdInputDeleteBtn.setOnClickListener(this);
		registSetPasswordrePwdInputDeleteBtn.setOnClickListener(this);
		registBtn.setOnClickListener(this);
		// One key listener instance is set on both password fields, so its accepted-character
		// table is built once and shared by both.
		NumberKeyListener keyListener = new NumberKeyListener() {
			
			private char[] chars = null;
			
			@Override
			public int getInputType() {
				// Asks for a password text keyboard, while the characters a key may produce are
				// limited by getAcceptedChars.
				return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
			}

			/** 接受0-255中除制表符、换行和空格以外的字符 */
			@Override
			protected char[] getAcceptedChars() {
				// Built lazily on first use: 256 code points minus the three excluded ones leaves
				// exactly 253, so index ends at 253 with every slot filled. Changing the
				// exclusions means changing the array size too.
				if(chars == null){
					int index = 0;
					chars = new char[253];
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
		registPwdEt.setKeyListener(keyListener);
		registRePwdEt.setKeyListener(keyListener);
		
		registPwdEt.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				String temp = s.toString();
				// Runs on every edit, including the setText("") done by the clear button, which
				// therefore hides that button again.
				if(TextUtils.isEmpty(temp)){
					registSetPasswordPwdInputDeleteBtn.setVisibility(View.GONE);
				}else{
					registSetPasswordPwdInputDeleteBtn.setVisibility(View.VISIBLE);
				}
			}
			
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		registRePwdEt.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				String temp = s.toString();
				if(TextUtils.isEmpty(temp)){
					registSetPasswordrePwdInputDeleteBtn.setVisibility(View.GONE);
				}else{
					registSetPasswordrePwdInputDeleteBtn.setVisibility(View.VISIBLE);
				}
			}
			
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		// Runs before the id is examined, so every click, even on a clear button, closes the soft
		// keyboard.
		hiddenInputMethod();
		switch (v.getId()) {
			case R.id.title_left_btn:
				this.finish();
				break;
			case R.id.regist_set_password_input_delete_btn:
				registPwdEt.setText("");
				break;
			case R.id.regist_set_repassword_input_delete_btn:
				registRePwdEt.setText("");
				break;
			case R.id.regist_set_password_regist_btn:
				// Lengths are measured after trim(), which strips leading and trailing characters
				// up to code 32, and the trimmed value is what gets sent. The key listener still
				// accepts codes 0 to 31, so a 7-character entry ending in one of them counts as 6.
				String pwd = registPwdEt.getText().toString().trim();
				String repwd = registRePwdEt.getText().toString().trim();
				// The first failing check shows one toast and stops, in this order: empty, too
				// short, too long for each field, then mismatch. For example, "abc" reports too
				// short without looking at the second field.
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
				// Reached only when both lengths are between 6 and 20; passing means pwd and repwd
				// are the same string.
				if (!pwd.equals(repwd)) {
					ToastUtils.show(getApplicationContext(), "两次密码输入不一致");
					return;
				}
				User u = new User();
				u.setMobile(mobile);
				u.setPassword(pwd);
				u.setCurrentCity(UserEntity.getInstance().getCurrentCity());

				mLogMgr.i(LOGTAG, "==>RegistSetPasswordActivity::regist()::action sending:"
						+ mobile);
				// The non-cancelable progress dialog is closed first in the callback, whatever the
				// action.
				showProgressDialogCannotCancel(R.string.common_update_data);
				mUserEntity.registAccount(u, new UserEntity.IEntityNotifyCallbk() {
					
					@Override
					public void onEvent(int action, Object obj) {
						dismissProgressDialog();
						// Actions other than the two handled here only close the progress dialog.
						switch (action) {
						case CALLBACK_TYPE_REGIST_SUCCESS: // 注册成功
							mTipDialog.show("恭喜你", "注册成为智能360用户");
							// The tip stays up for 2000 ms. The null and isFinishing guard skips
							// dismissing after the activity is closing, but handleRegistSuccess
							// still runs.
							RunTaskInMainThreadDelayed(new Runnable() {
								
								@Override
								public void run() {
									if(mTipDialog != null && !isFinishing()){
										mTipDialog.dismiss();	
									}
									handleRegistSuccess();
								}
							}, 2000);
							
							break;
						case CALLBACK_TYPE_REGIST_EXCEPTION: // 注册失败
							mLogMgr.e(LOGTAG, "==>RegistSetPasswordActivity::regist()::regist exception:"
									+ obj);
							// Exception types are tried in order and the first match sets the
							// text. If none match, including when obj is null, the generic network
							// message stays.
							Exception e = (Exception) obj;
							String text = getString(R.string.common_network_exception);
							if(e instanceof MobileAreadyExistsException){
								text = "该手机号已经被注册";		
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
				break;
		}
	}

	/**
	 * The launcher receives mFromType as the result code, or 0 when the extra was missing.
	 */
	protected void handleRegistSuccess() {
		setResult(mFromType);
		finish();
	}
	
	@Override
	protected void onDestroy() {
		// Dismisses a dialog that may still be showing, then nulls it so that a pending delayed
		// task skips touching it.
		if(mTipDialog != null){
			mTipDialog.dismiss();
		}
		mTipDialog = null;
		super.onDestroy();
	}
	
	
}
