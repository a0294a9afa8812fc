// Stand-in for the Ximalaya open SDK's request hub (com.ximalaya.ting.android.opensdk): the app
// only initializes it at start with its app secret; no Ximalaya server is reached.
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.content.Context;

public class CommonRequest {

    private static final CommonRequest sInstance = new CommonRequest();

    private CommonRequest() {
    }

    /** The SDK's own spelling. */
    public static CommonRequest getInstanse() {
        return sInstance;
    }

    public void init(Context context, String appSecret) {
    }
}
