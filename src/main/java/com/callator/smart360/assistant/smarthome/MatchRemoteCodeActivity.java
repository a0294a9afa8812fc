/*
 * Shows the keys of a device passed in the launching intent as a grid, teaches each key's code
 * through an engine service, then saves the learned codes. Startup reads the device, fills the
 * step texts, registers an observer and asks the engine for the device's key list; every engine
 * reply arrives asynchronously in that observer. Tapping a cell sends a study request and blocks
 * further taps until that key's result comes back. A success stores the code on the shared
 * function object, while a failure shows a fail state that a handler message reverts after two
 * seconds. Save sends only studied keys, and a successful save may go on to a parameter screen for
 * socket devices.
 */
package com.callator.smart360.assistant.smarthome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callator.smart360.assistant.AssiBaseActivity;
import com.callator.smart360.assistant.common.AssiContacts;
import com.callator.smart360.assistant.common.AssiUtils;
import com.callator.smart360.assistant.devicemanager.SBDevice;
import com.callator.smart360.assistant.model.observer.IEngineObserver;
import com.callator.smart360.assistant.model.observer.ObserverFactory;
import com.callator.smart360.assistant.model.service.AssistantServiceUtils;
import com.callator.smart360.assistant.view.AssiGridView;
import com.callator.smart360.util.LogMgr;
import com.callator.smart360.util.ToastUtils;
import com.almefen.assistant.main.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MatchRemoteCodeActivity extends AssiBaseActivity implements AdapterView.OnItemClickListener,
        Handler.Callback
{

    /**
     * Log tag, also used by the grid adapter's sizing logs.
     */
    private final String TAG = MatchRemoteCodeActivity.class.getSimpleName();

    private AssiGridView mGridView = null;

    private MyGridAdapter mAdapter = null;

    private Context mContext = null;

    /**
     * Copied from the device's mProId; passed first to both the study request and the save call.
     */
    private String mProSN = null;

    private SBDevice mDevice = null;

    /** 正常状态 */
    private final int MATCH_CODE_STATE_NORMAL = 0;
    /** 学习中状态 */
    private final int MATCH_CODE_STATE_LEARING = 1;
    /** 学习失败状态 */
    private final int MATCH_CODE_STATE_FAIL = 2;
    /** 学习成功状态 */
    private final int MATCH_CODE_STATE_SUCC = 3;

    /**
     * Replaced whenever the engine sends a key list; the adapter copies the list but shares the
     * same SBProFunction objects, so changes to an entry here show up in the grid data too.
     */
    private ArrayList<SBProFunction> mFunctionData = null;

    /**
     * True from sending a key-study request until its result arrives; while set, grid taps are
     * ignored.
     */
    private boolean learLock = false;

    /**
     * Index of the cell currently being learned, or -1 when no request is outstanding; the study
     * result is applied to this index.
     */
    private int mSelectPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assi_activity_match_remote_code);
        // Must run after setContentView because initView looks up views in this layout.
        getDataFromParent();
    }

    private void getDataFromParent() {
        // Expects a "KEY_BUNDLE" bundle holding a "KEY_APP_DEV" device; if either is missing the
        // activity finishes without building views or registering the observer.
        Bundle b = getIntent().getBundleExtra("KEY_BUNDLE");
        if (b == null) {
            finish();
        } else {
            mDevice = (SBDevice) b.getParcelable("KEY_APP_DEV");
            if (mDevice == null) {
                finish();
            } else {
                mProSN = mDevice.mProId;
                initView(mDevice);
            }
        }
    }

    /**
     * MatchRemoteCodeActivity的初始化
     *
     * @param device
     */
    private void initView(SBDevice device) {
        // mContext stays null until here, so the adapter and toasts depend on this running first.
        mContext = this;

        String devName = device.mDevInfo.mDevName;

        // The left and right title buttons are handled in onClick as back and save.
        initTitleView("返回", devName, "保存");

        TextView stepOne = (TextView) findViewById(R.id.match_remote_step_one);
        // Each step text formats a resource string with the device name and renders the result as
        // HTML.
        String stepOneString = String.format(
                getResources().getString(R.string.match_remote_code_step_one), devName);
        stepOne.setText(Html.fromHtml(stepOneString));

        TextView stepTwo = (TextView) findViewById(R.id.match_remote_step_two);
        String stepTwoString = String.format(
                getResources().getString(R.string.match_remote_code_step_two), devName);
        stepTwo.setText(Html.fromHtml(stepTwoString));

        TextView stepThr = (TextView) findViewById(R.id.match_remote_step_three);
        String stepThrString = String.format(
                getResources().getString(R.string.match_remote_code_step_thr), devName);
        stepThr.setText(Html.fromHtml(stepThrString));

        mGridView = (AssiGridView) findViewById(R.id.match_remote_gv);
        // Starts empty; the grid fills only when the engine returns the key list.
        mAdapter = new MyGridAdapter(mContext, null);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);

        initData();
    }

    /**
     * 数据初始化
     */
    private void initData() {
        // Subscribing before the request means the reply action is already being listened for when
        // the engine answers.
        regObserver();

        mFunctionData = new ArrayList<SBProFunction>();

        // The reply comes back as RET_ASK_GET_STUDY_RESULT, which replaces mFunctionData and
        // resets the adapter.
        AssistantServiceUtils.AppEngineGetDeviceStudy(mDevice.mDevInfo.mId);

        mAdapter.setData(mFunctionData);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_tv_btn:
                /** 保存 子控按键学习结果到引擎 */
                configStudyResult();
                break;
            case R.id.title_left_btn:
                /** 返回 */
                finish();
                break;
            default:
                break;
        }
    }

    private void configStudyResult() {
        // An empty result shows a toast and sends nothing to the engine.
        ArrayList<SBProFunction> functions = getStudyedFunction();
        if (functions.size() == 0) {
            ToastUtils.show(mContext, "您还未学习任何按键");
        } else {
            // The outcome arrives as RET_ASK_CONFIG_STUDY_RESULT in the observer.
            AssistantServiceUtils.AppEngineConfigDeviceStudy(mProSN,
                    mDevice.mDevInfo.mId, functions);
        }
    }

    private ArrayList<SBProFunction> getStudyedFunction() {
        ArrayList<SBProFunction> tempList = new ArrayList<SBProFunction>();
        // Keeps an entry only if it is marked studied and has a non-empty code; for example, a
        // studied key with code "", a studied key with a code and an unstudied key yield a
        // one-item list.
        for (SBProFunction temp : mFunctionData) {
            if (temp.mIsStudy && (temp.mFunctionCode != null)
                    && ((temp.mFunctionCode.length() != 0))) {
                tempList.add(temp);
            }
        }
        return tempList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A FAIL cell only shows a toast until its delayed recovery runs; NORMAL and SUCC cells
        // can both be learned again.
        if (!learLock) {
            int itemState = mAdapter.getItemState(position);
            if (MATCH_CODE_STATE_FAIL == itemState) {
                ToastUtils.show(mContext, "The function learing failure,please try later to learn.");
            } else {
                // The cell switches to its learning look before the request is sent.
                mAdapter.startLiearing(position);
                startLearing(position);
            }
        }
    }

    /**
     * Posted after a failure to turn the cell back to NORMAL; recoverItemState changes nothing if
     * the cell is no longer FAIL by then.
     */
    class RecoverRunnable implements Runnable {

        private int mPosition;

        public RecoverRunnable(int selectPosition) {
            mPosition = selectPosition;
        }

        @Override
        public void run() {
            mAdapter.recoverItemState(mPosition);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // What 0 is only sent by learFail, with the boxed cell index as obj.
                int index = (Integer) msg.obj;
                RecoverRunnable runnable = new RecoverRunnable(index);
                runOnUiThread(runnable);
                removeTask(runnable);
                break;
            default:
                break;
        }

        // Returning false lets the Handler's own handleMessage run too, which for this plain
        // Handler does nothing.
        return false;
    }

    /**
     * Bound to the looper of the thread that creates the activity, with this activity as its
     * callback.
     */
    private Handler handler = new Handler(this);

    private void startLearing(int position) {
        // The engine receives the function name, not the index; its reply is matched back to the
        // cell through mSelectPosition.
        String functionName = mFunctionData.get(position).mFunctionName;
        AssistantServiceUtils.AppEngineStudyResult(mProSN, mDevice.mDevInfo.mId,
                mDevice.mDevInfo.mDevName, mDevice.mDevInfo.mType, functionName);
        mSelectPosition = position;
        learLock = true;
    }

    private void learFail(int index) {
        mAdapter.learFail(index);
        // After 2000 ms, message 0 carries the index to handleMessage, which reverts the FAIL cell
        // to NORMAL.
        handler.sendMessageDelayed(handler.obtainMessage(0, index), 2000);
    }

    private class MyGridAdapter extends BaseAdapter {

        /**
         * A shallow copy of the list passed in; the entries themselves are shared with the
         * activity.
         */
        private ArrayList<SBProFunction> mDatas = null;

        /**
         * Maps position to state; setItemData overwrites only indices 0 to size-1 of the new list.
         */
        private SparseIntArray mStateMap = new SparseIntArray();

        private Context mContext;

        public MyGridAdapter(Context context, ArrayList<SBProFunction> data) {
            mContext = context;
            setItemData(data);
        }

        public void setData(ArrayList<SBProFunction> data) {
            setItemData(data);
            notifyDataSetChanged();
        }

        private void setItemData(ArrayList<SBProFunction> data) {
            if (data == null) {
                mDatas = new ArrayList<SBProFunction>();
            } else {
                mDatas = new ArrayList<SBProFunction>(data);
            }

            // Initial states follow mIsStudy: studied keys start as SUCC, the rest as NORMAL.
            for (int i = 0; i < mDatas.size(); i++) {
                SBProFunction function = mDatas.get(i);
                if (function.mIsStudy) {
                    mStateMap.put(i, MATCH_CODE_STATE_SUCC);
                } else {
                    mStateMap.put(i, MATCH_CODE_STATE_NORMAL);
                }
            }
        }

        /**
         * Returns 0, the NORMAL value, for positions never stored.
         */
        public int getItemState(int position) {
            return mStateMap.get(position);
        }

        public void startLiearing(int position) {
            mStateMap.put(position, MATCH_CODE_STATE_LEARING);
            notifyDataSetChanged();
        }

        public void learFail(int index) {
            int itemState = getItemState(index);
            // Redraws only when the state actually changes to FAIL.
            if (MATCH_CODE_STATE_FAIL != itemState) {
                mStateMap.put(index, MATCH_CODE_STATE_FAIL);
                notifyDataSetChanged();
            }
        }

        public void learSucc(int index) {
            int itemState = getItemState(index);
            // Only a cell still in LEARING moves to SUCC; any other state is left as it is.
            if (MATCH_CODE_STATE_LEARING == itemState) {
                mStateMap.put(index, MATCH_CODE_STATE_SUCC);
                notifyDataSetChanged();
            }
        }

        public void recoverItemState(int position) {
            int itemState = getItemState(position);
            // Only a FAIL cell is reset, so a cell relearned or changed meanwhile is untouched.
            if (MATCH_CODE_STATE_FAIL == itemState) {
                mStateMap.put(position, MATCH_CODE_STATE_NORMAL);
                notifyDataSetChanged();
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Square sizing is done once per inflated view; recycled views keep their layout
            // params.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.assi_layout_match_remote_item, null);
                holder = new ViewHolder();
                holder.mTextView = (TextView) convertView.findViewById(R.id.match_remote_item_tv);

                // 动态设置图片高宽
                int screenWidth = AssiUtils.getScreenWidthPx(mContext);
                LogMgr.getInstance().d(TAG, "Screen width = " + screenWidth);

                float screenDensity = AssiUtils.getScreenDensity(mContext);
                LogMgr.getInstance().d(TAG, "Screen density = " + screenDensity);

                // Reserves 49 density units twice as horizontal margin; at width 1080 and density
                // 3, space is 294 and each cell is (int)786 / 4 = 196 px square.
                float space = 49 * screenDensity * 2;
                LogMgr.getInstance().d(TAG, "Screen space = " + space);

                int imgWidth = ((int) (screenWidth - space) / 4);
                LogMgr.getInstance().d(TAG, "Screen imgWidth = " + imgWidth);

                // The cast assumes the text view's parent in the item layout is a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.mTextView
                        .getLayoutParams();
                params.width = imgWidth;
                params.height = imgWidth;
                holder.mTextView.setLayoutParams(params);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            /** 文字 */
            String content = mDatas.get(position).mFunctionName;

            int state = mStateMap.get(position, MATCH_CODE_STATE_NORMAL);
            int textDimen = -1;
            int drawableID = -1;
            int textColor = -1;
            // LEARING and FAIL replace the key name with a status text in the smaller 12 size;
            // NORMAL and SUCC show the key name in size 14.
            switch (state) {
                case MATCH_CODE_STATE_NORMAL:
                    drawableID = R.drawable.match_remote_code_normal;
                    textDimen = R.dimen.content_textview_size_14;
                    textColor = R.color.match_remote_code_normal;
                    break;
                case MATCH_CODE_STATE_LEARING:
                    drawableID = R.drawable.match_remote_code_learing;
                    textDimen = R.dimen.content_textview_size_12;
                    textColor = R.color.talk_text_white;
                    content = "学习中";
                    break;
                case MATCH_CODE_STATE_FAIL:
                    drawableID = R.drawable.match_remote_code_fail;
                    textDimen = R.dimen.content_textview_size_12;
                    textColor = R.color.talk_text_white;
                    content = "学习失败";
                    break;
                case MATCH_CODE_STATE_SUCC:
                    drawableID = R.drawable.match_remote_code_succ;
                    textDimen = R.dimen.content_textview_size_14;
                    textColor = R.color.match_remote_code_succ;
                    break;
            }

            holder.mTextView.setBackgroundResource(drawableID);
            holder.mTextView.setText(content);
            // getDimension returns pixels, which is why the size is applied in COMPLEX_UNIT_PX.
            float btnSize = getResources().getDimension(textDimen);
            holder.mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnSize);
            holder.mTextView.setTextColor(mContext.getResources().getColor(textColor));

            return convertView;
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            TextView mTextView;
        }
    }

    private void addDevicePlug() {
        // Acts only for a device whose mDevType equals "插座"; for any other device the screen stays
        // open after a successful save.
        if (mDevice != null
                && (mDevice.mDevInfo != null)
                && (mDevice.mDevInfo.mDevType != null)
                && mDevice.mDevInfo.mDevType.equals("插座")) {
            // Forwards the device info and room ID under "KEY_BUNDLE" to the parameter screen,
            // then closes this one.
            Intent intent = new Intent(mContext, SetRFDevParamActivity.class);
            Bundle b = new Bundle();
            b.putParcelable("KEY_APP_DEV_INFO", mDevice.mDevInfo);
            b.putString("roomID", mDevice.mRoomID);
            intent.putExtra("KEY_BUNDLE", b);
            mContext.startActivity(intent);
            finish();
        }
    }

    /**
     * Receives engine result intents for the three registered actions; the activity is handed over
     * through a weak reference.
     */
    private IEngineObserver observer = new IEngineObserver(new WeakReference<Object>(this)) {

        @Override
        protected void onChanged(Object data) {
            Intent intent = (Intent) data;
            String action = intent.getAction();
            LogMgr.getInstance().d(TAG, "Action = " + action);

            if (AssiContacts.AppAction.RET_ASK_GET_STUDY_RESULT.equalsIgnoreCase(action)) {
                if (isSuccess(intent)) {
                    ArrayList<SBProFunction> tempList = intent
                            .getParcelableArrayListExtra("KEY_APP_FUNCTION_LIST");
                    if (tempList != null) {
                        // Replacing the list and resetting the adapter recomputes every cell state
                        // from mIsStudy.
                        mFunctionData = new ArrayList<SBProFunction>(tempList);
                        mAdapter.setData(mFunctionData);
                    }
                }
            } else if (AssiContacts.AppAction.RET_ASK_KEY_STUDY_RESULT.equalsIgnoreCase(action)) {
                // Taps are unlocked whether the study succeeded or failed.
                learLock = false;
                if (!isSuccess(intent)) {
                    /** 学习失败 */
                    learFail(mSelectPosition);
                    mSelectPosition = -1;
                } else {
                    /** 学习成功 */
                    String functionName = intent.getStringExtra("functionName");
                    String functionCode = intent.getStringExtra("functionCode");
                    LogMgr.getInstance().d(TAG, "functionName = " + functionName + " >>> functionCode = " + functionCode);
                    // The returned name is only logged; the code is stored on the entry at
                    // mSelectPosition, and the shared object lets the adapter and
                    // configStudyResult see it.
                    SBProFunction function = mFunctionData.get(mSelectPosition);
                    function.mFunctionCode = functionCode;
                    function.mIsStudy = true;
                    mAdapter.learSucc(mSelectPosition);
                    mSelectPosition = -1;
                }
            } else if (AssiContacts.AppAction.RET_ASK_CONFIG_STUDY_RESULT.equalsIgnoreCase(action)) {
                if (!isSuccess(intent)) {
                    ToastUtils.show(mContext, "保存失败");
                } else {
                    ToastUtils.show(mContext, "保存成功");
                    addDevicePlug();
                }
            }
        }
    };

    /**
     * Stays false when the activity finished before initData, so onDestroy then skips
     * unregistering.
     */
    private boolean isRegister = false;

    private void regObserver() {
        List<String> list = new ArrayList<String>();
        list.add(AssiContacts.AppAction.RET_ASK_GET_STUDY_RESULT);
        list.add(AssiContacts.AppAction.RET_ASK_KEY_STUDY_RESULT);
        list.add(AssiContacts.AppAction.RET_ASK_CONFIG_STUDY_RESULT);
        ObserverFactory.objectSubject().registerObserver(observer, list);
        isRegister = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isRegister) {
            ObserverFactory.objectSubject().unregisterObserver(observer);
        }
    }

    private boolean isSuccess(Intent intent) {
        String result = intent.getStringExtra("KEY_RESULT");
        // Success only when "KEY_RESULT" equals "KEY_RESULT_SUCC" ignoring case; a missing extra
        // counts as failure.
        return "KEY_RESULT_SUCC".equalsIgnoreCase(result);
    }

}
