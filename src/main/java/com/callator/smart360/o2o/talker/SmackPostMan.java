/*
 * Routes incoming XMPP traffic from Smack to the app's screens through Android Handlers. onMessage
 * sets delivery receipts aside and asks SmackHelper to send a receipt for each packet that carries
 * a pkgSeqId. It then dispatches by pkgType prefix: session packets are parsed, recorded in
 * AllInformation history and posted to the talk handler; smart-box packets go to SmartBoxEngine;
 * push messages go to the notification handler. When the talk or notification handler is absent,
 * messages wait in that handler's offline list, and the matching setter flushes the list on
 * registration. One shared instance holds the handlers, the callback and both queues.
 */
package com.callator.smart360.o2o.talker;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.callator.smart360.Smart360Application;
import com.callator.smart360.assistant.model.smartboxengine.SmartBoxEngine;
import com.callator.smart360.model.session.AbsXMPPPackage;
import com.callator.smart360.model.session.BlockXMPPPackage;
import com.callator.smart360.model.session.FormXMPPPackage;
import com.callator.smart360.model.session.JsonAnalysiser;
import com.callator.smart360.model.session.NormalXMPPPackage;
import com.callator.smart360.model.session.PaymentFormXMPPPackage;
import com.callator.smart360.util.LogMgr;
import com.callator.smart360.view.talk.AllInformation;
import com.callator.smart360.view.talk.HistoryPkg;
import com.callator.smart360.view.talk.TalkActivity;
import com.callator.smart360.view.talk.TalkNotificater;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * 负责Smack回调信息传递的管理类。
 * <p>
 * Smack的回调信息在收到后传递给SmackPostMan，由SmackPostMan统一管理和分发。
 * </p>
 */
public class SmackPostMan {
    // 处理XMPP消息
    public static final int MESSAGE_ON_XMPP_MSG = 11111;
    // 处理XMPP调试消息
    public static final int MESSAGE_ON_XMPP_DEBUG = 22222;

    /**
     * Created lazily; getInstance is synchronized, so concurrent first callers still get one
     * instance.
     */
    private static SmackPostMan self = null;
    private static final String TAG = "__POST_MAN__";

    /**
     * Null while no receiver is registered; session and push messages are then queued, other kinds
     * are dropped.
     */
    private Handler mTalkHandler, mNotificatonHandler;
    private OfflineMessageCallBack mHomeFragmentCallBack;
    /**
     * Session messages held while mTalkHandler is null; touched only inside synchronized methods
     * and drained in arrival order by setTalkHanlder.
     */
    private ArrayList<Message> mTalkOfflineMsg = new ArrayList<Message>();
    /**
     * Push messages held while mNotificatonHandler is null; drained by setNotificationHandler.
     */
    private ArrayList<Message> mNotificationOfflineMsg = new ArrayList<Message>();

    private SmackPostMan() {
    }

    public static synchronized SmackPostMan getInstance() {
        if (self == null) {
            self = new SmackPostMan();
        }
        return self;
    }

