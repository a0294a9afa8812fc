// Stand-in for the Ximalaya open SDK's album (see CommonRequest).
package com.ximalaya.ting.android.opensdk.model.album;

public class Album {

    public long id;
    public String title;
    public long playCount;

    public long getId() {
        return id;
    }

    public String getAlbumTitle() {
        return title;
    }

    public long getPlayCount() {
        return playCount;
    }
}
