package com.callator.smart360.assistant.smarthome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.callator.smart360.assistant.common.AdapterDataUtils;
import com.callator.smart360.assistant.common.AssiContacts;
import com.callator.smart360.assistant.devicemanager.SBDevice;
import com.callator.smart360.assistant.model.observer.IEngineObserver;
import com.callator.smart360.assistant.model.observer.ObserverFactory;
import com.callator.smart360.assistant.model.service.AssistantServiceUtils;
import com.callator.smart360.util.LogMgr;
import com.callator.smart360.util.ToastUtils;
import com.almefen.assistant.main.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 新建情景模式，三步：选择情景、设置启动条件（SceneStartConditionFrag）、执行任务。
 * 启动条件由SceneStartConditionFrag以REPLACE_SCENE_TASK发回；任务是在SmartHomeActivity（isAddDev）
 * 里选中的设备；保存后重新查询情景模式，列表随之刷新。
 */
public class AddSceneModelActivity extends FragmentActivity implements View.OnClickListener {

	private final String TAG = AddSceneModelActivity.class.getSimpleName();

	private static final int STEP_CHOOSE_SCENE = 0;
	private static final int STEP_START_CONDITION = 1;
	private static final int STEP_SCENE_TASK = 2;
	private static final int TO_ADD_SCENE_TASK = 1;

