/*
 * Main screen of a voice assistant. onCreate resets a fixed set of preferences, binds the layout's
 * views to listener objects built with this activity, and registers two broadcast receivers; it
 * then starts location, push setup, an update check and AssistantService, and onDestroy undoes the
 * receivers and location and sends the service an id of 2. Preferences reached through baseContext
 * are state shared with the helper objects; IKEY_IS_COME_FLOAT_BUTTON, for example, decides how
 * the back and menu keys behave. Media playback is driven by building Messages with
 * WidgetMediaPlayer command codes and handing them to musicOperation.dispatch, and delayed work
 * runs on delayHandler and handler2.
 */
package com.almefen.assistant.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.command.CommandArguments;
import com.example.core.speech.RemindSessionManager;
import com.iflytek.Setting;
import com.callator.base.common.utl.BaseContext;
import com.callator.base.common.utl.LogManager;
import com.callator.base.common.utl.WifiManager;
import com.callator.base.inf.IViewContainer;
import com.callator.base.umeng.OnlineConfigurationUtil;
import com.callator.base.upgrade.UpdateManager;
import com.callator.base.upgrade.ui.UpdateNoticActivity;
import com.callator.voiceassistant.map.locate.AutoLocate;
import com.callator.voiceassistant.onlineconfig.UmengOnlineConfig;
import com.callator.voiceassistant.semanteme.command.CommandPlayMediaExternal;
import com.callator.voiceassistant.semanteme.command.CommandSendSms;
import com.callator.voiceassistant.ui.controls.CustomScrollView;
import com.callator.voiceassistant.ui.widget.WidgetInfo;
import com.callator.voiceassistant.ui.widget.WidgetMediaPlayer;
import com.almefen.assistant.config.TtsVoiceConfig;
import com.almefen.assistant.main.activity.AssistantBaseActivity;
import com.almefen.assistant.main.wxapi.WxApiHelper;
import com.almefen.assistant.set.linecontrolbroadcast.util.MediaButtonReceiver;
import com.almefen.assistant.wakeup.WakeUpHandler;
import com.sollevex.map.manager.MapManager;

import dalvik.system.VMRuntime;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Many fields are package-private, and each listener, receiver and task object is built with this
 * activity as its argument.
 */
public class AssistantMainActivity extends AssistantBaseActivity {
    /**
     * Indexed by bgid - 1 in setSkinBackground, so stored background ids 1 to 3 map to these
     * files, and id 0 means the built-in background resource.
     */
    private String[] wallpaperNames = new String[]{
            "wallpaper1.jpg", "wallpaper2.jpg", "wallpaper3.jpg"
    };
    /**
     * Used as the what code on delayHandler; it is sent 1800 ms after a float-button launch and
     * removed again by resetFloatButtonFlag.
     */
    private static final int DELAY_FOR_START_RECOGNISE = 0;
    /**
     * Used as the what code on handler2; it is sent 1000 ms after onPause and removed in
     * onDestroy.
     */
    private static final int DELAY_FOR_WAKEUP_HIDDLE_FLAG = 2;
    /**
     * Window in milliseconds after a first back press during which a second press finishes the
     * activity.
     */
    private static final int EXIT_DURATION = 2000;
    private View nullView;
    private LinearLayout mainTopLayout;
    TextView recogniseInfoView;
    View textInputView;
    View voiceInputView;
    View sendTextButton;
    private View toVoiceInputButton;
    View toTextInputButton;
    ImageView moreButton;
    private AutoLocate autoLocate;
    EditText textEditor;
    private CustomScrollView scrollContent;
    LinearLayout mediaContainer;
    ImageView bottomReadImage;
    private String weatherInfo;
    private boolean weatherBroadcasting;
    private IViewContainer viewContainer2;
    private boolean wifiStartedByApp;
    private WifiManager wifiManager;
    UiHelper uiHelper;
    private ImageView wakeupFlagView;
    /**
     * Set by markPlaybackStopPending; the next onResume then stops the TTS controller, unless a
     * weather broadcast is flagged, and clears this flag at its end.
     */
    boolean playbackStopPending = false;
    private BroadcastReceiver uiActionReceiver = new UiActionReceiver(this);
    MusicOperation musicOperation = new MusicOperationImpl(this);
    Handler delayHandler = new MessageHandler(this);
    private PowerManager.WakeLock wakeLock;
    /**
     * Public and not final: onKeyDown puts a plain Handler here if it finds it null.
     */
    public Handler handler2 = new StartupHandler(this);
    TextView wakeupToastView;
    private Animation scaleOutAnimation;
    private BroadcastTTS broadcastTts;
    private RecogniseSystemProxy recogniseProxy;
    private BroadcastReceiver smsReplyReceiver = new SmsReplyReceiver(this);
    /**
     * Holds 0 before a first back press and 1 during the exit window; a second press or
     * resetExitPressCount sets it back to 0.
     */
    int exitPressCount;

