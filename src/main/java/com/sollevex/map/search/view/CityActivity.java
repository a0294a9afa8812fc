/*
 * Lets the user pick a city from a list and returns it to the caller. onCreate loads the cities
 * and binds them to the list, then wires the side bar to that list and to a floating hint label
 * added as its own window. The hint window is removed again in onDestroy. A tap on a row ends the
 * activity with the city's name and id.
 */
package com.sollevex.map.search.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sollevex.map.AppResources;
import com.sollevex.map.search.adapter.CityAdapter;
import com.sollevex.map.search.bar.SideBar;
import com.sollevex.map.search.data.SearchDataHelper;
import com.sollevex.map.search.model.CityItem;

import java.util.ArrayList;

public class CityActivity extends Activity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private CityAdapter adapter;

    private Button confirmButton;
    private TextView hintView;


    private ArrayList<CityItem> cities;
    private WindowManager windowManager;
    private SideBar sideBar;
    private SearchDataHelper dataHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.activityCity);
        listView = (ListView) findViewById(AppResources.IdRes.list);
        confirmButton = (Button) findViewById(AppResources.IdRes.confirmButton);
        sideBar = (SideBar) findViewById(AppResources.IdRes.sideBar);
        windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        listView.setOnItemClickListener(this);
        dataHelper = new SearchDataHelper(this);
        cities = dataHelper.getCities();
        adapter = new CityAdapter(cities, this);
        listView.setAdapter(adapter);

        hintView = (TextView) LayoutInflater.from(this).inflate(AppResources.Layout.sideBarHint, null);
        hintView.setVisibility(View.INVISIBLE);

        // The hint floats over the app and cannot take focus or touches, so input still reaches
        // the side bar and list beneath; it is drawn translucent.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
        try {
            windowManager.addView(hintView, params);
        } catch (Exception e) {
        }
        sideBar.setHintView(hintView);
        // Must follow setAdapter above, because the side bar reads the list's adapter as its
        // section index at this point.
        sideBar.setListView(listView);
        confirmButton.setOnClickListener(new CityConfirmListener(this));


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        windowManager.removeView(hintView);


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CityItem cityItem = (CityItem) adapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("cityName", cityItem.name);
        intent.putExtra("locationId", cityItem.id);
        // Result code 0 marks a city pick; the sibling pickers return 1 and 2.
        setResult(0, intent);
        this.finish();
    }

}
