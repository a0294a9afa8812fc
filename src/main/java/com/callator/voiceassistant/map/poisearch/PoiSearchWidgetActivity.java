/*
 * Provides a POI search screen with city and name fields and a search button handled by
 * SearchButtonClickListener. Results are kept in mPoiList and mMKPoiInfoUtil, and startToActivity
 * hands both to PoiSearchListActivity. testPoi runs a keyword search near a fixed point through
 * BdMapPoiSearch, whose results go to PoiSearchResultListener. The map manager from BdMapUtil is
 * set in onCreate and must exist before any search is initialized.
 */
package com.callator.voiceassistant.map.poisearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.callator.voiceassistant.map.BdMapUtil;
import com.callator.voiceassistant.map.R;

import java.util.ArrayList;
import java.util.List;

public class PoiSearchWidgetActivity extends Activity {
    private EditText mCityEt;
    private EditText mNameEt;
    private Button mSearchBtn;
    /**
     * Public list of raw search results, separate from the parcelable mPoiList sent onward.
     */
    public ArrayList<MKPoiInfo> mMKPoiInfoArrayList;
    PoiSearchInfo mPoiInfo;
    
    private BdMapPoiSearch mBdMapPoiSearch;
    private BMapManager mBMapManager;
    private BdMapGeoCoder mBdMapGeoCoder;
    private MKSearch mMKSearch = null;
    ArrayList<PoiSearchInfo> mPoiList;
    MKPoiInfoUtil mMKPoiInfoUtil;
    
    private void initView() {
        mSearchBtn = (Button)findViewById(R.id.searchBt);
        mCityEt = (EditText)findViewById(R.id.cityEt);
        mNameEt = (EditText)findViewById(R.id.nameEt);
        mPoiList = new ArrayList<PoiSearchInfo>();
        mSearchBtn.setOnClickListener(new SearchButtonClickListener(this));
    }
    
    /**
     * Sends whatever mPoiList and mMKPoiInfoUtil hold when called: the parcelable list under the
     * list key, and the serializable wrapper under the key PoiSearchMapActivity later reads to
     * draw all POIs.
     */
    final void startToActivity(List<MKPoiInfo> arraylist) {
        Intent intent = new Intent(this, PoiSearchListActivity.class);
        intent.putParcelableArrayListExtra("IKEY_MAP_POI_SEARCH_LIST", mPoiList);
        intent.putExtra("IKEY_POISEARCH_INFO_ARRAYLIST", mMKPoiInfoUtil);
        startActivity(intent);
    }
    
    /**
     * Replaces mMKSearch with a new instance, then initializes it with the map manager before
     * attaching the result listener and issuing the search, since a search needs an initialized
     * MKSearch. The radius is 2000, and the method returns 0 in every case.
     */
    final int testPoi(GeoPoint point) {
        GeoPoint point1 = new GeoPoint(31203244, 121588629);
        mMKSearch = new MKSearch();
        mBdMapPoiSearch = new BdMapPoiSearch(this);
        mBdMapPoiSearch.initPoiSearch(mMKSearch, mBMapManager);
        mBdMapPoiSearch.setPoiSearch(new PoiSearchResultListener(this));
        mBdMapPoiSearch.poiSearchNearBy(mMKSearch, "餐厅", point1, 2000);
        return 0;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialized before setContentView so the map manager exists when any search is set up.
        mBMapManager = BdMapUtil.initMap(this);
        setContentView(R.layout.map_poisearch_widget);
        initView();
        mMKSearch = new MKSearch();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    private void transform() {
    }
    
}
