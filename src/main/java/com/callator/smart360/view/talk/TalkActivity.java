/*
 * Runs the chat screen: it shows the conversation with the service, sends text, speech and images,
 * and redraws earlier messages from the shared AllInformation history. UI changes go through
 * mHandler. These include delayed scroll requests, upload results from worker threads, receipts
 * and incoming packages from SmackPostMan once onCreate registers the handler, and events from the
 * views, dialogs and form managers that receive the handler. An outgoing message is drawn at the
 * bottom, written to history under its package sequence id and then sent through mTalker. Later
 * status updates find its bubble by that id used as a view tag. History is drawn upward from
 * oldestHistory with addMessageToTop, while live messages go downward with addMessage, and each
 * direction keeps its own time anchor for the time tips.
 */
package com.callator.smart360.view.talk;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.callator.smart360.Smart360Application;
import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.base.BasePreferences;
import com.callator.smart360.base.FTPUploadClient;
import com.callator.smart360.jscomponent.VoiceRecogEng;
import com.callator.smart360.model.db4o.Pattern;
import com.callator.smart360.model.db4o.PatternSerializableManager;
import com.callator.smart360.model.service.GreetingPkg;
import com.callator.smart360.model.service.GreetingPkgSerializableManager;
import com.callator.smart360.model.service.ServiceCardPkg;
import com.callator.smart360.model.service.ServiceQuery;
import com.callator.smart360.model.session.AbsXMPPPackage;
import com.callator.smart360.model.session.FormXMPPPackage;
import com.callator.smart360.model.session.JsonAnalysiser;
import com.callator.smart360.model.session.NormalXMPPPackage;
import com.callator.smart360.model.session.PaymentFormXMPPPackage;
import com.callator.smart360.model.user.Address;
import com.callator.smart360.o2o.talker.BaseTalker;
import com.callator.smart360.o2o.talker.ETalkerFactory;
import com.callator.smart360.o2o.talker.SmackHelper;
import com.callator.smart360.o2o.talker.SmackPostMan;
import com.callator.smart360.util.LogMgr;
import com.callator.smart360.util.ToastUtils;
import com.callator.smart360.util.UriToPath;
import com.callator.smart360.view.HomeActivity;
import com.callator.smart360.view.talk.widget.FormManager;
import com.callator.smart360.view.talk.widget.PaymentFormManager;
import com.umeng.analytics.MobclickAgent;
import com.almefen.assistant.main.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * 聊天页面，用来收发聊天记录
 */
