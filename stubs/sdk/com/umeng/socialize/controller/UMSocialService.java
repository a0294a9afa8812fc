// Stand-in for the Umeng social SDK's sharing service (com.umeng.socialize), a sign-in service
// that is not rebuilt: there is no Weibo to reach. Authorizing a platform always succeeds (the
// user is taken as having signed in) and lasts while the process runs; a share needs the
// platform authorized and some text, as the platforms do, and is kept (posts()) instead of being
// published. Listeners hear the result on the main thread, as the SDK answers.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.UMShareMsg;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UMSocialService {

    /** Status of a share that was kept. */
    public static final int STATUS_OK = 200;
    /** Status of a share refused: the platform is not authorized. */
    public static final int STATUS_NOT_AUTHORIZED = 401;
    /** Status of a share refused: no text. */
    public static final int STATUS_EMPTY = 400;

    public interface OauthListener {
        void onComplete(Bundle value, SHARE_MEDIA platform);

        void onError(String message, SHARE_MEDIA platform);
    }

    public interface ShareListener {
        void onComplete(SHARE_MEDIA platform, int status);
    }

    /** A share kept by the stand-in. */
    public static final class Post {
        public final SHARE_MEDIA platform;
        public final String text;
        public final byte[] picture;

        Post(SHARE_MEDIA platform, String text, byte[] picture) {
            this.platform = platform;
            this.text = text;
            this.picture = picture;
        }
    }

    private static final Set<SHARE_MEDIA> sAuthorized = new HashSet<SHARE_MEDIA>();
    private static final List<Post> sPosts = new ArrayList<Post>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mDescriptor;

    UMSocialService(String descriptor) {
        mDescriptor = descriptor;
    }

    static synchronized boolean isAuthorized(SHARE_MEDIA platform) {
        return sAuthorized.contains(platform);
    }

    /** The shares kept, oldest first. */
    public static synchronized List<Post> posts() {
        return new ArrayList<Post>(sPosts);
    }

    public void doOauthVerify(Context context, final SHARE_MEDIA platform, final OauthListener listener) {
        synchronized (UMSocialService.class) {
            sAuthorized.add(platform);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Bundle value = new Bundle();
                value.putString("uid", mDescriptor);
                listener.onComplete(value, platform);
            }
        });
    }

    public void postShare(Context context, final SHARE_MEDIA platform, UMShareMsg msg, final ShareListener listener) {
        final int status;
        synchronized (UMSocialService.class) {
            if (!sAuthorized.contains(platform)) {
                status = STATUS_NOT_AUTHORIZED;
            } else if (msg.text == null || msg.text.trim().length() == 0) {
                status = STATUS_EMPTY;
            } else {
                sPosts.add(new Post(platform, msg.text,
                        msg.getMediaData() != null ? msg.getMediaData().getData() : null));
                status = STATUS_OK;
            }
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, status);
            }
        });
    }
}
