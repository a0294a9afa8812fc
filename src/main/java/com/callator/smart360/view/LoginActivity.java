/*
 * Phone-number login screen. The user enters a phone number and a password, and these are checked
 * locally before being passed to the shared UserEntity.login with a callback. On success,
 * handleJump calls AssistantServiceUtils.BoxEngineCreate, and after 200 ms it sets result code
 * mFromType and finishes. mFromType comes from the launching intent and is used as both the
 * request code and the expected result code for the register and reset flows, so either flow
 * returning that code also ends in handleJump. Text watchers show a clear button for each field
 * only while that field holds text.
 */
package com.callator.smart360.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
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
import android.widget.TextView;

import com.callator.smart360.assistant.model.service.AssistantServiceUtils;
import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.exception.AccountNotExistsException;
import com.callator.smart360.exception.BaseException;
import com.callator.smart360.exception.MobileFormException;
import com.callator.smart360.exception.PasswordNotOKException;
import com.callator.smart360.model.user.UserEntity;
import com.callator.smart360.util.LogMgr;
import com.callator.smart360.util.ToastUtils;
import com.almefen.assistant.main.R;

public class LoginActivity extends BaseActivity {
    private final static String LOGTAG = "[LoginActivity]";
    private EditText loginPhoneEt;
    private EditText loginPasswordEt;
    private Button loginBtn;
    private Button loginToRegBtn;
    private TextView loginForgetPasswordBtn;
    private ImageView mLoginMobileInputDeleteBtn;
    private ImageView mLoginPasswordInputDeleteBtn;
    /**
     * Holds the value returned by the most recent mUserEntity.login call.
     */
    private int requestId;

