// Stand-in for the Umeng social SDK's message to share (com.umeng.socialize): its text and the
// picture attached, if any.
package com.umeng.socialize.bean;

import com.umeng.socialize.media.UMRichMedia;

public class UMShareMsg {

    public String text;

    private UMRichMedia mMedia;

    public void setMediaData(UMRichMedia media) {
        mMedia = media;
    }

    public UMRichMedia getMediaData() {
        return mMedia;
    }
}
