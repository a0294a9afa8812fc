// Stand-in for the Baidu map SDK 2.x's route step (com.baidu.mapapi.search): its instruction.
package com.baidu.mapapi.search;

public class MKStep {

    private final String mContent;

    MKStep(String content) {
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }
}
