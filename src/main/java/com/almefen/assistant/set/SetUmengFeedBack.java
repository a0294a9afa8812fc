/*
 * Opens the Umeng feedback screen for the given context, with new replies shown as an alert dialog
 * and a visible back button.
 */
package com.almefen.assistant.set;

import android.content.Context;

import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;

public class SetUmengFeedBack{
	
	public static void openFeedback(Context con){
		//有新回复时以对话框提醒
		UMFeedbackService.enableNewReplyNotification(con, NotificationType.AlertDialog);
		//开启友盟反馈界面
		UMFeedbackService.openUmengFeedbackSDK(con);
		//开启用户返回按钮
		UMFeedbackService.setGoBackButtonVisible();
	}
}
