/*
 * Month view of reminders that can be swiped to the next or previous month. onCreate reads
 * exactMonth, in yyyyMM form, from the intent and titles the screen. A caller then runs setupList,
 * which registers the owner with AppSettings and builds a ListController that shows the month's
 * rows in remind_month_item, with five columns mapped to item views. FlingActivity's swipes call
 * showNextMonth or showPreviousMonth, which move exactMonth by one month. Both then pass the
 * result through setMonth to retitle the screen and refill the list.
 */
package com.almefen.common.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.almefen.common.control.ListController;
import com.almefen.common.data.ListDataSource;
import com.almefen.common.model.ListItemSource;
import com.almefen.common.util.AppSettings;
import com.almefen.common.util.DialogHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DisplayByMonthActivity extends FlingActivity {

    protected AppSettings utilHelper;
    boolean enabled = true;

    public Activity ownerActivity;
    public String exactMonth = "";
    public String monthLabel;
    private TextView dateView;
    private TextView titleView;
    private ListController controller;
    private ListView listView;
    private String columnNames[];
    private int viewIds[];
    protected Button nextButton;

    /**
     * Keeps exactMonth, the title and the list in step. It uses controller and the column arrays
     * that setupList creates, so setupList must have run first.
     */
    private void setMonth(String month) {
        exactMonth = month;
        monthLabel = (new StringBuilder(String.valueOf(month.substring(0, 4)))).append(".").append(month.substring(4, 6)).toString();
        titleView.setText(monthLabel);
        controller.showMonth(month, Integer.valueOf(R.layout.remind_month_item), columnNames, viewIds);
    }

    @Override
    protected final void showNextMonth() {
        // Parsing and formatting use the same yyyyMM pattern, so the result has the same
        // six-character shape as exactMonth.
        SimpleDateFormat ddp = new SimpleDateFormat("yyyyMM");
        Date currentDate = null;
        try {
            currentDate = ddp.parse(exactMonth);
        } catch (ParseException parseException) {
            parseException.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        // Adding to the month carries into the year: "202312" becomes "202401".
        calendar.add(Calendar.MONTH, 1);
        String formatDate = ddp.format(calendar.getTime());
        setMonth(formatDate);
    }

    @Override
    protected final void showPreviousMonth() {
        SimpleDateFormat ddp = new SimpleDateFormat("yyyyMM");
        Date currentDate = null;
        try {
            currentDate = ddp.parse(exactMonth);
        } catch (ParseException parseException) {
            parseException.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        // Subtracting a month borrows from the year, so "202401" becomes "202312".
        calendar.add(Calendar.MONTH, -1);
        String formatDate = ddp.format(calendar.getTime());
        setMonth(formatDate);
    }

    public final void setupList(ListDataSource dataSource, Activity activity, ListView listview, ListItemSource itemSource,
                   Class lookAtClass, Class editClass, Class refreshActivityClass, Class deleteActivityClass,
                   String table, String keyColumn, String dateColumn, DialogHelper dialogHelper, String type, Boolean status) {

        // The activity recorded here is the one onDestroy later removes from AppSettings.
        utilHelper.addActivity(activity);
        ownerActivity = activity;
        listView = (ListView)findViewById(R.id.month_list);


        controller = new ListController(dataSource, itemSource, activity, listview, table,
                lookAtClass, editClass, deleteActivityClass, keyColumn, dateColumn, dialogHelper, type, status);
        // Column names are listed in the same order as the view ids below, id with item_id through
        // time with item_time.
        columnNames = new String[] {
                "id", "trueId", "title", "day", "time"
        };
        viewIds = new int[] {
                R.id.item_id, R.id.item_true_id, R.id.item_title, R.id.item_day, R.id.item_time
        };
        controller.showMonth(exactMonth, Integer.valueOf(R.layout.remind_month_item), columnNames, viewIds);
        (nextButton).setOnClickListener(new DisplayByMonthClickListener(this, activity, refreshActivityClass));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.remind_display_by_month);

        // getExtras returns null when the intent has no extras, so this screen must be started
        // with exactMonth set.
        Bundle extraBundle = getIntent().getExtras();
        utilHelper = AppSettings.getInstance();
        nextButton = (Button) findViewById(R.id.month_next);
        exactMonth = extraBundle.getString("exactMonth");
        // "202403" is shown as "2024.03". An exactMonth shorter than six characters makes
        // substring throw.
        monthLabel = (new StringBuilder(String.valueOf(exactMonth.toString().substring(0, 4)))).append(".").append(exactMonth.toString().substring(4, 6)).toString();
        dateView = (TextView)findViewById(R.id.month_date);
        titleView = (TextView)findViewById(R.id.month_title);
        titleView.setText(monthLabel);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        utilHelper.removeActivity(ownerActivity);
    }
}
