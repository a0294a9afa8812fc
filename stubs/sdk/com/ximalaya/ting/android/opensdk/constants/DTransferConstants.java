// Stand-in for the Ximalaya open SDK's request parameter names (see CommonRequest).
package com.ximalaya.ting.android.opensdk.constants;

public class DTransferConstants {

    public static final String CATEGORY_ID = "category_id";
    public static final String ALBUM_ID = "album_id";
    public static final String PAGE = "page";
    public static final String PAGE_SIZE = "count";
}
