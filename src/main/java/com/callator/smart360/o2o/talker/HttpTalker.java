/*
 * Sends talk messages over HTTP: the outgoing JSON gets extra request fields and goes to
 * HttpTalkerDao on a worker thread. The reply is then turned into the receipt and incoming-message
 * events that SmackPostMan handles. Replies of the home-appliance command type are instead parsed
 * into a plug command sent through WsSdk. Failures of the recognized exception types are shown to
 * the user as a reply message, while other failures mark the message as failed.
 */
package com.callator.smart360.o2o.talker;

import android.text.TextUtils;
import android.util.Log;

import com.callator.smart360.exception.BadStateException;
import com.callator.smart360.exception.MicroForbiddenException;
import com.callator.smart360.exception.NoSmallzhiBoxException;
import com.callator.smart360.exception.SmallzhiBoxNotOnlineException;
import com.callator.smart360.exception.Smart360ControlException;
import com.callator.smart360.model.user.UserEntity;
import com.callator.smart360.view.talk.AllInformation;
import com.ws.sdk.WsSdk;
import com.ws.up.frame.UniId;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * http模块
 */
class HttpTalker implements BaseTalker {
    private static final String TAG = "HttpTalker";

    private static final String COMMAND_TYPE_MEDIA = "media";
    private static final String COMMAND_TYPE_O2O = "O2O";
    private static final String COMMAND_TYPE_HOME_APPLIANCE_CONTROL = "HomeApplianceCtrl";
    private static final String COMMAND_TYPE_HOME_CONTROL = "homeControl";
    private static final String COMMAND_TYPE_CHAT = "chat";

    @Override
    public void sendMessage(final String msg, final String id) {
        // An empty result means the JSON could not be parsed or lacked sendTime. In that case the
        // message is dropped without notifying SmackPostMan.
        String msgObj = addHttpColumns(msg);
        if (TextUtils.isEmpty(msgObj)) {
            Log.e(TAG, "Error on translating xmpp package.");
            return;
        }

        Log.d(TAG, msgObj);

        // An exception thrown before the DAO starts its worker, such as from its JSON re-parse,
        // ends here with no receipt. All later outcomes arrive through the listener.
        try {
            new HttpTalkerDao().sendTalkMessage(
            		UserEntity.getInstance().getUserPhone(), msgObj, id,
                    new HttpTalkerDao.HttpTalkerListener() {

                        @Override
                        public void onResult(int result, Object obj) {
                            // Runs on HttpTalkerDao's worker thread, not on the caller's thread.
                            handleResult(result, obj, id);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

    }

    // 将xmpp包转换为http包
    private String addHttpColumns(String msg) {
        String ret = "";
        JSONObject jobj = null;
        try {
            jobj = new JSONObject(msg);
            long sendTime = jobj.getLong("sendTime");
            // The pattern gives hour and minute padded to two digits, and seconds and milliseconds
            // unpadded. A sendTime at 09:05:07.042 local time becomes "09#05#7#42".
            SimpleDateFormat simpleTime = new SimpleDateFormat("HH#mm#s#S");
            String simpleTimeStamp = simpleTime.format((new Date(sendTime)));

            jobj.put("requestTimeStamp", simpleTimeStamp);
            jobj.put("commandType", "APPNLPCommand");
            jobj.put("sequenceId", "1");
            jobj.put("locationName", UserEntity.getInstance().getCurrentCity());
            jobj.put("receiveName", SmackHelper.getHelper().currentTalkServer());
            ret = jobj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }

    private void handleResult(int result, Object obj, String id) {
        if (result == HttpTalkerDao.HTTP_TALKER_RESULT_NORMAL) {
            HttpTalkerResPkg res = (HttpTalkerResPkg) obj;
            Log.d(TAG, "HttpTalker send succeed, type = " + res.getCommandType());

            if (res.getCommandType().equals(COMMAND_TYPE_HOME_APPLIANCE_CONTROL)) {
                String text = res.getText();

                // The receipt is sent before the text is checked, so the outgoing message is
                // acknowledged even when the reply carries no usable command.
                makeFakeReceipt(id);

                if (!TextUtils.isEmpty(text)) {
                    // The text is expected as deviceId, socketId and status joined by "#@". With
                    // fewer than three fields nothing more happens, and any extra fields are
                    // ignored.
                    String[] results = text.split("#@");
                    if(results.length>=3){
                    	String deviceId = results[0];
                    	String socketId = results[1];
                    	String switchStatus = results[2];
                    	
                    	// Bit socketId+16 is always set, and bit socketId is set only when the
                    	// status text is "打开". For example, socketId "2" gives 1<<18 = 262144,
                    	// plus 1<<2 = 4, for 262148.
                    	int plugValue = 1 << (Integer.parseInt(socketId) + 16);
                    	if (switchStatus.equals("打开")) {
                    		plugValue += 1 << Integer.parseInt(socketId);
                    	}

                    	// A deviceId that is not a UUID, or a socketId that is not numeric, throws
                    	// out of handleResult into HttpTalkerDao's catch.
                    	UUID u = UUID.fromString(deviceId);
                    	UniId uniId = new UniId(u);
                    	
                    	int status = WsSdk.getDevManager().getDevice(uniId).getConnectionStatus();
                    	// These four connection-status values produce the offline notice, and the
                    	// plug value is not sent. Every other status sends it.
                    	if (status == 6 ||
                    			status == 2 ||
                    			status == 9 ||
                    			status == 1) {
                    		makeFakeMessage("设备不在线");
                    	} else {
                    		WsSdk.getDevManager().getDeviceController(uniId).setPlugValue(plugValue);
                    		makeFakeMessage("操作已执行");
                    	}
                    }

                }                
            } else {
                String text = res.getText();

                makeFakeReceipt(id);

                if (!TextUtils.isEmpty(text)) {
                    makeFakeMessage(text);
                }
            }

        } else {
            // On the error result, obj is the Exception that HttpTalkerDao caught.
            Exception e = (Exception) obj;
            Log.d(TAG, "HttpTalker send failed.");

            // For these exception types, the message is acknowledged and the exception's own
            // message text is shown as a reply.
            if (e instanceof Smart360ControlException ||
                    e instanceof NoSmallzhiBoxException
                    || e instanceof SmallzhiBoxNotOnlineException
                    || e instanceof MicroForbiddenException
                    || e instanceof BadStateException) {

                makeFakeReceipt(id);
                makeFakeMessage(e.getMessage());
            } else {
                // 未送达：记为发送失败(14)，聊天页面显示重发图标
                AllInformation.getInstance().updateMessageStatus(id, 14, null);
                SmackPostMan.getInstance().onMessageSendFailed(id);
            }
        }
    }

    /**
     * Feeds the text into SmackPostMan as an incoming talk message.
     */
    private void makeFakeMessage(String msg) {
        SmackPostMan.getInstance().onFakeTalkMessage(msg);
    }

    private void makeFakeReceipt(String id) {
        SmackPostMan.getInstance().onReceipt(id);
    }
}
