/*
 * Plans and shows a walk, bus or car route between two places on a map. The intent supplies either
 * place names or start and end coordinates. With names, a missing start or end is left to location
 * listeners to fill in. Either way, a message whose what is the route type is posted to
 * RouteHandler, which runs the search through mMKSearch. Route steps or bus lines are collected
 * into mRouteList so the list button can open BdMapRouteMapListActvity. onCreate must run
 * initView, initData, initSearch and searchRoute in that order, since each step uses what the
 * previous one created.
 */
package com.callator.voiceassistant.map.route;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.callator.base.common.utl.BaseActivity;
import com.callator.voiceassistant.map.BdMapUtil;
import com.callator.voiceassistant.map.R;
import com.callator.voiceassistant.map.locate.Locate;
import com.callator.voiceassistant.map.util.LogUtil;
import com.callator.voiceassistant.map.util.PreferenceContext;
import com.callator.voiceassistant.map.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class BdMapRouteMapActivity extends BaseActivity implements View.OnClickListener {
    MapView mMapView = null;
    // 驾行类型 0
    int mDrivingType = 0;
    /**
     * Messages sent here carry the route type as what; RouteHandler keeps a reference to this
     * activity to run the search.
     */
    Handler mHandler = new RouteHandler(this);
    // 搜索模块
    MKSearch mMKSearch;
    // 驾车路线搜索
    MKRoute mCarMKRoute;
    MKRoute mWalkMKRoute;
    /**
     * Rebuilt on each putRouteData or putBusData call; each entry is a one-key map with
     * "routeItem" holding a step text or a bus line title.
     */
    private ArrayList<HashMap<String, Object>> mRouteList;
    ProgressDialog mDialog;
    // 轨迹规划的路线
    BdMapRoutePlan mRoutePlan;
    TransitOverlay mTransitOverlay;
    RouteOverlay mRouteOverlay;
    // 开始的位置和终点的位置
    private String mEndPoint;
    private String mStartPoint;
    MKPlanNode endNode;
    MKPlanNode startNode;
    // 定位
    private Locate mLocate;
    private BMapManager mBMapManager;
    /**
     * Route type sent to the list screen, starting as the intent's type.
     */
    int mCurrentType;


    // 路线信息
    private Button mRouteListBtn;
    private ImageButton mWalkIbtn;
    private ImageButton mBusIbtn;
    private ImageButton mCarIbtn;
    private Button mRouteBack;
    private ImageView mRuteImgTraffic;
    // 公交搜索结果
    MKTransitRoutePlan mTransitRoutePlan;
    private PreferenceContext mPreContext;


    private boolean mTrafficStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBMapManager = BdMapUtil.initMap(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.map_route_map);
        initView();
        initData();
        // mRouteOverlay, mTransitOverlay and mMKSearch are created after initData so mMapView is
        // already looked up, and before searchRoute so the handler has a ready search when its
        // message arrives.
        initSearch();
        searchRoute();
    }

    private void initSearch() {
        mMKSearch = new MKSearch();
        mRouteOverlay = new RouteOverlay(this, mMapView);
        mTransitOverlay = new TransitOverlay(this, mMapView);
        // Route results go to RouteSearchInitListener; the overlays created above are the ones it
        // can draw into.
        mMKSearch.init(mBMapManager, new RouteSearchInitListener(this));
    }


    /**
     * 定位起始点或终点，再请求地图的线路
     */
    private void searchRoute() {
        Intent intent = getIntent();
        // Missing type defaults to 0, i.e. walk.
        mDrivingType = intent.getIntExtra("IKEY_ROUTE_PLAN_DRIVING_TYPE", 0);
        mCurrentType = mDrivingType;
        boolean isLonAndLat = intent.getBooleanExtra("IKEY_ROUTE_PLAN_IS_LONGITUDE_AND_LATITUDE", false);

        // 判断数据是地点还是经纬度数据
        if (!isLonAndLat) {
            // 获得上个的Intent传递过来的数据
            getAddressIntentData(intent);
        } else {
            // 处理传递过来经纬度的地图数据
            getLatLongtitudeData(intent);
        }
    }

    /**
     * 传递过来的是经纬度数据，设置起点和终点后请求路线规划
     * 
     * @param intent
     */
    private void getLatLongtitudeData(Intent intent) {
        // 起点
        float sLatitude = intent.getFloatExtra("IKEY_ROUTE_PLAN_START_LATITUDE", 0);
        float sLongitude = intent.getFloatExtra("IKEY_ROUTE_PLAN_START_LONGITUDE", 0);
        GeoPoint sPoint = new GeoPoint((int) (sLatitude * 1E6), (int) (sLongitude * 1E6));
        startNode.pt = sPoint;
        // 终点
        float dLatitude = intent.getFloatExtra("IKEY_ROUTE_PLAN_END_LATITUDE", 0);
        float dLongitude = intent.getFloatExtra("IKEY_ROUTE_PLAN_END_LONGITUDE", 0);
        GeoPoint endPoint = new GeoPoint((int) (dLatitude * 1E6), (int) (dLongitude * 1E6));
        endNode.pt = endPoint;
        showDialog();
        // Both points are set by coordinates, so the route request is posted at once without
        // waiting for a location fix; mStartPoint and mEndPoint stay null in this path.
        mHandler.sendEmptyMessage(mDrivingType);
    }

    /**
     * 传递过来的是地点数据，开启定位，缺少起点或终点时由定位结果补全后再请求路线规划
     * 
     * @param intent
     */
    private void getAddressIntentData(Intent intent) {
        // 起始位置
        mStartPoint = intent.getStringExtra("IKEY_ROUTE_PLAN_START_POINT");
        // 结束位置
        mEndPoint = intent.getStringExtra("IKEY_ROUTE_PLAN_END_POINT");
        LogUtil.i("BdMapRouteMapActivity mDrivingType=" + mDrivingType + ";mStartPoint=" + mStartPoint + ";mEndPoint=" + mEndPoint);
        // Location starts in every name-based case, even when both names are present and no fix is
        // needed.
        mLocate = new Locate(this);
        mLocate.startLcate();// 开启定位做起始点或终点
        showDialog();
        // 终点中含有"这里"或"这儿"时按空处理
        mEndPoint = patterns(mEndPoint);
        // 起始点或终点无数据时走这个分支请求定位，再重新规划路线
        if (!BdMapRouteMapUtil.isHasData(mStartPoint)) {
            endNode.name = mEndPoint;
            mLocate.setLocateComplete(new EndLocateListener(this));
        } else if (!BdMapRouteMapUtil.isHasData(mEndPoint)) {
            startNode.name = mStartPoint;
            // Start name known, end missing: StartLocateListener takes over once location
            // completes.
            mLocate.setLocateComplete(new StartLocateListener(this));
        } else {
            LogUtil.i("BdMapRouteMapActivity 起点和终点=" + mStartPoint + "||" + mEndPoint);
            startNode.name = mStartPoint;
            endNode.name = mEndPoint;
            // Both names present: nodes are set by name and the route request is posted right
            // away.
            mHandler.sendEmptyMessage(mDrivingType);
        }
    }

    /**
     * 地点中包含"这里"或"这儿"时返回空，不予搜索
     * 
     * @param place
     * @return
     */
    private String patterns(String place) {
        // Null and empty input come back unchanged. A place containing either word, e.g. "去这里",
        // becomes "", which the caller then treats like a missing end.
        if (place == null || "".equals(place)) {
            return place;
        }
        if (place.contains("这里") || place.contains("这儿")) {
            return "";
        }
        return place;
    }

    private void initData() {
        mRoutePlan = new BdMapRoutePlan(this);
        // mMapView and mRuteImgTraffic are used here, so initView must have run.
        mMapView.setBuiltInZoomControls(false);
        mMapView.getController().setZoom(15);
        mMapView.getController().enableClick(true);
        // 设置中心点
        mRoutePlan.setCenterPoint(mMapView, 31.203435, 121.588561);
        // Created here so searchRoute can fill their name or pt fields.
        startNode = new MKPlanNode();
        endNode = new MKPlanNode();
        mPreContext = new PreferenceContext(this);
        // Same preference key PoiSearchMapActivity reads and the traffic button below writes, so
        // the state is shared across both map screens.
        mTrafficStatus = mPreContext.getPrefBoolean("PKEY_BOOL_MAP_TRADFFIC_STATUS", false);
        if (mTrafficStatus) {
            mRuteImgTraffic.setImageResource(R.drawable.icon_traffic_light_on);
        } else {
            mRuteImgTraffic.setImageResource(R.drawable.icon_traffic_light_off);
        }
        mMapView.setTraffic(mTrafficStatus);
    }

    /*
     * 设置路线列表按钮是否可用
     * 
     * @param isEnable
     */
    final void setRouteBtnClick(boolean isEnable) {
        mRouteListBtn.setEnabled(isEnable);
    }

    private void initView() {
        mMapView = (MapView) findViewById(R.id.bmapsView);
        mRuteImgTraffic = (ImageView) findViewById(R.id.route_imgTraffic);
        mWalkIbtn = (ImageButton) findViewById(R.id.routeWalk);// 步行按钮
        mBusIbtn = (ImageButton) findViewById(R.id.routeBus);
        mCarIbtn = (ImageButton) findViewById(R.id.routeCar);
        mRuteImgTraffic.setOnClickListener(this);
        mWalkIbtn.setOnClickListener(this);// 步行按钮监听
        mBusIbtn.setOnClickListener(this);
        mCarIbtn.setOnClickListener(this);
        mRouteListBtn = (Button) findViewById(R.id.routeList);
        mRouteListBtn.setOnClickListener(this);
        // The route list starts disabled; each route button click disables it again until a new
        // result arrives.
        setRouteBtnClick(false);
        mRouteBack = (Button) findViewById(R.id.routeBack);
        mRouteBack.setOnClickListener(this);
    }

    /*
     * 根据不同状态切换不同图标
     * 
     * @param i
     */
    final void setStatusIcon(int i) {
        // Values other than the three route constants leave the icons as they are.
        switch (i) {
            case ROUTE_PLAN_WALK:
                BdMapRouteMapUtil.setWalkPress(mWalkIbtn, mBusIbtn, mCarIbtn);
                break;
            case ROUTE_PLAN_BUS:
                BdMapRouteMapUtil.setBusPress(mWalkIbtn, mBusIbtn, mCarIbtn);
                break;
            case ROUTE_PLAN_CAR:
                BdMapRouteMapUtil.setCarPress(mWalkIbtn, mBusIbtn, mCarIbtn);
                break;
            default:
                break;
        }
    }

    /**
     * 规划路线结果的步骤列表
     * 
     * @param route
     */
    final void putRouteData(MKRoute route) {
        // One entry per step in step order; a route with zero steps gives an empty list.
        mRouteList = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < route.getNumSteps(); i++) {
            HashMap<String, Object> mHashMap = new HashMap<String, Object>();
            mHashMap.put("routeItem", route.getStep(i).getContent());
            mRouteList.add(mHashMap);
        }
    }

    /**
     * 公交路线列表
     */
    final void putBusData(MKTransitRoutePlan plan) {
        mRouteList = new ArrayList<HashMap<String, Object>>();
        // The map is added before it is filled; the list holds the same object, so the title still
        // shows up in the entry.
        for (int i = 0; i < plan.getNumLines(); i++) {
            HashMap<String, Object> mHashMap = new HashMap<String, Object>();
            mRouteList.add(mHashMap);
            mHashMap.put("routeItem", plan.getLine(i).getTitle());
        }
    }

    /**
     * Sends the latest mRouteList and mCurrentType with the place names; in the coordinate path
     * both names are null.
     */
    private void putIntentData() {
        Intent intent = new Intent();
        intent.putExtra("IKEY_ROUTE_PLAN_LIST", mRouteList);
        intent.putExtra("IKEY_ROUTE_PLAN_DRIVING_TYPE", mCurrentType);
        intent.putExtra("IKEY_ROUTE_PLAN_START_POINT", mStartPoint);
        intent.putExtra("IKEY_ROUTE_PLAN_END_POINT", mEndPoint);
        intent.setClass(BdMapRouteMapActivity.this, BdMapRouteMapListActvity.class);
        startActivity(intent);
    }

    /**
     * 搜索路线的进度对话框
     */
    private void showDialog() {
        // A new dialog is built on each call and only the newest is kept in mDialog. It is
        // cancelable, and key presses on it go to DialogKeyListener.
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("正在搜索路线，请稍候...");
        mDialog.setIndeterminate(true);
        mDialog.setCancelable(true);
        mDialog.show();
        mDialog.setOnKeyListener(new DialogKeyListener(this));
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        // Map view and the shared map manager are paused and resumed together with the activity.
        BdMapUtil.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        BdMapUtil.onResume();
        super.onResume();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Map view state is saved and restored through the same Bundle as the activity's state.
        mMapView.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        mMapView.destroy();
        // The location client exists only if the name-based path created mLocate, hence the null
        // check.
        BdMapUtil.onDestroy();
        if (mLocate != null) {
            mLocate.destoryLocate(mLocate.getLocClient());
        }
        super.onDestroy();
    }

    // 线路按钮
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.routeWalk) {// 步行
            // Each route button shows progress, disables the list until a new result, and posts
            // its route type to the handler.
            showDialog();
            setRouteBtnClick(false);
            mHandler.sendEmptyMessage(ROUTE_PLAN_WALK);
        } else if (id == R.id.routeBus) {// 公交
            showDialog();
            setRouteBtnClick(false);
            mHandler.sendEmptyMessage(ROUTE_PLAN_BUS);
        } else if (id == R.id.routeCar) {// 驾车
            showDialog();
            setRouteBtnClick(false);
            mHandler.sendEmptyMessage(ROUTE_PLAN_CAR);
        } else if (id == R.id.routeList) {// 路线列表
            putIntentData();
        } else if (id == R.id.routeBack) {
            finish();
        } else if (id == R.id.route_imgTraffic) {
            // Flips the traffic layer, stores the new state under the shared key, and updates the
            // icon and toast; refresh redraws the map with the change.
            if (!mTrafficStatus) {
                mMapView.setTraffic(true);
                mTrafficStatus = true;
                mPreContext.setPrefBoolean("PKEY_BOOL_MAP_TRADFFIC_STATUS", true);
                mRuteImgTraffic.setImageResource(R.drawable.icon_traffic_light_on);
                ToastUtil.showShortToast(this, "实时路况已开启");
            } else {
                mMapView.setTraffic(false);
                mTrafficStatus = false;
                mPreContext.setPrefBoolean("PKEY_BOOL_MAP_TRADFFIC_STATUS", false);
                mRuteImgTraffic.setImageResource(R.drawable.icon_traffic_light_off);
                ToastUtil.showShortToast(this, "实时路况已关闭");
            }
            mMapView.refresh();
        }

    }

    /**
     * 路线消息处理
     */
    private static final int ROUTE_PLAN_WALK = 0;
    private static final int ROUTE_PLAN_BUS = 1;
    private static final int ROUTE_PLAN_CAR = 2;

}
