/*
 * Shows seven day toggles, from Monday at position 0 to Sunday at position 6, and returns the
 * chosen repeat days to SetSceneTimeActivity. Days are passed as 1-based numbers joined by "#@",
 * so "1#@3#@7" means Monday, Wednesday and Sunday. The incoming string is parsed into the
 * mWeekValue flags, and each click flips one flag and its check image. The title's left button
 * encodes the flags again and returns them with result code 3, together with whether they differ
 * from the input.
 */
package com.callator.smart360.assistant.smarthome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.callator.smart360.assistant.AssiBaseActivity;
import com.callator.smart360.util.LogMgr;
import com.almefen.assistant.main.R;

import java.util.ArrayList;
import java.util.List;

public class SetSceneWeekActivity extends AssiBaseActivity {
    private final String TAG = SetSceneWeekActivity.class.getSimpleName();
    private LinearLayout mWeekBtn = null;
    private ImageView mWeekImg = null;
    /**
     * Check images in the same Monday-to-Sunday order as mWeekValue, so index i of both refers to
     * the same day.
     */
    private List<ImageView> mWeekImgs = new ArrayList<ImageView>();
    /**
     * One selection flag per day. Position i stands for day number i+1 in the encoded string.
     */
    private Boolean[] mWeekValue = new Boolean[]{false, false, false, false, false, false, false};
    
