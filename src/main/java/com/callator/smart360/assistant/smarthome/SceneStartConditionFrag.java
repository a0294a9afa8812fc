/*
 * Edits a scene's start conditions: a time window with days, plus either sensor detection or a
 * Wi-Fi check, on the SBSceneInfo passed in the fragment arguments under KEY_APP_SCENE_INFO.
 * onCreateView reads that scene and shows the sensor row for the two names checked in
 * initViewBySceneType and the Wi-Fi row for every other scene. It also marks the scene to execute
 * and fills the time and day labels. Switch taps flip flags directly on the held scene. The time
 * row opens SetSceneTimeActivity, and its result replaces the held scene. nextStep publishes the
 * current scene as a REPLACE_SCENE_TASK event through ObserverFactory.objectSubject().
 */
package com.callator.smart360.assistant.smarthome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callator.smart360.assistant.common.AssiContacts;
import com.callator.smart360.assistant.common.AssiUtils;
import com.callator.smart360.assistant.model.observer.ObserverFactory;
import com.callator.smart360.util.LogMgr;
import com.almefen.assistant.main.R;

public class SceneStartConditionFrag extends Fragment implements View.OnClickListener {
    private final String TAG = SceneStartConditionFrag.class.getSimpleName();
    /**
     * Kept from onAttach as the context for the SetSceneTimeActivity intent.
     */
    private Activity mActivity;
    private LinearLayout mTimeConditionBtn;
    private TextView mTimeCondition;
    private TextView mDayCondition;
    private ImageView mTimeEnableImg;
    private ImageView mSensorEnableImg;
    private ImageView mWifiEnableImg;
    private LinearLayout mTimeConditionImgBtn;
    private LinearLayout mScesorEableBtn;
    private LinearLayout mSensorEnableImgBtn;
    private LinearLayout mWifiEnableBtn;
    private LinearLayout mWifiEnableImgBtn;
    /**
     * The scene being edited. Every switch toggle writes into this object and nextStep sends it.
     * After a time-setting result it is the object returned by that activity.
     */
    private SBSceneInfo info;

    /**
     * Used both as the request code and as the result code that SetSceneTimeActivity must return.
     */
    public static final int TO_SCENE_SET_START_TIME = 2;

