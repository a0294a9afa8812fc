/*
 * Shows the scene list, first from AdapterDataUtils.getSceneModelList() and then from the engine's
 * reply to AssistantServiceUtils.AppEngineQuerySceneMode(). onCreate builds the views and
 * registers for the RET_ASK_QUERY_SCENE_MODEL event before it sends the query, so a listener is in
 * place when the reply comes. The observer and the broadcast receiver handle the reply the same
 * way. A successful, non-null list either replaces the adapter's rows or, when it is empty, opens
 * AddSceneModelActivity so a first scene can be made. The create button opens the same screen, and
 * onDestroy removes both registrations.
 */
package com.callator.smart360.assistant.smarthome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.callator.smart360.assistant.AssiBaseActivity;
import com.callator.smart360.assistant.common.AdapterDataUtils;
import com.callator.smart360.assistant.common.AssiContacts;
import com.callator.smart360.assistant.model.observer.IEngineObserver;
import com.callator.smart360.assistant.model.observer.ObserverFactory;
import com.callator.smart360.assistant.model.service.AssistantServiceUtils;
import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.util.LogMgr;
import com.almefen.assistant.main.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SceneModelActivity extends AssiBaseActivity {
    private final String TAG = SceneModelActivity.class.getSimpleName();
    private ListView mSceneList = null;
    /**
     * Last list handed to the adapter. The adapter keeps its own copy, so later changes to this
     * list don't reach the rows until setData is called again.
     */
    private List<SBSceneInfo> mSceneListData = null;
    private SceneModelAdapter modelAdapter = null;
    private Button mCreateScene = null;
    private Context mContext;
    /**
     * Set only after both the receiver and the observer are registered. onDestroy checks it so it
     * unregisters only what was registered.
     */
    private boolean isRegister = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assi_activity_scene_model);
        initView();
    }

    private void initView() {
        mContext = this;
        initTitle("返回", "情景模式");
        mSceneList = (ListView) findViewById(R.id.scene_model_list);
        // Starts with no rows, because null becomes an empty ArrayList, so getCount is 0 until
        // initData fills it.
        modelAdapter = new SceneModelAdapter(mContext, null);
        mSceneList.setAdapter(modelAdapter);
        mCreateScene = (Button) findViewById(R.id.scene_model_create_new);
        mCreateScene.setOnClickListener(this);
        // Must run before initData, because the query sent there is answered through the observer
        // registered here.
        regFilter();

        initData();
    }

    private void initData() {
        // These rows show at once, before the engine answers, and are replaced when a successful
        // reply arrives.
        mSceneListData = AdapterDataUtils.getSceneModelList();
        modelAdapter.setData(mSceneListData);
        // Asks the engine for the current scenes. The answer comes back as a
        // RET_ASK_QUERY_SCENE_MODEL event.
        AssistantServiceUtils.AppEngineQuerySceneMode();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The title's left button closes the screen.
        case R.id.title_left_btn:
            finish();
            break;
        case R.id.scene_model_create_new:
            addSceneModel();
            break;
        }

    }

    private void addSceneModel() {
        startActivity(new Intent(mContext, AddSceneModelActivity.class));
    }

    /**
     * Adapter for the scene rows. Each row shows the scene's mSceneName with the forward arrow
     * made visible.
     */
    class SceneModelAdapter extends BaseAdapter {

        private Context mContext;
        private ArrayList<SBSceneInfo> mSceneListData;

        public SceneModelAdapter(Context context, ArrayList<SBSceneInfo> sceneList) {
            mContext = context;
            setSceneList(sceneList);
        }

        /**
         * Uses an empty list for null and copies a non-null list, so getCount never sees null and
         * later changes to the caller's list don't affect the rows.
         */
        private void setSceneList(List<SBSceneInfo> sceneList) {
            if (sceneList == null) {
                mSceneListData = new ArrayList<SBSceneInfo>();
            } else {
                mSceneListData = new ArrayList<SBSceneInfo>(sceneList);
            }
        }

        public void setData(List<SBSceneInfo> sceneList) {
            setSceneList(sceneList);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mSceneListData.size();
        }

        @Override
        public Object getItem(int position) {
            return mSceneListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids are not stable across setData calls.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            // Builds the row and its holder only when the ListView gives no recycled view. A
            // recycled view brings its holder in its tag.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.assi_layout_list_item, null);
                vh.name = (TextView) convertView.findViewById(R.id.item_title);
                vh.rightNext = (ImageView) convertView.findViewById(R.id.item_right_next);
                vh.rightNext.setVisibility(View.VISIBLE);
                vh.belowDividerView = convertView.findViewById(R.id.item_divider);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.position = position;
            vh.name.setText(mSceneListData.get(position).mSceneName);
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) vh.belowDividerView
                .getLayoutParams();
            // The last row's divider runs full width, and the others start 15 times
            // getScreenDensity() in, e.g. 30 px at density 2.0. The cast needs the adapter's
            // context to be a BaseActivity.
            if (position == mSceneListData.size() - 1) {
                param.leftMargin = 0;
            } else {
                param.leftMargin = (int) (((BaseActivity) mContext).getScreenDensity() * 15);
            }
            // Set on every bind because a recycled row may still carry the other margin.
            vh.belowDividerView.setLayoutParams(param);
            return convertView;
        }

        class ViewHolder {
            TextView name;
            ImageView rightNext;
            View belowDividerView;
            int position;
        }
    }

    /**
     * Registers both listeners for the query reply. The observer is subscribed to the subject
     * under RET_ASK_QUERY_SCENE_MODEL only.
     */
    private void regFilter() {
        IntentFilter filter = new IntentFilter();
        mContext.registerReceiver(mReceiver, filter);
        List<String> events = new ArrayList<String>();
        events.add(AssiContacts.AppAction.RET_ASK_QUERY_SCENE_MODEL);
        ObserverFactory.objectSubject().registerObserver(observer, events);
        isRegister = true;
    }

    /**
     * Handles a reply the same way as the observer below.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context contex, Intent intent) {
            if (AssiContacts.AppAction.RET_ASK_QUERY_SCENE_MODEL.equals(intent.getAction())) {
                String result = intent.getStringExtra("KEY_RESULT");
                // Only a KEY_RESULT of KEY_RESULT_SUCC is acted on. Any other result leaves the
                // list as it is.
                if ("KEY_RESULT_SUCC".equals(result)) {
                    ArrayList<SBSceneInfo> sceneInfos = intent
                        .getParcelableArrayListExtra("KEY_APP_SCENE_INFO_LIST");

                    if (sceneInfos == null) {
                        LogMgr.getInstance().e(TAG, "sceneInfos is null");
                    } else {
                        mSceneListData = sceneInfos;
                        // An empty result means there are no scenes, so the screen goes straight
                        // to AddSceneModelActivity instead of showing an empty list.
                        if (mSceneListData.size() <= 0) {
                            addSceneModel();
                        } else {
                            modelAdapter.setData(mSceneListData);
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        if (isRegister) {
            mContext.unregisterReceiver(mReceiver);
        }
        if (isRegister) {
            ObserverFactory.objectSubject().unregisterObserver(observer);
        }
        super.onDestroy();
    }

    /**
     * Gets the event payload as an Object and casts it to Intent, so the subject must deliver an
     * Intent for this event.
     */
    private IEngineObserver observer = new IEngineObserver(new WeakReference<>(this)) {

        @Override
        protected void onChanged(Object data) {
            Intent intent = (Intent) data;
            if (AssiContacts.AppAction.RET_ASK_QUERY_SCENE_MODEL.equals(intent.getAction())) {
                String result = intent.getStringExtra("KEY_RESULT");
                if ("KEY_RESULT_SUCC".equals(result)) {
                    ArrayList<SBSceneInfo> sceneInfos = intent
                        .getParcelableArrayListExtra("KEY_APP_SCENE_INFO_LIST");

                    if (sceneInfos == null) {
                        LogMgr.getInstance().e(TAG, "sceneInfos is null");
                    } else {
                        mSceneListData = sceneInfos;
                        if (mSceneListData.size() <= 0) {
                            addSceneModel();
                        } else {
                            modelAdapter.setData(mSceneListData);
                        }
                    }
                }
            }
        }
    };
}