    /**
     * The day string received from the caller. It is kept so that setWeekResult can tell whether
     * the selection changed.
     */
    private String mValue = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assi_activity_set_scene_week);
        
        // initView must run before parsing, because initData reads the check images that initView
        // collects.
        initView();
        
        getDataFromParent();
    }

    private void getDataFromParent() {
        mValue = getIntent().getStringExtra(SetSceneTimeActivity.WEEK_VALUE);
        LogMgr.getInstance().d(TAG,"mValue = "+mValue);
        // A null day string closes the screen without setting a result, and an empty string leaves
        // every day unselected. Each number n sets flag n-1, so "2#@5" selects Tuesday and Friday.
        // Numbers must be 1 through 7 to fall inside the array.
        if (mValue == null) {
            finish();
        } else if (mValue.length() > 0) {
            String[] selWeek = mValue.split("#@");
            if (selWeek.length > 0) {
                for (String string : selWeek) {
                    LogMgr.getInstance().d(TAG,"week = "+string);
                    int index = Integer.valueOf(string);
                    LogMgr.getInstance().d(TAG,"the week index = "+(index-1));
                    mWeekValue[index-1] = true;
                }
                
                initData();
            }
        }
    }

    private void initView() {
        initTitle("返回", "重复");
        
        // mWeekBtn is reassigned for each row, so afterwards it holds only the Sunday row. All
        // seven rows share this activity as their click listener.
        mWeekBtn = (LinearLayout)findViewById(R.id.scene_execute_week_mon_btn);
        mWeekBtn.setOnClickListener(this);
        mWeekBtn = (LinearLayout)findViewById(R.id.scene_execute_week_tues_btn);
        mWeekBtn.setOnClickListener(this);
        mWeekBtn = (LinearLayout)findViewById(R.id.scene_execute_week_wed_btn);
        mWeekBtn.setOnClickListener(this);
        mWeekBtn = (LinearLayout)findViewById(R.id.scene_execute_week_thu_btn);
        mWeekBtn.setOnClickListener(this);
        mWeekBtn = (LinearLayout)findViewById(R.id.scene_execute_week_fri_btn);
        mWeekBtn.setOnClickListener(this);
        mWeekBtn = (LinearLayout)findViewById(R.id.scene_execute_week_sat_btn);
        mWeekBtn.setOnClickListener(this);
        mWeekBtn = (LinearLayout)findViewById(R.id.scene_execute_week_sun_btn);
        mWeekBtn.setOnClickListener(this);
        
        // Images are added in Monday-to-Sunday order. This order is what makes list index i match
        // mWeekValue[i] and the onClick cases.
        mWeekImg = (ImageView)findViewById(R.id.scene_execute_week_mon_img);
        mWeekImgs.add(mWeekImg);
        mWeekImg = (ImageView)findViewById(R.id.scene_execute_week_tues_img);
        mWeekImgs.add(mWeekImg);
        mWeekImg = (ImageView)findViewById(R.id.scene_execute_week_wed_img);
        mWeekImgs.add(mWeekImg);
        mWeekImg = (ImageView)findViewById(R.id.scene_execute_week_thu_img);
        mWeekImgs.add(mWeekImg);
        mWeekImg = (ImageView)findViewById(R.id.scene_execute_week_fri_img);
        mWeekImgs.add(mWeekImg);
        mWeekImg = (ImageView)findViewById(R.id.scene_execute_week_sat_img);
        mWeekImgs.add(mWeekImg);
        mWeekImg = (ImageView)findViewById(R.id.scene_execute_week_sun_img);
        mWeekImgs.add(mWeekImg);
    }
    
    /**
     * Only makes the images of selected days visible. The images of unselected days keep the
     * visibility set in the layout.
     */
    private void initData() {
        for (int i = 0; i < mWeekValue.length; i++) {
            if (mWeekValue[i]) {
                mWeekImgs.get(i).setVisibility(View.VISIBLE);
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        // Each day case flips its flag and shows or hides that day's image to match.
        switch (v.getId()) {
        case R.id.scene_execute_week_mon_btn:
            mWeekValue[0] = !mWeekValue[0];
            mWeekImgs.get(0).setVisibility((mWeekValue[0]?View.VISIBLE:View.INVISIBLE));
            break;
        case R.id.scene_execute_week_tues_btn:
            mWeekValue[1] = !mWeekValue[1];
            mWeekImgs.get(1).setVisibility((mWeekValue[1]?View.VISIBLE:View.INVISIBLE));
            break;
        case R.id.scene_execute_week_wed_btn:
            mWeekValue[2] = !mWeekValue[2];
            mWeekImgs.get(2).setVisibility((mWeekValue[2]?View.VISIBLE:View.INVISIBLE));
            break;
        case R.id.scene_execute_week_thu_btn:
            mWeekValue[3] = !mWeekValue[3];
            mWeekImgs.get(3).setVisibility((mWeekValue[3]?View.VISIBLE:View.INVISIBLE));
            break;
        case R.id.scene_execute_week_fri_btn:
            mWeekValue[4] = !mWeekValue[4];
            mWeekImgs.get(4).setVisibility((mWeekValue[4]?View.VISIBLE:View.INVISIBLE));
            break;
        case R.id.scene_execute_week_sat_btn:
            mWeekValue[5] = !mWeekValue[5];
            mWeekImgs.get(5).setVisibility((mWeekValue[5]?View.VISIBLE:View.INVISIBLE));
            break;
        case R.id.scene_execute_week_sun_btn:
            mWeekValue[6] = !mWeekValue[6];
            mWeekImgs.get(6).setVisibility((mWeekValue[6]?View.VISIBLE:View.INVISIBLE));
            break;
        // The title's left button returns a result rather than discarding edits, so leaving this
        // way reports the current selection.
        case R.id.title_left_btn:
            setWeekResult();
            break;
        default:
            break;
        }
    }

    private void setWeekResult() {
        String value = getWeekValue();
        Intent intent = new Intent();
        intent.putExtra(SetSceneTimeActivity.IS_SET_WEEK_KEY, !mValue.equals(value));
        intent.putExtra(SetSceneTimeActivity.WEEK_VALUE, value);
        setResult(SetSceneTimeActivity.TO_SENCE_SET_WEEK_SAVE_BUTTON, intent);
        finish();
    }

    private String getWeekValue() {
        String value = "";
        for (int i = 0; i < mWeekValue.length; i++) {
            if (mWeekValue[i]) {
                value += (i+1) + "#@" ;
            }
        }
        if (value.endsWith("#@")) {
            value = value.substring(0, value.length()-2);
        }
        LogMgr.getInstance().d(TAG, "getWeekValue value = " + value);
        return value;
    }
}
