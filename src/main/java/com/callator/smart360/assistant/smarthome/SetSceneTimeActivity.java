/*
 * Lets the user set a scene's start and end time on four cyclic hour and minute wheels, and choose
 * its repeat days, then returns the edited SBSceneInfo to the caller. The scene arrives as a
 * parcelable inside the "KEY_BUNDLE" extra; without it the screen shows a toast and closes. Wheel
 * positions are seeded from the scene's "HH:mm" strings. setCurrTime copies them into four string
 * fields once no wheel is scrolling, and they are written back to the scene on save. Repeat days
 * are edited in SetSceneWeekActivity, which is started for a result, and its answer updates both
 * the scene and the day label.
 */
package com.callator.smart360.assistant.smarthome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callator.smart360.assistant.AssiBaseActivity;
import com.callator.smart360.assistant.common.AssiUtils;
import com.callator.smart360.assistant.view.wheelview.OnWheelScrollListener;
import com.callator.smart360.assistant.view.wheelview.WheelItemAdapter;
import com.callator.smart360.assistant.view.wheelview.WheelView;
import com.callator.smart360.util.LogMgr;
import com.callator.smart360.util.ToastUtils;
import com.almefen.assistant.main.R;

import java.util.List;

public class SetSceneTimeActivity extends AssiBaseActivity {
    private final String TAG = SetSceneTimeActivity.class.getSimpleName();
    private Context mContext;
    
    private WheelView mStartHourWheel;
    private WheelView mStartMinuteWheel;
    private WheelView mEndHourWheel;
    private WheelView mEndMinuteWheel;
    
    /**
     * These hold the last captured wheel entries. They stay "00" until setCurrTime runs, and
     * setTimeResult refreshes them before they are used.
     */
    private String mStartHourStr = "00";
    private String mStartMinuteStr = "00";
    private String mEndHourStr = "00";
    private String mEndMinuteStr = "00";
    
    private List<String> mHourData = null;
    private List<String> mMinusData = null;
    private LinearLayout mWeekBtn = null;
    private TextView mWeekTxv = null;
    private SBSceneInfo info = null;
    
    /**
     * Each flag is true while its wheel is being scrolled. setCurrTime reads nothing while any of
     * the four is true, so values are captured only when every wheel has come to rest.
     */
    private boolean mStartHourIsScroll = false;
    private boolean mStartMinuIsScroll = false;
    private boolean mEndHourIsScroll = false;
    private boolean mEndMinuIsScroll = false;
    
