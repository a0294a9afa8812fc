package com.callator.smart360.o2o.talker;

import android.content.Intent;
import android.text.TextUtils;

import com.callator.smart360.Smart360Application;
import com.callator.smart360.base.BaseDao;
import com.callator.smart360.model.user.UserEntity;
import com.callator.smart360.util.LogMgr;
import com.callator.smart360.view.talk.AllInformation;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;
import org.json.JSONException;
import org.json.JSONObject;
import org.jxmpp.util.XmppStringUtils;

/**
 * App的XMPP客户端。
 * <p>
 * 以登录用户的手机号和密码登录XMPP服务器，收到的消息交给SmackPostMan分发；
 * 发送消息和回执的SmackTask在一个工作线程里按顺序执行，未连接时先连接。
 * 连接状态改变时发出BROADCAST_ACTION_XMPP_CONNECTION_STATUS_CHANGE广播。
 * </p>
 */
public class SmackHelper implements ConnectionListener, StanzaListener {
    private static final String LOGTAG = "[SmackHelper]";

    public static final String BROADCAST_ACTION_XMPP_CONNECTION_STATUS_CHANGE = "BROADCAST_ACTION_XMPP_CONNECTION_STATUS_CHANGE";
    // 默认的聊天服务器账号
    private static final String TALK_SERVER_DEFAULT = "smart360";
    private static final String XMPP_RESOURCE = "smart360";

    private static SmackHelper self = null;

    private LinkedBlockingQueue<SmackTask> mTasks = new LinkedBlockingQueue<SmackTask>();
    private volatile XMPPTCPConnection mConnection;
    private String mAccount;
    private String mPassword;
    private volatile String mTalkServer = TALK_SERVER_DEFAULT;

    public static synchronized SmackHelper getHelper() {
        if (self == null) {
            self = new SmackHelper();
            self.start();
        }
        return self;
    }

    private SmackHelper() {
    }

