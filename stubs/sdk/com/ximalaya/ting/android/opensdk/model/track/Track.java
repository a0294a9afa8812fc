// Stand-in for the Ximalaya open SDK's track (see CommonRequest).
package com.ximalaya.ting.android.opensdk.model.track;

import com.ximalaya.ting.android.opensdk.model.album.Announcer;

public class Track {

    public String title;
    public Announcer announcer;
    public String playUrl32;

    public String getTrackTitle() {
        return title;
    }

    public Announcer getAnnouncer() {
        return announcer;
    }

    public String getPlayUrl32() {
        return playUrl32;
    }
}
