/*
 * Shows a login or registration form in a session view and sends the typed name and password to
 * the server. commit() either finishes at once through a local quick-login check or builds a
 * request URL and starts CommitThread. The reply comes back through onReceived. updateState turns
 * that reply into one of the STATE_ values in mState, and updateControls turns mState into enabled
 * controls, error hints and spoken answers. A success stores the account in preferences, and
 * handleReslt may then open the knowledge screen or post ResultRunnable, depending on
 * mTeacherContent.
 */
package com.almefen.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.net.URLEncoder;

import com.base.command.CommandArgs;
import com.external.network.NetworkService;
import com.almefen.assistant.command.VoiceCommand;
import com.almefen.common.core.LocationSuffixes;
import com.almefen.common.core.XmlParseCallback;
import com.almefen.common.core.XmlParser;
import com.almefen.common.util.Logger;
import com.almefen.knowledge.data.KnowledgeKeys;
import com.almefen.knowledge.data.KnowledgeManager;
import com.almefen.knowledge.view.KnowledgeMainActivity;
import com.almefen.widget.controls.AssociateViewSet;

/**
 * Acts as its own XmlParseCallback, so the parser set up in init reports to onReceived on this
 * widget.
 */
public class LoginWidget extends SessionView implements XmlParseCallback
{
    /**
     * Built in init with this widget as its callback.
     */
    XmlParser mXmlParser;

    private TextView mTvRemindName, mTvRemindPasswd;

    private TextView mTvNameError, mTvPasswdError;

    private TextView mTvNameCorrect, mTvPasswdCorrect;

    private Button mBtnConfim, mBtnCancel;

    /**
     * The states run 0 to 6 in the order declared: init, timeout, commit, login failed, register
     * failed, login success, register success.
     */
    private static final int STATE_INIT = 0;

    private static final int STATE_TIMEOUT = STATE_INIT + 1;

    private static final int STATE_COMMIT = STATE_TIMEOUT + 1;

    private static final int STATE_LOGIN_FAILED = STATE_COMMIT + 1;

    private static final int STATE_REG_FAILED = STATE_LOGIN_FAILED + 1;

    private static final int STATE_LOGIN_SUCCESS = STATE_REG_FAILED + 1;

    private static final int STATE_REG_SUCCESS = STATE_LOGIN_SUCCESS + 1;

    /**
     * Read by isFailed and updateControls, and written only by commit(String) and updateState.
     */
    private int mState = STATE_INIT;

    /**
     * Declared here but never read or written in this class, and there is no accessor either.
     */
    boolean mNameIsCorrect;

    boolean mPasswordIsCorrect;

    EditText mEtName, mEtPasswd;

    private TextWatcher mUserNameWatcher = new UserNameWatcher(this);

    private TextWatcher mPasswordWatcher = new PasswordWatcher(this);

    private String mName, mPasswd;

    /**
     * Both endpoints end with the userId query key, so commit(String) appends the encoded name and
     * then the password parameter.
     */
    private String REG_ADDRESS = LocationSuffixes.SERVER_ADDRESS + "phonereg/reg?userId=";

    private String LOGIN_ADDRESS = LocationSuffixes.SERVER_ADDRESS + "phonereg/login?userId=";

    /**
     * Chooses between login and register for the labels, the endpoint and the success or failure
     * state, and stays fixed after init.
     */
    boolean mIsLogin = false;

    private Context mContext;

    private AssociateViewSet mAvsName, mAvsPassword;

    /**
     * Only the four-argument constructor sets this; the other two leave it null, and then
     * handleReslt does nothing.
     */
    String mTeacherContent;

    public LoginWidget(Context context, VoiceCommand command)
    {
        super(R.layout.login, command, context);
        mContext = context;
        init(true);
    }

    public LoginWidget(Context context, VoiceCommand command, boolean isLogin)
    {
        super(R.layout.login, command, context);
        mContext = context;
        init(isLogin);
    }

    public LoginWidget(Context context, VoiceCommand command, boolean isLogin, String teacherContent)
    {
        super(R.layout.login, command, context);
        mTeacherContent = teacherContent;
        mContext = context;
        init(isLogin);
    }

