/*
 * Edits the user's nickname and returns it to the caller. onCreate reads the current nickname from
 * the intent, binds the views, attaches listeners and then fills the field. That order matters:
 * the text watcher must be attached before initData sets the text, so the clear button appears for
 * a non-empty nickname. Saving validates the trimmed name, sends it through UserEntity.setUserInfo
 * and, on success, returns it under the same extra key with RESULT_OK.
 */
package com.callator.smart360.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.model.user.User;
import com.callator.smart360.model.user.UserEntity;
import com.callator.smart360.util.ToastUtils;
import com.almefen.assistant.main.R;

public class EditNicknameActivity extends BaseActivity {
	
	private EditText editNameEt;
	private ImageView nameInputDeleteBtn;
	private TextView editNameSaveBtn;
	private String mNickname;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_nickname);
		
		initTitle("返回", "昵称");
		
		getIntentData();
		setupView();
		addListeners();
		initData();
	}
	
	private void initData() {
		
		// A missing extra gives an empty field. Otherwise the cursor is placed after the last
		// character so the user can keep typing.
		editNameEt.setText(mNickname == null ? "" : mNickname);
		
		if (mNickname != null) {
			editNameEt.setSelection(mNickname.length());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_nickname_name_input_delete_btn:
			editNameEt.setText("");
			break;
		case R.id.title_right_tv_btn:
			hiddenInputMethod();
			modify();
			break;
			
		case R.id.title_left_btn:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * The trimmed name must be 2 to 30 characters: "  ab " trims to "ab" and passes, while "a" is
	 * rejected as too short. The User sent is built here with just the current user id and the new
	 * name.
	 */
	private void modify() {
		final String name = editNameEt.getText().toString().trim();
		
		if(TextUtils.isEmpty(name)) {
			ToastUtils.show(getApplicationContext(), "输入不能为空");
		} else if(name.length() > 30) {
			ToastUtils.show(getApplicationContext(), "昵称不能超过30位字符");
		} else if(name.length() < 2) {
			ToastUtils.show(getApplicationContext(), "昵称不能少于2位字符");
		} else {
			User user = new User();
			user.setId(UserEntity.getInstance().getUserId());
			user.setName(name);
			
			showProgressDialogCanCancel(R.string.common_setting_toast);
			
			UserEntity.getInstance().setUserInfo(user, 
					new UserEntity.IEntityNotifyCallbk() {
				@Override
				public void onEvent(int type, Object param) {
					// Closes the dialog whatever result type arrives, before deciding what to
					// show.
					dismissProgressDialog();
					
					switch (type) {
					case CALLBACK_TYPE_SET_USER_INFO_SUCCESS:
						Intent intent = new Intent();
						// The caller reads the saved nickname back under the same key this screen
						// was started with.
						intent.putExtra("EXTRA_KEY_NICKNAME_STRING", name);
						setResult(RESULT_OK, intent);
						finish();
						break;
					case CALLBACK_TYPE_SET_USER_INFO_EXCEPTION:
						ToastUtils.show(getApplicationContext(), "操作失败");
						break;
					// Illegal characters get their own toast. As in the exception case, the screen
					// stays open so the name can be edited.
					case CALLBACK_TYPE_SET_USER_INFO_ILLEGAL_CHAR:
						ToastUtils.show(getApplicationContext(), "字符非法");
						break;
	
					default:
						break;
					}
				}
			});
		}
	}

	private void setupView() {
		nameInputDeleteBtn = (ImageView) findViewById(R.id.edit_nickname_name_input_delete_btn);
		// Hidden until the text watcher sees a non-empty field.
		nameInputDeleteBtn.setVisibility(View.GONE);
		editNameEt = (EditText) findViewById(R.id.edit_nickname_name_et);
		editNameSaveBtn = (TextView) findViewById(R.id.title_right_tv_btn);
		editNameSaveBtn.setText("保存");
		
		editNameEt.requestFocus();
	}
	
	private void addListeners() {
		editNameEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clear button visibility follows the field. It shows for any non-empty text and
				// hides once the field is emptied, including by the button's own setText("").
				if(TextUtils.isEmpty(s)) {
					nameInputDeleteBtn.setVisibility(View.GONE);
				} else {
					nameInputDeleteBtn.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		editNameSaveBtn.setOnClickListener(this);
		nameInputDeleteBtn.setOnClickListener(this);
	}
	
	private void getIntentData() {
		mNickname = getIntent().getStringExtra("EXTRA_KEY_NICKNAME_STRING");
	}

}
