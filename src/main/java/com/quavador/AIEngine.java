/*
 * Wraps a native speech engine. The constructor loads the library and builds a handler and a work
 * queue. init runs InitRunnable on that queue to create the native handle, and results reach the
 * listener through the handler. After onInit reports 0, a session runs as start, any number of
 * feed calls, and then stop or cancel; destroy frees the native handle. start, feed, stop, cancel
 * and destroy all lock on the instance and share the started and initialized flags. Before init
 * succeeds, these calls return -1, null or nothing.
 */
package com.quavador;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.quavador.common.Log;
import com.quavador.common.Util;
import com.quavador.common.WorkQueue;

import org.json.JSONObject;

/**
 * 语音引擎的Java封装，通过native接口完成初始化、启动、送数据、停止、取消和销毁。
 */
public class AIEngine {

    /**
     * 用于native回调不同类型的数据
     */
    public interface aiengine_callback {
        /**
         * 无效的回调
         */
        public int CB_TYPE_INVALID = -1;
        /**
         * 响应回调
         */
        public int CB_TYPE_RESPONSE = 0;
        /**
         * 语音检测回调
         */
        public int CB_TYPE_VAD = 1;
        /**
         * 错误报告回调
         */
        public int CB_TYPE_ERR_REP = 2;
        /**
         * 性能报告回调
         */
        public int CB_TYPE_PERF_REP = 3;
        /**
         * 响应结束回调
         */
        public int CB_TYPE_RESP_FINISH = 4;
        /**
         * 唤醒结果回调
         */
        public int CB_TYPE_LOCAL_WAKE_UP = 5;
        /**
         * 声纹识别回调
         */
        public int CB_TYPE_SV = 6;
        /**
         * 语法识别回调
         */
        public int CB_TYPE_GRAMMAR = 7;
        /**
         * 云端识别回调
         */
        public int CB_TYPE_CLOUD_ASR = 8;
        /**
         * 本地识别回调
         */
        public int CB_TYPE_LOCAL_ASR = 9;
        /**
         * 云端语义理解识别回调
         */
        public int CB_TYPE_CLOUD_DLG = 10;

        /**
         * 唤醒词语音识别结果
         */
        public int CB_TYPE_WAKEUP_ASR = 11;

        /**
         * 本地语义识别结果
         */
        public int CB_TYPE_LOCAL_SEMANTIC = 12;

        /**
         * 语音检测开始
         */
        public static final int VAD_START = 1;
        /**
         * 语音检测空闲
         */
        public static final int VAD_IDLE = 0;
        /**
         * 语音检测非空闲
         */
        public static final int VAD_UN_IDLE = -1;
        /**
         * 语音检测结束
         */
        public static final int VAD_END = 2;

        /**
         * 字符编码格式
         */
        public static final String UTF8 = "UTF-8";

        /**
         * 回调入口函数
         */
        int run(byte[] bytes, int typeLength, byte[] buffer, int bufferLength);
    }

    /** 记录AIEngine源类型信息 **/
    final String tag = AIEngine.class.getName();
    /**
     * Static, so a successful load happens once per process. A failed load is only logged and
     * leaves the flag false, so the next constructor tries again.
     */
    private static boolean libraryLoaded = false;
    /**
     * True from a start that returned a session ID until a stop returns 0, or until any cancel or
     * destroy.
     */
    private boolean started = false;
    private HandlerThread handlerThread;
    private WorkQueue workQueue;
    /** 记录AIEngine参数配置 **/
    AIEngineConfig config;

    /** 记录AIEngine初始化状态 **/
    boolean initialized = false;
    /** 记录AIEngine日志上报开关状态 **/
    private boolean logEnabled = false;
    /** 记录当前会话ID **/
    private String sessionId;
    /** 记录AIEngine结果回调 **/
    AIEngineListener listener;
    /** 记录AIEngine句柄 **/
    EngineHandle engineHandle;
    Handler handler;
    /**
     * Native engine handle set by InitRunnable; it is 0 before that and after destroy.
     */
    long nativeHandle;