    private void commit(String address)
    {
        try
        {
            // Puts the form into the commit state before the request starts, so updateControls
            // locks the inputs and the cancel button while the request is in flight.
            mState = STATE_COMMIT;
            updateControls();
            // Replaces mPasswd with the value from NetworkService.getPassword. That converted
            // value is what gets sent and later saved as PKEY_USER_PASSWORD, and it is what
            // matchesSavedPassword compares against.
            mPasswd = NetworkService.getPassword(mPasswd);
            String url = address + URLEncoder.encode(mName, "UTF-8") + "&password=" + URLEncoder.encode(mPasswd, "UTF-8");
            // the password is kept out of the log
            Logger.debug("LoginWidget", "commit", "commit url:" + address + mName);
            // Runs the request off the calling thread, and the reply is expected back through
            // onReceived. If the encoding throws, no thread starts and mState stays at commit.
            new CommitThread(this, url).start();
        } catch (Exception e)
        {
            Logger.error(e, "LoginWidget", "commit");
        }
    }

    private void handleReslt()
    {
        // The value "||||" (after trimming) starts KnowledgeMainActivity. Any other non-blank text
        // posts ResultRunnable, and null or blank text does nothing.
        if (mTeacherContent != null && mTeacherContent.trim().equals("||||"))
        {
            Intent intent = new Intent(mContext, KnowledgeMainActivity.class);
            mContext.startActivity(intent);
        } else if (mTeacherContent != null && !mTeacherContent.trim().equals(""))
        {
            sendRunnable(new ResultRunnable(this));
        }
    }

    private void init(boolean isLogin)
    {
        _isDelateInNextSession = true;
        _isClearPre = false;
        // Must be set before setControls at the end of init, which reads it to pick the login or
        // register layout.
        mIsLogin = isLogin;
        setShowAnimation(R.anim.shew_right_to_left);
        setDestoryAnimation(R.anim.alpha_shew);
        mXmlParser = new XmlParser();
        // Registers this widget to receive the parser's results through onReceived.
        mXmlParser.setCallback(this);

        mAvsName = (AssociateViewSet) findViewById(R.id.associate_network_name_info);
        mAvsPassword = (AssociateViewSet) findViewById(R.id.associate_network_password_info);
        mTvRemindName = (TextView) findViewById(R.id.text_network_name_remind);
        mTvRemindPasswd = (TextView) findViewById(R.id.text_network_passwd_remind);
        mTvNameError = (TextView) findViewById(R.id.text_network_name_error);
        mTvPasswdError = (TextView) findViewById(R.id.text_network_password_error);
        mTvNameCorrect = (TextView) findViewById(R.id.text_network_name_correct);
        mTvPasswdCorrect = (TextView) findViewById(R.id.text_network_password_correct);
        mBtnConfim = (Button) findViewById(R.id.button_confirm);
        mEtName = (EditText) findViewById(R.id.edit_network_name);
        mEtPasswd = (EditText) findViewById(R.id.edit_network_password);
        mBtnCancel = (Button) findViewById(R.id.buttonCancel);
        mEtName.addTextChangedListener(mUserNameWatcher);
        mEtPasswd.addTextChangedListener(mPasswordWatcher);
        mBtnConfim.setOnClickListener(new ConfirmClickListener(this));
        mBtnCancel.setOnClickListener(new CancelClickListener(this));
        setHeaderBtn(0, new HeaderButtonListener(this));
        // Runs last, after every view has been looked up, because setLogin and setRegedit touch
        // the remind texts and the confirm button.
        setControls();
    }

    private boolean isFailed()
    {
        // Matches states 1, 3 and 4; init, commit and both success states do not count as failed.
        return mState == STATE_TIMEOUT || mState == STATE_LOGIN_FAILED || mState == STATE_REG_FAILED;
    }

    final void setControls()
    {
        if (mIsLogin)
        {
            setLogin();
        } else
        {
            setRegedit();
        }
    }

    private void setLogin()
    {
        setHeaderTitle(getString(R.string.login_now));
        setTextRemind(View.GONE);
        mBtnConfim.setText(getString(R.string.login));
        // The login look uses this brown text, and the register look uses green. updateControls
        // later restores these same colours on a failure.
        mBtnConfim.setTextColor(0xFF993300);
        mBtnConfim.setBackgroundResource(R.drawable.selector_unabled_button);
        setHeaderBtnText(getString(R.string.register));
    }

    private void setRegedit()
    {
        setHeaderTitle(getString(R.string.register_now));
        setTextRemind(View.VISIBLE);
        mBtnConfim.setText(getString(R.string.register));
        mBtnConfim.setBackgroundResource(R.drawable.selector_buttonalpha);
        mBtnConfim.setTextColor(0xFF006600);
        setHeaderBtnText(getString(R.string.login));
    }

    private void setTextRemind(int isVisible)
    {
        mTvRemindName.setVisibility(isVisible);
        mTvRemindPasswd.setVisibility(isVisible);
    }

