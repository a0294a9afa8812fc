/*
 * Routes wake-up and speech-recognition broadcasts. A bare wake-up starts AssistantService and
 * either signals the main screen or launches it. Local recognition results are stored, then parsed
 * only when neither wifi nor mobile is connected. Cloud results are stripped of punctuation and
 * either re-sent as a wake-up or parsed. handleOfflineText pulls the command that follows a
 * two-character wake phrase and passes it to the hotel page, the main activity or
 * AssistantService; otherwise it restarts the wake-up service.
 */
package com.almefen.assistant.wakeup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.callator.base.umeng.UmengUtil;
import com.callator.base.common.utl.BaseContext;
import com.callator.base.common.utl.LogManager;
import com.callator.base.wakeup.HandleWakeup;
import com.almefen.assistant.main.AssistantMainActivity;
import com.almefen.assistant.main.AssistantService;
import com.almefen.assistant.util.AssistantUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WakeupedReceiver extends BroadcastReceiver {
	/**
	 * Preference key holding the latest local recognition text.
	 */
	public static final String LOCAL_RESULT_KEY = "LOCAL_RESULT_KEY";

	private static void startAssistantService(Context context){
		Intent toService = new Intent(context, AssistantService.class);
		// Service id 1 is sent with no text; the last branch of handleOfflineText uses id 3 with a
		// value extra instead.
		toService.putExtra("EKEY_SERVICE_ID", 1);
		context.startService(toService);
	}

	private static void handleOfflineText(Context context,String value){
		LogManager.e("value is "+value);
		// The greedy group 1 makes the match use the last pair of a first-set character followed
		// by a second-set character, and group 4 is everything after it; for example 小智打电话 gives
		// group 4 打电话.
		Pattern exactPattern=Pattern.compile("(.*)(小|肖|笑|下|侠|夏|辖|瞎|霞|厦|匣|遐|设|萧)(指|只|知|智|之|值|志|质|至|致|制|治|纸|置|芝|汁|直|执|支|止|职|旨|址|脂|侄|职|植|肢|枝|子|字|资|紫|静|敬)(.*)");
		// Looser fallback: an optional leading character, then a pair where only one of the two
		// characters must be in its set, with group 7 holding the rest; for example 小明打电话 matches
		// with group 3 小明 and group 7 打电话.
		Pattern loosePattern = Pattern.compile("(.??)(((小|肖|笑|下|侠|夏|辖|瞎|霞|厦|匣|遐|设|萧).{1})|(.{1}(指|只|知|智|之|值|志|质|至|致|制|治|纸|置|芝|汁|直|执|支|止|职|旨|址|脂|侄|职|植|肢|枝|子|字|资|紫|静|敬)))(.*)");
		Matcher matcher=exactPattern.matcher(value);
		HashMap<String, String> result = null; 
		if (matcher.matches()){
			String matchValue = matcher.group(4);
			String matchOther = matchValue.replaceAll("[!.,;:'?！~、，。；：‘？]", "");
			LogManager.e("match "+"other is "+matchOther);
			result = new HashMap<String,String>();
			result.put("arg2", matchOther);
        }
		// The loose pattern is tried only when the exact one failed; an exact match with nothing
		// after the pair still counts and skips it.
		if (result == null) {
			matcher = loosePattern.matcher(value);
			if (matcher.matches()) {
				String matchValue = matcher.group(7);
				String matchOther = matchValue
						.replaceAll("[!.,;:'?！~、，。；：‘？]", "");
				LogManager.e("match " + "other is " + matchOther);
				result = new HashMap<String, String>();
				result.put("arg2", matchOther);
			}
		}
		
		String matchOther = null;
		if (result != null) {
			matchOther = result.get("arg2");
		}
		// An empty remainder, as for input that is only the wake phrase, falls to the else branch
		// and restarts the wake-up service.
		if(result!= null && matchOther !=null && !"".equals(matchOther)){
			// Targets are checked in order: the hotel list activity on top gets a broadcast;
			// failing that, the main activity on top is brought up with the text; otherwise
			// AssistantService receives it with id 3.
			if (AssistantUtil.isTopActivity(context,"com.sollevex.map.activity.HotelListActivity")){//酒店页面
				startAssistantService(context);
				Intent intent = new Intent("EKEY_IS_FROM_WAKEUP_OVER");
				intent.putExtra("value", matchOther);
				context.sendBroadcast(intent);
			} else if(AssistantUtil.isMainActivityOnTop(context)){
				startAssistantService(context);
				LogManager.e("doAfterRecogniseOver");
				BaseContext baseContext = new BaseContext(context);
				Intent wakeupIntent = new Intent(context, AssistantMainActivity.class);
				// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver's
				// non-activity context.
				wakeupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				wakeupIntent.putExtra("EKEY_IS_FROM_WAKEUP_OVER",true);
    			baseContext.setPrefBoolean("EKEY_IS_FROM_WAKEUP_OVER", true);
				wakeupIntent.putExtra("value", matchOther);
				context.startActivity(wakeupIntent); 
			} else{
				LogManager.e("startServicehandleText!!!");
				Intent service = new Intent(context, AssistantService.class);
				service.putExtra("EKEY_SERVICE_ID", 3);
				service.putExtra("value", matchOther);
				context.startService(service);
			}
			// Runs after whichever of the three dispatches was taken.
			WakeUpHandler.refreshWakeUp();
		} else {
			HandleWakeup.startWakeupService(context, true);
		}
	}
	@Override
	public void onReceive(Context context, Intent intent) { 
		// A null intent or an empty action is ignored.
		if (intent == null) return ;
		String action = intent.getAction();
		if (action == null || "".equals(action)) return ;
		LogManager.e("action is "+action);
		BaseContext baseContext = new BaseContext(context);
		if("AKEY_HANDLE_WAKE_UP".equals(action)){
			startAssistantService(context);
			// With the main activity on top, only a toast broadcast is sent; otherwise the
			// activity is launched, and its extras are mirrored into preferences along with the
			// send time.
			if(AssistantUtil.isMainActivityOnTop(context)){
				Intent start_intent = new Intent();
				start_intent.setAction("WAKE_UP_SHOW_TOAST");
				context.sendBroadcast(start_intent);
			} else{
				Intent start_intent = new Intent();
				start_intent.setClass(context, AssistantMainActivity.class);
				start_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				start_intent.putExtra("IKEY_IS_COME_FLOAT_BUTTON", true);
				BaseContext tempBaseContext = new BaseContext(context);
				tempBaseContext.setPrefBoolean("IKEY_IS_COME_FLOAT_BUTTON",true);
				tempBaseContext.setPrefLong("PKEY_SEND_INTENT_TO_MAIN_TIME", System.currentTimeMillis());
				start_intent.putExtra("EKEY_IS_FROM_WAKEUP",true);
    			tempBaseContext.setPrefBoolean("EKEY_IS_FROM_WAKEUP", true);
    			context.startActivity(start_intent);
			}
		} else if("AKEY_HANDLE_NEW_AUDIO_COME".equals(action)){
			// nothing to do for a new audio notification
		} else if("AKEY_HANDLE_LOCAL_RECOGNISE".equals(action)){
			String value = intent.getStringExtra("value");
			// The text is stored before the network check, so it is kept whether or not it is
			// parsed here.
			baseContext.setPrefString(LOCAL_RESULT_KEY, value);
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE); 
			NetworkInfo wifiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobileNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			boolean isWifiNetHasConnected = false, isMobileNetHasConnected = false;
			// getNetworkInfo can return null for a network type; null counts as not connected.
			if (wifiNetworkInfo != null) {  
				isWifiNetHasConnected = wifiNetworkInfo.isConnected();  
			}  
			if (mobileNetworkInfo != null) {  
				isMobileNetHasConnected = mobileNetworkInfo.isConnected();  
			}  
			boolean isNetWorked = false;
			if (isWifiNetHasConnected || isMobileNetHasConnected) {
				isNetWorked = true;
			}
			// With any connection, the local result is not parsed here.
			if (!isNetWorked) {
				LogManager.e("Handle no netWork!!!!");
				handleOfflineText(context, value);
			}
		} else if ("AKEY_HANDLE_CLOUD_RECOGNISE"
				.equals(action)) {
			String value = intent.getStringExtra("value");
			value = value.replaceAll("[!.,;:'?！~、，。；：‘？]", "");
			// The exact wake phrase alone is re-sent as AKEY_HANDLE_WAKE_UP, the action handled by
			// the first branch.
			if ("小智助手".equals(value)) {
				Intent proxyIntent = new Intent();
				proxyIntent.setAction("AKEY_HANDLE_WAKE_UP");
				context.sendBroadcast(proxyIntent);
			} else {
				// Any other cloud text is reported through UmengUtil.onEvent, then parsed like an
				// offline result.
				UmengUtil.onEvent(context, "EventWakeupOneWord",
						"EventWakeupOneWord");
				handleOfflineText(context, value);
			}
		}
		
	}

}
