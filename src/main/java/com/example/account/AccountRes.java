package com.example.account;

import com.almefen.assistant.main.R;

/** The account screens' layouts and views. */
public final class AccountRes {

	public static final class LayoutIds {
		public static final int login = R.layout.account_login;
		public static final int verification = R.layout.account_verification;
		public static final int findPassword = R.layout.account_find_password;
	}

	public static final class ViewIds {
		public static final int backButton = R.id.account_back_btn;
		public static final int title = R.id.account_title_tv;
		public static final int actionButton = R.id.account_action_btn;
		public static final int messageText = R.id.account_message_tv;
		public static final int resendButton = R.id.account_resend_btn;
		public static final int emailEdit = R.id.account_email_et;
		public static final int passwordEdit = R.id.account_password_et;
		public static final int codeEdit = R.id.account_code_et;
		public static final int codeText = R.id.account_code_tv;
		public static final int submitButton = R.id.account_submit_btn;
		public static final int forgetButton = R.id.account_forget_btn;
	}
}