    @Override
    public void onAttach(Activity activity) {
        mActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.assi_frag_scene_start_condition, container, false);
        // The fragment must have arguments. The scene itself may be missing, which
        // initViewBySceneType logs, and then the labels are not filled.
        info = (SBSceneInfo) getArguments().getParcelable("KEY_APP_SCENE_INFO");
        initView(view);
        return view;
    }

    private void initView(View view) {
        mTimeConditionBtn = (LinearLayout) view.findViewById(R.id.scene_condition_time_btn);
        mTimeConditionBtn.setOnClickListener(this);
        mTimeCondition = (TextView) view.findViewById(R.id.scene_condition_time_txv);
        mDayCondition = (TextView) view.findViewById(R.id.scene_condition_day_txv);
        mTimeEnableImg = (ImageView) view.findViewById(R.id.scene_condition_time_img);
        mTimeConditionImgBtn = (LinearLayout) view.findViewById(R.id.scene_condition_time_enable);
        mTimeConditionImgBtn.setOnClickListener(this);
        mScesorEableBtn = (LinearLayout) view.findViewById(R.id.scene_condition_Sensor_btn);
        mSensorEnableImg = (ImageView) view.findViewById(R.id.scene_condition_Sensor_img);
        mSensorEnableImgBtn = (LinearLayout) view.findViewById(R.id.scene_condition_Sensor_enable);
        mSensorEnableImgBtn.setOnClickListener(this);
        mWifiEnableBtn = (LinearLayout) view.findViewById(R.id.scene_condition_wifi_btn);
        mWifiEnableImg = (ImageView) view.findViewById(R.id.scene_condition_wifi_img);
        mWifiEnableImgBtn = (LinearLayout) view.findViewById(R.id.scene_condition_wifi_enable);
        mWifiEnableImgBtn.setOnClickListener(this);

        initViewBySceneType(info);
    }

    private void initViewBySceneType(SBSceneInfo sceneInfo) {
        if (sceneInfo == null) {
            LogMgr.getInstance().e(TAG, "initViewBySceneType sceneInfo is null");
        } else {
            // The two names compared here get the sensor row. Every other scene gets the Wi-Fi
            // row, with mCheckWifi turned on by default.
            if ("起床模式".equals(sceneInfo.mSceneName)
                || "睡觉模式".equals(sceneInfo.mSceneName)) {
                mScesorEableBtn.setVisibility(View.VISIBLE);
            } else {
                mWifiEnableBtn.setVisibility(View.VISIBLE);
                info.mCheckWifi = true;
            }

            // Time execution defaults to on for each scene opened here, whatever value it arrived
            // with.
            info.mExecute = true;

            initViewDataBySceneType(sceneInfo);

        }
    }

    private void initViewDataBySceneType(SBSceneInfo sceneInfo) {
        if (sceneInfo == null) {
            LogMgr.getInstance().e(TAG, "initViewDataBySceneType sceneInfo is null");
        } else {
            // Fills the labels from the scene's own mExecuteDays, mStartTime and mEndTime.
            setResultView("");
        }
    }

    /**
     * Publishes the scene with all edits made so far, including any scene returned from
     * SetSceneTimeActivity.
     */
    public void nextStep() {
        sendObserverEvents(info);
    }

    private void sendObserverEvents(SBSceneInfo sceneInfo) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_APP_SCENE_INFO", sceneInfo);
        intent.putExtra("KEY_BUNDLE", bundle);
        // The action is set on the intent and also passed to notifyChanged as the event key that
        // observers subscribe to.
        intent.setAction(AssiContacts.AppAction.REPLACE_SCENE_TASK);
        ObserverFactory.objectSubject().notifyChanged(intent, AssiContacts.AppAction.REPLACE_SCENE_TASK);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.scene_condition_time_btn:
            setstartTime();
            break;
        // Each switch flips one flag on the scene and shows the matching on or off icon. With no
        // scene, the tap does nothing.
        case R.id.scene_condition_time_enable:
            if (info != null) {
                info.mExecute = !info.mExecute;
                if (info.mExecute) {
                    mTimeEnableImg.setImageResource(R.drawable.icon_switch_on);
                } else {
                    mTimeEnableImg.setImageResource(R.drawable.icon_switch_off);
                }
            }
            break;
        case R.id.scene_condition_Sensor_enable:
            if (info != null) {
                info.mDetectionSensor = !info.mDetectionSensor;
                if (info.mDetectionSensor) {
                    mSensorEnableImg.setImageResource(R.drawable.icon_switch_on);
                } else {
                    mSensorEnableImg.setImageResource(R.drawable.icon_switch_off);
                }
            }
            break;
        case R.id.scene_condition_wifi_enable:
            if (info != null) {
                info.mCheckWifi = !info.mCheckWifi;
                if (info.mCheckWifi) {
                    mWifiEnableImg.setImageResource(R.drawable.icon_switch_on);
                } else {
                    mWifiEnableImg.setImageResource(R.drawable.icon_switch_off);
                }
            }
            break;
        }
    }

    private void setstartTime() {
        Intent intent = new Intent(mActivity, SetSceneTimeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_APP_SCENE_INFO", info);
        intent.putExtra("KEY_BUNDLE", bundle);
        startActivityForResult(intent, TO_SCENE_SET_START_TIME);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes must equal 2, so any other result code from SetSceneTimeActivity leaves the
        // scene unchanged.
        if (requestCode == TO_SCENE_SET_START_TIME && resultCode == TO_SCENE_SET_START_TIME) {
            Bundle bundle = data.getBundleExtra("KEY_BUNDLE");
            if (bundle != null) {
                String textValue = bundle.getString("weekValue");
                // Replaces the held scene with the copy sent back by SetSceneTimeActivity, so
                // later toggles and nextStep use the returned object.
                info = (SBSceneInfo) bundle.getParcelable("KEY_APP_SCENE_INFO");
                setResultView(textValue);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The day label ends up as getWeekByWeekID(info.mExecuteDays). The time label reads start~end,
     * e.g. mStartTime "7:00" and mEndTime "8:00" give "7:00~8:00". info must not be null here.
     */
    private void setResultView(String dayResult) {
        mDayCondition.setText(dayResult);
        mDayCondition.setText(AssiUtils.getInstance().getWeekByWeekID(info.mExecuteDays));
        mTimeCondition.setText(info.mStartTime + "~" + info.mEndTime);
    }
}