    /**
     * 使用配置和回调监听创建引擎
     *
     * @param config
     *            引擎配置
     * @param listener
     *            响应识别结果
     */

    public AIEngine(AIEngineConfig config, AIEngineListener listener) {
        this();
        this.config = config;
        // The log flag is copied once here, so later changes to the config do not affect sendLog.
        this.logEnabled = config.isLogEnable();
        config.isDebug();
        this.listener = listener;
    }

    public AIEngine() {
        synchronized (this) {
            if (!libraryLoaded) {
                try {
                    Log.d(tag, "before load aiengine library");
                    System.loadLibrary("aiengine");
                    Log.d(tag, "after load aiengine library");
                    libraryLoaded = true;
                } catch (UnsatisfiedLinkError e) {
                    Log.e("ExampleCorp Error","Please check useful libaiengine.so, and put it in your libs dir!");
                }
            }
        }

        // Under unit tests the handler gets its own thread. Otherwise it uses the main looper of
        // the static context in AIEngineConfig, so an AIEngineConfig must have been constructed
        // before this point.
        boolean testing = Util.isUnitTesting();
        if (testing) {
            handlerThread = new HandlerThread("handlerThread-AIEngine");
            handlerThread.start();
        }
        handler = new Handler(testing ? handlerThread.getLooper() : AIEngineConfig.getContext().getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                int type = message.what;
                // 初始化回调
                if (type == 0) {
                    // obj is the Integer code posted by InitRunnable: 0 when the native handle was
                    // created, -1 otherwise.
                    int errId = (Integer) message.obj;
                    if (errId == 0) {
                        // 引擎初始化成功
                        listener.onInit(errId);
                    } else {
                        // 引擎初始化失败
                        int errnum = errId;
                        String errmsg = "engine Initial error, errno is " + errId + ".";
                        AIEngineError error = new AIEngineError(errnum, errmsg);
                        listener.onError(error);
                    }
                }
                // native回调给应用层
                else if (type == Constants.MSG_CALLBACK) {
                    int responseType = message.what;
                    String msg = (String) message.obj;
                    AIEngineResponse resp = new AIEngineResponse(responseType, msg);
                    listener.onResults(resp);
                }
                // 识别错误回调
                else if (type == Constants.MSG_ERROR) {
                    int errnum = ((AIEngineError) message.obj).getErrid();
                    String errmsg = ((AIEngineError) message.obj).getErrMsg();
                    listener.onError(new AIEngineError(errnum, errmsg));
                }

            }
        };