    public void onMessage(org.jivesoftware.smack.packet.Message msg) {
        // Receipt stanzas are handled separately and go no further, so they never trigger a
        // receipt of their own.
        if (msg.hasExtension("received", "urn:xmpp:receipts")) {
            handleReceipt(msg);
            return;
        }
        LogMgr.getInstance().i(TAG, "OnMessage:" + msg.getBody());
        String msgContent = msg.getBody();
        // A null or empty body is ignored: no receipt is requested and nothing is dispatched.
        if (msgContent == null || msgContent.equals("")) {
            return;
        }
        if (Smart360Application.getInstance().isXMPPDebugMode//XMPP调试消息
                ) {
            // In debug mode the raw body also goes to SmackDebugManager; normal dispatch still
            // follows.
            SmackDebugManager.getInstance().onMessage(msgContent);
        }
        // Used only by the smart-box and push branches; session packets build their own Message in
        // handleTalkMsg.
        Message message = new Message();
        message.what = MESSAGE_ON_XMPP_MSG;
        message.obj = msgContent;

        //目前统一根据packageType分发

        String packageType = "";

        String msgId = "";
        // If pkgType is present but pkgSeqId is missing, the type is kept and dispatch goes on
        // without a receipt; if pkgType is missing or the body is not JSON, both stay empty and no
        // branch below matches.
        try {
        	JSONObject jobj = new JSONObject(msgContent);
            packageType = jobj.getString("pkgType");
            msgId = jobj.getString("pkgSeqId");
        } catch (JSONException e) {
            e.printStackTrace();
            LogMgr.getInstance().e(TAG, "Json analyse failed. Check the protocol.");
        }

        // The receipt task is queued before dispatch, so it is requested even for a pkgType that
        // no branch handles.
        if (!msgId.equals("") && msgId != null) {
            SmackTask task = new SmackTask(SmackTask.TASK_TYPE.TASK_SEND_RECEIPT);
            task.setId(msgId);
            SmackHelper.getHelper().addNewTask(task);
        }

        // Matching is by prefix, so any pkgType beginning with "[SESSION]" is treated as talk
        // content.
        if (packageType.startsWith("[SESSION]")) {//交谈信息
            handleTalkMsg(msgContent);
        } else if (packageType.startsWith("[VOICESTREAM]")//智能盒子语音推送
                || packageType.startsWith("[HOMEAPPLIANCE]")//智能盒子家电控制推送
                || packageType.startsWith("[MEDIA]")//智能盒子多媒体控制推送
                ) {
            // Without the assistant feature these packets are dropped; with it but no notification
            // handler, the notification copy is lost, because this branch does not queue.
            if (Smart360Application.getInstance().isContainAssistant) {//判断是否有智能盒子功能
                SmartBoxEngine.XMPP_OnReceive(msgContent);
                if (mNotificatonHandler != null) {
                    mNotificatonHandler.sendMessage(message);
                }
            }
        } else if (packageType.startsWith("[PushMessage]")) {
            //收到正常xmpp通知信息，添加在通知中心
            if (mNotificatonHandler != null) {
                mNotificatonHandler.sendMessage(message);
            } else {
                // Held until setNotificationHandler registers a handler.
                storeNotificationOfflineMsg(message);
            }
        }
    }
    
    /**
     * Parses the receipt extension's XML to read its id attribute, sets that message's status to
     * 11 in AllInformation and forwards the id to the talk handler; any parse failure is caught
     * and only printed.
     */
    private void handleReceipt(org.jivesoftware.smack.packet.Message msg) {
    	if (msg.hasExtension("received", "urn:xmpp:receipts")) {
    		ExtensionElement element = msg.getExtension("received", "urn:xmpp:receipts");
    	    CharSequence receipt = element.toXML();
    	    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
    	    try {
    	            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
    	            // Concatenation turns the CharSequence into a String; getBytes uses the
    	            // platform default charset.
    	            InputStream is = new ByteArrayInputStream(("" + receipt).getBytes());
    	            Document doc = dBuilder.parse(is);
    	            String id = doc.getDocumentElement().getAttribute("id");
    	            AllInformation.getInstance().updateMessageStatus(id, 11, "");
    	            // Only a non-empty id is forwarded, and it is not queued when no talk handler
    	            // is set.
    	            if (id != null 
    	            		&& !id.equals("")) {
        	            Message message = new Message();
        	            message.what = TalkActivity.MESSAGE_ON_XMPP_MSG_RECEIPT;
        	            message.obj = id;
        	            if (mTalkHandler != null) {
                            mTalkHandler.sendMessage(message);
                        }
    	            }
    	    } catch (Exception e) {
    	            e.printStackTrace();
    	    }
    	}
    }
    
    /**
     * Gives the same result as handleReceipt for an id that has already been extracted, without
     * XML parsing; it is dropped when no talk handler is set.
     */
    public void onReceipt(String receipt) {
    	AllInformation.getInstance().updateMessageStatus(receipt, 11, "");
	    Message message = new Message();
	    message.what = TalkActivity.MESSAGE_ON_XMPP_MSG_RECEIPT;
	    message.obj = receipt;
	    if (mTalkHandler != null) {
	        mTalkHandler.sendMessage(message);
	    }
    }

