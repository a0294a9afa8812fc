/*
 * Month screen for deleting several reminders at once. onCreate reads the yyyyMM month from the
 * exactMonth intent extra, shows it as a year.month title and finds the confirm and cancel
 * buttons. A caller then runs setupList, which registers the owner activity with AppSettings and
 * builds a ListController to load that month. setupList also wires the buttons to
 * DeleteMoreClickListener and DeleteMoreCancelListener. onDestroy removes the owner again.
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

public class DeleteMoreDisplayByMonthActivity extends FlingActivity {

    protected AppSettings utilHelper;
    Bundle extras;
    ListController listController;
    private ListView listView;
    protected Button positiveButton;
    protected Button negativeButton;

    boolean enabled = true;

    public Activity ownerActivity;
    public String exactMonth = "";
    public String monthLabel;
    private TextView summaryView;
    private TextView monthView;
    boolean flag = true;


    // the delete screen does not switch months on fling
    @Override
    protected final void showNextMonth() {

    }
    @Override
    protected final void showPreviousMonth() {

    }
    /**
     * Must run after onCreate, since it uses utilHelper and both buttons found there. The activity
     * passed in is stored as ownerActivity, and onDestroy removes that same activity from
     * AppSettings.
     */
    public final void setupList(ListDataSource dataSource, Activity activity, ListView listview, ListItemSource itemSource,
                   Class lookAtClass, Class editClass, Class deleteActivityClass, String table,
                   String keyColumn, String dateColumn, DialogHelper dialogHelper, String type, Boolean status) {

        utilHelper.addActivity(activity);
        ownerActivity = activity;
        
        listView = (ListView)findViewById(R.id.month_list);

        listController = new ListController(dataSource, itemSource, activity, listview, table, lookAtClass,
                editClass, deleteActivityClass, keyColumn, dateColumn, dialogHelper, type, status);
        listController.loadMonth(exactMonth);

        (positiveButton).setOnClickListener(new DeleteMoreClickListener(this, dataSource, keyColumn, status, activity, deleteActivityClass));
        (negativeButton).setOnClickListener(new DeleteMoreCancelListener(this));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.remind_delete_by_month);

        // getExtras returns null when the intent carries no extras, so this screen must be started
        // with exactMonth set, or the lines below throw NullPointerException.
        extras = getIntent().getExtras();
        utilHelper = AppSettings.getInstance();

        positiveButton = (Button)findViewById(R.id.delete_confirm);
        negativeButton = (Button)findViewById(R.id.delete_cancel);
        exactMonth = extras.getString("exactMonth");
        // Takes the first four characters and the next two, so "202403" becomes "2024.03". A value
        // shorter than six characters makes substring throw.
        monthLabel = (new StringBuilder(String.valueOf(exactMonth.toString().substring(0, 4)))).append(".").append(exactMonth.toString().substring(4, 6)).toString();
        summaryView = (TextView)findViewById(R.id.month_date);
        monthView = (TextView)findViewById(R.id.month_title);
        monthView.setText(monthLabel);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        utilHelper.removeActivity(ownerActivity);
    }
}