    /**
     * The builder sets only the small icon. Ticker, time, sound stream, flags and content are then
     * set directly on the built Notification.
     */
    public static void showUpdateNotification(Context context, String filename, String filepath) {
        //获取系统Notification服务
        NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        //创建一个Notification对象
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.icon_notification);
        Notification nf = builder.build();

        //设置状态栏信息
        nf.tickerText = "发现新版本，请点击更新";
        nf.when = System.currentTimeMillis();

        nf.audioStreamType = Notification.STREAM_DEFAULT;
        // FLAG_AUTO_CANCEL removes the entry once it is tapped; DEFAULT_VIBRATE is added to the
        // defaults rather than replacing them.
        nf.flags |= Notification.FLAG_AUTO_CANCEL;
        nf.defaults |= Notification.DEFAULT_VIBRATE;

        Intent nf_intent = new Intent(context, UpdateNoticActivity.class);
        nf_intent.putExtra("filename", filename);
        nf_intent.putExtra("filepath", filepath);
        // Tapping opens UpdateNoticActivity with the filename and filepath extras. FLAG_ONE_SHOT
        // lets the PendingIntent fire only once.
        nf.setLatestEventInfo(context,
                "更新提示",
                "发现新版本，请点击更新",
                PendingIntent.getActivity(context, -1, nf_intent, PendingIntent.FLAG_ONE_SHOT));
        // The notification id is always -1, so each new call replaces the previous update
        // notification instead of adding another.
        nManager.notify(-1, nf);
    }

    void hideRecogniseInfo() {
        recogniseInfoView.setVisibility(View.INVISIBLE);
    }

    void showRecogniseInfo(String info) {
        recogniseInfoView.setText(info);
        recogniseInfoView.setVisibility(View.VISIBLE);
    }

    /**
     * The whole container is hidden after one view is removed, whether or not other children
     * remain.
     */
    void removeMediaView(View view) {
        mediaContainer.removeView(view);
        mediaContainer.setVisibility(View.GONE);
    }

    void respondText(String text) {
        respond(text, true);
    }

    /**
     * Set the visibility of wakeup flags.
     */
    private void setWakeupFlagVisible(boolean visible) {
        // The scale-out animation is loaded lazily on the first show and then reused on every
        // later show.
        if (visible) {
            wakeupFlagView.setVisibility(View.VISIBLE);
            if (scaleOutAnimation == null) {
                scaleOutAnimation = AnimationUtils.loadAnimation(AssistantMainActivity.this,
                        R.anim.scale_out);
            }
            wakeupFlagView.startAnimation(scaleOutAnimation);
        } else {
            wakeupFlagView.setVisibility(View.INVISIBLE);
        }

    }

    final void resetFloatButtonFlag() {
        // Cancels a pending delayed start of recognition, so a float-button launch that gets reset
        // does not still start listening 1800 ms later.
        if (delayHandler != null) {
            delayHandler.removeMessages(DELAY_FOR_START_RECOGNISE);
        }
        setPrefBoolean("IKEY_IS_COME_FLOAT_BUTTON", false);
    }

    void stopPlayer() {
        sendPlayerMessage(WidgetMediaPlayer.HANDLE_TYPE_ALL);
    }

    /**
     * Shows the container before adding the view, which is laid out full width with its own
     * height.
     */
    void addMediaView(View view) {
        mediaContainer.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mediaContainer.addView(view, params);
    }

    /**
     * Hides the spacer nullView and slides mainTopLayout up into place over 500 ms. The start
     * offset is half the screen height in pixels: on a 1920 px screen it begins 960 px lower.
     */
    final void animateMainUp() {
        nullView.setVisibility(View.GONE);
        TranslateAnimation animation = new TranslateAnimation(0f, 0f, getScreenHeight() / 2, 0f);
        animation.setDuration(500);
        mainTopLayout.setAnimation(animation);
        mainTopLayout.startAnimation(animation);
        animation.setFillAfter(true);
    }

    /**
     * Every message uses COMMAND_W_PAUSE and arg1 selects which players are affected. stopPlayer
     * and onDestroy pass HANDLE_TYPE_ALL, while onPause passes HANDLE_TYPE_VIDEO.
     */
    final void sendPlayerMessage(int handleType) {
        Message msg = new Message();
        msg.what = WidgetMediaPlayer.COMMAND_W_PAUSE;
        msg.arg1 = handleType;
        musicOperation.dispatch(msg);
    }

    void showKeyboard(View view) {
        // The keyboard is forced open only if the view actually took focus.
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    private int getScreenHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Marks in preferences that the wake-up path is about to play sound, answers with a prompt
     * through respond(..., false), and hides the wake-up flag. The toast view is then shown, and
     * WakeupToastTask runs 3000 ms later.
     */
    final void startWakeupPrompt() {
        baseContext.setPrefBoolean("PKEY_WAKEUP_BEFORE_PLAYSOUND", true);
        respond("您想干什么", false);
        setWakeupFlagVisible(false);
        wakeupToastView.setVisibility(View.VISIBLE);
        handler2.postDelayed(new WakeupToastTask(this), 3000);
    }

    final void switchToVoiceInput() {
        hideSoftInput(textEditor);
        voiceInputView.setVisibility(View.VISIBLE);
        textInputView.setVisibility(View.GONE);
        // Persisting false makes onCreate show the voice panel instead of the text panel the next
        // time the activity is created.
        baseContext.setPrefBoolean("PKEY_VOICE_INPUT_TEXT", false);
    }

    private void postRecogniseStart() {
        handler2.post(new RecogniseStartTask(this));
    }

    /**
     * Acts only when the intent carries both the reply number and the reply content extras, and
     * passes the number on to sendSmsReply.
     */
    void replySmsFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            intent.getStringExtra("EKEY_REPLY_TTS_SMS_NAME");
            String number = intent.getStringExtra("EKEY_REPLY_TTS_SMS_NUMBER");
            String content = intent.getStringExtra("EKEY_REPLY_TTS_SMS_CONTENT");
            if (number != null && content != null) {
                sendSmsReply(number);
            }
        }
    }

    void changeInputMode() {
        // Mode 2 here, while onCreate sets mode 1 before inflating the layout.
        setInputMode(2);
    }

    void markPlaybackStopPending() {
        playbackStopPending = true;
    }

    void resetExitPressCount() {
        exitPressCount = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Logging is turned off before the base class is created.
        LogManager.mIsShowLog = false;
        super.onCreate(savedInstanceState);
        WxApiHelper.getInstance(AssistantMainActivity.this).register();
        // A separate BaseContext writes these defaults on every create, so any earlier values of
        // these keys are replaced each time the activity starts.
        BaseContext mBaseContext = new BaseContext(AssistantMainActivity.this);
        mBaseContext.setPrefBoolean("PKEY_AUTO_ANSWER", false);
        mBaseContext.setPrefBoolean("PKEY_PLAY_ANIMATION", true);
        mBaseContext.setPrefBoolean("PKEY_ASSISTANT_OPEN_LINE_CONTROL", false);
        mBaseContext.setPrefBoolean("PKEY_ASSISTANT_OPEN_BLUETOOTH", false);
        mBaseContext.setPrefBoolean("PKEY_KEEP_AWAKE", false);
        mBaseContext.setPrefBoolean("PKEY_ASSISTANT_OPEN_CONNECT_WIFI", false);
        mBaseContext.setPrefBoolean("PKEY_ASSISTANT_DOEN_NET_MUSIC", true);
        mBaseContext.setPrefBoolean("PKEY_ASSISTANT_PHONE", false);
        mBaseContext.setPrefString("PKEY_TTS_SET_ALARM_RING", "");
        mBaseContext.setPrefString("PKEY_ASSISTANT_LOCALMAP", "0");
        mBaseContext.setPrefBoolean("webViewType", false);
        mBaseContext.setPrefString("PKEY_ASSISTANT_TRANSLATEENGINE", "0");
        mBaseContext.setPrefBoolean("PKEY_ASSISTANT_SHOW_USEAGE", true);
        Setting.a();
        // 一开始就初始化Mapmanager
        MapManager.init(AssistantMainActivity.this);
        baseContext.setGlobalObject("GKEY_GLOBAL_BMAPMANGER", MapManager.getBmapManager());
        baseContext.setPrefString("PKEY_TTS_PLAY_CHOOSE", "0");
        // Sets the target heap utilization of the Dalvik runtime to 0.75.
        VMRuntime.getRuntime().setTargetHeapUtilization(0.75F);
        //设置默认音量为当前该APP调节音量
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The window feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setInputMode(1);
        setContentView(R.layout.activity_main);
        nullView = findViewById(R.id.viewNull);
        mainTopLayout = (LinearLayout) findViewById(R.id.main_top_linear_bg);
        scrollContent = (CustomScrollView) findViewById(R.id.scrContent);
        this.viewContainer2 = (IViewContainer) findViewById(R.id.scrContent);
        this.voiceInputView = findViewById(R.id.voice_input);
        this.textInputView = findViewById(R.id.text_input);
        this.sendTextButton = findViewById(R.id.btnSendText);
        this.textEditor = (EditText) findViewById(R.id.edtText);
        this.toVoiceInputButton = findViewById(R.id.btnToVoiceInput);
        this.toTextInputButton = findViewById(R.id.btnToTextInput);
        // Restores the last input panel: true shows the text input and hides the voice input,
        // false does the opposite.
        boolean isVoiceInputText = baseContext.getPrefBoolean("PKEY_VOICE_INPUT_TEXT", false);
        if (isVoiceInputText) {
            voiceInputView.setVisibility(View.GONE);
            textInputView.setVisibility(View.VISIBLE);
        } else {
            voiceInputView.setVisibility(View.VISIBLE);
            textInputView.setVisibility(View.GONE);
        }
        moreButton = (ImageView) findViewById(R.id.ib_more);
        bottomReadImage = (ImageView) findViewById(R.id.bottom_read_imageview);
        this.mediaContainer = (LinearLayout) findViewById(R.id.linForMedia);
        recogniseInfoView = (TextView) findViewById(R.id.tvRestInfoForRecognise);
        ((CustomScrollView) viewContainer2).setMusicOperation(this.musicOperation);
        wakeupFlagView = (ImageView) findViewById(R.id.ivWakeupFlag);
        wakeupToastView = (TextView) findViewById(R.id.tvWakeUpToast);
        //获取唤醒状态以控制wakeup标志的可见性
        setWakeupFlagVisible(WakeUpHandler.isWakeUpEnabled());
        uiHelper = new UiHelper(this);
        moreButton.setOnClickListener(new MoreButtonClickListener(this));
        findViewById(R.id.bottomView).getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
        textEditor.setOnTouchListener(new EditTextTouchListener(this));
        textEditor.addTextChangedListener(new EditTextWatcher(this));
        toVoiceInputButton.setOnClickListener(new ToVoiceInputClickListener(this));
        toTextInputButton.setOnClickListener(new ToTextInputClickListener(this));
        sendTextButton.setOnClickListener(new SendTextClickListener(this));
        this.voiceInputView.setOnClickListener(new VoiceInputClickListener(this));
        nullView.setOnClickListener(new NullViewClickListener(this));
        scrollContent.registerWidgetMessageReceiver(new WidgetMessageReceiver(this));
        // recogniseSystem is read after initComponents and cast to the proxy type; onPause and
        // onResume call this field directly.
        this.initComponents(viewContainer2);
        this.recogniseProxy = (RecogniseSystemProxy) this.recogniseSystem;
        //自动定位
        autoLocate = new AutoLocate(AssistantMainActivity.this);
        autoLocate.startLocate();
        UmengOnlineConfig.getOnLineConfigAndProcess(AssistantMainActivity.this);
        // Every action below is delivered to uiActionReceiver, which is unregistered in onDestroy.
        IntentFilter acFilter = new IntentFilter();
        acFilter.addAction("AKEY_HIDDEN_USC_INFO");
        acFilter.addAction("AKEY_SHOW_USC_INFO");
        acFilter.addAction("WAKE_UP_SHOW_TOAST");
        acFilter.addAction("AKEY_HIDDEN_WAKEUP_FLAG");
        acFilter.addAction("AKEY_SHOW_WAKEUP_FLAG");
        acFilter.addAction("AKEY_SHOW_USAGE");
        acFilter.addAction("AKEY_SHOW_VOICE_INPUT");
        acFilter.addAction("AKEY_SYS_CLOSE_ACTION");
        acFilter.addAction("com.velvalia.action.OnTTSCompleteBroadcast");
        acFilter.addAction("AKEY_RESET_SCREEN_LIGHTNESS");
        acFilter.addAction("AKEY_LINECONTROL_START_RECOGNISE");
        acFilter.addAction("PKEY_MUSIC_RESUME");
        acFilter.addAction("PKEY_MUSIC_PAUSE");
        //线控播放下一首
        acFilter.addAction("PKEY_MUSIC_NEXT");
        //线控播放上一首
        acFilter.addAction("PKEY_MUSIC_PRE");
        acFilter.addAction("PKEY_UPDATA_ACTION_SET");
        //音乐播放 退出
        acFilter.addAction("PKEY_MUSIC_EXIT");

        acFilter.addAction("AKEY_SHOW_ANSWER");
        acFilter.addAction("HIDDLE_BOTTOM_WRITE_LAYOUT");
        acFilter.addAction("HIDDLE_BOTTOM_KEYWORD_LAYOUT");
        acFilter.addAction("HIDDLE_RED_BACKGROUND");
        acFilter.addAction("AKEY_UPDATE_BACKGROUND");
        acFilter.addAction("IKEY_MENU_OPEN_HELPLIST");
        registerReceiver(uiActionReceiver, acFilter);
        // 设置背景
        setSkinBackground(baseContext.getPrefInteger("SET_BG_IMG_ID"));
        // A float-button launch counts only if the extra is true and PKEY_SEND_INTENT_TO_MAIN_TIME
        // lies less than 5000 ms in the past. Sent at t and checked at t + 4000 gives float mode;
        // at t + 6000 it falls to the normal path.
        long currenttime = System.currentTimeMillis();
        long senttime = baseContext.getPrefLong("PKEY_SEND_INTENT_TO_MAIN_TIME", 0);
        if (getIntent().getBooleanExtra("IKEY_IS_COME_FLOAT_BUTTON", false) && (currenttime - senttime) < 5000) {
            overridePendingTransition(R.anim.main_in, R.anim.main_out);
            // In float mode the spacer is made screen height minus 100 px tall, pushing the panel
            // down, and the text-input and more buttons are hidden. Recognition is then scheduled
            // to start after 1800 ms.
            LinearLayout.LayoutParams linearlayoutparams = (LinearLayout.LayoutParams) nullView.getLayoutParams();
            linearlayoutparams.height = (getScreenHeight() - 100);
            nullView.setLayoutParams(linearlayoutparams);
            nullView.setVisibility(View.VISIBLE);
            this.toTextInputButton.setVisibility(View.INVISIBLE);
            this.moreButton.setVisibility(View.INVISIBLE);
            setPrefBoolean("IKEY_IS_COME_FLOAT_BUTTON", true);
            delayHandler.sendMessageDelayed(delayHandler.obtainMessage(DELAY_FOR_START_RECOGNISE), 1800);

        } else {
            setPrefBoolean("IKEY_IS_COME_FLOAT_BUTTON", false);
        }
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Registers MediaButtonReceiver as the receiver for media button events.
        am.registerMediaButtonEventReceiver(new ComponentName(getPackageName(), MediaButtonReceiver.class.getName()));

        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("com.almefen.assistant.SMS_REPLY");
        registerReceiver(smsReplyReceiver, iFilter);

        // StartupTask runs 600 ms after creation, on handler2.
        handler2.postDelayed(new StartupTask(this), 600);
        //处理intent的意义在于，通知可能发过来的消息
        onNewIntent(AssistantMainActivity.this.getIntent());
        // The online parameter is_zypush_open chooses between two call sequences on the push tool.
        // Only the exact string "true" selects the first; null or any other value selects the
        // second. Exceptions from either path are logged and do not stop onCreate.
        try {
            OnlineConfigurationUtil config = new OnlineConfigurationUtil(this);
            String isOpenZyPush = config.getOnLineParam("is_zypush_open");
            LogManager.e("isOpenZyPush is " + isOpenZyPush);
            if ("true".equals(isOpenZyPush)) {
                try {
                    com.joboevan.push.tool.c.a();
                    com.joboevan.push.tool.c.c(getApplicationContext());

                    com.joboevan.push.tool.c.a();
                    com.joboevan.push.tool.c.b();

                    com.joboevan.push.tool.c.a();
                    com.joboevan.push.tool.c.a(getApplicationContext());
                } catch (Exception e) {
                    LogManager.printStackTrace(e);
                }
            } else {
                com.joboevan.push.tool.c.a();
                com.joboevan.push.tool.c.b(getApplicationContext());
            }
        } catch (Exception e) {
            LogManager.printStackTrace(e);
        }
        // 自动更新
        UpdateManager updataManager = new UpdateManager(getApplicationContext());
        updataManager.setUrl("http://update-server.example/download/version.xml");
        updataManager.checkUpdata(new UpdateCheckCallback(this));

        try {
            // A TTS proxy is attached to the shared reminder session manager only when it has
            // none, so a later create keeps the existing one.
            RemindSessionManager remindSessionmanage = RemindSessionManager.getInstance(getApplicationContext());
            if (remindSessionmanage.getTtsProxy() == null) {
                remindSessionmanage.setTtsProxy(new TTSControllerProxy(getApplicationContext()));
            }
        } catch (Exception e) {
            LogManager.printStackTrace(e);
        }

        //打开service
        Intent toService = new Intent();
        toService.setClass(this, AssistantService.class);
        this.startService(toService);

        // BroadcastTTS is created only while PKEY_IS_INIT_JTTTS is false, and that flag is then
        // persisted. Later creations therefore leave broadcastTts null, and onDestroy skips
        // destroying it.
        boolean isInitJTTTS = baseContext.getPrefBoolean("PKEY_IS_INIT_JTTTS");
        if (!isInitJTTTS) {
            //初始化广播TTS
            broadcastTts = new BroadcastTTS(this, false);
            baseContext.setPrefBoolean("PKEY_IS_INIT_JTTTS", true);
        }
    }

    @Override
    protected void onDestroy() {
        LogManager.d("onDestroy");
        super.onDestroy();
        destroyComponents();
        if (broadcastTts != null) {
            broadcastTts.destroy();
            broadcastTts = null;
        }
        //注销自动定位监听器
        autoLocate.destoryLocate(autoLocate.getLocClient());
        // Pauses every media player before the receivers are unregistered.
        this.sendPlayerMessage(WidgetMediaPlayer.HANDLE_TYPE_ALL);
        this.unregisterReceiver(uiActionReceiver);
        this.unregisterReceiver(smsReplyReceiver);
        baseContext.setPrefBoolean("isWeatherBroadcast", false);

        Intent toService = new Intent(AssistantMainActivity.this, AssistantService.class);
        toService.putExtra("EKEY_SERVICE_ID", 2);
        this.startService(toService);
        // Drops a pending wake-up-flag message that onPause may have queued.
        this.handler2.removeMessages(DELAY_FOR_WAKEUP_HIDDLE_FLAG);
        this.resetFloatButtonFlag();
    }

    /**
     * 按键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        try {
            // Back key, first event only. In float mode it finishes at once. Otherwise the first
            // press sets the counter, shows a toast and posts ExitResetTask after EXIT_DURATION;
            // it returns true without calling super, so the activity stays open.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                if (this.baseContext.getPrefBoolean("IKEY_IS_COME_FLOAT_BUTTON")) {
                    AssistantMainActivity.this.finish();
                } else {
                    if (exitPressCount == 0) {
                        exitPressCount = 1;
                        Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                        handler2.postDelayed(new ExitResetTask(this), EXIT_DURATION);
                        return result;
                    } else if (exitPressCount == 1) {
                        AssistantMainActivity.this.finish();
                        exitPressCount = 0;
                        handler2.removeCallbacks(null);
                        if (this.wifiStartedByApp) {
                            if (this.wifiManager == null) {
                                this.wifiManager = new WifiManager(AssistantMainActivity.this);
                            }
                            this.wifiManager.closeWifi();
                        }
                        return result;
                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0) {
                // postRecogniseStart posts to handler2, so the field must be non-null before
                // either branch below runs.
                if (this.handler2 == null) {
                    this.handler2 = new Handler();
                }
                // In float mode the menu key slides the panel up, leaves float mode and restores
                // the hidden buttons. Otherwise it switches to voice input; both paths then start
                // recognition.
                if (this.baseContext.getPrefBoolean("IKEY_IS_COME_FLOAT_BUTTON")) {
                    animateMainUp();
                    setPrefBoolean("IKEY_IS_COME_FLOAT_BUTTON", false);
                    this.toTextInputButton.setVisibility(View.VISIBLE);
                    this.moreButton.setVisibility(View.VISIBLE);
                    postRecogniseStart();
                } else {
                    switchToVoiceInput();
                    postRecogniseStart();
                }
            }
        } catch (Exception e) {
            LogManager.printStackTrace(e);
        }
        result = super.onKeyDown(keyCode, event);
        return result;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The wake-up prompt runs only when both the intent extra and the stored flag are true.
        // The flag is cleared afterwards, so one wake-up is handled once.
        boolean isFrom = intent.getBooleanExtra("EKEY_IS_FROM_WAKEUP", false);
        boolean value = baseContext.getPrefBoolean("EKEY_IS_FROM_WAKEUP", false);
        if (isFrom && value) {
            this.startWakeupPrompt();
            baseContext.setPrefBoolean("EKEY_IS_FROM_WAKEUP", false);
        }
        if (intent != null) {
            this.weatherBroadcasting = baseContext.getPrefBoolean("isWeatherBroadcast");
            this.weatherInfo = baseContext.getPrefString("PKEY_SAVE_SPEECH_WEATHER_INFO", "");
            // A saved weather text is shown silently only for an intent from a notification, while
            // the broadcast flag is set and the text is not empty. Both stored values are then
            // cleared.
            if (weatherBroadcasting && weatherInfo != null && !"".equals(weatherInfo)) {
                boolean isFromNotification = intent.getBooleanExtra("NotificationValues", false);
                if (isFromNotification) {
                    this.showSilentAnswer(weatherInfo);
                    baseContext.setPrefString("PKEY_SAVE_SPEECH_WEATHER_INFO", "");
                    baseContext.setPrefBoolean("isWeatherBroadcast", false);
                }
            }
        }
        boolean isFromWakeupOver = intent.getBooleanExtra("EKEY_IS_FROM_WAKEUP_OVER", false);
        boolean wakeupOverPending = baseContext.getPrefBoolean("EKEY_IS_FROM_WAKEUP_OVER", false);
        LogManager.e("value is isFrom is " + isFromWakeupOver + "-------" + (isFromWakeupOver && wakeupOverPending));
        // After a wake-up session ends, the intent's value text is handed to the text disposer,
        // and the stored flag is cleared first so it is not processed twice.
        if (isFromWakeupOver && wakeupOverPending) {
            String text = intent.getStringExtra("value");
            baseContext.setPrefBoolean("EKEY_IS_FROM_WAKEUP_OVER", false);
            this.textDisposer.dispose(text);
        }
        if ("com.almefen.assistant.PUSH".equals(intent.getAction())) {
            // The type extra is parsed as a decimal string. Types 1 and 2 push a subscription
            // widget for the uri, 3 disposes the uri as text, and 5 answers with the value; any
            // other type does nothing.
            int type = Integer.valueOf(intent.getStringExtra("type"));
            String url = intent.getStringExtra("uri");
            String text = intent.getStringExtra("value");
            switch (type) {
                case 1:
                case 2:
                    HashMap<String, Object> widgetMap = new HashMap<String, Object>();
                    widgetMap.put("type", "订阅");
                    widgetMap.put("url", url);
                    this.pushWidget(new WidgetInfo(getApplicationContext(), widgetMap));
                    break;
                case 3:
                    textDisposer.dispose(url);
                    break;
                case 5:
                    respond(text, true);
                    break;
            }
            // Only uri and type are removed; the value extra stays on the intent.
            intent.removeExtra("uri");
            intent.removeExtra("type");
        }
    }

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    @Override
    protected void onPause() {
        LogManager.e("onPause");
        super.onPause();
        // PauseDelayTask runs 1000 ms after pausing; recognition is cancelled and marked inactive
        // at once.
        handler2.postDelayed(new PauseDelayTask(this), 1000);
        this.recogniseProxy.cancelRecognising();
        this.recogniseProxy.setActive(false);
        // Only video players are paused here, unlike onDestroy, which pauses all.
        this.sendPlayerMessage(WidgetMediaPlayer.HANDLE_TYPE_VIDEO);
        this.handler2.sendEmptyMessageDelayed(DELAY_FOR_WAKEUP_HIDDLE_FLAG, 1000);
        //唤醒锁
        if (getPrefBoolean("PKEY_KEEP_AWAKE", false)) {
            if (wakeLock != null) {
                wakeLock.release();
            }
        }
    }

    @Override
    protected void onResume() {
        LogManager.e("onResume");
        //一开始就初始化Mapmanager
        MapManager.init(AssistantMainActivity.this);
        MapManager.start();
        super.onResume();
        this.recogniseProxy.setActive(true);
        boolean isWeatherBroadcast = this.baseContext.getPrefBoolean("isWeatherBroadcast", false);
        // A pending stop silences TTS only when no weather broadcast is flagged.
        if (!isWeatherBroadcast) {
            if (playbackStopPending) {
                ttsController.stop();
            }
        }

        TtsVoiceConfig.apply(baseContext);

        Message msg = new Message();
        msg.what = WidgetMediaPlayer.COMMAND_W_RESUME;
        this.musicOperation.dispatch(msg);
        // Cancels the notification with id 5 on every resume.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(5);
        //if the set keep screen on
        if (getPrefBoolean("PKEY_KEEP_AWAKE", false)) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "mytag");
            wakeLock.acquire();
        }
        // A media player left in the static slot is attached to the container's union and
        // dispatched once; the slot is then cleared so it is not handed over again.
        if (CommandPlayMediaExternal.mMediaPlayer != null) {
            CommandPlayMediaExternal.mMediaPlayer.setUnion(this.viewContainer2.getUnion());
            this.musicOperation.dispatch(CommandPlayMediaExternal.mMediaPlayer);
            CommandPlayMediaExternal.mMediaPlayer = null;
        }
        this.playbackStopPending = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // When the input method is active, a touch that reaches the activity only hides the
        // keyboard and is consumed.
        if (imm.isActive()) {
            hideSoftInput(textEditor);
            result = true;
        } else {
            result = super.onTouchEvent(event);
        }
        return result;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Handler handler = new Handler();
        // StopDelayTask runs 1000 ms after stopping, on a new Handler.
        handler.postDelayed(new StopDelayTask(this), 1000);
    }

    public final void setSkinBackground(int bgid) {
        // Only ids 1 to 3 index the wallpaper array. With id 2 the path is the external storage
        // root plus /VoiceAssistant/Skin/wallpaper2.jpg. If storage is not mounted, the default is
        // shown with a toast; a missing file leaves the background unchanged.
        if (bgid != 0) {
            String status = Environment.getExternalStorageState();
            if (status.equals(Environment.MEDIA_MOUNTED)) {
                LinearLayout linear_main_bg = mainTopLayout;
                String filename = Environment.getExternalStorageDirectory().getPath()
                        + "/VoiceAssistant/Skin/" + wallpaperNames[bgid - 1];
                File file = new File(filename);
                if (file.exists()) {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // A sample size of 2 halves each dimension, so the decoded bitmap holds a
                    // quarter of the pixels.
                    opts.inSampleSize = 2;
                    opts.inJustDecodeBounds = false;
                    Bitmap MainBackbitmap = BitmapFactory.decodeFile(filename, opts);
                    linear_main_bg.setBackgroundDrawable(new BitmapDrawable(MainBackbitmap));
                }
            } else {
                mainTopLayout.setBackgroundResource(R.drawable.update_main_bg_zero);
                Toast.makeText(getApplicationContext(), "无SD卡或SD卡被占用", Toast.LENGTH_SHORT).show();
            }
        } else {
            mainTopLayout.setBackgroundResource(R.drawable.update_main_bg_zero);
        }
    }

    public final void sendSmsReply(String content) {
        // The argument list holds an empty string first and the given content second; the command
        // runs through executeCommand.
        CommandArguments arguments = new CommandArguments();
        arguments.getArguments().add("");
        arguments.getArguments().add(content);
        CommandSendSms command = new CommandSendSms(getApplicationContext(), arguments);
        executeCommand(command);
    }

    /**
     * Reads the file as GBK text, one list entry per line without line terminators.
     */
    public final ArrayList<String> readLinesFromFile(String filePath) {
        ArrayList<String> result = new ArrayList<String>();
        try {
            File file = new File(filePath);
            if (file.isFile() && file.exists()) {
                InputStreamReader inputStreamReader = new InputStreamReader(
                        new FileInputStream(file), "GBK");
                try {
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        result.add(line);
                    }
                } finally {
                    // Closing the reader in finally also closes the underlying file stream, even
                    // when a read fails.
                    inputStreamReader.close();
                }
            } else {
                Toast.makeText(getApplicationContext(), "找不到指定的文件", 50).show();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "读取文件内容出错", 50).show();
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogManager.e("onActivityResult is " + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the view container after the base class has handled them.
        viewContainer2.onActivityResult(requestCode, resultCode, data);
    }
}