        if (workQueue == null) {
            workQueue = new WorkQueue(1);
        }
    }

    public static native long aiengine_new(String config, Object context);

    public static native int aiengine_feed(long handle, byte[] wavbuff, int wavLen);

    public static native int aiengine_cancel(long handle);

    public static native int aiengine_start(long handle, String cfgStr, byte[] sessionId, aiengine_callback callback);

    public static native int aiengine_stop(long handle);

    public static native int aiengine_opt(long handle, int cmd, byte[] value, int wlen);

    public static native int aiengine_log(long handle, String log);

    public static native int aiengine_delete(long handle);

    public static native int aiengine_get_device_id(byte[] devid, Object context);

    /** 私有函数实现 **/
    private boolean isInitialized() {
        // Stays false until InitRunnable creates the handle, and destroy sets it back to false.
        if (!initialized) {
            Log.e(tag, "引擎尚未初始化成功！请检查设置并确认onInit(int status)回调的状态码.");
            return false;
        }
        return true;
    }

    /**
     * 在工作线程中初始化引擎，结果通过handler回调。
     */
    public final void init() {
        Util.logThread("init called in thread");
        /* 在工作队列中执行初始化 */
        workQueue.execute(new InitRunnable(this));
    }

    /**
     * 启动一次识别会话，返回会话ID
     */
    public final String start(final String config, final aiengine_callback callback) {
        String strSess = null;
        synchronized (this) {
            if (!isInitialized()) {
                return strSess;
            }
            synchronized (this) {

                // A second start during a session, or a null or empty config, returns null without
                // calling the native engine.
                if (started || config == null || config.length() == 0) {
                    return strSess;
                }
                // The native side writes the session ID into this 64-byte buffer; the bytes it
                // does not use stay 0.
                byte[] id = new byte[64];
                Util.logThread("start executed in thread");
                Log.d(tag, "AIEngine.start()");
                int result = aiengine_start(nativeHandle, config, id, callback);
                if (result == -1) {
                    return strSess;
                } else {
                    // trim strips the trailing zero characters. For example, a 20-character ID
                    // followed by 44 zero bytes yields the 20 characters.
                    sessionId = new String(id).trim();
                    // new String never yields null, so any result other than -1 marks the session
                    // as started.
                    if (sessionId != null) {
                        started = true;
                    }
                    strSess = sessionId;
                    return strSess;
                }
            }
        }
    }

    /**
     * 使用FEED函数来传入录音的原始数据
     */
    public final int feed(final byte[] speech) {
        int retVal = -1;
        if (!isInitialized()) {
            return retVal;
        }

        synchronized (this) {
            if (started) {
                Util.logThread("feed executed in thread");
                Log.d(tag, "AIEngine.feed()");
                // Feeds the whole array. Outside a session, feed returns -1 without calling native
                // code.
                retVal = aiengine_feed(nativeHandle, speech, speech.length);
            }

        }
        return retVal;
    }

    /**
     * 使用STOP函数来结束输入语音数据
     */
    public final int stop() {
        int retVal = -1;
        if (!isInitialized()) {
            return retVal;
        }

        synchronized (this) {
            if (started) {
                Log.d(tag, "AIEngine.stop()");
                Util.logThread("stop executed in thread");

                retVal = aiengine_stop(nativeHandle);
                // Only a result of 0 ends the session; on any other result started stays true, so
                // stop can be called again.
                if (retVal == 0) {
                    started = false;
                }
            }
        }
        return retVal;
    }

    /**
     * 使用CANCEL函数来取消请求状态
     */

    public final void cancel() {
        Util.logThread("cancel called in thread");
        if (!isInitialized()) {
            return;
        }

        synchronized (this) {
            Log.d(tag, "AIEngine.cancel()");
            // Unlike stop, this ends the session whatever the native call returns.
            aiengine_cancel(nativeHandle);
            started = false;
        }

    }

    /**
     * 使用DELETE函数来销毁识别引擎
     */
    public final void destroy() {
        Util.logThread("destory called in thread");
        if (!isInitialized()) {
            return;
        }

        synchronized (this) {
            Log.d(tag, "AIEngine.delete()");
            aiengine_delete(nativeHandle);
            Log.d(tag, "AIEngine.delete() finished.");
            started = false;
            initialized = false;
            // With the handle zeroed and initialized cleared, later session calls fail the
            // isInitialized check.
            nativeHandle = 0;
            workQueue.destory();
        }

    }

    /**
     * 使用OPTION函数来读取引擎参数
     */
    public final String getOption(int name) {
        // Has no initialized check; InitRunnable calls it before aiengine_new, when the handle is
        // still 0 on a first init. Up to 1024 bytes are read, and a length of 0 or less returns
        // null.
        byte[] buff = new byte[1024];
        int len = aiengine_opt(nativeHandle, name, buff, 1024);
        if (len > 0) {
            return new String(buff, 0, len).trim();
        } else {
            return null;
        }
    }

    /**
     * 在开启日志时提交日志内容
     */
    public final int sendLog(JSONObject aiengineLogEntity) {
        // Submits only if logging was enabled in the config and init created the EngineHandle; the
        // result is 0 either way.
        if (logEnabled && (engineHandle != null)) {
            engineHandle.submitLog(aiengineLogEntity);
        }
        return 0;
    }

    public final AIEngineConfig getConfig() {
        return config;
    }

    public final WorkQueue getWorkQueue() {
        return workQueue;
    }
}
