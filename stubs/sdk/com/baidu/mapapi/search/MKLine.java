// Stand-in for the Baidu map SDK 2.x's transit line of a plan (com.baidu.mapapi.search): its title.
package com.baidu.mapapi.search;

public class MKLine {

    private final String mTitle;

    MKLine(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }
}
