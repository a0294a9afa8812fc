// Stand-in for the Umeng social SDK's media kinds (com.umeng.socialize).
package com.umeng.socialize.media;

public interface UMediaObject {

    enum MediaType {
        IMAGE
    }
}
