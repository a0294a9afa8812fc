// Stand-in for the Umeng social SDK's attached media (com.umeng.socialize): the bytes of a
// picture and their kind.
package com.umeng.socialize.media;

public class UMRichMedia implements UMediaObject {

    private final byte[] mData;
    private final MediaType mType;

    public UMRichMedia(byte[] data, MediaType type) {
        mData = data;
        mType = type;
    }

    public byte[] getData() {
        return mData;
    }

    public MediaType getType() {
        return mType;
    }
}
