/*
 * Lists locations for the location id passed in the starting intent and returns the tapped
 * location's name. Listeners for search-key input, confirm and clear each receive this activity.
 * The keyboard is hidden when the screen opens, and the window resizes when it appears.
 */
package com.sollevex.map.search.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.callator.base.common.utl.LogManager;
import com.sollevex.map.AppResources;
import com.sollevex.map.search.adapter.LocationAdapter;
import com.sollevex.map.search.data.SearchDataHelper;
import com.sollevex.map.search.model.LocationItem;

import java.util.ArrayList;

public class LocationActivity extends Activity implements AdapterView.OnItemClickListener {


    ListView listView;
    LocationAdapter adapter;
    EditText searchEdit;
    ArrayList<LocationItem> locations;
    String locationId;
    private Button confirmButton;
    private Button clearButton;
    ArrayList<LocationItem> filteredLocations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.activityLocation);
        listView = (ListView) findViewById(AppResources.IdRes.list);
        searchEdit = (EditText) findViewById(AppResources.IdRes.searchEdit);
        confirmButton = (Button) findViewById(AppResources.IdRes.confirmButton);
        clearButton = (Button) findViewById(AppResources.IdRes.clearButton);
        SearchDataHelper dataHelper = new SearchDataHelper(this);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A missing extra gives null, which is passed to getLocations as is.
        String extraLocationId = getIntent().getStringExtra("locationId");
        try {
            locations = dataHelper.getLocations(extraLocationId);
            adapter = new LocationAdapter(locations, this);
        } catch (Exception e) {
            LogManager.printStackTrace(e);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        confirmButton.setOnClickListener(new LocationConfirmListener(this));
        // Search input is handled through key events on the field, not through a text watcher.
        searchEdit.setOnKeyListener(new LocationKeyListener(this));
        clearButton.setOnClickListener(new LocationClearListener(this));

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LocationItem locationItem = (LocationItem) adapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("locationName", locationItem.name);
        // Result code 2 marks a location pick; unlike the city picker, only the name is returned,
        // not an id.
        setResult(2, intent);
        this.finish();

    }
}
