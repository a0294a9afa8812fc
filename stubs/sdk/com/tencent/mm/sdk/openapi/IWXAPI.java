// Stand-in for the WeChat SDK's API (com.tencent.mm.sdk.openapi), a sign-in and sharing service
// that is not rebuilt: there is no WeChat on this phone, so registering the app fails.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    boolean registerApp(String appId);
}