    //交谈信息回调
    private void handleTalkMsg(String msgContent) {

        // The receive time is stamped locally, then the package is re-serialized with Gson, so
        // msgContent now carries that time; the form and order branches store and send this JSON
        // rather than the original body.
        AbsXMPPPackage pkg = new JsonAnalysiser().Analysis(msgContent);
        pkg.setReceiveTime(System.currentTimeMillis());
        msgContent = new Gson().toJson(pkg);

        LogMgr.getInstance().i(TAG, "OnMessage:" + pkg.getPkgType());

        // A [SESSION] type not listed below leaves what at 0 and obj at null, and that message is
        // dropped.
        Message message = new Message();
        // Each branch records history, sets what and obj, and posts a system notification only
        // when the app is not in the foreground; the second HistoryPkg argument differs per kind:
        // 0 text, 6 URL, 1 image, 3 mix, 4 form, 5 order, 7 block.
        if (pkg.getPkgType().equals(JsonAnalysiser.ON_TEXT)) {
            NormalXMPPPackage nPkg = (NormalXMPPPackage) pkg;
            LogMgr.getInstance().i(TAG, "OnText:" + nPkg.getContent());
            AllInformation.getInstance().onHistory(new HistoryPkg(nPkg.getReceiveTime(), 0, 1, nPkg.getContent(), 13, nPkg.getPkgSeqId()));
            message.what = TalkActivity.MESSAGE_ON_XMPP_MSG_TEXT;
            message.obj = nPkg.getContent();
            if (!isAppRunningForeground()) {
                // Text and URL notifications show the message itself; the other kinds show a fixed
                // prompt.
                new TalkNotificater().sendNotification(TalkNotificater.NotificationType.NOTIFICATION_TYPE_TEXT_MSG, "小智给您发送了新的消息", nPkg.getContent());
            }
        } else if (pkg.getPkgType().equals(JsonAnalysiser.ON_URL)) {
            NormalXMPPPackage nPkg = (NormalXMPPPackage) pkg;
            LogMgr.getInstance().i(TAG, "OnUrl:" + nPkg.getContent());
            AllInformation.getInstance().onHistory(new HistoryPkg(nPkg.getReceiveTime(), 6, 1, nPkg.getContent(), 13, nPkg.getPkgSeqId()));
            message.what = TalkActivity.MESSAGE_ON_XMPP_MSG_URL;
            message.obj = nPkg.getContent();
            if (!isAppRunningForeground()) {
                new TalkNotificater().sendNotification(TalkNotificater.NotificationType.NOTIFICATION_TYPE_TEXT_MSG, "小智给您发送了新的消息", nPkg.getContent());
            }
        } else if (pkg.getPkgType().equals(JsonAnalysiser.ON_IMAGE)) {
            NormalXMPPPackage nPkg = (NormalXMPPPackage) pkg;
            LogMgr.getInstance().i(TAG, "OnImage:" + nPkg.getContent());
            AllInformation.getInstance().onHistory(new HistoryPkg(nPkg.getReceiveTime(), 1, 1, nPkg.getContent(), 13, nPkg.getPkgSeqId()));
            message.what = TalkActivity.MESSAGE_ON_XMPP_MSG_IMAGE;
            message.obj = nPkg.getContent();
            if (!isAppRunningForeground()) {
                new TalkNotificater().sendNotification(TalkNotificater.NotificationType.NOTIFICATION_TYPE_TEXT_MSG, "小智给您发送了新的图片", "点击查看");
            }
        } else if (pkg.getPkgType().equals(JsonAnalysiser.ON_MIX)) {
            NormalXMPPPackage nPkg = (NormalXMPPPackage) pkg;
            LogMgr.getInstance().i(TAG, "OnMix:" + nPkg.getContent());
            AllInformation.getInstance().onHistory(new HistoryPkg(nPkg.getReceiveTime(), 3, 1, nPkg.getContent(), 13, nPkg.getPkgSeqId()));
            message.what = TalkActivity.MESSAGE_ON_XMPP_MSG_MIX;
            message.obj = nPkg.getContent();
            if (!isAppRunningForeground()) {
                new TalkNotificater().sendNotification(TalkNotificater.NotificationType.NOTIFICATION_TYPE_TEXT_MSG, "小智给您发送了新的消息", "点击查看");
            }
        } else if (pkg.getPkgType().equals(JsonAnalysiser.ON_FORM)) {
            FormXMPPPackage fPkg = (FormXMPPPackage) pkg;
            LogMgr.getInstance().i(TAG, "OnForm:" + fPkg.getContent().getCardId());
            // Form and order history keep the whole JSON and pass 0 where the other kinds pass 13.
            AllInformation.getInstance().onHistory(new HistoryPkg(fPkg.getReceiveTime(), 4, 1, msgContent, 0, pkg.getPkgSeqId()));
            message.what = TalkActivity.MESSAGE_ON_XMPP_MSG_FORM;
            message.obj = msgContent;
            if (!isAppRunningForeground()) {
                new TalkNotificater().sendNotification(TalkNotificater.NotificationType.NOTIFICATION_TYPE_TEXT_MSG, "小智给您发送了新的表单", "点击查看");
            }
        } else if (pkg.getPkgType().equals(JsonAnalysiser.ON_ORDER_FORM)) {
            PaymentFormXMPPPackage pPkg = (PaymentFormXMPPPackage) pkg;
            LogMgr.getInstance().i(TAG, "OnForm:" + pPkg.getContent().getCardId());
            AllInformation.getInstance().onHistory(new HistoryPkg(pPkg.getReceiveTime(), 5, 1, msgContent, 0, pkg.getPkgSeqId()));
            message.what = TalkActivity.MESSAGE_ON_XMPP_MSG_ORDERFORM;
            message.obj = msgContent;
            if (!isAppRunningForeground()) {
                new TalkNotificater().sendNotification(TalkNotificater.NotificationType.NOTIFICATION_TYPE_TEXT_MSG, "小智给您发送了新的订单", "点击查看");
            }
        } else if (pkg.getPkgType().equals(JsonAnalysiser.ON_BLOCK)) {
            BlockXMPPPackage bPkg = (BlockXMPPPackage) pkg;
            LogMgr.getInstance().i(TAG, "OnBlock:" + bPkg.getContent().getData());
            // The block's data string is used both for history and as the handler payload.
            AllInformation.getInstance().onHistory(new HistoryPkg(bPkg.getReceiveTime(), 7, 1, bPkg.getContent().getData(), 13, pkg.getPkgSeqId()));
            message.what = TalkActivity.MESSAGE_ON_XMPP_BLOCK_POSITION;
            message.obj = bPkg.getContent().getData();
            if (!isAppRunningForeground()) {
                new TalkNotificater().sendNotification(TalkNotificater.NotificationType.NOTIFICATION_TYPE_TEXT_MSG, "小智给您发送了新的消息", "点击查看");
            }
        }

        if (message.what == 0) {
            return;
        }

        // With no talk handler the message is queued and the home callback gets the new count,
        // e.g. a third queued message triggers onTalkOfflineMsgChange(3).
        if (mTalkHandler != null) {
            mTalkHandler.sendMessage(message);
        } else {
            storeTalkOfflineMsg(message);
            if (mHomeFragmentCallBack != null)
                mHomeFragmentCallBack.onTalkOfflineMsgChange(getTalkOfflineMsgNum());
        }
    }
    
