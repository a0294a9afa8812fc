// Stand-in for the Ximalaya open SDK's announcer of a track (see CommonRequest).
package com.ximalaya.ting.android.opensdk.model.album;

public class Announcer {

    public String nickname;

    public String getNickname() {
        return nickname;
    }
}
