/*
 * Account screen that tracks a stored login flag and shows the login, quick-login and binding
 * state. applyLoginState either toggles PKEY_IN_LOGIN and shows a notice, or with keepState true
 * only redraws. In both cases a logged-in state turns quick login off and a private-knowledge
 * refresh is requested. Click handling lives in listener classes given this activity. Closing the
 * screen sends an AKEY_NOISE broadcast.
 */
package com.almefen.assistant.set;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almefen.assistant.R;
import com.almefen.common.view.BaseActivity;
import com.almefen.knowledge.data.KnowledgeKeys;
import com.almefen.knowledge.data.KnowledgeManager;

public class SetAccountActivity extends BaseActivity {
    private LinearLayout accountInfoLayout;
    private LinearLayout quickLoginLayout;
    boolean loggedIn;
    private boolean hadQuickLogin;
    boolean quickLoginEnabled;
    private boolean accountBound;
    private TextView boundAccountText;
    TextView userNameText;
    ImageView loginIcon;
    Button loginButton;
    Button bindButton;
    ImageView quickLoginIcon;
    Button quickLoginButton;
    boolean pendingFlag = false;
    /**
     * Set true whenever applyLoginState actually toggles the login flag.
     */
    boolean needsRefresh = false;

    Handler accountHandler = new AccountHandler(this);

    /**
     * keepState false flips loggedIn and its preference and shows a success notice, for example
     * logged in becomes logged out. keepState true skips that and only redraws from the current
     * field.
     */
    final void applyLoginState(boolean keepState) {
        if (!keepState) {
            if (loggedIn) {
                setPrefBoolean("PKEY_IN_LOGIN", false);
                loggedIn = false;
                showNotify(new StringBuilder(String.valueOf(
                        getString(R.string.assistant_logout))).append("成功").toString());
            } else {
                setPrefBoolean("PKEY_IN_LOGIN", true);
                loggedIn = true;
                showNotify(new StringBuilder(String.valueOf(
                        getString(R.string.assistant_login))).append("成功").toString());
            }
            needsRefresh = true;
        }
        // Login and quick login exclude each other: a logged-in state forces quick login off in
        // both the field and the preference. A logged-out state leaves the quick-login widgets as
        // they were.
        if (loggedIn) {
            loginIcon.setBackgroundResource(R.drawable.assistant_set_account_loginandout_icon);
            loginButton.setText("注 销");
            quickLoginIcon.setBackgroundResource(R.drawable.assistant_set_account_loginandout_icon_off);
            quickLoginButton.setText("登 录");
            quickLoginEnabled = false;
            setPrefBoolean("PKEY_IN_QUICK_LOGIN", false);
        } else {
            loginIcon.setBackgroundResource(R.drawable.assistant_set_account_loginandout_icon_off);
            loginButton.setText("登 录");
        }
        // Runs on every call, including the redraw-only call from onCreate, so opening the screen
        // also requests a private-knowledge refresh.
        setPrefBoolean("GKEY_BOOL_KNOWLEDGE_PRIVATE_UPDATE", true);
        KnowledgeManager.getInstance(this.getApplicationContext()).refresh(
                KnowledgeKeys.PRIVATE_KNOWLEDGE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assistant_setdialog_login_dialog);
        userNameText = (TextView) findViewById(R.id.tvUserin);
        loginIcon = (ImageView) findViewById(R.id.Button_bj2);
        loginButton = (Button) findViewById(R.id.login_btn);
        userNameText.setText(getPrefString("PKEY_USER_NAME"));
        bindButton = (Button) findViewById(R.id.binder_btn);
        quickLoginIcon = (ImageView) findViewById(R.id.Button_bj3);
        quickLoginButton = (Button) findViewById(R.id.quicklogin_btn);
        quickLoginLayout = (LinearLayout) findViewById(R.id.quicklogin_layout);
        accountInfoLayout = (LinearLayout) findViewById(R.id.user_icon);
        // Must be read before applyLoginState(true), which draws from this field and needs the
        // views found just above.
        loggedIn = getPrefBoolean("PKEY_IN_LOGIN", false);
        boundAccountText = (TextView) findViewById(R.id.user_detail);
        TextView userNameView = userNameText;
        applyLoginState(true);

        loginButton.setOnClickListener(new AccountLoginListener(this));

        String userName = getPrefString("PKEY_USER_NAME");
        // The account area is hidden when the name is null or its trimmed length is 2 or less. For
        // example "ab" hides it and "abc" shows it.
        if (userName == null || userName.trim().length() <= 2)
            accountInfoLayout.setVisibility(View.GONE);
        else
            accountInfoLayout.setVisibility(View.VISIBLE);

        hadQuickLogin = getPrefBoolean("PKEY_HAD_IN_QUICK_LOGIN", false);
        accountBound = getPrefBoolean("PKEY_IN_ACCOUNT_BINDER", false);

        if (hadQuickLogin) {
            quickLoginLayout.setVisibility(View.VISIBLE);
            // Read after applyLoginState(true), which has already stored false here if the user is
            // logged in, so quick login then shows as off.
            quickLoginEnabled = getPrefBoolean("PKEY_IN_QUICK_LOGIN", false);
            if (accountBound)
                bindButton.setVisibility(View.GONE);
            else
                bindButton.setVisibility(View.VISIBLE);

            String boundName = getPrefString("PKEY_BINDER_ACCOUNT");
            // The bound account appears only when its name is longer than 5 characters. Otherwise
            // the text keeps whatever visibility the layout gives it.
            if (boundName != null && boundName.length() > 5) {
                boundAccountText.setVisibility(View.VISIBLE);
                boundAccountText.setText("已经绑定帐号:" + boundName);
            }
            if (quickLoginEnabled) {
                quickLoginButton.setText("注 销");
                quickLoginIcon.setBackgroundResource(R.drawable.assistant_set_account_loginandout_icon);
            } else {
                quickLoginButton.setText("登 录");
                quickLoginIcon.setBackgroundResource(R.drawable.assistant_set_account_loginandout_icon_off);
            }
        } else {
            quickLoginLayout.setVisibility(View.GONE);
        }
        bindButton.setOnClickListener(new AccountBindListener(this));
        quickLoginButton
                .setOnClickListener(new AccountQuickLoginListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sent after the superclass teardown, with no extras.
        Intent intent = new Intent();
        intent.setAction("AKEY_NOISE");
        sendBroadcast(intent);
    }
}
