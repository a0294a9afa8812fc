/*
 * Posts one talk message as JSON to a fixed HTTP endpoint and reports either the parsed
 * HttpTalkerResPkg or the failure to a listener from a background thread.
 */
package com.callator.smart360.o2o.talker;

import com.callator.smart360.base.BaseDao;
import com.callator.smart360.base.HttpPostJsonSmartSocketRequest;

import org.json.JSONObject;

public class HttpTalkerDao extends BaseDao {
    // url
    public static final String HTTP_TALKER_URL = "http://talk.server.example:8680/DeviceServer/app";
    // 返回值
    public static final int HTTP_TALKER_RESULT_NORMAL = 1; // 正常
    public static final int HTTP_TALKER_RESULT_ERROR = 2; // 异常

    // 回调接口
    public interface HttpTalkerListener {

        public void onResult(int result, Object obj);
    }

    public void sendTalkMessage(final String userId, final String msg, final String id,
            final HttpTalkerListener listener) throws Exception {
        // Parsing happens on the caller's thread, so malformed JSON throws from this method and
        // the listener is never called.
        final JSONObject obj = new JSONObject(msg);
        new Thread() {
            public void run() {
                try {
                    HttpTalkerResPkg res = sendTalkMessage(userId, obj);
                    // The listener runs on the worker thread. Because this call is inside the try,
                    // an exception the listener throws on success is caught below and delivered
                    // again as HTTP_TALKER_RESULT_ERROR.
                    listener.onResult(HTTP_TALKER_RESULT_NORMAL, res);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onResult(HTTP_TALKER_RESULT_ERROR, e);
                }
            }
        }.start();
    }

    private HttpTalkerResPkg sendTalkMessage(final String userId, JSONObject msgObj) throws Exception {
        HttpPostJsonSmartSocketRequest mRequest = new HttpPostJsonSmartSocketRequest(HTTP_TALKER_URL,
                msgObj, userId , HttpTalkerResPkg.class);
        // execute returns the response directly on this worker thread, and the cast matches the
        // HttpTalkerResPkg.class given to the request.
        HttpTalkerResPkg result = (HttpTalkerResPkg) execute(mRequest);
        return result;

    }

}
