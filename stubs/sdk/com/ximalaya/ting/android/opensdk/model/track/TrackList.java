// Stand-in for the Ximalaya open SDK's page of tracks (see CommonRequest).
package com.ximalaya.ting.android.opensdk.model.track;

import java.util.ArrayList;
import java.util.List;

public class TrackList {

    public List<Track> tracks = new ArrayList<Track>();

    public List<Track> getTracks() {
        return tracks;
    }
}
