/*
 * Base activity that builds an AppConfig in onCreate and forwards to it preference reads and
 * writes, global value reads and writes, install checks, TTS player access and the Umeng lifecycle
 * hooks. It also keeps a list of open activities under the global key GKEY_OBJ_ALL_OPEND_APP. Each
 * instance adds itself to that list in onCreate and removes itself in onDestroy, and DestoryAll
 * finishes the listed ones. Enter and back transitions play zoom and fade animations unless the
 * PKEY_PLAY_ANIMATION preference is stored as false. One Toast made in onCreate shows every
 * notice.
 */
package com.almefen.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.external.tts.TtsSamplePlayer;
import com.almefen.common.base.LayoutSetter;
import com.almefen.common.config.AppConfig;
import com.almefen.common.util.Logger;
import com.almefen.assistant.main.R;
import com.almefen.assistant.sms.SmsPopupActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaseActivity extends Activity {

    public static String getConfigParams(Context context, String key)
    {
        return AppConfig.getConfigParams(context, key);
    }

    public static boolean isNeedToAddShortcut()
    {
        return AppConfig.isNeedToAddShortcut();
    }

    /**
     * Finishes every activity in the shared list except SmsPopupActivity instances, then empties
     * the list, so the popup is dropped from tracking too. If no list was stored, null is written
     * back under the key.
     */
    protected void DestoryAll() {        
        List<Activity> activities = (List<Activity>)getGlobalObject("GKEY_OBJ_ALL_OPEND_APP");
        if(activities != null) {
            Iterator iterator = activities.iterator();
            while(true){
                // finish every open activity except the SMS popup
                if(iterator.hasNext()) {
                    Activity activity = (Activity)iterator.next();
                    if(!(activity instanceof SmsPopupActivity)) {
                        activity.finish();
                    }
                    continue;
                } 

                // The list is cleared only after the iterator has finished, since changing an
                // ArrayList during iteration makes the next call to next throw
                // ConcurrentModificationException.
                activities.clear();
                break;
            }
        }
        setGlobalObject("GKEY_OBJ_ALL_OPEND_APP", activities);
    }

    public void addSessionId() {
        this.mBaseContext.addSessionId();
    }

    public String getConfigParams(String key) {
        return AppConfig.getConfigParams(this, key);
    }

    /**
     * Reads this package's versionName, caches it in mStVision and returns it. If the package
     * manager cannot find the app's own package, the exception is logged and an empty string is
     * returned, and the cached value is left unchanged.
     */
    public String getCurrentVision() {
        PackageManager packageManager = getApplication().getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getApplication().getPackageName(), 0);
            this.mStVision = packageInfo.versionName;
            return this.mStVision;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(e, "AssistantMainActivity", "onCreate");
        }

        return "";
    }

    public boolean getGlobalBoolean(String key) {
        return this.mBaseContext.getGlobalBoolean(key);
    }

    public boolean getGlobalBoolean(String key, boolean defValue) {
        return this.mBaseContext.getGlobalBoolean(key, defValue);
    }

    public int getGlobalInteger(String key) {
        return this.mBaseContext.getGlobalInteger(key);
    }

    protected int getGlobalInteger(String key, Integer defValue) {
        return this.mBaseContext.getGlobalInteger(key, defValue);
    }

    protected long getGlobalLong(String key) {
        return this.mBaseContext.getGlobalLong(key);
    }

    protected long getGlobalLong(String key, Long defValue) {
        return this.mBaseContext.getGlobalLong(key, defValue);
    }

    /**
     * Like every delegating member here, this dereferences mBaseContext, which exists only after
     * onCreate has run. A call made earlier throws NullPointerException.
     */
    protected Object getGlobalObject(String key) {
        return this.mBaseContext.getGlobalObject(key);
    }

    protected Object getGlobalObject(String key, Object defValue) {
        return this.mBaseContext.getGlobalObject(key, defValue);
    }

    protected String getGlobalString(String key) {
        return this.mBaseContext.getGlobalString(key);
    }

    protected String getGlobalString(String key, String defValue) {
        return this.mBaseContext.getGlobalString(key, defValue);
    }

    protected AppConfig getInnerBaseContext() {
        return this.mBaseContext;
    }

    /**
     * The one-argument pref getters supply fixed defaults: false here, 0.0F for floats, 0 for
     * integers, 0L for longs and null for strings. The one-argument global getters pass only the
     * key to AppConfig.
     */
    public boolean getPrefBoolean(String key) {
        return this.mBaseContext.getPrefBoolean(key, false);
    }

    public boolean getPrefBoolean(String key, boolean defValue) {
        return this.mBaseContext.getPrefBoolean(key, defValue);
    }

    protected float getPrefFloat(String key) {
        return this.mBaseContext.getPrefFloat(key, 0.0F);
    }

    protected float getPrefFloat(String key, float flt) {
        return this.mBaseContext.getPrefFloat(key, flt);
    }

    protected int getPrefInteger(String key) {
        return this.mBaseContext.getPrefInteger(key, 0);
    }

    public int getPrefInteger(String key, int defValue) {
        return this.mBaseContext.getPrefInteger(key, defValue);
    }

    protected long getPrefLong(String key) {
        return this.mBaseContext.getPrefLong(key, 0L);
    }

    protected long getPrefLong(String key, long defValue) {
        return this.mBaseContext.getPrefLong(key, defValue);
    }

    public String getPrefString(String key) {
        return this.mBaseContext.getPrefString(key, null);
    }

    public String getPrefString(String key, String defValue) {
        return this.mBaseContext.getPrefString(key, defValue);
    }

    protected TtsSamplePlayer getTtsSamplePlayer() {
        return this.mBaseContext.getTtsSamplePlayer();
    }

    /**
     * Returns AppConfig's install result. When that result is false, it also shows the
     * install-failure string through the shared toast.
     */
    protected boolean installGoogleApk() {
        Logger.log("BaseActivity", "installGoogleApk");
        boolean installed = this.mBaseContext.installGoogleApk();
        if (!installed) {
            showNotify(R.string.install_google_apk_failure);
        }
        return installed;
    }

    public boolean isInstalled(String packageName) {
        return this.mBaseContext.isInstalled(packageName);
    }

    protected boolean isInstalledGoogleAPK() {
        return this.mBaseContext.isInstalledGoogleAPK();
    }

    public boolean isInstalledJtTts() {
        return this.mBaseContext.isInstalledJtTts();
    }

    public boolean isInstalledSumsungTts() {
        return this.mBaseContext.isInstalledSumsungTts();
    }

    /**
     * The transition is chosen after the default back handling. The animation preference defaults
     * to true, so only a stored false turns it off, and 0, 0 means no animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (getPrefBoolean("PKEY_PLAY_ANIMATION", true)) {
            overridePendingTransition(R.anim.zoom_exit, R.anim.fade_exit);
        } else {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The one toast made here is reused by both showNotify methods, which only change its text
        // before showing it again.
        this.mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        // AppConfig has to exist before the getGlobalObject call below, because that call reads
        // through it.
        this.mBaseContext = new AppConfig(this);
        Activity activity = this;
        List<Activity> activities = (List<Activity>)getGlobalObject("GKEY_OBJ_ALL_OPEND_APP");
        // For the first BaseActivity created, no list exists yet, so an ArrayList is made. In
        // either case this activity is appended and the list is stored back.
        if (!(activities != null)) {
            activities = new ArrayList<Activity>();
            activities.add(activity);
        } else {
            activities.add(activity);
        }
        setGlobalObject("GKEY_OBJ_ALL_OPEND_APP", activities);

        if (getPrefBoolean("PKEY_PLAY_ANIMATION", true)){
            overridePendingTransition(R.anim.zoom_enter, R.anim.fade_enter);
        } else {
            overridePendingTransition(0, 0);    
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Activity activity = this;
        // Removing this instance keeps DestoryAll from reaching a destroyed activity. If the list
        // was missing, null is stored back.
        List<Activity> activities = (List<Activity>)getGlobalObject("GKEY_OBJ_ALL_OPEND_APP");
        if (activities != null) {
            activities.remove(activity);        
        }
        setGlobalObject("GKEY_OBJ_ALL_OPEND_APP", activities);
    }

    public void onError() {
        this.mBaseContext.onError();
    }

    /**
     * Pause and resume are forwarded to AppConfig's onPauseUmeng and onResumeUmeng, so a subclass
     * that overrides onPause or onResume must call super to keep those hooks.
     */
    @Override
    protected void onPause() {
        super.onPause();
        onPauseUmeng();
    }

    public void onPauseUmeng() {
        this.mBaseContext.onPauseUmeng();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeUmeng();
    }

    public void onResumeUmeng() {
        this.mBaseContext.onResumeUmeng();
    }

    public void sendUmengEvent(String sKey, String sValue) {
        this.mBaseContext.sendUmengEvent(sKey, sValue);
    }

    protected void setDBChange(DbChangeListener changeListener) {
        this.mBaseContext.setDBChangListen(changeListener);
    }

    public void setGlobalBoolean(String key, boolean value) {
        this.mBaseContext.setGlobalBoolean(key, value);
    }

    public void setGlobalInteger(String key, Integer value) {
        this.mBaseContext.setGlobalInteger(key, value);
    }

    protected void setGlobalLong(String key, Long value) {
        this.mBaseContext.setGlobalLong(key, value);
    }

    public void setGlobalObject(String key, Object value) {
        this.mBaseContext.setGlobalObject(key, value);
    }

    public void setGlobalString(String key, String value) {
        this.mBaseContext.setGlobalString(key, value);
    }

    public void setLayout(View view, LayoutSetter setter) {
        this.mBaseContext.setLayout(view, setter);
    }

    public void setPrefBoolean(String key, boolean value) {
        this.mBaseContext.setPrefBoolean(key, value);
    }

    protected void setPrefFloat(String key, float val) {
        this.mBaseContext.setPrefFloat(key, val);
    }

    protected void setPrefInteger(String key, int val) {
        this.mBaseContext.setPrefInteger(key, val);
    }

    protected void setPrefLong(String key, long val) {
        this.mBaseContext.setPrefLong(key, val);
    }

    public void setPrefString(String key, String val) {
        this.mBaseContext.setPrefString(key, val);
    }

    /**
     * Resolves the string resource id and shows it through the shared toast.
     */
    public void showNotify(int id) {
        this.mToast.setText(getString(id));
        this.mToast.show();
    }

    public void showNotify(String text) {
        this.mToast.setText(text);
        this.mToast.show();
    }

    public void updateOnlineConfig() {
        AppConfig.updateOnlineConfig(this);
    }

    public void updateUmeng() {
        this.mBaseContext.updateUmeng();
    }

    /**
     * Built in onCreate; every delegating method reads it.
     */
    private AppConfig mBaseContext;
    /**
     * Holds the last versionName read by getCurrentVision, and stays empty until that method
     * succeeds.
     */
    private String mStVision = "";
    private Toast mToast;
}