    final void updateControls()
    {
        // For a failed state, buttons and inputs are unlocked first, and then the switch below
        // adds the state's message.
        if (isFailed())
        {
            updateOptionsButtons(true);
            updateInputEdit(true);
        }
        // STATE_INIT has no case here, so for it this call changes nothing.
        switch (mState)
        {
            case STATE_COMMIT:
                updateInputEdit(false);
                mBtnCancel.setEnabled(false);
                break;
            case STATE_LOGIN_SUCCESS:
                sendAnswerSession(R.string.login_success_go_knowledge);
                break;
            case STATE_REG_SUCCESS:
                sendAnswerSession(R.string.reg_success_go_knowledge);
                break;
            case STATE_LOGIN_FAILED:
                // A failed login flags both rows with the same message. A failed registration
                // flags only the name row, because the password ids are passed as 0.
                sendAnswerSession(R.string.login_failed_because_netwrok, false);
                mBtnConfim.setTextColor(0xFF993300);
                updateInfo(R.id.text_network_name_error, R.string.incorrect_name_or_password, R.id.text_network_password_error,
                        R.string.incorrect_name_or_password);
                break;
            case STATE_REG_FAILED:
                sendAnswerSession(R.string.reg_failed_because_network, false);
                mBtnConfim.setTextColor(0xFF006600);
                updateInfo(R.id.text_network_name_error, R.string.username_already_exits, 0, 0);
                break;
            case STATE_TIMEOUT:
                sendAnswerSession(R.string.login_failed_because_timeout);
                break;
        }
    }

    private void updateInfo(int nameChildId, int nameErrorStringId, int passwordChildId, int passwordStringId)
    {
        // An id of 0 skips that step, which is how callers leave a row untouched. For example,
        // updateInfo(nameErr, msg, 0, 0) changes only the name row.
        if (nameChildId > 0)
        {
            mAvsName.setChildVisibleExclusiveness(nameChildId);
        }
        // The text is set even when nameChildId is 0, in which case it is passed on as child id 0.
        if (nameErrorStringId > 0)
        {
            mAvsName.setChildText(nameChildId, nameErrorStringId);
        }
        if (passwordChildId > 0)
        {
            mAvsPassword.setChildVisibleExclusiveness(passwordChildId);
        }
        if (passwordStringId > 0)
        {
            mAvsPassword.setChildText(passwordChildId, passwordStringId);
        }
    }

    private void updateInfo(int nameChildId, String nameErrorString, int passwordChildId, String passwordString)
    {
        // Unlike the int overload, visibility and text are tied together here, so a 0 id skips
        // both for that row.
        if (nameChildId > 0)
        {
            mAvsName.setChildVisibleExclusiveness(nameChildId);
            mAvsName.setChildText(nameChildId, nameErrorString);
        }
        if (passwordChildId > 0)
        {
            mAvsPassword.setChildVisibleExclusiveness(passwordChildId);
            mAvsPassword.setChildText(passwordChildId, passwordString);
        }
    }

    /**
     * Changes focusability, touch focus, clickability, enabled state and cursor together so that
     * both fields are fully locked or fully editable.
     */
    private void updateInputEdit(boolean enable)
    {
        mEtName.setFocusable(enable);
        mEtName.setFocusableInTouchMode(enable);
        mEtName.setClickable(enable);
        mEtName.setEnabled(enable);
        mEtName.setCursorVisible(enable);
        mEtPasswd.setFocusable(enable);
        mEtPasswd.setFocusableInTouchMode(enable);
        mEtPasswd.setClickable(enable);
        mEtPasswd.setEnabled(enable);
        mEtPasswd.setCursorVisible(enable);
    }

    private void updateOptionsButtons(boolean enabled)
    {
        mBtnConfim.setEnabled(enabled);
        mBtnCancel.setEnabled(enabled);
        setHeaderBtnEnable(enabled);
        // Enabling restores the label for the current mode, and disabling shows the processing
        // label.
        if (enabled)
        {
            if (mIsLogin)
            {
                mBtnConfim.setText("登录");
            } else
            {
                mBtnConfim.setText("注册");
            }
        } else
        {
            mBtnConfim.setText("处理中...");
        }
        // Whatever state it is in, the confirm text is left green, which overrides the brown login
        // colour from setLogin until updateControls sets it again.
        mBtnConfim.setTextColor(0xFF006600);
    }

