// Stand-in for the Baidu location client (com.baidu.location): there is no positioning service,
// so each fix carries the city taken from the system property "baidu.location.city" (no city
// when it is unset) and the point that BDLocation reads. Fixes reach the listeners on the main thread, as the SDK delivers them.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    public static final String CITY_PROPERTY = "baidu.location.city";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private int mScanSpan;
    private boolean mStarted;

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            BDLocation location = new BDLocation(System.getProperty(CITY_PROPERTY));
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
                listener.onReceiveLocation(location);
            }
            // A scan span of 1000 ms or more keeps reporting until stop(), as in the SDK.
            if (mStarted && mScanSpan >= 1000) {
                mHandler.postDelayed(this, mScanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public boolean isStarted() {
        return mStarted;
    }

    /** Asks for a fix now; 0 when asked, 1 when the client is not started. */
    public int requestLocation() {
        if (!mStarted) {
            return 1;
        }
        mHandler.removeCallbacks(mReport);
        mHandler.post(mReport);
        return 0;
    }

    public void setLocOption(LocationClientOption option) {
        mScanSpan = option.getScanSpan();
    }

    /** Does nothing while already started. */
    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        mHandler.post(mReport);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mReport);
    }

    // The older SDK's names for these calls.

    public void a(LocationClientOption option) {
        setLocOption(option);
    }

    public void b(BDLocationListener listener) {
        registerLocationListener(listener);
    }

    public void c() {
        start();
    }
}