    /**
     * Each of the four listeners marks its wheel busy when scrolling starts. When scrolling
     * finishes, it clears the flag and tries a capture, which succeeds only if no other wheel is
     * still moving.
     */
    private OnWheelScrollListener mStartHourScrolledListener = new OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {
            mStartHourIsScroll = true;
        }
        public void onScrollingFinished(WheelView wheel) {  
            mStartHourIsScroll = false;
            setCurrTime();
        }
    };
    
    private OnWheelScrollListener mStartMinuteScrolledListener = new OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {
            mStartMinuIsScroll = true;
        }
        public void onScrollingFinished(WheelView wheel) {  
            mStartMinuIsScroll = false;
            setCurrTime();
        }
    };
    
    private OnWheelScrollListener mEndHourScrolledListener = new OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {
            mEndHourIsScroll = true;
        }
        public void onScrollingFinished(WheelView wheel) {  
            mEndHourIsScroll = false;
            setCurrTime();
        }
    };
    
    private OnWheelScrollListener mEndMinuteScrolledListener = new OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {
            mEndMinuIsScroll = true;
        }
        public void onScrollingFinished(WheelView wheel) {  
            mEndMinuIsScroll = false;
            setCurrTime();
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.assi_activity_set_scene_time);
        
        // Called after setContentView because initView looks up views in this layout.
        getDataFromParent();
    }

    private void getDataFromParent() {
        mContext = this;
        
        Bundle bundle = getIntent().getBundleExtra("KEY_BUNDLE");
        if (bundle != null) {
            info = (SBSceneInfo) bundle.getParcelable("KEY_APP_SCENE_INFO");
        }
        
        // A missing bundle and a missing parcel both leave info null. The screen then closes
        // before any view is wired, so the methods reached from initView can rely on info being
        // set.
        if (info == null) {
            ToastUtils.show(mContext, "选择的情景模式错误");
            finish();
        } else {
            initView();
        }
    }
    
    private void initView() {
        initTitleView("返回", "时间设置", "保存");
        
        mStartHourWheel     = (WheelView) findViewById(R.id.scene_time_start_hour);
        mStartMinuteWheel   = (WheelView) findViewById(R.id.scene_time_start_minute);
        mEndHourWheel       = (WheelView) findViewById(R.id.scene_time_end_hour);
        mEndMinuteWheel     = (WheelView) findViewById(R.id.scene_time_end_minute);
        
        // Both lists supply the wheel items and are also the source of the strings that
        // setCurrTime saves. A list position is what getIndexByTime computes.
        mHourData = AssiUtils.getInstance().getHourList();
        mMinusData = AssiUtils.getInstance().getMinuteList();
        
        // Every wheel starts at item 0 and is cyclic, so scrolling past the last entry wraps to
        // the first. initViewBySceneInfo then moves the wheels to the stored time.
        mStartHourWheel.setViewAdapter(new WheelItemAdapter(mContext, mHourData));
        mStartHourWheel.setCurrentItem(0);
        mStartHourWheel.addScrollingListener(mStartHourScrolledListener);
        mStartHourWheel.setCyclic(true);
        
        mStartMinuteWheel.setViewAdapter(new WheelItemAdapter(mContext, mMinusData));
        mStartMinuteWheel.setCurrentItem(0);
        mStartMinuteWheel.addScrollingListener(mStartMinuteScrolledListener);
        mStartMinuteWheel.setCyclic(true);
        
        mEndHourWheel.setViewAdapter(new WheelItemAdapter(mContext, mHourData));
        mEndHourWheel.setCurrentItem(0);
        mEndHourWheel.addScrollingListener(mEndHourScrolledListener);
        mEndHourWheel.setCyclic(true);
        
        mEndMinuteWheel.setViewAdapter(new WheelItemAdapter(mContext, mMinusData));
        mEndMinuteWheel.setCurrentItem(0);
        mEndMinuteWheel.addScrollingListener(mEndMinuteScrolledListener);
        mEndMinuteWheel.setCyclic(true);
        
        mWeekBtn = (LinearLayout)findViewById(R.id.scene_time_week_btn);
        mWeekBtn.setOnClickListener(this);
        mWeekTxv = (TextView)findViewById(R.id.scene_time_week_txv);
        
        initViewBySceneInfo(info);
    }
    
    private void initViewBySceneInfo(SBSceneInfo info) {
        String startTime    = info.mStartTime;
        String endTime      = info.mEndTime;
        String days         = info.mExecuteDays;
        
        // The time is split at ":" and only the first two parts are used, so "08:30" moves the
        // hour wheel to 8 and the minute wheel to 30. A null time leaves both wheels at item 0.
        if (startTime != null) {
            String[] startIndex = startTime.split(":");
            int startHourIndex      = getIndexByTime(startIndex[0]);
            int startMinuteIndex    = getIndexByTime(startIndex[1]);
            mStartHourWheel.setCurrentItem(startHourIndex);
            mStartMinuteWheel.setCurrentItem(startMinuteIndex);
        }
        
        if (endTime != null) {
            String[] endIndex = endTime.split(":");
            int endHourIndex      = getIndexByTime(endIndex[0]);
            int endMinuteIndex    = getIndexByTime(endIndex[1]);
            mEndHourWheel.setCurrentItem(endHourIndex);
            mEndMinuteWheel.setCurrentItem(endMinuteIndex);
        }
        
        // AssiUtils turns the stored day string into display text. A null string leaves the label
        // as the layout set it.
        if (days != null) {
            String executeDays = AssiUtils.getInstance().getWeekByWeekID(days);
            mWeekTxv.setText(executeDays);
        }
    }
    
    /**
     * Turns a two-digit field into a wheel position by dropping one leading zero and then parsing:
     * "07" gives 7, "00" becomes "0" and gives 0, and "15" gives 15. The number is used directly
     * as the list index, so it selects the matching entry only when the hour and minute lists
     * start at zero and step by one. Non-numeric text throws on parsing.
     */
    private int getIndexByTime(String timeValue) {
        if (timeValue.startsWith("0")) {
            timeValue = timeValue.substring(1);
            LogMgr.getInstance().d(TAG, "timeValue = " + timeValue);
        }
        int index = Integer.valueOf(timeValue);
        LogMgr.getInstance().d(TAG, "index = " + index);
        return index;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Passes the current day string, which may be null, to the week screen. The answer comes
        // back in onActivityResult under the same request code.
        case R.id.scene_time_week_btn:
            Intent intent = new Intent(mContext, SetSceneWeekActivity.class);
            intent.putExtra("WEEK_VALUE", info.mExecuteDays);
            startActivityForResult(intent, TO_SENCE_SET_WEEK_SAVE_BUTTON);
            break;
        // Save writes the wheel times into the scene and returns the scene to the caller.
        case R.id.title_right_tv_btn:
            setTimeResult();
            break;
        // Back closes without setting a result, so the caller receives no edited scene.
        case R.id.title_left_btn:
            finish();
            break;
        default:
            break;
    }
    }

    /**
     * setCurrTime runs first so that wheels moved since the last scroll end are captured. If a
     * wheel is still scrolling, the previously captured values are saved instead. Result code 2
     * and the same "KEY_BUNDLE" and "KEY_APP_SCENE_INFO" keys used on input let the caller read
     * the scene back as it sent it. "weekValue" carries the label text, not the day numbers.
     */
    private void setTimeResult() {
        setCurrTime();
        
        info.mStartTime   = mStartHourStr+":"+mStartMinuteStr;
        info.mEndTime     = mEndHourStr+":"+mEndMinuteStr;
        
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("weekValue", mWeekTxv.getText().toString());
        bundle.putParcelable("KEY_APP_SCENE_INFO", info);
        intent.putExtra("KEY_BUNDLE", bundle);
        
        setResult(2, intent);
        finish();
    }
    
    /**
     * This value is both the request code for the week screen and the result code that screen
     * returns. onActivityResult accepts a reply only when both codes equal 3.
     */
    public static final int TO_SENCE_SET_WEEK_SAVE_BUTTON = 3;
    
    public static final String IS_SET_WEEK_KEY = "IS_SET_WEEK_KEY";
    public static final String WEEK_VALUE = "WEEK_VALUE";
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A week screen that closed without setting a result arrives as RESULT_CANCELED and is
        // ignored here. IS_SET_WEEK_KEY is true only when the day string changed, so an unchanged
        // selection leaves info and the label untouched.
        if (requestCode == TO_SENCE_SET_WEEK_SAVE_BUTTON
                && resultCode == TO_SENCE_SET_WEEK_SAVE_BUTTON) {
            boolean result = data.getBooleanExtra(IS_SET_WEEK_KEY, false);
            
            if (result) {
                String weekID = data.getStringExtra(WEEK_VALUE);
                LogMgr.getInstance().d(TAG, "weekID = " + weekID);
                info.mExecuteDays = weekID;
                String resultWeek = AssiUtils.getInstance().getWeekByWeekID(info.mExecuteDays);
                mWeekTxv.setText(resultWeek);
            }
        }
        
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Reads all four wheel positions into the string fields, but returns early while any wheel is
     * still scrolling. The capture is then done by the last listener to finish.
     */
    private void setCurrTime() {
        if (mStartHourIsScroll || mStartMinuIsScroll 
                || mEndHourIsScroll || mEndMinuIsScroll) {
            return;
        }
        mStartHourStr   = mHourData.get(mStartHourWheel.getCurrentItem());
        mStartMinuteStr = mMinusData.get(mStartMinuteWheel.getCurrentItem());
        mEndHourStr     = mHourData.get(mEndHourWheel.getCurrentItem());
        mEndMinuteStr   = mMinusData.get(mEndMinuteWheel.getCurrentItem());
        
        LogMgr.getInstance().d(TAG, "mStartHourStr = " + mStartHourStr + " >>>>>> " 
                + "mStartMinuteStr = " + mStartMinuteStr + " >>>>>> " 
                + "mEndHourStr = " + mEndHourStr + " >>>>>> " 
                + "mEndMinuteStr = " + mEndMinuteStr);
    }
}
