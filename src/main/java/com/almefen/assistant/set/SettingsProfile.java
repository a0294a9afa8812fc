/*
 * Runs the "my profile" screen, which edits a stored name, gender and recognition language and
 * hosts a voice-recognition control. onCreate injects the views from the layout, fills them from
 * preferences and attaches listener objects that each receive this activity. The name is saved
 * when leaving through finish or back. The language dialog is built lazily and cached until
 * clearLanguageDialog resets it. The recognition proxy lives from onCreate to onDestroy and is
 * cancelled before the language dialog opens.
 */
package com.almefen.assistant.set;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.account.MainActivity;
import com.callator.annotationinject.view.ViewClickInject;
import com.callator.annotationinject.view.ViewInject;
import com.callator.annotationinject.view.ViewInjection;
import com.callator.base.common.utl.BaseActivity;
import com.callator.base.inf.recognise.IRecogniseDlg;
import com.callator.base.inf.recognise.IRecogniseSystem;
import com.callator.voiceassistant.ui.controls.CustomAlertDialog;
import com.callator.voiceassistant.ui.controls.RadioGroupDialog1;
import com.almefen.assistant.main.R;
import com.almefen.assistant.main.RecogniseSystemProxy;

public class SettingsProfile extends BaseActivity {

    IRecogniseSystem recogniseSystem;

    @ViewInject(id = R.id.common_header_title_tv)
    private TextView titleText;

    @ViewClickInject(id = R.id.common_header_right_btn, onClick = "onLoginButtonClick")
    private ImageButton rightButton;

    @ViewInject(id = R.id.rgSex)
    private RadioGroup sexGroup;

    @ViewInject(id = R.id.rbMale)
    RadioButton maleButton;

    @ViewInject(id = R.id.rbFemale)
    RadioButton femaleButton;

    @ViewClickInject(id = R.id.btnSelectedLanguage, onClick = "onBtnSelectLanguageClick")
    private Button languageButton;

    @ViewClickInject(id = R.id.etName, onClick = "onEditNameClick")
    private EditText nameEdit;

    @ViewInject(id = R.id.etRecogniseContent)
    TextView recogniseContentText;

    @ViewInject(id = R.id.recButton)
    private View recordButton;

    @ViewInject(id = R.id.tvMSCToast)
    private TextView toastText;


    /**
     * Indexed by the stored language index; showLanguageName throws for any index outside 0 to 2.
     */
    private String[] languageNames = new String[]{"中文", "粤语", "英文"};

    /**
     * Built on first use and reused; reset to null through clearLanguageDialog so the next click
     * rebuilds it with the current stored selection.
     */
    CustomAlertDialog languageDialog;

    final void showLanguageName(int languageIndex) {
        languageButton.setText(languageNames[languageIndex]);
    }

    private boolean saveName() {
        String inputName = nameEdit.getText().toString();
        // An empty field keeps the previously stored name; whitespace-only text is still stored.
        if (!"".equals(inputName)) {
            mBaseContext.setPrefString("PKEY_MYINFO_NAME", inputName);
        }
        return true;
    }

    static void clearLanguageDialog(SettingsProfile profile) {
        profile.languageDialog = null;
    }

    // Notifies that the recognition engine should be switched
    static void sendChangeEngineBroadcast(SettingsProfile profile) {
        Intent intent = new Intent();
        intent.setAction("AKEY_CHANGE_RECOGNISE_ENGINE");
        profile.sendBroadcast(intent);
    }

    @Override
    public void finish() {
        // The name is saved before the activity closes; onBackClick also ends up here.
        saveName();
        super.finish();
    }

    public void onBackClick(View src) {
        finish();
    }

    @Override
    public void onBackPressed() {
        saveName();
        super.onBackPressed();
    }


    public void onBtnSelectLanguageClick(View src) {
        // Stops any recognition in progress before the dialog takes over.
        recogniseSystem.cancelRecognising();
        // The stored index seeds the selection only when the dialog is built; a cached dialog
        // keeps its own state, and the new listener is then unused.
        int selectedLanguageIndex = mBaseContext.getPrefInteger("PKEY_XUNFEI_NO_UI_REC_LANGUAGE_INDEX", 0);
        LanguageSelectListener originListener = new LanguageSelectListener(this);
        if (languageDialog == null) {
            languageDialog = new RadioGroupDialog1(this, languageNames, new int[]{selectedLanguageIndex}, R.layout.customradiodialog_listview, R.layout.customradiodialog_list_item, R.drawable.common_radiobutton_bg_middle, R.drawable.common_radiobutton_bg_middle, R.drawable.common_radiobutton_bg_middle, originListener);
        }
        languageDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout and fills the annotated fields, so it must precede every field access
        // below.
        ViewInjection.inject(this, R.layout.settings_v3_profile);

        rightButton.setBackgroundResource(R.drawable.settings_v3_account);
        rightButton.setVisibility(View.VISIBLE);

        findViewById(R.id.common_header_left_btn).setOnClickListener(new BackClickListener2(SettingsProfile.this));
        titleText.setText("我的资料");

        nameEdit.setOnFocusChangeListener(new NameFocusListener(SettingsProfile.this));
        nameEdit.setText(mBaseContext.getPrefString("PKEY_MYINFO_NAME", "主人"));
        // Installed after setText, so it limits later edits to 10 characters but does not cut the
        // loaded name.
        nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        // Attached before the setChecked calls below, so the initial selection also reaches
        // SexCheckListener.
        sexGroup.setOnCheckedChangeListener(new SexCheckListener(SettingsProfile.this));
        // 0 selects male and any other value selects female.
        int sex = mBaseContext.getPrefInteger("PKEY_GENNDER_PROFILE", 0);
        if (sex == 0) {
            maleButton.setChecked(true);
            femaleButton.setChecked(false);
        } else {
            femaleButton.setChecked(true);
            maleButton.setChecked(false);
        }

        showLanguageName(mBaseContext.getPrefInteger("PKEY_XUNFEI_NO_UI_REC_LANGUAGE_INDEX", 0));

        // The recording view from the layout must implement IRecogniseDlg or this cast throws.
        recogniseSystem = new RecogniseSystemProxy((IRecogniseDlg) recordButton, SettingsProfile.this);
        recogniseSystem.setOnResultListener(new RecogniseResultListener(SettingsProfile.this));
        toastText.setMovementMethod(LinkMovementMethod.getInstance());
        toastText.setText(Html.fromHtml("<font color='#999999'>语音识别技术由</font><font color='#41a3f2'>科大讯飞、思必驰</font><font color='#999999'>提供</font>"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulled after destroy, so a later onBtnSelectLanguageClick on this instance would throw.
        recogniseSystem.destroy();
        recogniseSystem = null;
    }


    public void onEditNameClick(View src) {
        System.out.println("onEditNameClick!!!");
        // Makes the field focusable and takes focus, which in turn reaches NameFocusListener.
        src.setFocusable(true);
        src.requestFocus();
    }

    public void onLoginButtonClick(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
}
