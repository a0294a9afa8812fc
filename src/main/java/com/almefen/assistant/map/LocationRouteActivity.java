/*
 * Shows the step list of a planned route. The starting intent supplies the route style and the
 * start and end names, and the steps come from a shared object store under a key chosen by that
 * style. Each step is a map whose "tvSonRoute" value fills one row of the list.
 */
package com.almefen.assistant.map;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.almefen.assistant.R;
import com.almefen.common.config.AppConfig;
import com.almefen.common.view.UmengActivity;

import java.util.ArrayList;

public class LocationRouteActivity extends UmengActivity {

    /**
     * 0 is walking, 1 is bus and 2 is driving. Any other value leaves the title unchanged and
     * gives the list no adapter.
     */
    private int routeStyle;
    private String startPoint;
    private String endPoint;
    /**
     * The empty list made in the constructor is replaced by the stored object in each switch
     * branch, and it must hold maps for SimpleAdapter.
     */
    private ArrayList routeList;
    private AppConfig globalData;
    protected Bundle extras;

    public LocationRouteActivity() {
    	routeList = new ArrayList();
        routeStyle = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_routenote_layout);
        globalData = new AppConfig(this);
        Button backButton = (Button) findViewById(R.id.btn_route_back);
        TextView titleView = (TextView) findViewById(R.id.btn_title);
        TextView startView = (TextView) findViewById(R.id.tv_mylocation);
        TextView endView = (TextView) findViewById(R.id.tv_destination);
        ListView routeListView = (ListView) findViewById(R.id.lv_routenote);

        // The intent must carry extras. A missing style key makes getInt return 0, which falls
        // through to the walking route.
        this.extras = this.getIntent().getExtras();
        routeStyle = this.extras.getInt("RouteStyle");
        startPoint = this.extras.getString("StartPoint");
        endPoint = this.extras.getString("EndPoint");
        // A missing or empty start name shows the default label "my location". A missing or empty
        // end name likewise shows "destination".
        if (startPoint != null && !startPoint.equals("")) {
            startView.setText(startPoint);
        } else {
            startView.setText("我的位置");
        }
        if (endPoint != null && !endPoint.equals("")) {
            endView.setText(endPoint);
        } else {
            endView.setText("终点");
        }
        switch (routeStyle) {
            case 0:
                titleView.setText("步行路线");
                // The list must already be stored under this key by the code that planned the
                // route, because the adapter reads its rows from it.
                this.routeList = (ArrayList) this.globalData.getGlobalObject("GKEY_OBJ_SAVE_WALK_ROUTE_LIST");
                SimpleAdapter walkAdapter = new SimpleAdapter(this, this.routeList,
                        R.layout.location_routenote_text_layout, new String[]{"tvSonRoute"},
                        new int[]{R.id.tv_son_route});
                routeListView.setAdapter(walkAdapter);
                break;
            case 1:
                this.routeList = (ArrayList) this.globalData.getGlobalObject("GKEY_OBJ_SAVE_BUS_ROUTE_LIST");
                SimpleAdapter busAdapter = new SimpleAdapter(this, this.routeList,
                        R.layout.location_routenote_text_layout, new String[]{"tvSonRoute"},
                        new int[]{R.id.tv_son_route});
                routeListView.setAdapter(busAdapter);
                titleView.setText("公交路线");
                break;
            case 2:
                this.routeList = (ArrayList) this.globalData.getGlobalObject("GKEY_OBJ_SAVE_CAR_ROUTE_LIST");
                SimpleAdapter carAdapter = new SimpleAdapter(this, this.routeList,
                        R.layout.location_routenote_text_layout, new String[]{"tvSonRoute"},
                        new int[]{R.id.tv_son_route});
                routeListView.setAdapter(carAdapter);
                titleView.setText("自驾路线");
                break;
        }
        // The back button's behaviour lives in a separate listener class that is given this
        // activity.
        backButton.setOnClickListener(new RouteBackListener(this));
    }
}
