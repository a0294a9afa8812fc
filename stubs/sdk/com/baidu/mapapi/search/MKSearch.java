// Stand-in for the Baidu map SDK 2.x's search (com.baidu.mapapi.search): Baidu's servers can't be
// reached, so it searches the place list poi/places.txt (name, city, district, street address,
// latitude, longitude, kinds separated by "/", telephone), and answers later on the main thread:
// - geocode: the place of the city whose name holds the address, or whose address the address
//   names (a city or district before it is left aside);
// - poiSearchNearBy: the places whose name or kind holds the keyword, within the radius (metres),
//   nearest first, at most a page of ten;
// - walking, driving and transit routes between two ends (a point, or a name geocoded in the city
//   given): with no road network, the route goes along the meridian, then along the parallel, one
//   step each way, its length in metres; a transit plan takes one bus each way.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MKSearch {

    private static final int NOT_FOUND = 100;
    private static List<String[]> sPlaces;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MKSearchListener mListener;

    public boolean init(BMapManager manager, MKSearchListener listener) {
        mListener = listener;
        return true;
    }

    public int setDrivingPolicy(int policy) {
        return 0;
    }

    public int geocode(final String address, String city) {
        final String[] place = find(address, city);
        final MKAddrInfo info = new MKAddrInfo();
        if (place != null) {
            info.geoPt = point(place);
            info.strAddr = place[1] + "市" + place[2] + place[3];
        }
        return answer(new Runnable() {
            public void run() {
                mListener.onGetAddrResult(place == null ? null : info, place == null ? NOT_FOUND : 0);
            }
        });
    }

    public int poiSearchNearBy(String key, final GeoPoint center, int radius) {
        final ArrayList<MKPoiInfo> found = new ArrayList<MKPoiInfo>();
        for (String[] place : places()) {
            if (key != null && !key.isEmpty() && point(place).distanceTo(center) <= radius
                    && (place[0].contains(key) || ("/" + column(place, 6) + "/").contains("/" + key + "/"))) {
                MKPoiInfo poi = new MKPoiInfo();
                poi.name = place[0];
                poi.city = place[1];
                poi.address = place[2] + place[3];
                poi.pt = point(place);
                poi.phoneNum = column(place, 7);
                poi.uid = String.valueOf(places().indexOf(place));
                found.add(poi);
            }
        }
        Collections.sort(found, new Comparator<MKPoiInfo>() {
            public int compare(MKPoiInfo a, MKPoiInfo b) {
                return a.pt.distanceTo(center) - b.pt.distanceTo(center);
            }
        });
        final MKPoiResult result = found.isEmpty() ? null : new MKPoiResult(new ArrayList<MKPoiInfo>(found.subList(0, Math.min(10, found.size()))));
        return answer(new Runnable() {
            public void run() {
                mListener.onGetPoiResult(result, 0, result == null ? NOT_FOUND : 0);
            }
        });
    }

    public int walkingSearch(String startCity, final MKPlanNode start, String endCity, final MKPlanNode end) {
        final MKRoute route = route(startCity, start, endCity, end, "步行", "步行");
        return answer(new Runnable() {
            public void run() {
                mListener.onGetWalkingRouteResult(route == null ? null : new MKWalkingRouteResult(start, end, route),
                        route == null ? NOT_FOUND : 0);
            }
        });
    }

    public int drivingSearch(String startCity, final MKPlanNode start, String endCity, final MKPlanNode end) {
        final MKRoute route = route(startCity, start, endCity, end, "驾车", "驾车");
        return answer(new Runnable() {
            public void run() {
                mListener.onGetDrivingRouteResult(route == null ? null : new MKDrivingRouteResult(start, end, route),
                        route == null ? NOT_FOUND : 0);
            }
        });
    }

    public int transitSearch(String city, final MKPlanNode start, final MKPlanNode end) {
        final MKRoute route = route(city, start, city, end, "乘公交车", "换乘公交车");
        return answer(new Runnable() {
            public void run() {
                mListener.onGetTransitRouteResult(route == null ? null : new MKTransitRouteResult(start, end, route),
                        route == null ? NOT_FOUND : 0);
            }
        });
    }

    /** Posts the answer to the listener; -1 when there is none to answer. */
    private int answer(Runnable answer) {
        if (mListener == null) {
            return -1;
        }
        mHandler.post(answer);
        return 0;
    }

    /** Along the meridian, then along the parallel; null when an end can't be placed. */
    private static MKRoute route(String startCity, MKPlanNode start, String endCity, MKPlanNode end, String first, String then) {
        GeoPoint from = place(start, startCity), to = place(end, endCity);
        if (from == null || to == null) {
            return null;
        }
        GeoPoint corner = new GeoPoint(to.getLatitudeE6(), from.getLongitudeE6());
        int north = from.distanceTo(corner), east = corner.distanceTo(to);
        List<MKStep> steps = new ArrayList<MKStep>();
        String verb = first;
        if (north > 0) {
            steps.add(new MKStep("从" + name(start, "起点") + verb + "向" + (to.getLatitudeE6() > from.getLatitudeE6() ? "北" : "南")
                    + north + "米"));
            verb = then;
        }
        if (east > 0 || steps.isEmpty()) {
            steps.add(new MKStep((steps.isEmpty() ? "从" + name(start, "起点") : "") + verb + "向"
                    + (to.getLongitudeE6() > from.getLongitudeE6() ? "东" : "西") + east + "米"));
        }
        steps.add(new MKStep("到达" + name(end, "终点")));
        return new MKRoute(steps, north + east, from, to);
    }

    private static String name(MKPlanNode node, String otherwise) {
        return node.name == null || node.name.isEmpty() ? otherwise : node.name;
    }

    private static GeoPoint place(MKPlanNode node, String city) {
        if (node == null) {
            return null;
        }
        if (node.pt != null) {
            return node.pt;
        }
        String[] place = find(node.name, city);
        return place == null ? null : point(place);
    }

    /** The first place of the city (any city when none is given) that the address names. */
    private static String[] find(String address, String city) {
        city = city == null ? "" : city.replaceAll("市$", "");
        address = address == null ? "" : address.trim();
        for (String[] place : places()) {
            if (!city.isEmpty() && !place[1].equals(city)) {
                continue;
            }
            String rest = address.replaceAll("^" + place[1] + "市?", "").replaceAll("^" + place[2], "");
            if (!rest.isEmpty() && (place[0].contains(rest) || place[3].startsWith(rest) || rest.startsWith(place[0]))) {
                return place;
            }
        }
        return null;
    }

    private static GeoPoint point(String[] place) {
        return new GeoPoint((int) Math.round(Double.parseDouble(place[4]) * 1E6), (int) Math.round(Double.parseDouble(place[5]) * 1E6));
    }

    private static String column(String[] place, int index) {
        return place.length > index ? place[index] : "";
    }

    /** The place list, read once. */
    public static synchronized List<String[]> places() {
        if (sPlaces == null) {
            List<String[]> places = new ArrayList<String[]>();
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(
                        MKSearch.class.getResourceAsStream("poi/places.txt"), "UTF-8"));
                try {
                    for (String line; (line = in.readLine()) != null;) {
                        String[] place = line.split("\t");
                        if (!line.startsWith("#") && place.length >= 6) {
                            places.add(place);
                        }
                    }
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                throw new IllegalStateException("places.txt could not be read", e);
            }
            sPlaces = places;
        }
        return sPlaces;
    }
}
