// Stand-in for the Umeng social SDK's platforms (com.umeng.socialize): the ones the assistant
// shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, TENCENT, RENREN
}
