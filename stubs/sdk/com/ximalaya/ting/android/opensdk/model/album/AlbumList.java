// Stand-in for the Ximalaya open SDK's page of albums (see CommonRequest).
package com.ximalaya.ting.android.opensdk.model.album;

import java.util.ArrayList;
import java.util.List;

public class AlbumList {

    public List<Album> albums = new ArrayList<Album>();

    public List<Album> getAlbums() {
        return albums;
    }
}