public class TalkActivity extends BaseActivity implements TextView.OnEditorActionListener,
		VoiceRecogEng.IVoiceRecogCallbk, View.OnTouchListener, Handler.Callback,
                SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Log tag for the pattern lookup failures and incoming package traces written through LogMgr.
	 */
	private static final String TAG = "__TALK__ACTIVITY__";
	/** 选取图片的请求码 */
	private static final int REQUEST_CODE_GET_PHOTO = 1;

	private static final int TIMELINE_SUPPORTED_VERSION = 553779201;

	/**
	 * 语音上传成功
	 */
	private static final int MESSAGE_UPLOAD_SPEECH_SUCCESS = 10001;

	/**
	 * 语音上传失败
	 */
	private static final int MESSAGE_UPLOAD_SPEECH_FAIL = 10002;

	/**
	 * Both carry the TalkImageView in obj. Success needs no handling because onImageUploadSucceed
	 * has already sent the package from the upload thread.
	 */
	public static final int MESSAGE_UPLOAD_IMAGE_SUCCESS = 10003;
	public static final int MESSAGE_UPLOAD_IMAGE_FAIL = 10004;

	/**
	 * obj is a local image path, which handleMessage passes to sendImage with no loading
	 * indicator.
	 */
	public static final int MESSAGE_CAPTURE_IMAGE_SUCCESS = 10005;

	/**
	 * Answers from an image confirm view, which handleMessage sends back as the text info 满意 or
	 * 不满意.
	 */
	public static final int MESSAGE_IMAGE_CONFIRM_YES = 10006;
	public static final int MESSAGE_IMAGE_CONFIRM_NO = 10007;

	/**
	 * obj holds the mark text that is sent with sendTextInfo.
	 */
	public static final int MESSAGE_ON_H5_MARK = 10008;

	/**
	 * obj holds the tip text that onTip appends.
	 */
	public static final int MESSAGE_ON_TIP = 10009;

	/**
	 * arg1 is a card height in pixels; zero or less is ignored, and any other value scrolls the
	 * list so the card is in view.
	 */
	public static final int MESSAGE_ON_WEBVIEW_LOAD = 10010;

	/**
	 * obj is the order id, which is reported through sendServerSeeOnlyTip without showing a
	 * bubble.
	 */
	public static final int MESSAGE_ON_PAYMENT_SUCCEED = 10011;

	/**
	 * obj is a raw package string, which handleMessage parses and dispatches on its package type.
	 */
	public static final int MESSAGE_ON_XMPP_MSG = 11111;
	/**
	 * These codes carry content that is already split by kind; handleMessage reads obj with "" +
	 * obj, so a null obj becomes the text null.
	 */
	public static final int MESSAGE_ON_XMPP_MSG_TEXT = 11112;
	public static final int MESSAGE_ON_XMPP_MSG_URL = 11113;
	public static final int MESSAGE_ON_XMPP_MSG_IMAGE = 11114;
	public static final int MESSAGE_ON_XMPP_MSG_MIX = 11115;
	public static final int MESSAGE_ON_XMPP_MSG_FORM = 11116;
	public static final int MESSAGE_ON_XMPP_MSG_ORDERFORM = 11117;
	public static final int MESSAGE_ON_XMPP_BLOCK_POSITION = 11118;
	/**
	 * obj is the sequence id of a sent message; the bubble carrying that tag has its sending and
	 * failed indicators hidden.
	 */
	public static final int MESSAGE_ON_XMPP_MSG_RECEIPT = 11120;
	/**
	 * obj is the sequence id; the bubble carrying that tag shows its failed icon.
	 */
	public static final int MESSAGE_ON_MSG_SEND_FAILED = 11121;
	/**
	 * obj is the TalkImpView that the resend dialog is opened for.
	 */
	public static final int MESSAGE_ON_MSG_RESEND = 11122;
	/**
	 * obj is the TalkImpView to resend. Status 16 uploads the file again; any other status resends
	 * the stored package.
	 */
	public static final int MESSAGE_ON_MSG_RESEND_CONFIRMED = 11123;
	public static final int MESSAGE_ON_MSG_POSITIONING_CLICKED = 11130;
	/**
	 * obj is the chosen Address, which is sent as a single text info after the address dialog
	 * closes.
	 */
	public static final int MESSAGE_SEND_POSITION = 11131;

	private SwipeRefreshLayout mSwipeLayout;
	private ScrollView mScrollView;
	private View mBottom2;
	private View mBottom1;
	/**
	 * Created in onCreate with this activity as its Handler.Callback. SmackPostMan, the talk
	 * views, the dialogs and the form managers all receive it, so their results end up in
	 * handleMessage.
	 */
	private Handler mHandler;
	private TalkListViewFactory mFactory;
	/**
	 * Converts both ways between packages and JSON: Analysis parses a string into a package
	 * subtype, and NormalToString serializes a NormalXMPPPackage.
	 */
	private JsonAnalysiser mAnalysiser;	
	private VoiceRecogEng mVoiceRecogEng = VoiceRecogEng.getInstance();
	private SmackHelper mHelper = SmackHelper.getHelper();
	private BaseTalker mTalker = ETalkerFactory.getTalker();
	private Dialog mShareDialog;
	private Smart360MediaPlayer mPlayer;
	private ResendMsgDialog mResendMsgDialog;

	/**
	 * The topmost history entry drawn so far. loadMoreHistory continues from its index in the
	 * history list, and loadHistory appends the history tip only while it is still null.
	 */
	private HistoryPkg oldestHistory;
	private SelectAddressDialog mSelectAddressDialog;

	// 是否从状态栏启动
	private boolean fromNotification = false;

	/**
	 * Time of the last time tip appended at the bottom for live messages; 0 means none has been
	 * shown yet.
	 */
	private long mLastMsgTime = 0;
	/**
	 * Time of the topmost time tip inserted for history; 0 means none has been shown yet.
	 */
	private long mFirstMsgTime = 0;

	// 微信分享结果广播
	private BroadcastReceiver wxShareResultReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Maps each share outcome action to a toast; any other action is ignored.
			String action = intent.getAction();
			if ("BROADCAST_ACTION_WX_SHARE_SUCCESS".equals(action)) {
				ToastUtils.show(context, R.string.toast_share_success);
			} else if ("BROADCAST_ACTION_WX_SHARE_FAIL".equals(action)) {
				ToastUtils.show(context, R.string.toast_share_failed);
			} else if ("BROADCAST_ACTION_WX_SHARE_CANCEL".equals(action)) {
				ToastUtils.show(context, R.string.toast_share_canceled);
			}

		}
	};
	//微信支付结果广播
    private ArrayList<BroadcastReceiver> wxPayResultReceivers = new ArrayList<BroadcastReceiver>();
	
	/**
	 * Registers a receiver only once, and ignores a null receiver or one already listed. Each
	 * receiver listens for the pay result and for the restart broadcast that onRestart sends. It
	 * stays registered until unregisterWXPayResultReceiver or onDestroy.
	 */
	public void registerWXPayResultReceiver(BroadcastReceiver receiver){
		if (receiver!=null&&!wxPayResultReceivers.contains(receiver)) {
			wxPayResultReceivers.add(receiver);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("BROADCAST_ACTION_WXPAY_RESULT");
			intentFilter.addAction("BROADCAST_ACTION_TALK_ACTIVITY_RESTART");
			registerReceiver(receiver, intentFilter);
		}
	}
	/**
	 * Only listed receivers are unregistered, so a second call, or a call with an unknown
	 * receiver, does nothing.
	 */
	public void unregisterWXPayResultReceiver(BroadcastReceiver receiver){
		if (receiver!=null&&wxPayResultReceivers.contains(receiver)) {
			unregisterReceiver(receiver);
			wxPayResultReceivers.remove(receiver);
		}
	}

	// XMPP连接状态改变广播
	private BroadcastReceiver xmppStatusReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The state comes from a boolean extra whose key is the action name itself; a missing
			// extra counts as disconnected.
			boolean isConnected = intent.getBooleanExtra(
					"BROADCAST_ACTION_XMPP_CONNECTION_STATUS_CHANGE",
					false);
			if (isConnected) {
                setTitle("智能360");
			} else {
                setTitle("智能360(未连接...)");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		// The layout must be set before any findViewById call below, including those inside
		// initView.
		initView();
		
		mPlayer = new Smart360MediaPlayer();
		mFactory = new TalkListViewFactory(this, mPlayer);
		mScrollView = (ScrollView) findViewById(R.id.activity_talk_messagelist);
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.activity_talk_message_swipe);
		mBottom1 = findViewById(R.id.activity_talk_bottom1);
		mBottom2 = findViewById(R.id.activity_talk_bottom2);
		// mHandler must exist before initController, because initDialog hands it to both dialogs,
		// and before loading history, which posts scroll messages to it.
		mHandler = new Handler(this);
		mAnalysiser = new JsonAnalysiser();

        IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("BROADCAST_ACTION_WX_SHARE_SUCCESS");
		intentFilter.addAction("BROADCAST_ACTION_WX_SHARE_FAIL");
        intentFilter.addAction("BROADCAST_ACTION_WX_SHARE_CANCEL");
        // Unregistered in onDestroy together with xmppStatusReceiver.
        registerReceiver(wxShareResultReceiver, intentFilter);

		IntentFilter xmppIntentFilter = new IntentFilter();
		xmppIntentFilter
				.addAction("BROADCAST_ACTION_XMPP_CONNECTION_STATUS_CHANGE");
		registerReceiver(xmppStatusReceiver, xmppIntentFilter);

		// 判断Xmpp连接状态
		if (!mHelper.isConnectionWoring()) {
            setTitle("智能360(未连接...)");
		}

		// initController attaches the refresh listener to mSwipeLayout, so that field must already
		// be assigned above.
		initController();
        
		// 装载最近记录
		loadLatestHistory();
		// Incoming packages reach this handler only from here on, after the latest history entry
		// has been drawn, so live messages are appended below it.
		SmackPostMan.getInstance().setTalkHanlder(mHandler);

		// 处理意图
		handleIntent();
		// Loading history posted a scroll-up (101) with the same 100 ms delay. This later
		// scroll-down (100) is handled after it, so the screen ends at the bottom.
		scrollToBottom(false);
	}

 
	private void initView() {
 
		setContentView(R.layout.activity_talk);
		
		ImageView leftAnimation = (ImageView) this.findViewById(R.id.talk_record_animation_left);
		ImageView rightAnimation = (ImageView) this.findViewById(R.id.talk_record_animation_right);
		
		// The casts require both recording indicators to have AnimationDrawable backgrounds. They
		// are started once here, and onTouch and onEvent only show or hide the panel that holds
		// them.
		AnimationDrawable animationDrawable = (AnimationDrawable)leftAnimation.getBackground();
		AnimationDrawable animationDrawable2 = (AnimationDrawable)rightAnimation.getBackground();
		animationDrawable.start();
		animationDrawable2.start();
	}

	/**
	 * Because the parameter is a String, calls with a string pick this method over
	 * Activity.setTitle(CharSequence). The text goes into the custom title view, not the window
	 * title.
	 */
	private void setTitle(String strTxt) {

		TextView titleText = (TextView) this
				.findViewById(R.id.activity_talk_title_text);

		titleText.setText(strTxt);
	}

	/**
	 * 处理意图
	 */
	private void handleIntent() {
		// Dispatches on the launch action. A null or empty action means an ordinary launch, which
		// may add a greeting below the history.
		Intent intent = getIntent();
		// 无Action启动时显示问候语
		if (null == intent.getAction() || intent.getAction().equals("")) {
			final GreetingPkg greetingPkg = new GreetingPkgSerializableManager()
					.queryGreetingPkg();
			// Greetings are used only when getIsParse() is 1 and the package holds at least one
			// entry. Otherwise the last-login time is not updated either.
			if (greetingPkg != null && greetingPkg.getIsParse() == 1
					&& greetingPkg.getData() != null
					&& greetingPkg.getData().size() > 0) {
				BasePreferences pref = new BasePreferences(this);
				// 上次登录时间
				long lastTime = pref.getPrefLong(
						"PRE_KEY_LAST_LOGIN_TIME", 0);
				// 本次登录时间
				long currentTime = System.currentTimeMillis();

				// A stored time of 0 means no earlier launch was recorded, so the type 0 greeting
				// is used. For later launches the gap picks the type. For example, a last launch
				// at 10:00 and now 16:00 gives 21600000 ms, which falls in the 4 hour to one day
				// window, so type 2 is used. The bounds are strict: a gap of exactly 4 hours, a
				// day or a week, a gap under 4 hours, or a gap of a month or more shows nothing.
				if (lastTime == 0) {
					// 初次安装
					for (GreetingPkg.Data data : greetingPkg.getData()) {
						// Only the first entry of the wanted type is shown. It is also stored as
						// received text history (type 0, direction 1, status 13), so loadHistory
						// draws it again later.
						if (data.getType().equals("0")) {
							String content = data.getContent();
							onText(content, "");
							AllInformation
									.getInstance()
									.onHistory(
											new HistoryPkg(
													System.currentTimeMillis(),
													0, 1, content,
													13,
													""));
							break;
						}
					}
				} else {
					long delta = currentTime - lastTime;
					if (delta > 14400000L
							&& delta < 86400000L) {
						// 超过4小时，小于一天
						for (GreetingPkg.Data data : greetingPkg.getData()) {
							if (data.getType().equals("2")) {
								String content = data.getContent();
								onText(content, "");
								AllInformation
										.getInstance()
										.onHistory(
												new HistoryPkg(
														System.currentTimeMillis(),
														0, 1, content,
														13,
														""));
								break;
							}
						}
					} else if (delta > 86400000L
							&& delta < 604800000L) {
						// 超过一天，小于一周
						for (GreetingPkg.Data data : greetingPkg.getData()) {
							if (data.getType().equals("3")) {
								String content = data.getContent();
								onText(content, "");
								AllInformation
										.getInstance()
										.onHistory(
												new HistoryPkg(
														System.currentTimeMillis(),
														0, 1, content,
														13,
														""));
								break;
							}
						}
					} else if (delta > 604800000L
							&& delta < 2592000000L) {
						// 超过一周，小于一个月
						for (GreetingPkg.Data data : greetingPkg.getData()) {
							if (data.getType().equals("4")) {
								String content = data.getContent();
								onText(content, "");
								AllInformation
										.getInstance()
										.onHistory(
												new HistoryPkg(
														System.currentTimeMillis(),
														0, 1, content,
														13,
														""));
								break;
							}
						}
					}
				}
				// Written on every launch with a valid greeting package, even when no window
				// matched, so the next gap is measured from this launch.
				pref.setPrefLong("PRE_KEY_LAST_LOGIN_TIME",
						currentTime);
			}
		}

		else if (intent.getAction().equals("onServiceCard")) {
			// The card detail arrives asynchronously; only the callback code 112 draws the card,
			// and any other code is dropped silently.
			String cardId = intent
					.getStringExtra("EXTRA_KEY_SERVICE_CARD_ID_STRING");
			if (null != cardId && !cardId.equals("")) {
				ServiceQuery.getInstance().queryServiceCardDetail(cardId, 0,
						new ServiceQuery.ISrvQueryNotifyCallbk() {

							@Override
							public void onEvent(int msg, Object obj) {
								if (msg == 112) {
									ServiceCardPkg card = (ServiceCardPkg) obj;
									onServiceCard(card);
								}
							}

						});
			}
		}

		else if (intent.getAction().equals("onSpeech")) {
			// The extra must have the form text#@path. Without a "#@" part, speechParts[1] throws,
			// and a missing extra fails on split.
			String speechInfo = intent
					.getStringExtra("EXTRA_KEY_SEND_SPEECH");
			// 格式为 识别文字#@本地路径
			String speechParts[] = speechInfo.split("#@");
			String text = speechParts[0];
			String local = speechParts[1];
			sendSpeech(text, local);
		}

		else if (intent.getAction().equals("onParityForm")) {
			// A fixed acknowledgement is shown as a received bubble; it is not written to history.
			onText("主人，您的指令小智已收到，正在处理中", "");
		}
		// 来自webview里的截屏操作
		else if (intent.getAction().equals("onCaptureWebView")) {
			// The captured file is shown at once with a loading indicator, then uploaded on a
			// worker thread into /image/ plus today's yyyyMMdd folder. On success,
			// onImageUploadSucceed sends the package from that thread before the result is posted.
			// Any exception posts the failure with the same view.
			final String localPath = intent.getStringExtra("localPath");
			final TalkImageView image = sendImage(localPath, true);
			new Thread() {

				@Override
				public void run() {
					// 上传图片
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
					try {
						FTPUploadClient client = new FTPUploadClient();
						String httpPath = client.upload("/image/"
								+ sdf.format(new Date()), localPath);
						onImageUploadSucceed(httpPath, image);
						Message msg = new Message();
						msg.obj = image;
						msg.what = MESSAGE_UPLOAD_IMAGE_SUCCESS;
						mHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
						Message msg = new Message();
						msg.obj = image;
						msg.what = MESSAGE_UPLOAD_IMAGE_FAIL;
						mHandler.sendMessage(msg);
					}

				}
			}.start();
		}

		else if (intent.getAction().equals("onH5Mark")) {
			// An empty or missing mark sends nothing.
			String content = intent.getStringExtra("h5Mark");
			if (content != null && !content.equals("")) {
				sendTextInfo(content);
			}
		}

		else if (intent.getAction().equals("fromNotification")) {
			// This only sets a flag; onPause acts on it when the activity finishes.
			fromNotification = true;
		}
	}

	/**
	 * 初始化控制器，控制View的生成
	 */
	private void initController() {
		// Buttons route to onClick. The hold-to-talk button also gets the touch listener below, so
		// that press and release can be told apart.
		findViewById(R.id.activity_talk_bottom).setOnClickListener(this);
		findViewById(R.id.activity_talk_bottom2).setOnClickListener(this);
		findViewById(R.id.activity_talk_bottom_speech).setOnClickListener(this);
		findViewById(R.id.activity_talk_bottom_edit).setOnClickListener(this);

		findViewById(R.id.activity_talk_title_left_btn).setOnClickListener(
				this);
		findViewById(R.id.activity_talk_share).setOnClickListener(this);
		findViewById(R.id.activity_talk_bottom2_down).setOnClickListener(this);
		findViewById(R.id.activity_talk_bottom2_keyboard).setOnClickListener(
				this);

		findViewById(R.id.activity_talk_bottom2_add).setOnClickListener(this);
		findViewById(R.id.activity_talk_bottom_add).setOnClickListener(this);
		findViewById(R.id.activity_talk_bottom2_speech).setOnTouchListener(this);

		findViewById(R.id.activity_talk_bottom3_add_photo).setOnClickListener(
				this);
		findViewById(R.id.activity_talk_bottom3_speech).setOnClickListener(this);
		findViewById(R.id.activity_talk_bottom3_edit).setOnClickListener(this);
		
		ImageView sendBtnView = (ImageView) findViewById(R.id.activity_talk_bottom_send);
		sendBtnView.setOnClickListener(this);
		// The tag mirrors the drawable on screen. onClick sends only while the tag differs from
		// talk_send_normal, and showAddButton and showSendButton keep the tag and the image in
		// step.
		sendBtnView.setTag(R.drawable.talk_send_normal);

		final EditText et = (EditText) findViewById(R.id.activity_talk_bottom_edit);
		et.setOnEditorActionListener(this);
		et.setOnClickListener(this);
		et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus with only whitespace brings the add button back. afterTextChanged
				// below tests the untrimmed text, so a lone space still shows the send button, and
				// onClick then refuses it with a toast.
				if (!hasFocus) {
					String content = et.getText().toString().trim();
					if (content == null || content.equals("")) {
						showAddButton();
					}
				}
			}
		});
		et.addTextChangedListener(new TextWatcher() {
			@Override  
            public void onTextChanged(CharSequence s, int start, int before, int count) {}  
                  
            @Override  
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}  
                  //一旦编辑框发生变化就会调用此方法
            @Override  
            public void afterTextChanged(Editable s) {   
                String currentText = s.toString();  
                if (TextUtils.isEmpty(currentText)) { 
                	showAddButton();
                } else{
                	showSendButton();
                }  
            }  
        });

		// Focusing the bottom3 edit box switches straight to the main input row, where the real
		// typing happens.
		EditText et2 = (EditText) findViewById(R.id.activity_talk_bottom3_edit);
		et2.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					changeBottomToEdit();
				}
			}
		});

		mSwipeLayout.setOnRefreshListener(this);

		// 初始化语音识别
		mVoiceRecogEng.initialize(this, this);

		// 初始化对话框
		initDialog();
	}
	
	/**
	 * Hides the send button and resets its image and tag to the normal state, so a tap can't send
	 * until text is entered again.
	 */
	private void showAddButton() {
		ImageView sendBtnView = (ImageView) findViewById(R.id.activity_talk_bottom_send);
		sendBtnView.setVisibility(View.INVISIBLE);
		sendBtnView.setImageResource(R.drawable.talk_send_normal);
		sendBtnView.setTag(R.drawable.talk_send_normal);
		
		findViewById(R.id.activity_talk_bottom_add).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Sets the pressed drawable and its matching tag, which is what lets onClick send.
	 */
	private void showSendButton() {
		ImageView sendBtnView = (ImageView) findViewById(R.id.activity_talk_bottom_send);
		sendBtnView.setVisibility(View.VISIBLE);
		sendBtnView.setImageResource(R.drawable.talk_send_pressed);
		sendBtnView.setTag(R.drawable.talk_send_pressed);
		
		findViewById(R.id.activity_talk_bottom_add).setVisibility(View.INVISIBLE);
	}

	/**
	 * 初始化对话框
	 */
	private void initDialog() {
		// Builds the bottom share sheet once; onClick later only shows or dismisses it.
		View view = getLayoutInflater().inflate(R.layout.dialog_bottom_share,
				null);

		view.findViewById(R.id.dialog_bottom_share_cancel_btn)
				.setOnClickListener(this);
		view.findViewById(R.id.dialog_bottom_share_circle_btn)
				.setOnClickListener(this);
		view.findViewById(R.id.dialog_bottom_share_weibo_btn).setOnClickListener(
				this);
		view.findViewById(R.id.dialog_bottom_share_weixin_btn).setOnClickListener(
				this);
		mShareDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		// Full width, content height.
		mShareDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		Window window = mShareDialog.getWindow();
		window.setWindowAnimations(R.style.bottom_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// y is set to the display height, and width and height to -1 and -2 (match parent and wrap
		// content), which places the sheet at the bottom edge at full width.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = -1;
		wl.height = -2;
		mShareDialog.onWindowAttributesChanged(wl);
		
		// Both dialogs receive mHandler, so initDialog must run after the handler is created in
		// onCreate.
		mResendMsgDialog = new ResendMsgDialog(this, mHandler);
		
		mSelectAddressDialog = new SelectAddressDialog(this, mHandler);
	}

	/**
	 * 加载历史记录
	 * 
	 * @param pkg
	 */
	private void loadHistory(HistoryPkg pkg) {
		// A null entry draws nothing but can still add the history tip. Each entry is inserted at
		// the top and its time tip is inserted after it, which puts the tip above the message.
		if (null != pkg) {
			int direction = pkg.getDirection();
			String id = pkg.getId();
			// The cases match the type codes written by the send and receive paths: 0 text, 1
			// image, 2 speech, 3 mix, 4 form, 5 order form, 6 link and 7 position.
			switch (pkg.getType()) {
			case 0:
				TalkTextView text = null;
				if (direction == 0) {
					// 本人发送
					text = (TalkTextView) mFactory.getView(
							TalkListViewFactory.TalkType.TALK_TEXT_RIGHT,
							mHandler, id, null);
				} else {
					// 服务器发送
					text = (TalkTextView) mFactory.getView(
							TalkListViewFactory.TalkType.TALK_TEXT_LEFT,
							mHandler, id, null);
				}
				text.setTextContent(pkg.getContent());
				addMessageToTop(text.getView());
				onMessageRecvTime(pkg.getTime(), true);
				int textstatus = pkg.getStatus();
				text.setStatus(textstatus);
				// Status 14 shows the failed icon, and 11 hides the status icon and the sending
				// indicator. Any other status leaves the view's default indicators.
				if (textstatus == 14) {
					text.getView().findViewById(R.id.talk_status_failed).setVisibility(View.VISIBLE);
				} else if (textstatus == 11) {
					text.getView().findViewById(R.id.talk_status_icon).setVisibility(View.INVISIBLE);
					text.getView().findViewById(R.id.talk_status_sending).setVisibility(View.INVISIBLE);
				}
				
				// The stored JSON package is restored into the bubble, where the resend path reads
				// it back through getPkg. An empty string means no package was kept.
				String textPkgContent = pkg.getPkgContent();
				if (null != textPkgContent && !textPkgContent.equals("")) {
					NormalXMPPPackage pkgObj = new Gson().fromJson(textPkgContent, NormalXMPPPackage.class);
					text.setPkg(pkgObj);
				}
				
				break;

			case 1:
				// Received images (direction 1) are URLs drawn with onImageHistory. Sent images
				// store the local path, optionally followed by "#@" and the remote path. For
				// example, "a.jpg#@remote" gives localPath a.jpg and remotePath remote.
				if (direction == 1) {
					onImageHistory(pkg.getContent(), id);
					onMessageRecvTime(pkg.getTime(), true);
				} else {
					// 发送的图片
					String content = pkg.getContent();
					String localPath = "", remotePath = "";
					String[] contents = content.split("#@");
					localPath = contents[0];
					if (contents.length > 1) {
						remotePath = contents[1];
					}
					TalkImageView image = (TalkImageView) mFactory.getView(
							TalkListViewFactory.TalkType.TALK_IMAGE_RIGHT,
							mHandler, id, null);

					// Tries the local file first, then the remote URL, then the waiting
					// placeholder; a missing file only logs its exception.
					Bitmap bitmap = null;
					try {
						FileInputStream fis = new FileInputStream(localPath);
						bitmap = BitmapFactory.decodeStream(fis);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}

					if (null != bitmap) {
						image.setImageBitmap(bitmap);
					} else {
						if (!TextUtils.isEmpty(remotePath)) {
							image.setImageUrl(remotePath);
						} else {
							image.setImage(R.drawable.waiting);
						}
					}

					int imageStatus = pkg.getStatus();
					image.setStatus(imageStatus);
					image.setLocalPath(pkg.getContent());
					// Statuses 14, 15 and 16 show both the failed icon and the sending indicator
					// here, while 11 hides both.
					if (imageStatus == 14 || imageStatus == 15 || imageStatus == 16) {
						image.getView().findViewById(R.id.talk_status_failed).setVisibility(View.VISIBLE);
						image.getView().findViewById(R.id.talk_status_sending).setVisibility(View.VISIBLE);
					} else if (imageStatus == 11) {
						image.getView().findViewById(R.id.talk_status_failed).setVisibility(View.INVISIBLE);
						image.getView().findViewById(R.id.talk_status_sending).setVisibility(View.INVISIBLE);
					}
				
					String imagePkgContent = pkg.getPkgContent();
					if (null != imagePkgContent && !imagePkgContent.equals("")) {
						NormalXMPPPackage pkgObj = new Gson().fromJson(imagePkgContent, NormalXMPPPackage.class);
						image.setPkg(pkgObj);
					}
					
					addMessageToTop(image.getView());
					onMessageRecvTime(pkg.getTime(), true);
				}

				break;

			case 2:
				// 发送的语音
				TalkSpeechView speech = (TalkSpeechView) mFactory.getView(
						TalkListViewFactory.TalkType.TALK_SPEECH_RIGHT,
						mHandler, id, null);
				// Only sent speech is stored in history, so the bubble is always right-side with
				// empty recognized text, and the content is the local audio path.
				speech.setSpeechContent("");
				speech.setSpeechPath(pkg.getContent());
				int speechStatus = pkg.getStatus();
				speech.setStatus(speechStatus);

				if (speechStatus == 14 || speechStatus == 15 || speechStatus == 16) {
					speech.getView().findViewById(R.id.talk_status_failed).setVisibility(View.VISIBLE);
				} else if (speechStatus == 11) {
					speech.getView().findViewById(R.id.talk_status_icon).setVisibility(View.INVISIBLE);
					speech.getView().findViewById(R.id.talk_status_sending).setVisibility(View.INVISIBLE);
				}
				
				String speechPkgContent = pkg.getPkgContent();
				if (null != speechPkgContent && !speechPkgContent.equals("")) { 
					NormalXMPPPackage speechPkg = new Gson().fromJson(speechPkgContent, NormalXMPPPackage.class);
					speech.setPkg(speechPkg);
				}
				
				addMessageToTop(speech.getView());
				onMessageRecvTime(pkg.getTime(), true);
				break;

			case 3:
				// 收到的图文混搭
				onMix(pkg.getContent(), true, id);
				onMessageRecvTime(pkg.getTime(), true);
				break;

			case 4:
				// The stored content is the raw form JSON, which is parsed again here. The pattern
				// comes from the local store by card id and version, or else from ServiceQuery by
				// card id alone.
				FormXMPPPackage form = (FormXMPPPackage) mAnalysiser
						.Analysis(pkg.getContent());
				String cardId = form.getContent().getCardId();
				int version = form.getContent().getVersion();
				Pattern pattern = getPatternById(cardId, version);
				if (pattern != null) {
					onForm(form, pattern, pkg.getStatus(), true);
					onMessageRecvTime(pkg.getTime(), true);
				} else {
					ServiceQuery.getInstance().queryPattern(cardId, 0,
							new ServiceQuery.ISrvQueryNotifyCallbk() {

								@Override
								public void onEvent(int msg, Object obj) {
									// Only code 103 with a non-null pattern draws the form at the
									// top. Other codes are logged, and a 103 with a null pattern
									// is dropped.
									if (msg == 103) {
										Pattern pattern = (Pattern) obj;
										if (null != pattern) {
											onForm(form, pattern, pkg.getStatus(),
													true);
											onMessageRecvTime(pkg.getTime(),
													true);
										}
									} else {
										LogMgr.getInstance().e(TAG, "No pattern found.");
									}
								}

							});
				}
				break;

			case 5:
				// Same lookup as case 4, but for payment forms drawn through onOrderForm with
				// their stored status.
				PaymentFormXMPPPackage paymentform = (PaymentFormXMPPPackage) mAnalysiser
						.Analysis(pkg.getContent());
				String paymentId = paymentform.getContent().getCardId();
				int paymentVersion = paymentform.getContent().getVersion();
				Pattern paymentPattern = getPatternById(paymentId,
						paymentVersion);
				if (paymentPattern != null) {
					onOrderForm(paymentform, paymentPattern, pkg.getStatus(),
							true);
					onMessageRecvTime(pkg.getTime(), true);
				} else {
					ServiceQuery.getInstance().queryPattern(paymentId, 0,
							new ServiceQuery.ISrvQueryNotifyCallbk() {

								@Override
								public void onEvent(int msg, Object obj) {
									if (msg == 103) {
										Pattern pattern = (Pattern) obj;
										if (null != pattern) {
											onOrderForm(paymentform, pattern,
													pkg.getStatus(), true);
											onMessageRecvTime(pkg.getTime(),
													true);
										}
									} else {
										LogMgr.getInstance().e(TAG, "No pattern found.");
									}
								}

							});
				}
				break;

			case 6:
				onUrlHistory(pkg.getContent(), id);
				onMessageRecvTime(pkg.getTime(), true);
				break;
				
			case 7:
				String position = pkg.getContent();
				onPosition(position, true);
				onMessageRecvTime(pkg.getTime(), true);
				break;
			}
		}
		// oldestHistory is still null during the first call from loadLatestHistory, which sets it
		// only after this returns. So the history tip is appended once with addMessage, below the
		// drawn history.
		if(oldestHistory == null)
			onTip("以上是历史记录");
	}

	/**
	 * Draws up to five entries older than oldestHistory, newest first, each inserted at the top,
	 * and moves oldestHistory to the last one drawn. For example, with oldestHistory at index 7 it
	 * draws 6, 5, 4, 3 and 2. At index 3 it draws only 2, 1 and 0, because negative indices are
	 * skipped. If oldestHistory is no longer in the list, indexOf gives -1 and nothing is drawn.
	 */
	private void loadMoreHistory() {
		ArrayList<HistoryPkg> history = AllInformation.getInstance().getHistory();
		if (null != oldestHistory) {
			int oldestId = history.indexOf(oldestHistory);
			// Index 0 means every entry in memory is already drawn, so AllInformation is asked to
			// load more, and a failure changes nothing. When the recursive call returns, this
			// call's oldestId is still 0, so its own loop draws nothing.
			if (0 == oldestId) {
				// 需要重新加载最近的消息列表
				boolean result = AllInformation.getInstance().loadMoreHistory();
				if (result) {
					// 加载成功
					loadMoreHistory();
				} else {
					// 未加载到更多数据
					return;
				}
			}
			for (int i = 1; i < 6; i++) {
				int id = oldestId - i;
				if (id >= 0) {
					if (null != history.get(id)) {
						loadHistory(history.get(id));
						oldestHistory = history.get(id);
					}
				}

			}
		} else {
			// 页面加载但未消息，继续加载更多历史消息
			if(history.size()>0){
				int currentSize = history.size();
				boolean result = AllInformation.getInstance().loadMoreHistory();
				if (result) {
					int index = history.size()-currentSize-1;
					for(int i=0;i<=index;i++){
						if (null != history.get(index-i)) {
							loadHistory(history.get(index-i));
							oldestHistory = history.get(index-i);
						}
					}
				}
			}else{
				boolean result = AllInformation.getInstance().loadMoreHistory();
				if (result) {
					// The list was empty, so after a successful load the newest five are drawn
					// from the end downward. For example, 3 entries draw 2, 1 and 0.
					int maxIndex = history.size() - 1;
					int minIndex = history.size() - 5;
					if (minIndex < 0) {
						minIndex = 0;
					}
					for (int i = maxIndex; i >= minIndex; i--) {
						if (null != history.get(i)) {
							loadHistory(history.get(i));
							oldestHistory = history.get(i);
						}
					}
				} 
			}
		}
	}

	private void loadLatestHistory() {
		ArrayList<HistoryPkg> history = AllInformation.getInstance()
				.getHistory();
		if (history != null && history.size() != 0) {
			// history.size()-1即为最新消息
			// 如果有离线消息，则加载相应Index消息
			int offlineNum = SmackPostMan.getInstance().getTalkOfflineMsgNum();
			// Draws a single entry: the newest one before the offline messages counted by
			// SmackPostMan. For example, 10 entries with 2 offline draw index 7. If the offline
			// count reaches the size, nothing is drawn and oldestHistory stays null.
			int id = history.size() - 1 - offlineNum;
			if (id >= 0) {
				HistoryPkg pkg = history.get(id);
				loadHistory(pkg);
				oldestHistory = pkg;
			}
		}

	}

	/**
	 * 添加一个View到添加到TalkActivity中，并滚动到最底部
	 * 
	 * @param view
	 *            需要添加的View
	 */
	public void addMessage(View view) {
		LinearLayout main = (LinearLayout) findViewById(R.id.activity_talk_messages);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Every message and tip gets the same 30 px top margin, whichever end it is added to.
		params.setMargins(0, 30, 0, 0);
		main.addView(view, params);
		scrollToBottom(false);
	}

	/**
	 * 添加一个View到添加到TalkActivity中，并滚动到至顶部
	 * 
	 * @param view
	 */
	public void addMessageToTop(View view) {
		LinearLayout main = (LinearLayout) findViewById(R.id.activity_talk_messages);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 30, 0, 0);
		// Inserts at index 0, so successive calls stack upward and the last view inserted ends on
		// top.
		main.addView(view, 0, params);
		scrollToTop();
	}

	/**
	 * 获得当前Activity的根View，为上至下RelativeLayout
	 * 
	 * @return RelativeLayout 当前Activity的根View
	 */
	private RelativeLayout getRoot() {
		// Assumes the content view's first child is a RelativeLayout, and the cast throws
		// otherwise. The bottom panels are brought to the front inside it.
		ViewGroup view = (ViewGroup) findViewById(android.R.id.content);
		RelativeLayout layout = (RelativeLayout) view.getChildAt(0);
		return layout;
	}

	/**
	 * 切换页面至说话、输入、添加页面
	 */
	private void changeBottomToSpeech() {
		// Sizes the shared bottom container to the speech panel and hides the keyboard before
		// bottom2 is shown over bottom1, with bottom3 hidden.
		int speechHeight = (int) getResources().getDimension(
				R.dimen.talk_bottom2_height);
		adjustBottomHeight(speechHeight);
		
	    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);       
	    imm.hideSoftInputFromWindow(findViewById(R.id.activity_talk_bottom_edit).getWindowToken(), 0);   

		mBottom2.setVisibility(View.VISIBLE);
		mBottom1.setVisibility(View.INVISIBLE);
		getRoot().bringChildToFront(mBottom2);
		findViewById(R.id.activity_talk_bottom2_speech).setOnClickListener(this);

		scrollToBottom(false);			
		findViewById(R.id.activity_talk_bottom3).setVisibility(View.INVISIBLE);
		findViewById(R.id.activity_talk_bottom2).setVisibility(View.VISIBLE);
	}

	/**
	 * 切换页面至说话、输入页面
	 */
	private void changeBottomToEdit() {
		// mBottom1.getHeight() is its laid-out height, so the container shrinks back to the input
		// row, and then the keyboard is forced open on the main edit box.
		adjustBottomHeight(mBottom1.getHeight());
		mBottom2.setVisibility(View.INVISIBLE);
		mBottom1.setVisibility(View.VISIBLE);
		findViewById(R.id.activity_talk_bottom3).setVisibility(View.INVISIBLE);
		getRoot().bringChildToFront(mBottom1);
		
		EditText et = (EditText) findViewById(R.id.activity_talk_bottom_edit);
	
		et.requestFocus();
	    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);       
	    imm.showSoftInput(et,InputMethodManager.SHOW_FORCED);   

	}

	/**
	 * 切换页面至说话、添加页面
	 */
	private void changeBottomToAdd() {
		// mBottom2 is the same view as activity_talk_bottom2, so its later INVISIBLE wins. The
		// container keeps bottom2's height while bottom3, holding the photo, speech and edit
		// buttons, is shown.
		int speechHeight = (int) getResources().getDimension(
				R.dimen.talk_bottom2_height);
		adjustBottomHeight(speechHeight);

	    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);       
	    imm.hideSoftInputFromWindow(findViewById(R.id.activity_talk_bottom_edit).getWindowToken(), 0);   
		
		mBottom2.setVisibility(View.VISIBLE);
		mBottom1.setVisibility(View.INVISIBLE);

		getRoot().bringChildToFront(mBottom2);
		scrollToBottom(false);
		findViewById(R.id.activity_talk_bottom2).setVisibility(View.INVISIBLE);
		findViewById(R.id.activity_talk_bottom3).setVisibility(View.VISIBLE);
	}

	/**
	 * 根据不同的 Bottom页面调整对应 Bottom的高度
	 * 
	 * @param height
	 *            需要调整的高度
	 */
	private void adjustBottomHeight(int height) {
		// Changes only the height of the shared container; setLayoutParams makes the new height
		// take effect.
		View bottom = findViewById(R.id.activity_talk_bottom);
		ViewGroup.LayoutParams param = bottom.getLayoutParams();
		param.height = height;
		bottom.setLayoutParams(param);
	}

	/**
	 * 滚动到最底部
	 * 
	 * @param fromBottomEdit
	 *            是否是从底部编辑框点击进入的滚动
	 */
	private void scrollToBottom(boolean fromBottomEdit) {
		// Scrolls are posted 100 ms later to handleMessage instead of being done now, which gives
		// newly added views a layout pass first. Code 102 always focuses the edit box, while 100
		// does so only while the input method is active.
		if (fromBottomEdit) {
			mHandler.sendEmptyMessageDelayed(102, 100);
		} else {
			mHandler.sendEmptyMessageDelayed(100, 100);
		}
	}

	/**
	 * 滚动到最顶部
	 */
	private void scrollToTop() {
		// Handled as message 101 after the same 100 ms delay, so it runs in posting order with the
		// bottom scrolls.
		mHandler.sendEmptyMessageDelayed(101, 100);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_talk_title_left_btn:
			this.finish();
			break;
		case R.id.activity_talk_share:
			mShareDialog.show();
                
			break;
		case R.id.activity_talk_bottom_speech:
		case R.id.activity_talk_bottom3_speech:
			changeBottomToSpeech();
			break;
		case R.id.activity_talk_bottom_send:
			
			// The tag is the drawable id stored by initController and the show methods. While it
			// equals talk_send_normal, the tap does nothing.
			int sendBtnTag = (Integer) v.getTag();
			
			if(sendBtnTag != R.drawable.talk_send_normal){
				EditText et = (EditText) findViewById(R.id.activity_talk_bottom_edit);
				String str = et.getText().toString().trim();
				// Whitespace-only text is refused with a toast, and the box is cleared only after
				// a send.
				if (str == null || str.equals("")) {
					Toast.makeText(this, "请输入文字", Toast.LENGTH_SHORT).show();
				} else {
					sendText(str);
					et.setText("");
				}
			}
			break;
		case R.id.activity_talk_bottom_add:
		case R.id.activity_talk_bottom2_add:
			changeBottomToAdd();
			break;
		case R.id.activity_talk_bottom_edit:
			// Tapping the edit box only schedules a bottom scroll that also focuses it.
			scrollToBottom(true);
			break;
		case R.id.activity_talk_bottom2_keyboard:
		case R.id.activity_talk_bottom3_edit:
			changeBottomToEdit();
			break;
		case R.id.activity_talk_bottom2_down:
			// Collapses bottom2 back to the input row without opening the keyboard or touching
			// bottom3.
			adjustBottomHeight(mBottom1.getHeight());
			mBottom2.setVisibility(View.INVISIBLE);
			mBottom1.setVisibility(View.VISIBLE);
			getRoot().bringChildToFront(mBottom1);
			break;
		case R.id.activity_talk_bottom3_add_photo:
			// Picks an image from the gallery; the chosen URI comes back in onActivityResult under
			// REQUEST_CODE_GET_PHOTO.
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			intent.putExtra("return-data", true);
			startActivityForResult(intent, REQUEST_CODE_GET_PHOTO);
			break;
		case R.id.dialog_bottom_share_weixin_btn:
			// The share buttons only close the sheet here; no share request is started.
			mShareDialog
					.dismiss();
			break;
		case R.id.dialog_bottom_share_circle_btn:
			mShareDialog
					.dismiss();
			break;
		case R.id.dialog_bottom_share_cancel_btn:
			mShareDialog.dismiss();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			Intent data) {
		// Only RESULT_OK is handled. The path from UriToPath goes through the same
		// show-then-upload flow as the webview capture in handleIntent. super is called for every
		// result.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 从本地获取图片
			case REQUEST_CODE_GET_PHOTO: {
				if (null != data) {
					Uri uri = data.getData();
					String localPath = UriToPath.getPath(this, uri);
					final TalkImageView image = sendImage(localPath, true);
					new Thread() {

						@Override
						public void run() {
							// 上传图片
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyyMMdd");
							try {
								FTPUploadClient client = new FTPUploadClient();
								String httpPath = client.upload("/image/"
										+ sdf.format(new Date()), localPath);
								onImageUploadSucceed(httpPath, image);
								Message msg = new Message();
								msg.obj = image;
								msg.what = MESSAGE_UPLOAD_IMAGE_SUCCESS;
								mHandler.sendMessage(msg);
							} catch (Exception e) {
								e.printStackTrace();
								Message msg = new Message();
								msg.obj = image;
								msg.what = MESSAGE_UPLOAD_IMAGE_FAIL;
								mHandler.sendMessage(msg);
							}
						}
					}.start();
				}
			}
				break;

			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Launched from a notification, the talk is left for HomeActivity when it closes.
		if (fromNotification && isFinishing()) {
			Intent intent = new Intent(this, HomeActivity.class);
			this.startActivity(intent);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The pay result receivers also listen for this action, so they learn that the screen has
		// come back.
		sendBroadcast(new Intent("BROADCAST_ACTION_TALK_ACTIVITY_RESTART"));
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 清除Handler
		SmackPostMan.getInstance().clearTalkHandler();
		unregisterReceiver(wxShareResultReceiver);
		unregisterReceiver(xmppStatusReceiver);
		// Any pay receiver still listed is unregistered here, so callers may skip
		// unregisterWXPayResultReceiver before the screen is destroyed.
		for (BroadcastReceiver receiver : wxPayResultReceivers) {
			if (receiver != null) {
				unregisterReceiver(receiver);
			}
		}
		wxPayResultReceivers.clear();

		if (mPlayer != null) { 
			mPlayer.release();
			mPlayer = null;
		}
		
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Reacts to the IME send action or to any key event carrying Enter; an empty box warns
		// only for the send action. Returning false lets the framework continue its own handling.
		String str = v.getText().toString().trim();
		if (actionId == EditorInfo.IME_ACTION_SEND
				|| (null != event && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

			if (null == str || str.equals("")) {
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					Toast.makeText(this, "请输入文字", Toast.LENGTH_SHORT).show();
				}
			} else {
				sendText(str);
				v.setText("");
			}
		}
		return false;
	}

	/**
	 * 发送文字
	 * 
	 * @param str
	 *            需要发送的文字内容
	 */
	private void sendText(String str) {
		// Order: the time tip added, the bubble appended, the history entry written with status 12
		// and the serialized package, and then the package is sent, so that its receipt, reply or
		// failure comes after the entry.
		MobclickAgent.onEvent(this, "action_send_text");
		// The package type [SESSION]TxtReq marks a plain chat text. Its sequence id keys the
		// bubble, the history entry and the send call.
		NormalXMPPPackage textpkg = ClientPkgManager
				.getClientNormalPkg("[SESSION]TxtReq");
		textpkg.setContent(str);
		onMessageRecvTime(System.currentTimeMillis(), false);
		TalkTextView text = (TalkTextView) mFactory
				.getView(TalkListViewFactory.TalkType.TALK_TEXT_RIGHT,
						mHandler, textpkg.getPkgSeqId(), textpkg);
		text.setTextContent(str);
		addMessage(text.getView());

		// 将发送的消息加入历史记录中
		AllInformation
				.getInstance()
				.onHistory(
						new HistoryPkg(textpkg.getSendTime(), 0, 0, str,
								12, textpkg.getPkgSeqId(),
								mAnalysiser.NormalToString(textpkg)));
		mTalker.sendMessage(mAnalysiser.NormalToString(textpkg), textpkg.getPkgSeqId());

	}

	/**
	 * Same steps as sendText, but with the package type [SESSION]TxtInfoReq. It is used for h5
	 * marks, image ratings and chosen addresses.
	 */
	private void sendTextInfo(String str) {
		MobclickAgent.onEvent(this, "action_send_text");
		NormalXMPPPackage textpkg = ClientPkgManager
				.getClientNormalPkg("[SESSION]TxtInfoReq");
		textpkg.setContent(str);
		onMessageRecvTime(System.currentTimeMillis(), false);
		TalkTextView text = (TalkTextView) mFactory
				.getView(TalkListViewFactory.TalkType.TALK_TEXT_RIGHT,
						mHandler, textpkg.getPkgSeqId(), textpkg);
		text.setTextContent(str);
		addMessage(text.getView());

		// 将发送的消息加入历史记录中
		AllInformation
				.getInstance()
				.onHistory(
						new HistoryPkg(textpkg.getSendTime(), 0, 0, str,
								12, textpkg.getPkgSeqId(),
								mAnalysiser.NormalToString(textpkg)));
		mTalker.sendMessage(mAnalysiser.NormalToString(textpkg), textpkg.getPkgSeqId());

	}

	private void sendServerSeeOnlyTip(String str) {
		// Sends a [SESSION]TxtInfoReq package with no bubble, time tip or history entry, so
		// nothing appears on screen.
		NormalXMPPPackage textpkg = ClientPkgManager
				.getClientNormalPkg("[SESSION]TxtInfoReq");
		textpkg.setContent(str);
		mTalker.sendMessage(mAnalysiser.NormalToString(textpkg), textpkg.getPkgSeqId());
	}

	/**
	 * 发送语音
	 * 
	 * @param speech
	 *            语音识别的文字
	 * @param path
	 *            语音本地路径
	 */
	private void sendSpeech(final String speech, final String path) {
		// The bubble and the history entry (type 2, status 12, local path) are created right away,
		// while the audio is uploaded into /voice/ plus yyyyMMdd on a worker thread. The package
		// is sent only after MESSAGE_UPLOAD_SPEECH_SUCCESS reaches handleMessage, which fills in
		// its content first.
		MobclickAgent.onEvent(this, "action_send_speech");
		final NormalXMPPPackage speechpkg = ClientPkgManager
				.getClientNormalPkg("[SESSION]VoiceReq");
		onMessageRecvTime(System.currentTimeMillis(), false);
		final TalkSpeechView view = (TalkSpeechView) mFactory
				.getView(TalkListViewFactory.TalkType.TALK_SPEECH_RIGHT,
						mHandler, speechpkg.getPkgSeqId(), speechpkg);
		view.setSpeechContent(speech);
		view.setSpeechPath(path);

		// The tag lets the upload failure handler find this bubble by sequence id.
		view.getView().setTag(speechpkg.getPkgSeqId());

		addMessage(view.getView());
		new Thread() {

			@Override
			public void run() {
				// 上传语音
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				try {
					FTPUploadClient client = new FTPUploadClient();
					String httpPath = client.upload("/voice/"
							+ sdf.format(new Date()), path);
					Message msg = new Message();
					msg.what = MESSAGE_UPLOAD_SPEECH_SUCCESS;
					msg.obj = speechpkg;
					Bundle bundle = new Bundle();
					bundle.putString("httpPath", httpPath);
					bundle.putString("speech", speech);
					msg.setData(bundle);
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					
					// On failure, the view status and the stored entry are updated on the worker
					// thread before the handler records status 16 and shows the failed icon.
					view.setStatus(16);
					AllInformation.getInstance().updateMessageStatus(
							speechpkg.getPkgSeqId(), 14,
							mAnalysiser.NormalToString(speechpkg));

					Message msg = new Message();
					msg.what = MESSAGE_UPLOAD_SPEECH_FAIL;
					msg.obj = speechpkg;
					mHandler.sendMessage(msg);
				}
			}
		}.start();

		AllInformation.getInstance().onHistory(
				new HistoryPkg(System.currentTimeMillis(),
						2, 0, path,
						12, speechpkg.getPkgSeqId(),
						mAnalysiser.NormalToString(speechpkg)));
	}

	private void sendPkg(NormalXMPPPackage pkg) {
		// Sends an existing package again under its original sequence id; the resend path
		// refreshes its send time first.
		mTalker.sendMessage(mAnalysiser.NormalToString(pkg), pkg.getPkgSeqId());
	}

	private void onSpeechUploadSucceed(NormalXMPPPackage speechpkg) {
		if (null != speechpkg) {
			mTalker.sendMessage(mAnalysiser.NormalToString(speechpkg), speechpkg.getPkgSeqId());
		}
	}

	/**
	 * 发送图片
	 * 
	 * @param localPath
	 *            图片的本地路径
	 * @param loading
	 *            是否需要显示等待框
	 * @return 创建的图片View
	 */
	private TalkImageView sendImage(String localPath, boolean loading) {
		// Builds the bubble and the history entry (type 1, status 12, content localPath) but does
		// not upload. Callers that need the upload start their own thread with the returned view.
		MobclickAgent.onEvent(this, "action_send_image");
		NormalXMPPPackage imgpkg = ClientPkgManager
				.getClientNormalPkg("[SESSION]ImgReq");
		onMessageRecvTime(System.currentTimeMillis(), false);
		TalkImageView view = (TalkImageView) mFactory
				.getView(TalkListViewFactory.TalkType.TALK_IMAGE_RIGHT,
						mHandler, imgpkg.getPkgSeqId(), imgpkg);
		view.setLocalPath(localPath);

		// The bitmap is decoded at full size from the local file, and a missing file falls back to
		// the waiting image.
		Bitmap bitmap = null;
		try {
			FileInputStream fis = new FileInputStream(localPath);
			bitmap = BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		if (null != bitmap) {
			view.setImageBitmap(bitmap);
		} else {
			view.setImage(R.drawable.waiting);
		}

		if (loading) {
			view.setLoading(true);
		}
		addMessage(view.getView());

		// The tag and the package are set after addMessage; the upload callbacks read the package
		// back through getPkg.
		view.getView().setTag(imgpkg.getPkgSeqId());
		view.setPkg(imgpkg);

		// 将发送的消息加入历史记录中
		AllInformation
				.getInstance()
				.onHistory(
						new HistoryPkg(System.currentTimeMillis(),
								1, 0, localPath,
								12, imgpkg.getPkgSeqId(),
								mAnalysiser.NormalToString(imgpkg)));
		return view;
	}

	/**
	 * 图片上传成功后回调此方法
	 * 
	 * @param content
	 *            图片的远程路径
	 * @param imageView
	 *            需要设置成功的View
	 */
	private void onImageUploadSucceed(String content, TalkImageView imageView) {
		// Runs on the upload thread. It puts the remote path into the package, records status 15
		// and the remote content, and then sends the package.
		NormalXMPPPackage imgpkg = imageView.getPkg();
		imgpkg.setContent(content);
		AllInformation.getInstance().updateMessageStatus(imgpkg.getPkgSeqId(),
				15, mAnalysiser.NormalToString(imgpkg));
		AllInformation.getInstance().updateHistoryPkgRemoteContent(imgpkg.getPkgSeqId(), content);
		mTalker.sendMessage(mAnalysiser.NormalToString(imgpkg), imgpkg.getPkgSeqId());
	}

	/**
	 * 显示响应的文字到用户界面
	 * 
	 * @param str
	 *            需要显示的文字
	 * @param id
	 *            文字消息的ID
	 */
	private void onText(String str, String id) {
		// Draws a left bubble only. The caller decides whether to write history: the raw package
		// path does, while MESSAGE_ON_XMPP_MSG_TEXT and the greeting paths in handleIntent handle
		// it separately.
		TalkTextView text = (TalkTextView) mFactory
				.getView(TalkListViewFactory.TalkType.TALK_TEXT_LEFT, mHandler,
						id, null);
		text.setTextContent(str);
		addMessage(text.getView());
	}

	
	/**
	 * 显示相应的文字链接到用户界面
	 * 
	 * @param str
	 *            需要显示的文字链接
	 * @param id
	 *            文字消息的ID
	 */
	private void onUrl(String str, String id) {
		TalkTextView text = (TalkTextView) mFactory
				.getView(TalkListViewFactory.TalkType.TALK_TEXT_LEFT, mHandler,
						id, null);
		text.setTextContent(str);
		// The URL string doubles as the view tag before link mode is turned on.
		text.getView().setTag(str);
		text.setUrlMode();
		addMessage(text.getView());
	}

	/**
	 * 显示响应的文字链接到用户界面(从历史记录中)
	 * 
	 * @param str
	 *            需要显示的文字链接
	 * @param id
	 *            文字消息的ID
	 */
	private void onUrlHistory(String str, String id) {
		TalkTextView text = (TalkTextView) mFactory
				.getView(TalkListViewFactory.TalkType.TALK_TEXT_LEFT, mHandler,
						id, null);
		text.setTextContent(str);
		text.getView().setTag(str);
		text.setUrlMode();
		addMessageToTop(text.getView());
	}

	/**
	 * 显示相应的图片到用户界面
	 * 
	 * @param url
	 *            图片url
	 * @param id
	 *            消息ID
	 */
	private void onImage(String url, String id) {
		// Live images keep their confirm buttons, whose answers return as
		// MESSAGE_IMAGE_CONFIRM_YES or _NO.
		TalkImageConfirmView image = (TalkImageConfirmView) mFactory
				.getView(TalkListViewFactory.TalkType.TALK_IMAGE_CONFIRM,
						mHandler, id, null);
		image.loadImageUrl(url,
				TalkImageConfirmView.ImageLoadWay.IMAGE_LOADER);
		addMessage(image.getView());
	}

	/**
	 * 显示相应的图片到用户界面(从历史记录中)
	 * 
	 * @param url
	 *            图片url
	 * @param id
	 *            消息ID
	 */
	private void onImageHistory(String url, String id) {
		TalkImageConfirmView image = (TalkImageConfirmView) mFactory
				.getView(TalkListViewFactory.TalkType.TALK_IMAGE_CONFIRM,
						mHandler, id, null);
		image.loadImageUrl(url,
				TalkImageConfirmView.ImageLoadWay.IMAGE_LOADER);
		// History copies disable the confirm buttons, unlike the live ones drawn by onImage.
		image.disableButtons();
		addMessageToTop(image.getView());
	}

	/**
	 * 显示响应的图文混搭到用户界面
	 * 
	 * @param mix
	 *            以"#@"分隔的文字与图片链接，如 文字1#@图片1#@文字2#@图片2
	 * @param isHistory
	 * @param id
	 */
	private void onMix(String mix, boolean isHistory, String id) {
		TalkMixView view = (TalkMixView) mFactory.getView(
				TalkListViewFactory.TalkType.TALK_MIX_LEFT, mHandler, id, null);
		// Each "#@" part starting with http becomes an image and every other part becomes text, in
		// order. For example, "hi#@http-a#@bye" gives text, image, text.
		String imps[] = mix.split("#@");
		for (String imp : imps) {
			if (imp.startsWith("http")) {
				view.newImage(imp);
			} else {
				view.newText(imp);
			}
		}
		if (isHistory) {
			addMessageToTop(view.getView());
		} else {
			addMessage(view.getView());
		}
	}
	
	/**
	 * 显示定位卡片
	 * @param content
	 * @param isHistory
	 */
	private void onPosition(final String content, final boolean isHistory){
		TalkBlockPositionView positionView =(TalkBlockPositionView)mFactory.getView(TalkListViewFactory.TalkType.TALK_BLOCK_POSITION,
				mHandler, "",null);
		
		
		// isHistory only decides whether the card goes on top or at the bottom.
		if (isHistory) {
			addMessageToTop(positionView.getView());
		} else {
			addMessage(positionView.getView());
		}
	}

	/**
	 * 显示相应的表单
	 * 
	 * @param fPkg
	 *            添加的pkg
	 * @param pattern
	 */
	private void onForm(FormXMPPPackage fPkg, Pattern pattern) {
		// Live forms are built without a stored status and appended at the bottom.
		FormManager manager = new FormManager(this, pattern, fPkg, mHandler);
		addMessage(manager.getView());
	}

	private void onForm(FormXMPPPackage fPkg, Pattern pattern, int status,
			boolean isHistory) {
		FormManager manager = new FormManager(this, pattern, fPkg,
				status, mHandler);
		if (isHistory) {
			addMessageToTop(manager.getView());
		} else {
			addMessage(manager.getView());
		}
	}

	/**
	 * 订单付款表单
	 * 
	 * @param pPkg
	 * @param pattern
	 */
	private void onOrderForm(PaymentFormXMPPPackage pPkg, Pattern pattern) {
		// Live order forms always start as STATUS_UNPAID and are appended at the bottom.
		onOrderForm(pPkg, pattern, PaymentFormManager.STATUS_UNPAID, false);
	}

	private void onOrderForm(PaymentFormXMPPPackage pPkg, Pattern pattern,
			int status, boolean isHistory) {
		PaymentFormManager manager = new PaymentFormManager(this, pattern, pPkg,
				status, mHandler);
		if (isHistory) {
			addMessageToTop(manager.getView());
		} else {
			addMessage(manager.getView());
		}
	}

	/**
	 * 添加Tip到聊天界面
	 * 
	 * @param content
	 *            Tip的内容
	 */
	private void onTip(String content) {
		TalkTipView tip = new TalkTipView(content);
		addMessage(tip.getView());
		// The text 信息已提交 focuses the edit box and simulates a click on it, which onClick turns
		// into scrollToBottom(true).
		if (content.equals("信息已提交")) {
			EditText et = (EditText) findViewById(R.id.activity_talk_bottom_edit);
			et.requestFocus();
			et.callOnClick();
		}
	}

	/**
	 * 添加消息时间到聊天界面
	 * 
	 * @param time
	 *            消息时间
	 * @param isHistory
	 *            是否为历史记录
	 */
	private void onMessageRecvTime(long time, boolean isHistory) {
		// 与上一条显示的时间相差不足3分钟时不显示
		if ((!isHistory && mLastMsgTime > 0 && time - mLastMsgTime < 180000)
				|| (isHistory && mFirstMsgTime > 0 && mFirstMsgTime
						- time < 180000)) {
			return;
		}
		// Live and history tips keep separate anchors because history grows upward and live
		// messages grow downward. For example, a live anchor at 10:00:00 and a message at 10:02:00
		// differ by 120000 ms, under 180000, so no tip is added. At 10:04:00 a tip is added and
		// the anchor moves.
		if (isHistory) {
			mFirstMsgTime = time;
		} else {
			mLastMsgTime = time;
		}
		Date date = new Date(time);
		// kk gives hours from 1 to 24, so a time just past midnight prints as 24. The message time
		// and today's date are both split into fields to choose the prefix.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-kk-mm");
		String times[] = sdf.format(date).split("-");
		int year = Integer.parseInt(times[0]);
		int month = Integer.parseInt(times[1]);
		int day = Integer.parseInt(times[2]);

		int hour = Integer.parseInt(times[3]);
		int minute = Integer.parseInt(times[4]);

		String currentTimes[] = sdf.format(new Date(System.currentTimeMillis()))
				.split("-");
		int currentYear = Integer.parseInt(currentTimes[0]);
		int currentMonth = Integer.parseInt(currentTimes[1]);
		int currentDay = Integer.parseInt(currentTimes[2]);

		String msg = "";
		// Earlier years get the year, month and day, other days of this year get the month and
		// day, and today gets the time only. For example, 9:05 today gives 09:05, because an hour
		// or minute under 10 gets a leading 0.
		if (year < currentYear) {
			msg += year + "年" + month + "月" + day + "日, ";
		} else if (year == currentYear
				&& (month != currentMonth || day != currentDay)) {
			msg += month + "月" + day + "日, ";
		}

		if (hour < 10) {
			msg += 0;
		}
		msg += hour + ":";
		if (minute < 10) {
			msg += 0;
			msg += minute;
		} else {
			msg += minute;
		}
		TalkTipView tip = new TalkTipView(msg);
		if (isHistory) {
			addMessageToTop(tip.getView());
		} else {
			addMessage(tip.getView());
		}
	}

	/**
	 * 加载服务卡片
	 * 
	 * @param pkg
	 *            服务卡片数据
	 */
	private void onServiceCard(ServiceCardPkg pkg) {
		String greeting = pkg.getGreeting();
		String id = pkg.getCardId();
		// The greeting bubble needs both a non-empty greeting and a card id, but the card itself
		// is always appended.
		if (null != greeting && !greeting.equals("") && null != id) {
			onText(greeting, id);
		}
		TalkServiceCardView service = new TalkServiceCardView(this, pkg,
				mHandler);
		addMessage(service.getView());
	}

	/**
	 * 语音识别结束后的回调
	 */
	@Override
	public void onEvent(int message, Object obj1, Object obj2) {
		// 添加适当TIP
		switch (message) {
		case VoiceRecogEng.EVENT_INIT_FAILED:
			ToastUtils.show(getApplicationContext(), "初始化失败");
			break;
		case VoiceRecogEng.EVENT_START_FAILED:
			ToastUtils.show(getApplicationContext(), "识别未成功开始");
			break;
		case VoiceRecogEng.EVENT_ERROR:
			ToastUtils.show(getApplicationContext(), obj1 + "");
			break;
		// obj1 is the recognized text and obj2 the local audio path; "" + turns a null into the
		// text null.
		case VoiceRecogEng.EVENT_RESULT:
			sendSpeech(obj1 + "", obj2 + "");
			break;
		case VoiceRecogEng.EVENT_NO_STORAGE:
			ToastUtils.show(getApplicationContext(), "内存不足，请检查手机内存");
			break;
		}
		// Every event, including unknown codes, resets the recording panel and the chronometer.
		findViewById(R.id.activity_talk_bottom2_title).setVisibility(
				View.VISIBLE);
		findViewById(R.id.activity_talk_bottom2_animation).setVisibility(
				View.INVISIBLE);
		Chronometer chro = (Chronometer)findViewById(R.id.talk_animation_chronometer);
		chro.stop();
		chro.setBase(SystemClock.elapsedRealtime());
	}

	/*
	 * 按住说话按钮：按下开始识别，在按钮内抬起结束识别，否则取消
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == R.id.activity_talk_bottom2_speech) {
			Chronometer chro = (Chronometer)findViewById(R.id.talk_animation_chronometer);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Pressing starts recognition, swaps the title for the animation and starts the
				// chronometer from zero.
				mVoiceRecogEng.voiceRecognizeStart(this);
				findViewById(R.id.activity_talk_bottom2_title).setVisibility(
						View.INVISIBLE);
				findViewById(R.id.activity_talk_bottom2_animation)
						.setVisibility(View.VISIBLE);
				chro.setBase(SystemClock.elapsedRealtime());
				chro.start();
				break;
			case MotionEvent.ACTION_UP:
				// Releasing inside stops recognition so that a result can follow in onEvent.
				// Releasing outside has no break and falls into the cancel branch below.
				if (isInside(event.getX(), event.getY())) {
					mVoiceRecogEng.voiceRecognizeStop();
					findViewById(R.id.activity_talk_bottom2_title)
							.setVisibility(View.VISIBLE);
					findViewById(R.id.activity_talk_bottom2_animation)
							.setVisibility(View.INVISIBLE);
					chro.stop();
					chro.setBase(SystemClock.elapsedRealtime());
					break;
				}
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				mVoiceRecogEng.voiceRecognizeCancel();
				findViewById(R.id.activity_talk_bottom2_title).setVisibility(
						View.VISIBLE);
				findViewById(R.id.activity_talk_bottom2_animation)
						.setVisibility(View.INVISIBLE);
				chro.stop();
				chro.setBase(SystemClock.elapsedRealtime());
				break;
			default:
				break;
			}
		}
		// Every touch is consumed, whichever view this listener is attached to.
		return true;
	}

	private boolean isInside(float x, float y) {
		View v = findViewById(R.id.activity_talk_bottom2_speech);
		// x and y are relative to the touched button. The bounds are strict, so the edge itself
		// counts as outside.
		return (0 < x && x < v.getWidth()) && (0 < y && y < v.getHeight());
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 100) {
			// Code 100 focuses the edit box only while the input method is active, so a plain
			// scroll doesn't steal focus from elsewhere.
			mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				EditText et = (EditText) findViewById(R.id.activity_talk_bottom_edit);
				et.requestFocus();
			}
		} else if (msg.what == 102) {
			mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
			EditText et = (EditText) findViewById(R.id.activity_talk_bottom_edit);
			et.requestFocus();
		} else if (msg.what == 101) {
			mScrollView.fullScroll(ScrollView.FOCUS_UP);
		} else if (msg.what == MESSAGE_UPLOAD_SPEECH_SUCCESS) {
			NormalXMPPPackage speechpkg = (NormalXMPPPackage) msg.obj;
			Bundle bundle = msg.getData();
			String httpPath = bundle.getString("httpPath");
			String speech = bundle.getString("speech");
			// The content becomes "#@" + httpPath + "#@" + speech. For example, URL U and text T
			// give "#@U#@T", and the empty httpPath from the resend fallback gives "#@#@T". The
			// entry is set to status 15 before the package is sent.
			String content = "#@" + httpPath + "#@" + speech;
			speechpkg.setContent(content);
			AllInformation.getInstance().updateMessageStatus(
					speechpkg.getPkgSeqId(), 15,
					mAnalysiser.NormalToString(speechpkg));
			onSpeechUploadSucceed(speechpkg);
		} else if (msg.what == MESSAGE_UPLOAD_SPEECH_FAIL) {
			NormalXMPPPackage speechpkg = (NormalXMPPPackage) msg.obj;
			// Records status 16 and marks the bubble tagged with the sequence id; nothing is
			// marked when no view carries that tag.
			AllInformation.getInstance().updateMessageStatus(
					speechpkg.getPkgSeqId(), 16, null);
			View view = findViewById(R.id.activity_talk_messages)
					.findViewWithTag(speechpkg.getPkgSeqId());
			if (view != null) {
				handleMessageStatusChange(view, false);
			}
		} else if (msg.what == MESSAGE_UPLOAD_IMAGE_SUCCESS) {
			// 无需处理
		} else if (msg.what == MESSAGE_UPLOAD_IMAGE_FAIL) {
			// Marks both the view and the stored entry with status 16, then shows the failed icon
			// on the tagged bubble.
			TalkImageView imageView = (TalkImageView) msg.obj;
			NormalXMPPPackage imgpkg = imageView.getPkg();
			imageView.setStatus(16);
			AllInformation.getInstance().updateMessageStatus(
					imgpkg.getPkgSeqId(), 16, "");
			View view = findViewById(R.id.activity_talk_messages)
					.findViewWithTag(imgpkg.getPkgSeqId());
			if (view != null) {
				handleMessageStatusChange(view, false);
			}
		} else if (msg.what == MESSAGE_CAPTURE_IMAGE_SUCCESS) {
			String uri = (String) msg.obj;
			sendImage(uri, false);
		}

		else if (msg.what == MESSAGE_IMAGE_CONFIRM_YES) {
			sendTextInfo("满意");
		} else if (msg.what == MESSAGE_IMAGE_CONFIRM_NO) {
			sendTextInfo("不满意");
		}

		else if (msg.what == MESSAGE_ON_H5_MARK) {
			String content = (String) msg.obj;
			sendTextInfo(content);

		} else if (msg.what == MESSAGE_ON_TIP) {
			String content = (String) msg.obj;
			onTip(content);

		}

		else if (msg.what == MESSAGE_ON_WEBVIEW_LOAD) {
			// Scrolls so that the card is in view above a fixed 168 px offset. For example, a 3000
			// px list and a 600 px card give a scroll position of 2232.
			int cardHeight = msg.arg1;
			if (cardHeight <= 0) {
				return true;
			}
			int listHeight = mScrollView.getChildAt(0).getHeight();
			int scrollHeight = listHeight - cardHeight
					- 168;
			mScrollView.scrollTo(0, scrollHeight);
		}

		else if (msg.what == MESSAGE_ON_PAYMENT_SUCCEED) {
			String orderId = "" + msg.obj;
			String toSent = "订单号为" + orderId + "的订单支付成功";
			sendServerSeeOnlyTip(toSent);
		}

		else if (msg.what == MESSAGE_ON_XMPP_MSG_TEXT) {
			// These live paths add a time tip and a left view with an empty id, and write no
			// history entry.
			onMessageRecvTime(System.currentTimeMillis(), false);
			String content = "" + msg.obj;
			onText(content, "");
		} else if (msg.what == MESSAGE_ON_XMPP_MSG_URL) {
			onMessageRecvTime(System.currentTimeMillis(), false);
			String content = "" + msg.obj;
			onUrl(content, "");
		} else if (msg.what == MESSAGE_ON_XMPP_MSG_IMAGE) {
			onMessageRecvTime(System.currentTimeMillis(), false);
			String content = "" + msg.obj;
			onImage(content, "");
		} else if (msg.what == MESSAGE_ON_XMPP_MSG_MIX) {
			onMessageRecvTime(System.currentTimeMillis(), false);
			String content = "" + msg.obj;
			onMix(content, false, "");
		} else if (msg.what == MESSAGE_ON_XMPP_BLOCK_POSITION){
			onMessageRecvTime(System.currentTimeMillis(), false);
			String content = "" + msg.obj;
			onPosition(content, false);
		} 
		//received from server
		else if (msg.what == MESSAGE_ON_XMPP_MSG_RECEIPT) {
			// The receipt carries only the sequence id, so the bubble is found by the tag it was
			// given at send time.
			String id = "" + msg.obj;
			View view = findViewById(R.id.activity_talk_messages)
					.findViewWithTag(id);
			if (view != null) {
				handleMessageStatusChange(view, true);
			}
		} 
		//server received failed
		else if (msg.what == MESSAGE_ON_MSG_SEND_FAILED) {
			String id = "" + msg.obj;
			View view = findViewById(R.id.activity_talk_messages)
					.findViewWithTag(id);
			if (view != null) {
				handleMessageStatusChange(view, false);
			}
		} 
		//resend
		else if (msg.what == MESSAGE_ON_MSG_RESEND) {
			TalkImpView impView = (TalkImpView) msg.obj;
			mResendMsgDialog.show(impView);
		}
		//resend confirmed
		else if (msg.what == MESSAGE_ON_MSG_RESEND_CONFIRMED) {
			TalkImpView impView = (TalkImpView) msg.obj;
			// A missing view returns false, and a view without a package shows 操作失败 and returns
			// false.
			if (null == impView) {
				return false;
			}
			NormalXMPPPackage pkg = impView.getPkg();
			if (null == pkg) {
				Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
				return false;
			}
            impView.setTimer();
			int status = impView.getStatus();
			// setTimer runs first. Status 16 then repeats the upload on a worker thread, and any
			// other status resends the stored package with a fresh send time.
			if (status == 16) {
				//文件没上传成功
				View failIcon = impView.getView().findViewById(R.id.talk_status_failed);
				if (null != failIcon) {
					failIcon.setVisibility(View.INVISIBLE);
				}
				if (impView instanceof TalkSpeechView) {
					new Thread() {

						@Override
						public void run() {
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyyMMdd");
							try {
								String path = ((TalkSpeechView) impView)
										.getSpeechPath();
								String speech = ((TalkSpeechView) impView)
										.getSpeechContent();
								FTPUploadClient client = new FTPUploadClient();
								String httpPath = client.upload("/voice/"
										+ sdf.format(new Date()), path);
								Message msg = new Message();
								msg.what = MESSAGE_UPLOAD_SPEECH_SUCCESS;
								msg.obj = impView.getPkg();
								Bundle bundle = new Bundle();
								bundle.putString("httpPath", httpPath);
								bundle.putString("speech", speech);
								msg.setData(bundle);
								mHandler.sendMessage(msg);
							} catch (Exception e) {
								e.printStackTrace();
								// If the upload fails again but recognized text exists, success is
								// posted with an empty httpPath so that the text alone is sent.
								// Otherwise the failure is posted.
								if (!TextUtils.isEmpty(((TalkSpeechView) impView)
										.getSpeechContent())) {
									// 可以直接发语音识别结果
									Message msg = new Message();
									msg.what = MESSAGE_UPLOAD_SPEECH_SUCCESS;
									msg.obj = impView.getPkg();
									Bundle bundle = new Bundle();
									bundle.putString("httpPath", "");
									bundle.putString(
											"speech",
											((TalkSpeechView) impView)
													.getSpeechContent());
									msg.setData(bundle);
									mHandler.sendMessage(msg);
								} else {
									// 冇上传成功
									impView.setStatus(16);
									Message msg = new Message();
									msg.what = MESSAGE_UPLOAD_SPEECH_FAIL;
									msg.obj = impView.getPkg();
									mHandler.sendMessage(msg);
								}
							}
						}
					}.start();
				} else if (impView instanceof TalkImageView) {
					new Thread(){
						@Override
						public void run() {
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyyMMdd");
							try {
								String path = ((TalkImageView) impView)
										.getLocalPath();
								FTPUploadClient client = new FTPUploadClient();
								String httpPath = client.upload("/voice/"
										+ sdf.format(new Date()), path);
								// Success sends directly from this thread through
								// onImageUploadSucceed, and no success message is posted.
								onImageUploadSucceed(httpPath, ((TalkImageView) impView));
							} catch (Exception e) {
								e.printStackTrace();
								//上传失败
								Message msg = new Message();
								msg.what = MESSAGE_UPLOAD_IMAGE_FAIL;
								msg.obj = impView;
								mHandler.sendMessage(msg);
							}
						};
					}.start();
				}
			} else {
				pkg.setSendTime(System.currentTimeMillis());
				View failIcon = impView.getView().findViewById(R.id.talk_status_failed);
				if (null != failIcon) {
					failIcon.setVisibility(View.INVISIBLE);
				}
				sendPkg(pkg);
			}
		} else if (msg.what == MESSAGE_ON_XMPP_MSG_FORM) {
			// obj is the form JSON. The form is drawn now if its pattern is stored, or after
			// ServiceQuery answers 103 with a pattern; this path writes no history entry.
			String content = "" + msg.obj;
			final FormXMPPPackage fPkg = (FormXMPPPackage) mAnalysiser
					.Analysis(content);
			String cardId = fPkg.getContent().getCardId();
			int version = fPkg.getContent().getVersion();
			Pattern pattern = getPatternById(cardId, version);
			if (pattern != null) {
				onMessageRecvTime(System.currentTimeMillis(), false);
				onForm(fPkg, pattern);
			} else {
				ServiceQuery.getInstance().queryPattern(cardId, 0,
						new ServiceQuery.ISrvQueryNotifyCallbk() {

							@Override
							public void onEvent(int msg, Object obj) {
								if (msg == 103) {
									Pattern pattern = (Pattern) obj;
									if (null != pattern) {
										onMessageRecvTime(
												System.currentTimeMillis(),
												false);
										onForm(fPkg, pattern);
									}
								} else {
									LogMgr.getInstance().e(TAG, "No pattern found.");
								}
							}

						});
			}
		} else if (msg.what == MESSAGE_ON_XMPP_MSG_ORDERFORM) {
			// Same as the form case, but the payment form is drawn as unpaid through onOrderForm.
			String content = "" + msg.obj;
			final PaymentFormXMPPPackage pPkg = (PaymentFormXMPPPackage) mAnalysiser
					.Analysis(content);
			String cardId = pPkg.getContent().getCardId();
			int version = pPkg.getContent().getVersion();
			Pattern pattern = getPatternById(cardId, version);
			if (pattern != null) {
				onMessageRecvTime(System.currentTimeMillis(), false);
				onOrderForm(pPkg, pattern);
			} else {
				ServiceQuery.getInstance().queryPattern(cardId, 0,
						new ServiceQuery.ISrvQueryNotifyCallbk() {

							@Override
							public void onEvent(int msg, Object obj) {
								if (msg == 103) {
									Pattern pattern = (Pattern) obj;
									if (null != pattern) {
										onMessageRecvTime(
												System.currentTimeMillis(),
												false);
										onOrderForm(pPkg, pattern);
									}
								} else {
									LogMgr.getInstance().e(TAG, "No pattern found.");
								}
							}

						});
			}

		} 
		else if (msg.what == MESSAGE_ON_MSG_POSITIONING_CLICKED) {
			if (mSelectAddressDialog != null) {
				mSelectAddressDialog.show();
			}
		}
		//select address completed
		else if (msg.what == MESSAGE_SEND_POSITION) {
			if (mSelectAddressDialog != null) {
				mSelectAddressDialog.dismiss();
			}
			Address address = (Address) msg.obj;
			//send address to server
			String detail = address.getUserName() + "  " + address.getMobile() + "\n" + address.getDetail();
			sendTextInfo(detail);
		}

		else if (msg.what == MESSAGE_ON_XMPP_MSG) {
			// Each known package type is drawn and stored under the history type code that
			// loadHistory switches on: TxtRes 0, UrlRes 6, ImgRes 1 and TxtImgRes 3. Received
			// entries use direction 1 and status 13, and unknown types are only logged.
			String content = (String) msg.obj;
			AbsXMPPPackage pkg = mAnalysiser.Analysis(content);
			pkg.setReceiveTime(System.currentTimeMillis());
			LogMgr.getInstance().i(TAG, "OnMessage:" + pkg.getPkgType());
			if (pkg.getPkgType().equals("[SESSION]TxtRes")) {
				NormalXMPPPackage nPkg = (NormalXMPPPackage) pkg;
				LogMgr.getInstance().i(TAG, "OnText:" + nPkg.getContent());
				onText(nPkg.getContent(), nPkg.getPkgSeqId());
				AllInformation.getInstance().onHistory(
						new HistoryPkg(nPkg.getReceiveTime(),
								0, 1, nPkg.getContent(),
								13, nPkg.getPkgSeqId()));
			} 
			
			else if (pkg.getPkgType().equals("[SESSION]UrlRes")) {
				NormalXMPPPackage nPkg = (NormalXMPPPackage) pkg;
				LogMgr.getInstance().i(TAG, "OnUrl:" + nPkg.getContent());
				onUrl(nPkg.getContent(), nPkg.getPkgSeqId());
				AllInformation.getInstance().onHistory(
						new HistoryPkg(nPkg.getReceiveTime(),
								6, 1, nPkg.getContent(),
								13, nPkg.getPkgSeqId()));
			} 
			
			else if (pkg.getPkgType().equals("[SESSION]ImgRes")) {
				NormalXMPPPackage nPkg = (NormalXMPPPackage) pkg;
				LogMgr.getInstance().i(TAG, "OnImage:" + nPkg.getContent());
				onImage(nPkg.getContent(), nPkg.getPkgSeqId());
				AllInformation.getInstance().onHistory(
						new HistoryPkg(nPkg.getReceiveTime(),
								1, 1, nPkg.getContent(),
								13, nPkg.getPkgSeqId()));
			}
			
			else if (pkg.getPkgType().equals("[SESSION]TxtImgRes")) {
				NormalXMPPPackage nPkg = (NormalXMPPPackage) pkg;
				LogMgr.getInstance().i(TAG, "OnMix:" + nPkg.getContent());
				onMix(nPkg.getContent(), false, nPkg.getPkgSeqId());
				AllInformation.getInstance().onHistory(
						new HistoryPkg(nPkg.getReceiveTime(),
								3, 1, nPkg.getContent(),
								13, nPkg.getPkgSeqId()));
			}
			
			else if (pkg.getPkgType().equals("[SESSION]NormalFormRes")) {
				// Forms store the raw content with status 0 so that loadHistory can parse it
				// again. Unlike the text types they get no time tip here, and the entry is written
				// even if the pattern lookup fails later.
				final FormXMPPPackage fPkg = (FormXMPPPackage) pkg;
				String cardId = fPkg.getContent().getCardId();
				int version = fPkg.getContent().getVersion();
				Pattern pattern = getPatternById(cardId, version);
				if (pattern != null) {
					onForm(fPkg, pattern);
				} else {
					ServiceQuery.getInstance().queryPattern(cardId, 0,
							new ServiceQuery.ISrvQueryNotifyCallbk() {

								@Override
								public void onEvent(int msg, Object obj) {
									if (msg == 103) {
										Pattern pattern = (Pattern) obj;
										if (null != pattern) {
											onForm(fPkg, pattern);
										}
									} else {
										LogMgr.getInstance().e(TAG, "No pattern found.");
									}
								}

							});
				}
				AllInformation.getInstance().onHistory(
						new HistoryPkg(fPkg.getReceiveTime(),
								4, 1, content, 0,
								pkg.getPkgSeqId()));
			} 
			
			else if (pkg.getPkgType().equals("[SESSION]OrderFormRes")) {
				// Same flow for order forms, stored as history type 5.
				final PaymentFormXMPPPackage pPkg = (PaymentFormXMPPPackage) pkg;
				String cardId = pPkg.getContent().getCardId();
				int version = pPkg.getContent().getVersion();
				Pattern pattern = getPatternById(cardId, version);
				if (pattern != null) {
					onOrderForm(pPkg, pattern);
				} else {
					ServiceQuery.getInstance().queryPattern(cardId, 0,
							new ServiceQuery.ISrvQueryNotifyCallbk() {

								@Override
								public void onEvent(int msg, Object obj) {
									if (msg == 103) {
										Pattern pattern = (Pattern) obj;
										if (null != pattern) {
											onOrderForm(pPkg, pattern);
										}
									} else {
										LogMgr.getInstance().e(TAG, "No pattern found.");
									}
								}

							});
				}
				AllInformation.getInstance().onHistory(
						new HistoryPkg(pPkg.getReceiveTime(),
								5, 1, content, 0,
								pkg.getPkgSeqId()));
			}
		}

		// true marks the message as handled; only the two early returns in the resend branch
		// return false.
		return true;
	}

	private void handleMessageStatusChange(View view, boolean succeed) {
		// 修改状态
		View statusSending = view
				.findViewById(R.id.talk_status_sending);
		View statusFailed = view
				.findViewById(R.id.talk_status_failed);
		// Both indicators must exist in the view, or nothing changes. Success hides both, while
		// failure shows the failed icon and leaves the sending indicator as it was.
		if (null != statusSending && null != statusFailed) {
			if (succeed) {
				statusSending.setVisibility(View.INVISIBLE);
				statusFailed.setVisibility(View.INVISIBLE);
			} else {
				statusFailed.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * 通过cardid和version号确定一个pattern
	 * 
	 * @param cardId
	 * @param version
	 */
	private Pattern getPatternById(String cardId, int version) {
		// Reads every stored pattern and scans for an exact card id and version match. A failed
		// read leaves an empty list, so the result is null and callers fall back to ServiceQuery.
		PatternSerializableManager manager = new PatternSerializableManager(
				Smart360Application.instance);
		ArrayList<Pattern> patterns = new ArrayList<Pattern>();
		try {
			patterns = manager.queryPatterns();
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (Pattern pattern : patterns) {
			if (pattern.getCardId().equals(cardId)
					&& pattern.getVersion() == version) {
				return pattern;
			}
		}
		return null;
	}

	@Override
	public void onRefresh() {
		// The spinner is stopped at once, and the older entries are then drawn synchronously at
		// the top.
		mSwipeLayout.setRefreshing(false);
		loadMoreHistory();
	}


}