    /**
     * Injects a locally made text message as if it had been received: current time, a random UUID
     * as sequence id, no receipt, then the same delivery as a text packet; null or empty text is
     * ignored.
     */
    public void onFakeTalkMessage(String fakeMsg) {
    	if(!TextUtils.isEmpty(fakeMsg)) {
    		AllInformation.getInstance().onHistory(new HistoryPkg(System.currentTimeMillis(), 0, 1, fakeMsg, 13, UUID.randomUUID().toString()));
            Message message = new Message();
            message.what = TalkActivity.MESSAGE_ON_XMPP_MSG_TEXT;
            message.obj = fakeMsg;
            if (!isAppRunningForeground()) {
                new TalkNotificater().sendNotification(TalkNotificater.NotificationType.NOTIFICATION_TYPE_TEXT_MSG, "小智给您发送了新的消息", fakeMsg);
            }
    		if (mTalkHandler != null) {
	            mTalkHandler.sendMessage(message);
	        } else {
	            storeTalkOfflineMsg(message);
	            if (mHomeFragmentCallBack != null)
	                mHomeFragmentCallBack.onTalkOfflineMsgChange(getTalkOfflineMsgNum());
	        }
    	}
    }

    /**
     * Reports a failed send for the given id; dropped when the id is null or empty or no talk
     * handler is set.
     */
    public void onMessageSendFailed(String id) {
    	if (id != null && !id.equals("")) {
            Message message = new Message();
            message.what = TalkActivity.MESSAGE_ON_MSG_SEND_FAILED;
            message.obj = id;
            if (mTalkHandler != null) {
                mTalkHandler.sendMessage(message);
            }
        }
    }

