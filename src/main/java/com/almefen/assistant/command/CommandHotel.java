/*
 * Handles a voice hotel command by building a map search request from stored location settings and
 * handing it to MapSearchManager. excute() signals the handler and reads coordinates, city names
 * and address from preferences. If no located city is available, it falls back to a cached city.
 * When all four position values are present, it fills start and end data plus a matching
 * AddressInfo; otherwise the search runs without address info.
 */
package com.almefen.assistant.command;

import android.content.Context;
import android.os.Handler;

import com.base.listener.CommandListener;
import com.base.location.LocationUtil;
import com.almefen.common.preference.GlobalPreference;
import com.sollevex.map.bean.AddressInfo;
import com.sollevex.map.bean.MapNotice;
import com.sollevex.map.search.MapSearchManager;

import java.util.regex.Matcher;

public class CommandHotel extends VoiceCommand {

    private Context context;

    public CommandHotel(String commandWord, int resultType,
                        Matcher match, Handler handler, Context context, boolean b) {
        super("CommandHotel", resultType, match, handler, context, b);
        this.context = context;
    }

    public CommandHotel(String commandWord, int resultType, Handler handler,
                        Context context) {
        super("CommandHotel", resultType, handler, context);
        this.context = context;

    }

    /**
     * Stores context in the field that excute() reads, as the other two constructors do.
     */
    public CommandHotel(int match, Handler handler, Context context, CommandListener mCommandListener) {
        super(match, handler, context, mCommandListener);
        this.context = context;

    }

    @Override
    public VoiceCommand excute() {

        // Posts message 14 to the command's handler before any preference is read, so the handler
        // hears about it even if the search setup later fails.
        getHandler().sendEmptyMessage(14);

        GlobalPreference gPrefer = new GlobalPreference(context);

        MapNotice nNotice = new MapNotice();
        String strCurLatitude = gPrefer.getGlobalString(
                "GKEY_STR_LATITUDE", "");
        String strCurLongtitude = gPrefer.getGlobalString(
                "GKEY_STR_LONGITITUDE", "");
        // Start and end city come through the inherited preference helper, not through
        // GlobalPreference like the coordinates and address.
        String strStartCity = getPrefString("PKEY_ASS_CITY_NAME", "");

        String strEndCity = getPrefString("PKEY_ASS_MAIN_CITY_NAME", "");

        String locationCity = LocationUtil.getLocatedCity(context);

        // A null or empty located city both trigger the cached fallback, which may itself still be
        // null or empty.
        if (locationCity == null || "".equals(locationCity)) {
            locationCity = LocationUtil.getCachedCity(context);
        }

        String strAddress = gPrefer.getGlobalString(
                "GKEY_STR_LOCATION_ADDRESS", "");
        // Stays null when any of the four values is empty, and search() then receives null.
        AddressInfo pAddressInfo = null;
        // only pass a start position when both cities and the coordinates are known
        if (!"".equals(strStartCity) && !"".equals(strEndCity)
                && !"".equals(strCurLatitude) && !"".equals(strCurLongtitude)) {
            nNotice.setStartCity(strStartCity);
            // 去掉"市"
            if (strEndCity.contains("市")) {
                // Cuts at the last "市", so "上海市" becomes "上海"; the trimmed name is used for both
                // the notice and AddressInfo.
                strEndCity = strEndCity.substring(0,
                        strEndCity.lastIndexOf("市"));
            }
            nNotice.setEndCity(strEndCity);
            nNotice.setAddress("");
            nNotice.setLatitude(strCurLatitude);
            nNotice.setLongitude(strCurLongtitude);
            pAddressInfo = new AddressInfo();
            pAddressInfo.setCityName(strEndCity);
            pAddressInfo.setAreaName(strStartCity);
            // Only emptiness was checked, so a stored non-numeric coordinate makes parseDouble
            // throw NumberFormatException here.
            pAddressInfo.setLatitude(Double.parseDouble(strCurLatitude));
            pAddressInfo.setLongitude(Double.parseDouble(strCurLongtitude));
            pAddressInfo.setAddress(strAddress);
        }

        // The location city is set on every request, whether or not a start position was filled.
        nNotice.setLocationCity(locationCity);
        nNotice.setVersion("3.0");
        nNotice.setCategory("-1");
        nNotice.setRadius("300");
        nNotice.setDistance("1000");
        nNotice.setPage("1");

        MapSearchManager.init();
        MapSearchManager.search(context, nNotice, pAddressInfo);

        // Returns null, so no follow-up command is produced.
        return null;
    }
}
