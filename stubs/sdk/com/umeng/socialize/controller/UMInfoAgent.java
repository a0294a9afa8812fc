// Stand-in for the Umeng social SDK's sign-in state (com.umeng.socialize): whether the user has
// authorized the app on a platform, as UMSocialService.doOauthVerify leaves it.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMInfoAgent {

    public static boolean isOauthed(Context context, SHARE_MEDIA platform) {
        return UMSocialService.isAuthorized(platform);
    }
}
