/*
 * Lists reminders and packs single records for the other reminder screens. onCreate hands this
 * activity to the add button's listener and to the list's tap and long-press listeners. onResume
 * builds a new adapter each time the screen returns to the front, so changes made on other screens
 * show up. getReminderBundle loads one record by id through ReminderDao and stores its fields
 * under the keys that RemindESActivity and RemindLookAtActivity read.
 */
package com.almefen.remind.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.almefen.common.data.RemindRecord;
import com.almefen.common.view.BaseActivity;
import com.almefen.common.view.ItemListAdapter;
import com.almefen.remind.db.DbConstants;
import com.almefen.remind.db.ReminderDao;

public class RemindMainActivity extends BaseActivity {
    private ItemListAdapter reminderAdapter;
    Context context;
    
    private Button addButton;
    private ListView reminderList;

    // 根据记录id 读取提醒记录并打包为 Bundle
    static Bundle getReminderBundle(RemindMainActivity activity, int id) {
        // The id is converted to a string for the query; it must match a stored record, as every
        // getter is called on the result directly.
        RemindRecord record = ReminderDao.getInstance(activity)
                .queryById(String.valueOf(id), DbConstants.REMIND_TABLE);
        Bundle bundle = new Bundle();
        bundle.putInt("id", record.getId());
        bundle.putString("typeString", record.getTypeString());
        bundle.putString("sendornot", record.getSendOrNot());
        bundle.putString("title", record.getTitle());
        bundle.putString("content", record.getContent());
        bundle.putString("state", record.getState());
        bundle.putString("exactDay", record.getExactDay());
        bundle.putString("time", record.getTime());
        bundle.putString("timeLength", record.getTimeLength());
        bundle.putString("reminderDay", record.getReminderDay());
        bundle.putString("reminderTime", record.getReminderTime());
        bundle.putString("repeatFlag", record.getRepeatFlag());
        // No "fileLength" key is added, so RemindESActivity opened with this bundle runs in edit
        // mode.
        bundle.putString("resFlag", "main");
        return bundle;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(2130903172);
		
        addButton = (Button) findViewById(2131558616);
        reminderList = (ListView) findViewById(2131558863);

        addButton.setOnClickListener(new AddClickListener(this));
        
        reminderList.setOnItemClickListener(new ItemClickListener(this));
        reminderList.setOnItemLongClickListener(new ItemLongClickListener(this));
	}
    
    @Override
    protected void onResume() {
        super.onResume();
        refreshList();
    }
    
    final void refreshList() {
        // Replaces the adapter with a new one on each call instead of updating the old one.
        reminderAdapter = new ReminderListAdapter(this, this);
        reminderList.setAdapter(reminderAdapter);
    }
	
}
