/*
 * Logs the events that a push library sends to the app as broadcasts. For the main action, a "key"
 * extra names the event, and the type of its "value" depends on that key. Connect, login, alias,
 * tags, state and version events carry int codes. Custom messages, message IDs and device IDs
 * carry strings, and notifications carry a title and body under a_2.C and a_2.B. Two other actions
 * log a notification tap or pass fixed longitude/latitude strings to c.a. Nothing is kept between
 * broadcasts, and keys or codes not listed here are ignored.
 */
package com.almefen.assistant.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.joboevan.push.tool.a_2;
import com.joboevan.push.tool.c;

/**
 * 自定义广播接收器：收取推送过来的消息
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The action to match is recomputed from the context on every broadcast rather than held
		// in a constant.
		if(a_2.a(context).equals(action)){
			Bundle bundle = intent.getExtras();
			// Each key test puts the literal first, so a missing "key" extra matches no branch and
			// the broadcast is dropped silently.
			String key = bundle.getString("key");
			if("MESSAGE_KEY_CONNECT".equals(key)){//连接推送服务器
				// Bundle.getInt returns 0 when "value" is absent, so a missing code is logged the
				// same as a failure.
				int value = bundle.getInt("value");
				switch (value) {
				case 1:
					Log.w("Log", "连接成功");
					break;
				case 0:
					Log.w("Log", "连接失败");
					break;
				default:
					break;
				}
			}else if("MESSAGE_KEY_LOGIN".equals(key)){//登陆推送服务器
				int value = bundle.getInt("value");
				switch (value) {
				case 1:
					Log.w("Log", "登陆成功");
					break;
				case 0:
					Log.w("Log", "登陆失败");
					break;
				default:
					break;
				}
			}else if("MESSAGE_KEY_SETALIAS".equals(key)){//设置别名
				int value = bundle.getInt("value");
				switch (value) {
				case 1:
					Log.d("Log", "别名设置成功");
					break;
				case 0:
					Log.d("Log", "别名设置失败");
					break;
				default:
					break;
				}
			}else if("MESSAGE_KEY_SETTAGS".equals(key)){//设置标签
				int value = bundle.getInt("value");
				switch (value) {
				case 1:
					Log.d("Log", "标签设置成功");
					break;
				case 0:
					Log.d("Log", "标签设置失败");
					break;
				default:
					break;
				}
			}else if("MESSAGE_KEY_CUSTOM".equals(key)){//接收自定义消息
				String value = bundle.getString("value");
				Log.w("Log", "推送自定义消息: "+value);
			}else if(a_2.A.equals(key)){//接收通知：通知标题、通知内容
				String title = bundle.getString(a_2.C);
				String message = bundle.getString(a_2.B);
				Log.d("Log", "通知标题："+title);
				Log.d("Log", "通知内容："+message);
			}else if("MESSAGE_KEY_PUSHSTATECHANGED".equals(key)){//接收推送服务状态变化的广播
				// Here the codes are 1 and 2, so an absent value (0) logs nothing.
				int value = bundle.getInt("value");
				switch (value) {
				case 1:
					Log.d("Log", "推送服务已经连接------------------>");
					break;
				case 2:
					Log.e("Log", "推送服务已经断开------------");
					break;
				default:
					break;
				}
			}else if("ACTION_RECEIVER_VERSION".equals(key)){//推送版本号
				int version = bundle.getInt("value");
				// Only 10000, 10001 and 10002 are reported; any other version code is ignored.
				switch (version) {
				case 10001:
					Log.e("Log", "PushTestActivity--------------------------推送版本是老版本，可用------>");
					break;
				case 10002:
					Log.e("Log", "PushTestActivity--------------------------推送版本是老版本，不可用------>");
					break;
				case 10000:
					Log.e("Log", "PushTestActivity--------------------------推送版本是最新版本------>");
					break;
				default:
					break;
				}
			}else if(a_2.z.equals(key)){//消息ID
				String msgId = bundle.getString("value");
				Log.w("Log", "消息ID是--------------->"+msgId);
			}else if("CLIENT_DEVICE_ID".equals(key)){//设备唯一标识
				String deviceId = bundle.getString("value");
				Log.d("Log", "设备唯一标识------------->"+deviceId);
			}
			
		}else if(a_2.c.equals(action)){
			Log.d("Log", "用户点击了通知");
		}else if("com.zypush.android.intent.LBS_PUSH".equals(action)){//请求上传经纬度信息广播
			Log.d("Log", "PushReceiver-------需要上传经纬度信息------->");
			// On each location request, c.a() is called first and then the four-argument c.a,
			// which receives the same hard-coded coordinates and "1" every time.
			c.a();
			//上传经纬度信息
			c.a(context, "113.631768592180", "34.752936240280", "1");
		}
	}

}