    /**
     * Read from the extra KEY_TO_LOGIN_TYPE_INT, defaulting to 0; it is passed on to child screens
     * and also serves as this screen's own result code.
     */
    private int mFromType;
    private UserEntity mUserEntity = UserEntity.getInstance();
    private LogMgr mLogMgr = LogMgr.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initTitle("返回", "手机号登录");
        getIntentData();
        setupView();
        // Must run after setupView, because the listeners attach to the views that setupView
        // assigns to the fields.
        addListeners();
    }

    private void getIntentData() {
        mFromType = getIntent().getIntExtra("KEY_TO_LOGIN_TYPE_INT", 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handleJump runs only when the request code and the result code both equal mFromType. The
        // super call runs whatever the codes are.
        if (requestCode == mFromType && resultCode == mFromType) {
            handleJump();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void addListeners() {
        loginBtn.setOnClickListener(this);
        loginToRegBtn.setOnClickListener(this);
        loginForgetPasswordBtn.setOnClickListener(this);
        mLoginMobileInputDeleteBtn.setOnClickListener(this);
        mLoginPasswordInputDeleteBtn.setOnClickListener(this);
        loginPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Toggling on every change hides the clear button when the field is emptied,
                // including by the clear button itself.
                String string = s.toString();
                if (TextUtils.isEmpty(string)) {
                    mLoginMobileInputDeleteBtn.setVisibility(View.GONE);
                } else {
                    mLoginMobileInputDeleteBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        loginPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String string = s.toString();
                if (TextUtils.isEmpty(string)) {
                    mLoginPasswordInputDeleteBtn.setVisibility(View.GONE);
                } else {
                    mLoginPasswordInputDeleteBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Accept every character from 0 to 255 except tab, newline and space
        NumberKeyListener numberKeyListener = new NumberKeyListener() {
            // Filled lazily on the first request and then reused, so the loop runs once per
            // listener instance.
            private char[] chars = null;

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }

            @Override
            protected char[] getAcceptedChars() {
                if (chars == null) {
                    // The size is 256 candidates minus the three excluded codes (9, 10, 32), which
                    // is 253, so count ends exactly at the array length.
                    chars = new char[253];
                    int count = 0;

                    for (int i = 0; i < 256; i++) {
                        if (i == 9 || i == 10) {
                        } else if (i == ' ') {
                        } else {
                            chars[count++] = (char) i;
                        }
                    }
                }
                return chars;
            }
        };
        // Replacing the key listener also sets the input type to password text through
        // getInputType, so characters outside the accepted set are rejected as they are typed.
        loginPasswordEt.setKeyListener(numberKeyListener);
    }


    private void setupView() {
        loginPhoneEt = (EditText) findViewById(R.id.login_mobile_phone_et);
        loginPasswordEt = (EditText) findViewById(R.id.login_password_et);
        loginPhoneEt.setHint("请输入手机号");
        loginPasswordEt.setHint("请输入密码,6-20位字母、数字和符号");

        loginBtn = (Button) findViewById(R.id.login_logining_btn);
        loginToRegBtn = (Button) findViewById(R.id.login_to_reg_btn);

        loginForgetPasswordBtn = (TextView) findViewById(R.id.login_reset_password_btn);
        mLoginPasswordInputDeleteBtn = (ImageView) findViewById(R.id.login_password_input_delete_btn);
        mLoginMobileInputDeleteBtn = (ImageView) findViewById(R.id.login_mobile_input_delete_btn);
        mLoginMobileInputDeleteBtn.setVisibility(View.GONE);
        mLoginPasswordInputDeleteBtn.setVisibility(View.GONE);
        loginForgetPasswordBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        loginForgetPasswordBtn.setTextColor(Color.parseColor("#9B9B9B")); //灰色
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden first on every click, whichever view was pressed.
        hiddenInputMethod();
        switch (v.getId()) {
            case R.id.login_mobile_input_delete_btn:
                loginPhoneEt.setText("");
                break;
            case R.id.login_password_input_delete_btn:
                loginPasswordEt.setText("");
                break;
            case R.id.login_logining_btn:
                login();
                break;
            // Ends the screen without calling setResult.
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.login_to_reg_btn: {
                Intent i = new Intent(getApplicationContext(),
                        PhoneNumberVerifyActivity.class);

                i.putExtra("type", "regist");
                i.putExtra("KEY_TO_LOGIN_TYPE_INT", mFromType);
                // The register flow is started with mFromType as the request code, and so is the
                // reset flow below it. onActivityResult then recognises a return from either flow
                // by that same code.
                startActivityForResult(i, mFromType);
            }
            break;
            case R.id.login_reset_password_btn: {
                Intent i = new Intent(getApplicationContext(),
                        PhoneNumberVerifyActivity.class);

                i.putExtra("type", "reset");
                i.putExtra("KEY_TO_LOGIN_TYPE_INT", mFromType);
                startActivityForResult(i, mFromType);
            }
            break;
            default:
                break;
        }
    }

    private void login() {
        // Both values are trimmed, so the length limits below apply to the trimmed password.
        String phoneNumber = loginPhoneEt.getText().toString().trim();
        String password = loginPasswordEt.getText().toString().trim();

        if ("".equals(phoneNumber)) {
            ToastUtils.show(getApplicationContext(), "手机号不能为空");
        } else if (!phoneNumber.matches("^[1][34578][0-9]{9}$")) {
            ToastUtils.show(getApplicationContext(), "手机号格式不正确");
        } else if ("".equals(password)) {
            ToastUtils.show(getApplicationContext(), "密码不能为空");
        } else if (password.length() < 6 ) {
            ToastUtils.show(getApplicationContext(), "密码长度不能少于6位");
        } else if (password.length() > 20 ) {
            ToastUtils.show(getApplicationContext(), "密码长度不能大于20位");
        } else {
            // The progress dialog cannot be cancelled, so the screen stays blocked until the
            // callback dismisses it.
            showProgressDialogCannotCancel("正在登录...");
            requestId = mUserEntity.login(phoneNumber, password, new UserEntity.IEntityNotifyCallbk() {

                @Override
                public void onEvent(int event, Object data) {

                    // The dialog is dismissed before the switch, so it closes for every event,
                    // including ones the switch ignores.
                    dismissProgressDialog();
                    switch (event) {
                        // login succeeded
                        case CALLBACK_TYPE_LOGIN_SUCCESS:
                            handleJump();
                            break;
                        // login failed
                        case CALLBACK_TYPE_LOGIN_EXCEPTION: {
                            mLogMgr.e(LOGTAG, "==>LoginActivity::login::[ERROR ] login exception:" + data);
                            // The network-exception text remains the message unless one of the
                            // checks below matches.
                            String tipstring = getString(R.string.common_network_exception);
                            Exception exception = (Exception) data;
                            // The checks run in order and the first match sets the message, so the
                            // more specific exception types are tested before BaseException.
                            if (exception instanceof AccountNotExistsException) {
                                tipstring = "账号不存在";
                            } else if (exception instanceof PasswordNotOKException) {
                                tipstring = "密码错误";
                            } else if (exception instanceof MobileFormException) {
                                tipstring = "手机号格式不正确";
                            } else if (exception instanceof BaseException) {
                                tipstring = "操作失败";
                            }
                            ToastUtils.show(context, tipstring);
                        }
                        break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    protected void handleJump() {
        // Called on every successful login, whether it came from this screen's own callback or
        // from onActivityResult.
        AssistantServiceUtils.BoxEngineCreate();
        // The result and finish are posted to run on the main thread 200 ms after BoxEngineCreate
        // returns.
        RunTaskInMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                // Returns mFromType as the result code, which is the value a caller that passed
                // the same extra can compare against.
                setResult(mFromType);
                finish();
            }
        }, 200);
    }
}
