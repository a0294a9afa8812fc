/*
 * Geocodes an address through a shared MKSearch and reports the outcome to an IAddrToGeoCoder
 * callback. The constructor initialises the search with a GeoSearchInitListener tied to this
 * object. conversion then either starts a geocode request or, for a blank address, answers the
 * callback straight away.
 */
package com.callator.voiceassistant.map.poisearch;

import android.content.Context;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.callator.base.common.utl.BaseContext;

public class BdMapGeoCoder {
    Context context;
    boolean mIsSuccess;
    GeoPoint mGeoPoint = null;
    private MKSearch mSearch = null;
    private BaseContext mBaseContext;
    IAddrToGeoCoder mAddrToGeoCoder;

    public BdMapGeoCoder(Context context, BMapManager mBMapMan, MKSearch ms) {
        super();
        this.mBaseContext = new BaseContext(context);
        this.context = context;
        this.mSearch = ms;
        setAddress(mSearch, mBMapMan);
    }

    public int conversion(String city) {
        // Null or empty input skips the search: the callback, if set, receives whatever mGeoPoint
        // and mIsSuccess currently hold, and -100 is returned instead of a search result code. For
        // non-empty input, the city stored under the global key is passed as the second argument.
        if (city != null && !"".equals(city)) {
            return mSearch.geocode(city, mBaseContext.getGlobalString("GKEY_MAP_LOACTION_INFO_CITY"));
        } else {
            if (mAddrToGeoCoder != null) {
                mAddrToGeoCoder.addrToPointComplete(mGeoPoint, mIsSuccess);
            }
            return -100;
        }
    }

    public void setAddrToGeoPoint(IAddrToGeoCoder addrToGeoCoder) {
        this.mAddrToGeoCoder = addrToGeoCoder;
    }

    public interface IAddrToGeoCoder {
        public void addrToPointComplete(GeoPoint geoPoint, boolean isSuccess);
    }

    public GeoPoint setAddress(MKSearch mSearch, BMapManager mBMapMan) {
        mSearch.init(mBMapMan, new GeoSearchInitListener(this));
        // Returns the current mGeoPoint field as it stands, not a result produced by init.
        return mGeoPoint;
    }
}