    /**
     * 判断应用是否在前台运行
     */
    private boolean isAppRunningForeground() {
        // The app counts as foreground when its main process is reported with foreground
        // importance.
        ActivityManager am = (ActivityManager) Smart360Application.instance.getSystemService(
                Context.ACTIVITY_SERVICE);
        // A null process list counts as background, so callers then post a notification.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = Smart360Application.instance.getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only a process whose name equals the package name, i.e. the main process, counts.
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && packageName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Replays queued messages in arrival order, removing each once sent; passing null only clears
     * the field and leaves the queue untouched. It shares the instance lock with
     * storeTalkOfflineMsg, so a concurrent store either queues before this flush or sees the new
     * handler.
     */
    public synchronized void setTalkHanlder(Handler handler) {
        mTalkHandler = handler;
        if (mTalkOfflineMsg.size() > 0) {
            Iterator<Message> iterator = mTalkOfflineMsg.iterator();
            while (iterator.hasNext()) {
                Message msg = iterator.next();
                if (handler != null) {
                    handler.sendMessage(msg);
                    iterator.remove();
                }
            }
        }
    }

    /**
     * After clearing, new session messages queue until the next setTalkHanlder.
     */
    public void clearTalkHandler() {
        mTalkHandler = null;
    }

    /**
     * Same replay as setTalkHanlder, for queued push messages.
     */
    public synchronized void setNotificationHandler(Handler handler) {
        mNotificatonHandler = handler;
        if (mNotificationOfflineMsg.size() > 0) {
            Iterator<Message> iterator = mNotificationOfflineMsg.iterator();
            while (iterator.hasNext()) {
                Message msg = iterator.next();
                if (handler != null) {
                    handler.sendMessage(msg);
                    iterator.remove();
                }
            }
        }
    }

    public void clearNotificationHandler() {
        mNotificatonHandler = null;
    }

    /**
     * Size of the session queue, as reported to the home callback.
     */
    public synchronized int getTalkOfflineMsgNum() {
        return mTalkOfflineMsg.size();
    }

    public void setHomeFragmentCallBack(OfflineMessageCallBack callBack) {
        mHomeFragmentCallBack = callBack;
    }

    public void clearHomeFragmentCallBack() {
        mHomeFragmentCallBack = null;
    }

    /**
     * Receives the talk-queue size after each session message is stored while the talk handler is
     * null.
     */
    public interface OfflineMessageCallBack {
        public void onTalkOfflineMsgChange(int offlineMessageNum);
    }

    /**
     * Re-checks the handler under the lock: if setTalkHanlder ran after the caller's null check,
     * the message is sent directly instead of waiting in a queue that was already drained.
     */
    private synchronized void storeTalkOfflineMsg(Message message) {
        if (mTalkHandler != null) {
            mTalkHandler.sendMessage(message);
            return;
        }
        mTalkOfflineMsg.add(message);
    }

    /**
     * Same re-check as storeTalkOfflineMsg, against the notification handler.
     */
    private synchronized void storeNotificationOfflineMsg(Message message) {
        if (mNotificatonHandler != null) {
            mNotificatonHandler.sendMessage(message);
            return;
        }
        mNotificationOfflineMsg.add(message);
    }
}
