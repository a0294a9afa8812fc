/*
 * A long-running service that sets up the assistant's parts in onCreate. These are the screen
 * manager, the float view manager, and a command engine whose speech goes through a TTS proxy. It
 * also creates the wakeup engine and observers for SMS and contact changes. onStartCommand picks
 * an action from the EKEY_SERVICE_ID extra and then starts a ServiceCommandRunnable thread for
 * every non-null intent. onDestroy unregisters both observers and releases the float view.
 */
package com.almefen.assistant.main;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.provider.ContactsContract;

import com.callator.base.app.AppUtil;
import com.callator.base.common.utl.BaseContext;
import com.callator.base.common.utl.LogManager;
import com.callator.base.common.utl.ScreenManager;
import com.callator.base.common.utl.WakeupUtil;
import com.callator.base.contacts.ContactsUtil;
import com.callator.base.inf.BasicServiceUnion;
import com.callator.base.inf.parse.ICommandEngine;
import com.callator.voiceassistant.semanteme.common.CommandEngineExternal;
import com.callator.voiceassistant.semanteme.common.CommandWidgetComminicator;
import com.almefen.assistant.floatview.FloatViewManager;
import com.almefen.assistant.sms.SmsListener;
import com.almefen.assistant.sms.SmsObserver;
import com.almefen.assistant.sms.SmsProvider;
import com.almefen.assistant.wakeup.WakeupEngine;

/**
 * description：服务
 */
public class AssistantService extends Service {

	private ScreenManager screenManager;
	private FloatViewManager floatViewManager;
	private ICommandEngine commandEngine;
	private WakeupEngine wakeupEngine;
	private BaseContext prefs;
	private ContentObserver smsObserver;
	Handler handler;
	/**
	 * Built as a field initializer, so its Handler binds to the thread that constructs the
	 * service.
	 */
	private ContentObserver contactsObserver = new ContactsChangeObserver(this,
			new Handler());

	/**
	 * 初始化联系人和应用列表
	 */
	public final void loadContacts() {
		// Contacts and apps load in separate try blocks, so a failure in one still lets the other
		// load.
		try {
			ContactsUtil.getContactsList(getApplicationContext());
		} catch (Exception e) {
			LogManager.printStackTrace(e);
		}
		try {
			AppUtil.getAppList(getApplicationContext());
		} catch (Exception e) {
			LogManager.printStackTrace(e);
		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 屏幕唤醒、锁屏
		screenManager = new ScreenManager(AssistantService.this);
		// 悬浮窗
		floatViewManager = new FloatViewManager(this);
		commandEngine = new CommandEngineExternal(this);
		// 外部命令经由此处的语音合成播报
		BasicServiceUnion union = new BasicServiceUnion();
		// The union carries the TTS proxy and is set on the engine before any text can reach
		// handleText.
		union.setTTSController(new TTSControllerProxy(this));
		commandEngine.setUnion(union);
		commandEngine.setCommandWidgetComminicator(new CommandWidgetComminicator());
		wakeupEngine = new WakeupEngine(this);

		// 短信通知
		ContentResolver sResolver = getContentResolver();
		SmsListener smsListener = new SmsListener(this);
		smsObserver = new SmsObserver(sResolver, smsListener,
				AssistantService.this.getApplicationContext());
		// Passing true also reports changes to URIs below SMS_CONTENT_URI.
		sResolver.registerContentObserver(SmsProvider.CONTENT_URI, true,
				smsObserver);
		// 语音唤醒初始化
		prefs = new BaseContext(this);
		// The wakeup engine starts here only when isWakeUpReversaOpen is set; start commands 4 and
		// 5 can change this later.
		if (prefs.getPrefBoolean("isWakeUpReversaOpen", false)) {
			wakeupEngine.start();
		}
		// 注册联系人
		getContentResolver().registerContentObserver(
				ContactsContract.Contacts.CONTENT_URI, true, contactsObserver);
		// 加载通讯录信息
		new Thread(new ContactsLoadRunnable(this)).start();

		// 开启语音唤醒
		new Thread(new WakeupStartRunnable(this)).start();
		// 启动/设置语音唤醒开关
		WakeupUtil.onResume(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getContentResolver().unregisterContentObserver(smsObserver);
		getContentResolver().unregisterContentObserver(contactsObserver);
		// Releasing unregisters the float view manager's action receiver, which its constructor
		// registered.
		floatViewManager.release();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The default result is computed once and returned on every path.
		int result = super.onStartCommand(intent, flags, startId);

		if (intent == null) {
			return result;
		}
		// The default -1000 matches no case, so an intent without this extra only starts the
		// runnable below.
		int serviceIdKey = intent.getIntExtra("EKEY_SERVICE_ID",
				-1000);
		switch (serviceIdKey) {
		case 1:
			screenManager.unLockAndLightScreen();
			break;
		case 2:
			screenManager.unLignthAndLock();
			break;
		case 3: {
			// The text is passed on unchecked, so a missing "value" extra reaches handleText as
			// null.
			String value = intent.getStringExtra("value");
			commandEngine.handleText(value);
			break;
		}

		case 4:
			wakeupEngine.start();
			break;
		case 5:
			wakeupEngine.stop();
			break;
		}

		// This runs after any id, known or not, for each non-null intent.
		new Thread(new ServiceCommandRunnable(AssistantService.this)).start();
		return result;
	}
}
