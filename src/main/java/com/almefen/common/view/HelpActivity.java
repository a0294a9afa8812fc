/*
 * Help screen that builds one HelpItem for each entry of a description string array. Each item
 * takes the title and icon at the same index. The items are shown through a HelpAdapter, and taps
 * go to a HelpItemClickListener.
 */
package com.almefen.common.view;

import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

public class HelpActivity extends UmengActivity
{
    HelpAdapter adapter;
    HelpItem headerItem;
    ArrayList items;
    private int itemIcons[];

    public HelpActivity()
    {
        itemIcons = (new int[] {
            2130838100, 2130838109, 2130838094, 2130838097, 2130838106, 2130838103
        });
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(2130903066);
        ListView listView = (ListView)findViewById(2131558517);
        items = new ArrayList();
        String[] itemTitles = getResources().getStringArray(2131165230);
        String[] itemDescription = getResources().getStringArray(2131165231);
        // The description array sets the count, so the title array and the six icons must have at
        // least as many entries.
        for(int i=0; i < itemDescription.length; i++) {
            HelpItem helpItem = new HelpItem(itemTitles[i], itemDescription[i], itemIcons[i]);
            items.add(helpItem);
        }

        adapter = new HelpAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new HelpItemClickListener(this));
    }
}