    private void updateState(CommandArgs args)
    {
        // A null reply is treated as a timeout.
        if (args == null)
        {
            mState = STATE_TIMEOUT;
        } else
        {
            String str = args.getParam(0);
            Logger.info("LoginWidget", "updateState", "command name:" + args.name);
            Logger.info("LoginWidget", "updateState", "login result:" + str);
            // Only the exact string "1" counts as success. For example, "0" or "" in login mode
            // gives STATE_LOGIN_FAILED.
            if (str.equals("1"))
            {
                if (mIsLogin)
                {
                    mState = STATE_LOGIN_SUCCESS;
                } else
                {
                    mState = STATE_REG_SUCCESS;
                }
            } else
            {
                if (mIsLogin)
                {
                    mState = STATE_LOGIN_FAILED;
                } else
                {
                    mState = STATE_REG_FAILED;
                }
            }
        }
    }

    public void commit()
    {
        // Snapshots both fields at the moment of the click. onReceived later saves these
        // snapshots, not whatever is in the fields by then.
        mName = mEtName.getText().toString();
        mPasswd = mEtPasswd.getText().toString();

        // 当用户输入的账户与绑定的账号一致且密码与本地保存的一致，则直接登录成功，不用再去服务器验证账户和密码
        String asnwerString = getPrefString("PKEY_BINDER_ACCOUNT");
        // A quick login needs four things: a bound account longer than five characters, a typed
        // name equal to it, a typed name equal to the saved user name, and a password matching the
        // saved one. For example, bound and saved name "user123" with the right password skips the
        // network.
        if (asnwerString != null && asnwerString.length() > 5 && asnwerString.equals(mName)
                && mName.equals(getPrefString("PKEY_USER_NAME", "")) && matchesSavedPassword(mPasswd))
        {
            sendAnswerSession("帐号与设备绑定帐号相同,登录成功");
            // The quick-login path sets PKEY_IN_QUICK_LOGIN and leaves mState unchanged, so
            // updateControls and onReceived are not run.
            setPrefBoolean("PKEY_IN_QUICK_LOGIN", true);
            handleReslt();
        } else
        {
            // Anything that fails the quick-login check goes to the server, using the endpoint for
            // the current mode.
            if (mIsLogin)
            {
                commit(LOGIN_ADDRESS);
            } else
            {
                commit(REG_ADDRESS);
            }
            // Runs after commit(String) has already locked the inputs, and disables confirm,
            // cancel and the header button for the duration of the request.
            updateOptionsButtons(false);
        }
    }

    private boolean matchesSavedPassword(String passwd)
    {
        // With nothing saved, the empty default makes the check false, so a password can never
        // match an empty saved value.
        String saved = getPrefString("PKEY_USER_PASSWORD", "");
        try
        {
            // Converts the typed password the same way commit(String) does, so that it can be
            // compared with the stored converted value. Any exception from the conversion counts
            // as no match.
            return saved.length() > 0 && saved.equals(NetworkService.getPassword(passwd));
        } catch (Exception e)
        {
            return false;
        }
    }

    @Override
    public void onDestory()
    {
        super.onDestory();
        // Brings back the start button that onShow hid.
        sendStartButtonVisibility(View.VISIBLE);
    }

    @Override
    public void onReceived(CommandArgs args)
    {
        // Sets mState from the reply first, because both the success check below and
        // updateControls read it.
        updateState(args);
        if (mState == STATE_LOGIN_SUCCESS || mState == STATE_REG_SUCCESS)
        {
            String nameString = getPrefString("PKEY_USER_NAME", "");
            // When the account differs from the one saved before, the private knowledge rows are
            // deleted and a refresh is flagged, so data from the old account is not shown.
            if (!nameString.equals(mName))
            {
                KnowledgeManager.getInstance(mContext).deleteByType(KnowledgeKeys.TABLE_KNOWLEDGE, KnowledgeKeys.TYPE_PRIVATE);
                setPrefBoolean("GKEY_BOOL_KNOWLEDGE_PRIVATE_UPDATE", true);
                setPrefString("PKEY_USER_NAME", mName);
            }
            setPrefString("PKEY_USER_NAME", mName);
            // mPasswd already holds the converted password at this point, so the saved value is
            // the converted one that matchesSavedPassword expects.
            setPrefString("PKEY_USER_PASSWORD", mPasswd);
            setPrefBoolean("PKEY_IN_LOGIN", true);
            updateControls();
            handleReslt();
        } else
        {
            // All non-success states, timeout included, are passed to ErrorRunnable through
            // sendRunnable and not handled here directly.
            sendRunnable(new ErrorRunnable(this));
        }
    }

    @Override
    public void onShow()
    {
        // Hides the start button before the base class shows the view, and onDestory undoes this.
        sendStartButtonVisibility(View.INVISIBLE);
        super.onShow();
    }

    /**
     * Left empty, so UI change notifications have no effect on this widget.
     */
    @Override
    public void onUIChange()
    {

    }

}
