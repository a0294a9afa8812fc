/*
 * Presents the new-version notice using version and content text read from AppConfig, and wires
 * its two buttons to one NoticeButtonListener. It also stores the shown version under
 * PKEY_VOICE_NEW_VERSION and ties a prompt checkbox to PKEY_CHECKBOX_PROMPT. When it opens, it
 * sends UpgradeService the COMMAND_STOP_SHOW_NOTIFY_NOTIFICATION action.
 */
package com.almefen.assistant.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.almefen.common.config.AppConfig;

public class UpgradeNoticeActivity extends Activity {
    private Button confirmButton;
    private Button dismissButton;
    private TextView titleText;
    private TextView contentText;
    private CheckBox promptCheckBox;

    String version;
    private String title;
    private String content;

    AppConfig configHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(2130903166);

        configHelper = new AppConfig(this);
        version = configHelper.getConfigParams(getString(2131361792));
        title = configHelper.getConfigParams(getString(2131361795));
        content = configHelper.getConfigParams(getString(2131361794));

        confirmButton = (Button)this.findViewById(2131558847);
        dismissButton = (Button)this.findViewById(2131558846);

        titleText = (TextView)this.findViewById(2131558454);
        // The heading wraps the version string in fixed Chinese text.
        titleText.setText("最新" + version + "版小智横空来袭");

        contentText = (TextView)this.findViewById(2131558843);
        // Content stores line breaks as "@", so "a@b" is shown on two lines as a and b.
        content = content.replaceAll("@", "\n");
        contentText.setText(content);

        promptCheckBox = (CheckBox)this.findViewById(2131558844);
        // The listener is attached before setChecked, so restoring the saved value (default true)
        // fires it whenever that value differs from the box's current state.
        promptCheckBox.setOnCheckedChangeListener(new NoticeCheckChangeListener(this));
        promptCheckBox.setChecked(configHelper.getPrefBoolean("PKEY_CHECKBOX_PROMPT", true));

        // Records which version has been announced, each time the notice opens.
        configHelper.setPrefString("PKEY_VOICE_NEW_VERSION", this.version);

        NoticeButtonListener buttonListener = new NoticeButtonListener(this);
        confirmButton.setOnClickListener(buttonListener);
        dismissButton.setOnClickListener(buttonListener);

        Intent serviceIntent = new Intent(this, UpgradeService.class);
        serviceIntent.setAction("COMMAND_STOP_SHOW_NOTIFY_NOTIFICATION");
        this.startService(serviceIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