	private List<ImageView> mStepImgs = new ArrayList<ImageView>();
	private List<TextView> mStepTxvs = new ArrayList<TextView>();
	private ViewGroup mFragParent = null;
	private TextView mTitleRightTv = null;
	private SceneStartConditionFrag mConditionFrag = null;
	private SBSceneInfo mSceneInfo = null;
	private SceneTaskAdapter mTaskAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assi_activity_add_scene_model);

		findViewById(R.id.title_left_btn).setOnClickListener(this);
		((TextView) findViewById(R.id.title_left_tv)).setText("返回");
		((TextView) findViewById(R.id.title_tv)).setText("新建情景模式");
		mTitleRightTv = (TextView) findViewById(R.id.title_right_tv_btn);
		mTitleRightTv.setText("下一步");
		mTitleRightTv.setOnClickListener(this);

		mStepImgs.add((ImageView) findViewById(R.id.add_scene_model_step1_img));
		mStepImgs.add((ImageView) findViewById(R.id.add_scene_model_step2_img));
		mStepImgs.add((ImageView) findViewById(R.id.add_scene_model_step3_img));
		mStepTxvs.add((TextView) findViewById(R.id.add_scene_model_step1_txv));
		mStepTxvs.add((TextView) findViewById(R.id.add_scene_model_step2_txv));
		mStepTxvs.add((TextView) findViewById(R.id.add_scene_model_step3_txv));
		mFragParent = (ViewGroup) findViewById(R.id.add_scene_frag);

		List<String> events = new ArrayList<String>();
		events.add(AssiContacts.AppAction.REPLACE_SCENE_TASK);
		events.add(AssiContacts.AppAction.RET_ASK_SET_SCENE_MODEL);
		ObserverFactory.objectSubject().registerObserver(observer, events);

		showChooseScene();
	}

	private void setStep(int step) {
		for (int i = 0; i < mStepImgs.size(); i++) {
			mStepImgs.get(i).setSelected(i == step);
			mStepTxvs.get(i).setTextColor(getResources().getColor(i == step ? R.color.talk_text_red : R.color.talk_title));
		}
		mTitleRightTv.setVisibility(step == STEP_CHOOSE_SCENE ? View.GONE : View.VISIBLE);
		mTitleRightTv.setText(step == STEP_SCENE_TASK ? "保存" : "下一步");
	}

	/**
	 * 第一步：四种情景
	 */
	private void showChooseScene() {
		setStep(STEP_CHOOSE_SCENE);
		mFragParent.removeAllViews();
		View view = LayoutInflater.from(this).inflate(R.layout.assi_frag_scene_list, mFragParent, true);
		view.findViewById(R.id.scene_model_wake_up).setOnClickListener(this);
		view.findViewById(R.id.scene_model_sleep).setOnClickListener(this);
		view.findViewById(R.id.scene_model_come_home).setOnClickListener(this);
		view.findViewById(R.id.scene_model_leave_home).setOnClickListener(this);
	}

	/**
	 * 第二步：设置选中情景的启动条件
	 */
	private void showStartCondition(String sceneName) {
		for (SBSceneInfo info : AdapterDataUtils.getSceneModelList()) {
			if (info.mSceneName.equals(sceneName)) {
				mSceneInfo = info;
			}
		}
		LogMgr.getInstance().d(TAG, "choose scene " + sceneName);
		setStep(STEP_START_CONDITION);
		mFragParent.removeAllViews();
		mConditionFrag = new SceneStartConditionFrag();
		Bundle args = new Bundle();
		args.putParcelable("KEY_APP_SCENE_INFO", mSceneInfo);
		mConditionFrag.setArguments(args);
		getSupportFragmentManager().beginTransaction().replace(R.id.add_scene_frag, mConditionFrag).commit();
	}

	/**
	 * 第三步：情景的任务（设备），可添加任务，保存情景
	 */
	private void showSceneTask() {
		setStep(STEP_SCENE_TASK);
		if (mConditionFrag != null) {
			getSupportFragmentManager().beginTransaction().remove(mConditionFrag).commitAllowingStateLoss();
			mConditionFrag = null;
		}
		mFragParent.removeAllViews();
		View view = LayoutInflater.from(this).inflate(R.layout.assi_frag_scene_task, mFragParent, true);
		mTaskAdapter = new SceneTaskAdapter(this, mSceneInfo.mDeviceList);
		((ListView) view.findViewById(R.id.scene_task_liv)).setAdapter(mTaskAdapter);
		view.findViewById(R.id.scene_task_add_btn).setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TO_ADD_SCENE_TASK && resultCode == RESULT_OK && mSceneInfo != null) {
			ArrayList<SBDevice> devices = data.getParcelableArrayListExtra("KEY_APP_DEV_LIST");
			if (devices != null) {
				mSceneInfo.mDeviceList.addAll(devices);
				mTaskAdapter.setData(mSceneInfo.mDeviceList);
			}
		}
	}

	private IEngineObserver observer = new IEngineObserver(new WeakReference<Object>(this)) {
		@Override
		protected void onChanged(Object data) {
			Intent intent = (Intent) data;
			if (AssiContacts.AppAction.REPLACE_SCENE_TASK.equals(intent.getAction())) {
				Bundle bundle = intent.getBundleExtra("KEY_BUNDLE");
				SBSceneInfo info = bundle == null ? null : (SBSceneInfo) bundle.getParcelable("KEY_APP_SCENE_INFO");
				if (info != null) {
					mSceneInfo = info;
					showSceneTask();
				}
			} else if (AssiContacts.AppAction.RET_ASK_SET_SCENE_MODEL.equals(intent.getAction())) {
				if ("KEY_RESULT_SUCC".equals(intent.getStringExtra("KEY_RESULT"))) {
					AssistantServiceUtils.AppEngineQuerySceneMode();
					finish();
				} else {
					ToastUtils.show(AddSceneModelActivity.this, "保存情景模式失败");
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scene_model_wake_up:
			showStartCondition("起床模式");
			break;
		case R.id.scene_model_sleep:
			showStartCondition("睡觉模式");
			break;
		case R.id.scene_model_come_home:
			showStartCondition("回家模式");
			break;
		case R.id.scene_model_leave_home:
			showStartCondition("离家模式");
			break;
		case R.id.title_right_tv_btn:
			if (mConditionFrag != null) {
				mConditionFrag.nextStep();
			} else if (mTaskAdapter != null) {
				AssistantServiceUtils.AppEngineSetSceneMode(mSceneInfo);
			}
			break;
		case R.id.scene_task_add_btn:
			startActivityForResult(new Intent(this, SmartHomeActivity.class).putExtra("isAddDev", true), TO_ADD_SCENE_TASK);
			break;
		case R.id.title_left_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		ObserverFactory.objectSubject().unregisterObserver(observer);
		super.onDestroy();
	}
}
