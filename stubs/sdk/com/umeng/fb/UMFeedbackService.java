// Stand-in for the Umeng feedback SDK (com.umeng.fb), a service that can't be had: there is no
// feedback server, so opening the feedback tells the user it can't be sent, and no reply comes.
package com.umeng.fb;

import android.content.Context;
import android.widget.Toast;

public class UMFeedbackService {

    public static void enableNewReplyNotification(Context context, NotificationType type) {
    }

    public static void openUmengFeedbackSDK(Context context) {
        Toast.makeText(context, "意见反馈服务暂不可用", Toast.LENGTH_SHORT).show();
    }

    public static void setGoBackButtonVisible() {
    }
}
