/*
 * Shows upgrade download progress and turns broadcasts into screen updates. A receiver built
 * around this activity feeds updateProgress and showMessage, which swap between a progress panel
 * and a message panel. The receiver is registered in onCreate for UPGRADE_PROGRESS and
 * UPGRADE_ERROR_MESSAGE and unregistered in onDestroy. Both buttons share one
 * UpgradeButtonListener. Any pause sends UpgradeService a command keyed by the download url,
 * either to show a notification or to stop the download, and then finishes the screen.
 */
package com.almefen.assistant.upgrade;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almefen.common.config.AppConfig;
import com.almefen.widget.controls.ProgressBarView;

public class UpgradeActivity extends Activity {
    private Button cancelButton;
    private Button backgroundButton;
    private ProgressBarView progressBar;
    private TextView percentText;
    private LinearLayout messageLayout;
    private LinearLayout progressLayout;
    private TextView messageText;
    private TextView titleText;
    private ImageView iconImage;
    private String version;
    private int lastProgress;
    private String title;
    private String url;
    /**
     * Read by onPause to choose between COMMAND_SHOWNOTIFICATION (true, the starting value) and
     * COMMAND_STOPDOWNLOAD (false).
     */
    boolean showNotification = true;

    private BroadcastReceiver progressReceiver = new UpgradeProgressReceiver(this);

    /**
     * Hides the message panel, shows the progress panel and writes the percentage; for j = 42 the
     * bar is set to 42 and the label reads "42%". The background button is enabled only while
     * progress is showing, and showMessage disables it again.
     */
    public final void updateProgress(int j) {
        messageLayout.setVisibility(8);
        progressLayout.setVisibility(0);
        progressBar.setProgress(j);
        percentText.setText(new StringBuilder()
                .append(j)
                .append("%")
                .toString());
        backgroundButton.setEnabled(true);
    }

    public final void showMessage(String message) {
        messageLayout.setVisibility(0);
        progressLayout.setVisibility(8);
        messageText.setText(message);
        backgroundButton.setEnabled(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppConfig configHelper = new AppConfig(this);
        version = configHelper.getConfigParams(getString(2131361792));

        Intent intent = getIntent();
        // Defaults to 0, so without the extra the bar opens at 0%.
        this.lastProgress = intent.getIntExtra("lastProgress", 0);
        this.title = intent.getStringExtra("title");
        this.url = intent.getStringExtra("url");

        setContentView(2130903167);

        cancelButton = (Button)this.findViewById(2131558847);
        backgroundButton = (Button)this.findViewById(2131558854);
        progressBar = (ProgressBarView)this.findViewById(2131558850);
        percentText = (TextView)this.findViewById(2131558851);
        titleText = (TextView)this.findViewById(2131558454);
        titleText.setText(title);
        messageText = (TextView)this.findViewById(2131558853);
        messageLayout = (LinearLayout)this.findViewById(2131558852);
        progressLayout = (LinearLayout)this.findViewById(2131558849);
        iconImage = (ImageView)this.findViewById(2131558855);
        // Titles without "新版本" (new version) get no icon, and their buttons are relabelled for
        // cancelling or backgrounding a download.
        if(!title.contains("新版本")) {
            iconImage.setVisibility(View.GONE);
            cancelButton.setText("取消下载");
            backgroundButton.setText("后台下载");
        }

        UpgradeButtonListener buttonListener = new UpgradeButtonListener(this);
        cancelButton.setOnClickListener(buttonListener);
        backgroundButton.setOnClickListener(buttonListener);

        IntentFilter filter = new IntentFilter();
        filter.addAction("UPGRADE_ERROR_MESSAGE");
        filter.addAction("UPGRADE_PROGRESS");
        // Registered before updateProgress so broadcasts arriving from now on reach the panels;
        // onDestroy must unregister it.
        this.registerReceiver(progressReceiver, filter);

        updateProgress(lastProgress);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; since onPause finishes the activity, this
        // follows every pause.
        this.unregisterReceiver(progressReceiver);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes every key press, including back, so keys never close this screen themselves.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        if(showNotification) {
            Intent serviceIntent = new Intent(this, UpgradeService.class);
            serviceIntent.setAction("COMMAND_SHOWNOTIFICATION");
            // Both commands carry the url because UpgradeService forwards them only to the task
            // stored under that url.
            serviceIntent.putExtra("url", url);
            this.startService(serviceIntent);
        } else {
            Intent serviceIntent = new Intent(this, UpgradeService.class);
            serviceIntent.setAction("COMMAND_STOPDOWNLOAD");
            serviceIntent.putExtra("url", url);
            this.startService(serviceIntent);
        }

        // Finishing on every pause means the screen never resumes; a new launch rebuilds it from
        // its intent extras.
        this.finish();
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
