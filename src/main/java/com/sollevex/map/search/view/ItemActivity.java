/*
 * Shows search categories with three radio buttons for the kind of search and returns the tapped
 * category to the caller. The radio listeners and the confirm listener each get this activity, and
 * onItemClick reads parameterType to decide which extra id goes with the result.
 */
package com.sollevex.map.search.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sollevex.map.AppResources;
import com.sollevex.map.search.adapter.ItemAdapter;
import com.sollevex.map.search.constants.SearchConstants;

public class ItemActivity extends Activity implements AdapterView.OnItemClickListener {
    private Button confirmButton;
    private RadioButton secondRadio;
    private RadioButton thirdRadio;
    private RadioButton firstRadio;
    ListView listView;
    ItemAdapter adapter;
    /**
     * Starts at 0, which adds no id extra to the result.
     */
    int parameterType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.activityItem);
        confirmButton = (Button) findViewById(AppResources.IdRes.confirmButton);
        firstRadio = (RadioButton) findViewById(AppResources.IdRes.firstRadio);
        secondRadio = (RadioButton) findViewById(AppResources.IdRes.secondRadio);
        thirdRadio = (RadioButton) findViewById(AppResources.IdRes.thirdRadio);
        listView = (ListView) findViewById(AppResources.IdRes.itemList);
        adapter = new ItemAdapter(SearchConstants.CATEGORIES, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        confirmButton.setOnClickListener(new ItemConfirmListener(this));
        firstRadio.setOnClickListener(new FirstTypeListener(this));
        secondRadio.setOnClickListener(new SecondTypeListener(this));
        thirdRadio.setOnClickListener(new ThirdTypeListener(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The category text and marker image are taken from the tapped row's own view, not from
        // the adapter.
        TextView categoryName = view.findViewById(AppResources.IdRes.categoryName);
        ImageView imageView = view.findViewById((AppResources.IdRes.itemImage));
        imageView.setVisibility(View.VISIBLE);
        Intent intent = new Intent();
        intent.putExtra("searchItem", categoryName.getText().toString());
        if (parameterType == 1) {
            intent.putExtra("brand_id", position);
        }
        if (parameterType == 2) {
            // Row 0 sends no level_id, and the other rows send their position plus one, so row 2
            // sends 3 and level 1 is never sent.
            if (position != 0) {
                intent.putExtra("level_id", position + 1);
            }
        }

        intent.putExtra("parameterType", parameterType);
        // Result code 1 tells the caller this came from the category picker; parameterType is
        // always attached so the caller can read the right extra.
        setResult(1, intent);
        this.finish();

    }


}
