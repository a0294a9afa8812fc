// Stand-in for the Baidu map SDK's engine manager (com.baidu.mapapi.BMapManager): there is no map
// engine to run, so it only keeps whether it was started.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

    private boolean mStarted;

    public BMapManager(Context context) {
    }

    /** Starts the engine with the app's key; there is no engine and no key check, so it succeeds. */
    public boolean init(String key, MKGeneralListener listener) {
        return true;
    }

    public boolean start() {
        mStarted = true;
        return true;
    }

    public boolean stop() {
        boolean was = mStarted;
        mStarted = false;
        return was;
    }

    /** Lets the engine go for good; a later start needs a new manager. */
    public void destroy() {
        mStarted = false;
    }
}
