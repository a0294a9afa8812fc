/*
 * Sets up the app's third-party services and module singletons once per process in onCreate, and
 * exposes the application through a static instance. It also checks for updates, storing each
 * answer in static fields and announcing it with a broadcast. It configures the image loader's
 * disk cache, clears cached push content on exit, and posts work to a main-thread handler.
 * instance is assigned before anything else in onCreate because the update callback sends its
 * broadcast through it.
 */
package com.callator.smart360;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;

import com.baidu.mapapi.SDKInitializer;
import com.iflytek.cloud.SpeechUtility;
import com.callator.smart360.assistant.model.AppListener;
import com.callator.smart360.assistant.model.BoxListener;
import com.callator.smart360.assistant.model.MediaListener;
import com.callator.smart360.assistant.model.smartboxengine.SmartBoxEngine;
import com.callator.smart360.assistant.music.third.MusicResourceQuery;
import com.callator.smart360.assistant.smarthome.SmartSocketBiz;
import com.callator.smart360.base.BasePreferences;
import com.callator.smart360.model.msg.MessageBiz;
import com.callator.smart360.model.order.OrderMgr;
import com.callator.smart360.model.service.ServiceQuery;
import com.callator.smart360.model.update.UpdateManager;
import com.callator.smart360.model.user.UserEntity;
import com.callator.smart360.model.wallet.WalletMgr;
import com.callator.smart360.util.LogMgr;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UpdateResponse;
import com.almefen.assistant.main.MainApplication;
import com.almefen.assistant.main.R;
import com.ws.sdk.WsSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;

import java.io.File;

public class Smart360Application extends MainApplication {

    public static final boolean canDebug = true;
    /**
     * Null until onCreate runs; getInstance returns it as is.
     */
    public static Smart360Application instance;
    /**
     * Created while the application object is constructed, which happens on the main thread, so
     * tasks given to post run there.
     */
    private Handler m_handler = new Handler();
    private String mXimalayaAppSecret = "YOUR_XIMALAYA_APP_SECRET";

    public static UpdateResponse updateResponse;
    /**
     * A Boolean rather than a boolean, so null can mean that no update answer has arrived yet.
     */
    public static Boolean hasUpdate = null;
    public boolean isRelease = true;
    public boolean isContainAssistant = true;
    public boolean useHttpTalker = true;
    /**
     * Computed once at construction, while isRelease still holds true, so it is false; reassigning
     * isRelease later in onCreate does not change it.
     */
    public final boolean isXMPPDebugMode = !isRelease;

    public static Smart360Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must come first, because checkVersion's callback sends its broadcast through instance.
        instance = this;
        //  Warning: Important
        //app_id is provided by the  iFlytek
        SpeechUtility.createUtility(this, "appid=" +  this.getString(R.string.ifly_app_id));
        //initialize UIL
        initImageLoader(this);
        //check a version
        checkVersion();

        //百度地图SDK初始化
        SDKInitializer.initialize(this);

        //initialize all modules
        UserEntity.getInstance().initialize();
        OrderMgr.getInstance().initialize();
        ServiceQuery.getInstance().initialize();
        WalletMgr.getInstance().initialize();
        MessageBiz.getInstance().initialize();
        MusicResourceQuery.getInstance().initialize();
        UpdateManager.getInstance().initialize();
        SmartSocketBiz.getInstance().initialize();
        // The box engine gets new listener objects for boxes and apps, but the shared
        // MediaListener singleton for media.
        SmartBoxEngine.getInstance().init(new BoxListener(), MediaListener.getInstance(), new AppListener());


        // 是否为发布模式
        isRelease = new BasePreferences(this).getPrefBoolean("PRE_KEY_IS_RELEASE", true);
        // 从友盟更新在线配置
        MobclickAgent.updateOnlineConfig(this);

        //智能插座初始化
        smartSocketInit();

        //喜马拉雅sdk初始化
        CommonRequest.getInstanse().init(this, mXimalayaAppSecret);

    }

    /**
     * 智能插座初始化
     */
    private void smartSocketInit() {
        // Builds the socket SDK options: Wi-Fi on, Bluetooth off, automatic connection on.
        WsSdk.Config config = new WsSdk.Config();
        config.isWifiSupported = true; // 全局wifi开关
        config.isBleSupported = false; // 全局蓝牙开关
        config.isXLightApp = false;
        config.isAutoConnectEnabled = true;
    }

    /* *********************************************************************
     * Check Update
     **********************************************************************/
    public static void checkVersion() {
        LogMgr.getInstance().i("Smart360Application", "==>Smart360Application::checkVersion()::");
        // The answer sets hasUpdate and updateResponse, and the screens that show them hear of it.
        UpdateManager.getInstance().checkVersion(new UpdateManager.IVersionUpdateCallbk() {
            @Override
            public void onEvent(int type, Object obj) {
                // Any callback type other than a new version sets hasUpdate to false and clears
                // updateResponse; only for a new version is obj cast to UpdateResponse.
                hasUpdate = type == CALLBACK_TYPE_HAS_NEW_VERSION;
                updateResponse = hasUpdate ? (UpdateResponse) obj : null;
                instance.sendBroadcast(new Intent("BROADCAST_ACTION_HAVE_UPDATE_CHANGE"));
            }
        });
    }

    public static void startDownload(UpdateResponse ui) {

    }

	/* *********************************************************************
     * Initialize UIL
	 **********************************************************************/
    private static void initImageLoader(Context conext) {
        // Example: with storage mounted but getExternalCacheDir returning null, images are cached
        // under the internal files directory instead.
        File cacheDir = null;

        // 获取到缓存的目录地址
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {// 判断sd卡是否存在
            cacheDir = conext.getExternalCacheDir();
            if (cacheDir == null) {
                cacheDir = conext.getFilesDir();
            }
        } else {
            cacheDir = conext.getFilesDir();
        }

        // 初始化ImageLoader
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
                conext).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO);
        // A thread priority of NORM_PRIORITY - 2 gives 3, and LIFO order loads the most recently
        // requested images first. The unlimited disk cache is set only for a non-null directory;
        // otherwise the builder keeps its own default.
        if (cacheDir != null)
            builder.discCache(new UnlimitedDiscCache(cacheDir));
        ImageLoaderConfiguration config = builder.build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Exit,Clear All
     */
    public static void exit() {
        // All steps share one try block, so an exception in any step, such as a null push list,
        // skips the steps after it.
        try {
            Smart360Service.pushBannerPkg = null;
            Smart360Service.pushHomePageList.clear();
            ImageLoader.getInstance().clearMemoryCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void post(Runnable run) {
        m_handler.post(run);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