    private void start() {
        Thread worker = new Thread("SmackHelper") {
            @Override
            public void run() {
                connect();
                while (true) {
                    SmackTask task;
                    try {
                        // 空闲时保持连接：用户登录或换了账号后连上，以便收到推送
                        task = mTasks.poll(2, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (task == null) {
                        connect();
                    } else {
                        runTask(task);
                    }
                }
            }
        };
        worker.setDaemon(true);
        worker.start();
    }

    public void addNewTask(SmackTask task) {
        mTasks.add(task);
    }

    /**
     * 是否已连接并登录XMPP服务器
     */
    public boolean isConnectionWoring() {
        XMPPTCPConnection connection = mConnection;
        return connection != null && connection.isConnected() && connection.isAuthenticated();
    }

    /**
     * 当前为用户服务的聊天服务器账号：最近一条交谈消息的发送方，没有时为默认账号。
     */
    public String currentTalkServer() {
        return mTalkServer;
    }

    private String getTalkServerJid() {
        return mTalkServer + "@" + BaseDao.XMPP_SERVER_HOST_IP;
    }

    /**
     * 未连接时连接并登录；用户换了账号时换用新的连接。
     */
    private synchronized boolean connect() {
        UserEntity user = UserEntity.getInstance();
        if (!user.isLogin()) {
            if (mConnection != null) {
                mConnection.disconnect();
                mConnection.removeConnectionListener(this);
                mConnection.removeAsyncStanzaListener(this);
                mConnection = null;
            }
            LogMgr.getInstance().i(LOGTAG, "User not login, no XMPP connection.");
            return false;
        }
        String account = user.getUserPhone();
        try {
            if (mConnection == null || !TextUtils.equals(account, mAccount)
                    || !TextUtils.equals(user.getPassword(), mPassword)) {
                if (mConnection != null) {
                    mConnection.disconnect();
                    mConnection.removeConnectionListener(this);
                    mConnection.removeAsyncStanzaListener(this);
                }
                XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
                        .setHost(BaseDao.XMPP_SERVER_HOST_IP)
                        .setPort(BaseDao.XMPP_SERVER_PORT)
                        .setServiceName(BaseDao.XMPP_SERVER_HOST_IP)
                        .setUsernameAndPassword(account, user.getPassword())
                        .setResource(XMPP_RESOURCE)
                        .setSecurityMode(ConnectionConfiguration.SecurityMode.ifpossible)
                        .build();
                XMPPTCPConnection connection = new XMPPTCPConnection(config);
                connection.addConnectionListener(this);
                connection.addAsyncStanzaListener(this, StanzaTypeFilter.MESSAGE);
                ReconnectionManager.getInstanceFor(connection).enableAutomaticReconnection();
                mConnection = connection;
                mAccount = account;
                mPassword = user.getPassword();
            }
            if (!mConnection.isConnected()) {
                mConnection.connect();
            }
            if (!mConnection.isAuthenticated()) {
                mConnection.login();
            }
            return true;
        } catch (Exception e) {
            LogMgr.getInstance().e(LOGTAG, "XMPP connect failed: " + e);
            return false;
        }
    }

    private void runTask(SmackTask task) {
        if (!connect()) {
            onTaskFailed(task);
            return;
        }
        try {
            Message msg = new Message(getTalkServerJid(), Message.Type.chat);
            if (task.getType() == SmackTask.TASK_TYPE.TASK_SEND) {
                // 以包序号作消息id并请求回执，服务器的回执即带着这个id
                msg.setStanzaId(task.getId());
                msg.setBody(task.getContent());
                DeliveryReceiptRequest.addTo(msg);
            } else {
                msg.addExtension(new DeliveryReceipt(task.getId()));
            }
            mConnection.sendStanza(msg);
            LogMgr.getInstance().i(LOGTAG, "Task done: " + task.getType() + " " + task.getId());
        } catch (Exception e) {
            LogMgr.getInstance().e(LOGTAG, "Task failed: " + e);
            onTaskFailed(task);
        }
    }

    private void onTaskFailed(SmackTask task) {
        LogMgr.getInstance().e(LOGTAG, "Task not sent: " + task.getType() + " " + task.getId());
        if (task.getType() == SmackTask.TASK_TYPE.TASK_SEND) {
            AllInformation.getInstance().updateMessageStatus(task.getId(), 14, null);
            SmackPostMan.getInstance().onMessageSendFailed(task.getId());
        }
    }

    private void notifyConnectionStatus(boolean isConnected) {
        Intent intent = new Intent(BROADCAST_ACTION_XMPP_CONNECTION_STATUS_CHANGE);
        intent.putExtra(BROADCAST_ACTION_XMPP_CONNECTION_STATUS_CHANGE, isConnected);
        intent.setPackage(Smart360Application.instance.getPackageName());
        Smart360Application.instance.sendBroadcast(intent);
    }

    /**
     * 收到的消息：本服务器上账号发来的交谈消息，其发送方成为当前的聊天服务器，然后交给SmackPostMan分发。
     */
    @Override
    public void processPacket(Stanza packet) {
        Message msg = (Message) packet;
        String body = msg.getBody();
        if (!TextUtils.isEmpty(body) && msg.getFrom() != null) {
            try {
                if (new JSONObject(body).optString("pkgType").startsWith("[SESSION]")
                        && BaseDao.XMPP_SERVER_HOST_IP.equals(XmppStringUtils.parseDomain(msg.getFrom()))) {
                    mTalkServer = XmppStringUtils.parseLocalpart(msg.getFrom());
                }
            } catch (JSONException e) {
                LogMgr.getInstance().e(LOGTAG, "Message body is not a package.");
            }
        }
        SmackPostMan.getInstance().onMessage(msg);
    }

    @Override
    public void connected(XMPPConnection connection) {
        LogMgr.getInstance().i(LOGTAG, "connected");
    }

    @Override
    public void authenticated(XMPPConnection connection, boolean resumed) {
        LogMgr.getInstance().i(LOGTAG, "authenticated");
        notifyConnectionStatus(true);
    }

    @Override
    public void connectionClosed() {
        LogMgr.getInstance().i(LOGTAG, "connectionClosed");
        notifyConnectionStatus(false);
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        LogMgr.getInstance().e(LOGTAG, "connectionClosedOnError: " + e);
        notifyConnectionStatus(false);
    }

    @Override
    public void reconnectionSuccessful() {
        LogMgr.getInstance().i(LOGTAG, "reconnectionSuccessful");
    }

    @Override
    public void reconnectingIn(int seconds) {
    }

    @Override
    public void reconnectionFailed(Exception e) {
        LogMgr.getInstance().e(LOGTAG, "reconnectionFailed: " + e);
    }
}
