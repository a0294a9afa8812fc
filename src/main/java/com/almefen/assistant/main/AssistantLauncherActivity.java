/*
 * Splash screen that shows the app's version and starts LauncherEnterTask on a background thread.
 * It compares the current version name with the one stored under PKEY_MY_VISION. When they differ,
 * it resets the speech choice to "0" and the first TtsVoiceConfig setting to 0, then saves the new
 * version.
 */
package com.almefen.assistant.main;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.callator.base.common.utl.BaseActivity;
import com.almefen.assistant.config.TtsVoiceConfig;
import com.almefen.common.util.StringValidator;

/**
 * description：启动页
 */
public class AssistantLauncherActivity extends BaseActivity {

    private String versionName;
    private TextView versionView;

    /**
     * 获得应用程序的版本名称
     *
     * @return 应用程序版本名
     */
    private String getVersionName() {
        // Reads versionName from the package manager and also stores it in the field. If the
        // lookup fails, the error is logged and an empty string is returned.
        PackageManager packageManager = getApplication().getPackageManager();
        String name;
        try {
            versionName = packageManager.
                    getPackageInfo(getApplication().getPackageName(), 0).versionName;
            name = versionName;
        } catch (PackageManager.NameNotFoundException e) {
            StringValidator.logException(e, "AssistantMainActivity", "onCreate");
            name = "";
        }
        return name;
    }

    private Runnable enterTask = new LauncherEnterTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main_launcher);

        getIntent();

        versionView = (TextView) findViewById(R.id.main_first_app_version);
        versionView.setText("" + getVersionName());
        // The enter task starts before the version check below, so the two run at the same time.
        new Thread(enterTask).start();

        //如果版本不一样，则重置语音播报设置并记录新版本
        final String version = getVersionName();
        // On a first launch the stored value is the default "", so any real version differs and
        // triggers the reset. If the lookup failed, "" equals "" and no reset happens.
        String cacheVersion = getPrefString("PKEY_MY_VISION", "");
        if (!version.equals(cacheVersion)) {
            mBaseContext.setPrefString("PKEY_TTS_PLAY_CHOOSE", "0");
            mBaseContext.setPrefInteger(TtsVoiceConfig.configs[0].prefKey, 0);
            setPrefString("PKEY_MY_VISION", version);
        }
    }
}
