package com.example.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.callator.base.common.utl.BaseContext;
import com.callator.base.umeng.OnlineConfigurationUtil;
import com.callator.voiceassistant.onlineconfig.UmengOnlineConfig;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/****
 * 帐户登录界面: 登录, 注册 (title bar), 忘记密码. The account server is the online login address.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	EditText emailEdit;
	EditText passwordEdit;
	BaseContext context;

	/**
	 * Asks the account server (what, then name and value pairs, posted as a form so that no password
	 * stands in the address); its answer code, or null when it can't be reached.
	 */
	static String ask(Context context, String what, String... params) {
		try {
			String url = new OnlineConfigurationUtil(context)
					.getOnLineParam(UmengOnlineConfig.UMKEY_DOMAIN_LOGIN_ADDRESS) + "account/" + what;
			StringBuilder form = new StringBuilder();
			for (int i = 0; i < params.length; i += 2) {
				form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			try {
				out.write(form.toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
			BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			try {
				return in.readLine().trim();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/** Shows the text on the activity's thread, then closes the activity when asked. */
	static void answer(final Activity activity, final String text, final boolean close) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
				if (close) {
					activity.finish();
				}
			}
		});
	}

	static boolean isEmail(String email) {
		return email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AccountRes.LayoutIds.login);
		context = new BaseContext(getApplicationContext());
		((TextView) findViewById(AccountRes.ViewIds.title)).setText("帐户登录");
		Button registerButton = (Button) findViewById(AccountRes.ViewIds.actionButton);
		registerButton.setText("注册");
		emailEdit = (EditText) findViewById(AccountRes.ViewIds.emailEdit);
		passwordEdit = (EditText) findViewById(AccountRes.ViewIds.passwordEdit);
		emailEdit.setText(context.getPrefString("PKEY_USER_NAME", ""));
		registerButton.setOnClickListener(this);
		findViewById(AccountRes.ViewIds.backButton).setOnClickListener(this);
		findViewById(AccountRes.ViewIds.submitButton).setOnClickListener(this);
		findViewById(AccountRes.ViewIds.forgetButton).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		final String email = emailEdit.getText().toString().trim();
		final String password = passwordEdit.getText().toString();
		final boolean login = view.getId() == AccountRes.ViewIds.submitButton;
		if (view.getId() == AccountRes.ViewIds.backButton) {
			finish();
		} else if (view.getId() == AccountRes.ViewIds.forgetButton) {
			startActivity(new Intent(this, FindPasswordActivity.class).putExtra("emaiAdd", email));
		} else if (!isEmail(email)) {
			Toast.makeText(this, "请输入正确的邮箱地址", Toast.LENGTH_SHORT).show();
		} else if (password.length() == 0) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
		} else {
			new Thread(new Runnable() {
				public void run() {
					final String result = ask(MainActivity.this, login ? "login" : "register", "email", email, "password", password);
					runOnUiThread(new Runnable() {
						public void run() {
							loggedIn(email, result, login);
						}
					});
				}
			}).start();
		}
	}

	/** The server's answer to logging in or registering: signed in, or on to activating the account. */
	final void loggedIn(String email, String result, boolean login) {
		if (result == null) {
			answer(this, "网络连接失败，请稍后再试", false);
		} else if ("0".equals(result)) {
			answer(this, login ? "邮箱或密码不正确" : "该邮箱已经注册", false);
		} else {
			context.setPrefString("PKEY_USER_NAME", email);
			if ("1".equals(result) && login) {
				context.setPrefBoolean("PKEY_IN_LOGIN", true);
				answer(this, "登录成功", true);
			} else {
				startActivity(new Intent(this, VerificationActivity.class).putExtra("type", login ? 2 : 1));
			}
		}
	}
}
