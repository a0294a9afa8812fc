/*
 * Shows one list that merges the user's boxes with their smart sockets, with swipe-to-delete, and
 * sends taps to detail, add, scan and add-socket screens. Box data lives in the BoxEntity
 * singleton: AssistantServiceUtils requests it, and an observer that receives the engine's result
 * broadcasts reads it back in. Socket data comes from an asynchronous SmartSocketBiz call, is
 * parsed into SBBoxInfo entries and is kept in smartSocketInfos. notifyBoxList merges both sources
 * into boxInfos, which the adapter shows and which the tap and delete handlers index by position,
 * so the two must stay in step. The observer is registered during initView and unregistered in
 * onDestroy.
 */
package com.callator.smart360.assistant.devicemanager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.callator.smart360.assistant.common.AssiContacts;
import com.callator.smart360.assistant.common.AssiUtils;
import com.callator.smart360.assistant.common.SharedPrefrenceUtils;
import com.callator.smart360.assistant.entity.BoxEntity;
import com.callator.smart360.assistant.model.observer.IEngineObserver;
import com.callator.smart360.assistant.model.observer.ObserverFactory;
import com.callator.smart360.assistant.model.service.AssistantServiceUtils;
import com.callator.smart360.assistant.smarthome.SmartSocketAddGuideActivity;
import com.callator.smart360.assistant.smarthome.SmartSocketBean;
import com.callator.smart360.assistant.smarthome.SmartSocketBiz;
import com.callator.smart360.assistant.smarthome.SmartSocketListActivity;
import com.callator.smart360.assistant.view.NormalDialog;
import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.exception.BaseException;
import com.callator.smart360.exception.UserIdIsNullException;
import com.callator.smart360.model.user.UserEntity;
import com.callator.smart360.util.LogMgr;
import com.callator.smart360.util.ToastUtils;
import com.callator.swipemenulistview.SwipeMenu;
import com.callator.swipemenulistview.SwipeMenuCreator;
import com.callator.swipemenulistview.SwipeMenuItem;
import com.callator.swipemenulistview.SwipeMenuListView;
import com.almefen.assistant.main.R;
import com.ws.sdk.WsSdk;
import com.ws.sdk.api.IDeviceManager;
import com.ws.up.frame.UniId;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BoxAssistantActivity extends BaseActivity {

    private final String TAG = "[BoxAssistantActivity]";
    private PopupWindow mPopupWindow = null;
    private ImageView mRightImg = null;
    private Context mContext;
    private LinearLayout swipeMenuParent = null;
    private SwipeMenuListView swipeMenuList = null;
    private BoxListAdapter swipeMenuAdapter = null;
    /**
     * The merged list last handed to the adapter: boxes first, then sockets appended. Every list
     * position from a click or swipe menu indexes into this list.
     */
    private List<SBBoxInfo> boxInfos = null;
    /**
     * Set only by regObserver, so unRegister skips unregistering if registration never happened.
     */
    private boolean isRegister = false;
    private RelativeLayout boxHintView = null;
    private Button boxHintBtn = null;
    private RelativeLayout boxLinkView = null;
    private NormalDialog dialog = null;
    /**
     * Ids of the sockets accepted by the last socket fetch, rebuilt on every fetch and passed to
     * the add-socket guide as the existing devices.
     */
    private ArrayList<UniId> uniIdList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_box_assistant);
        Log.d(TAG, "enter onCreate()");
        // Must run before the socket fetch, because the fetch callback ends in notifyBoxList,
        // which needs the adapter and layouts set up here.
        initView();

        getSmartSocketList();

    }

    private void getSmartSocketList() {
        SmartSocketBiz.getInstance().getDeviceList(new SmartSocketBiz.ISmartSocketCallbk() {

            @Override
            public void onEvent(int type, Object param) {
                // The progress dialog is dismissed for every callback type, before the switch
                // runs.
                dismissProgressDialog();
                Log.d(TAG,"getSmartSocketList() : onEvent.type = "+type);
                switch (type) {
                case CALLBACK_TYPE_SUCCESS:
                    // 接口调用成功
                    ArrayList<SmartSocketBean> list = (ArrayList<SmartSocketBean>) param;
                    showSmartSocketList(list);
                    break;
                case CALLBACK_TYPE_EXCEPTION:
                    Exception e = (Exception) param;
                    String msg = getString(R.string.common_get_data_fail);

                    // A not-logged-in exception gets a fixed text, any other BaseException shows
                    // its own message, and anything else keeps the generic fetch-failure string.
                    if (e instanceof UserIdIsNullException) {
                        msg = "您还没有登录";
                    } else if (e instanceof BaseException) {
                        msg = e.getMessage();
                    }
                    ToastUtils.show(context, msg);
                    break;
                }
            }
        });
    }

    /**
     * Rebuilds the socket entries from scratch on each fetch, pushes each socket's slot names into
     * the SDK device, then re-merges the display list.
     */
    protected void showSmartSocketList(ArrayList<SmartSocketBean> list) {
        if(uniIdList == null){
            uniIdList = new ArrayList<UniId>();
        }else{
            uniIdList.clear();
        }
        // Both lists are cleared rather than appended to, so repeated fetches (for example from
        // onRestart) do not duplicate entries.
        if(smartSocketInfos == null) smartSocketInfos = new ArrayList<SBBoxInfo>();
        else smartSocketInfos.clear();
        for (int i = 0; i < list.size(); i++) {
            SmartSocketBean bean = list.get(i);
            IDeviceManager.DeviceAccessInfo accessInfo = new IDeviceManager.DeviceAccessInfo();
            String deviceInfo = bean.getAppConfig();
            LogMgr.getInstance().i(TAG, "==>BoxAssistantActivity::showList():: smartsocket deviceInfo::"+deviceInfo);
            // A bean whose appConfig does not parse is skipped entirely: it gets no list entry and
            // is not added to uniIdList.
            boolean parsed = accessInfo.fromString(deviceInfo);
            if (parsed) {
                try{
                    // slotNames holds a JSON array stored as a string, so it is read as a string
                    // and then parsed again. If the key is missing or the JSON is bad, the catch
                    // below skips only the names; the device is still added.
                    JSONArray array = new JSONArray(new JSONObject(deviceInfo).getString("slotNames"));
                    // Exactly three slot indexes are tried. If the array is shorter, getString
                    // throws for the missing index, name stays null and that slot is left alone.
                    // For example, with two names, slots 0 and 1 are set and slot 2 is skipped.
                    for(int k= 0 ; k < 3;k++){
                        String name = null;
                        try{
                            name = array.getString(k);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        LogMgr.getInstance().i(TAG, "==>BoxAssistantActivity::showList()::smartsocket name::"+name );
                        try{
                            // Each slot has its own catch, so if the SDK does not know the device,
                            // or one call fails, the remaining slots are still attempted.
                            if(name != null)WsSdk.getDevManager().getDevice(accessInfo.id).setSocketName(name, k);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                // Only sockets with a non-null id become entries. The same id goes into uniIdList
                // and into the entry, where tap and delete later look it up.
                if (accessInfo.id != null) {
                    uniIdList.add(accessInfo.id);
                    SBBoxInfo boxInfo = new SBBoxInfo();
                    boxInfo.mName = bean.getName();
                    boxInfo.isSmartSocket= true;
                    boxInfo.uniId = accessInfo.id;
                    smartSocketInfos.add(boxInfo);
                }
            }
        }
        // Merges the fresh socket entries with the current box data and refreshes the adapter.
        notifyBoxList();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen, for example from the add guides, refetches only the sockets.
        // Box changes arrive through the observer.
        getSmartSocketList();
    }

    /**
     * Order matters: the views and adapter must exist before initData runs the empty-list
     * visibility check and the box fetch.
     */
    private void initView() {
        mContext = this;
        initTitle("返回", "小智设备列表");
        initFirstEntryView();
        boxLinkView = (RelativeLayout) findViewById(R.id.assi_box_link);
        mRightImg = (ImageView) findViewById(R.id.title_right_img);
        mRightImg.setVisibility(View.VISIBLE);
        mRightImg.setImageResource(R.drawable.assi_box_add_seletctor);
        // The activity itself handles the click, and onClick routes it by view id.
        mRightImg.setOnClickListener(this);

        initSwipeMenu();
        regObserver();
        initData();
    }

    private void initSwipeMenu() {
        // 外层LinearLayout
        swipeMenuParent = (LinearLayout) findViewById(R.id.assi_box_SwipeMenu_parent);
        // 侧滑布局
        swipeMenuList = (SwipeMenuListView) findViewById(R.id.assi_box_SwipeMenu_list);
        // 去掉item的灰色底色
        swipeMenuList.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Starts with no data; notifyBoxList and the delete callback supply it later through
        // setData.
        swipeMenuAdapter = new BoxListAdapter(mContext, null, swipeMenuList);
        swipeMenuList.setAdapter(swipeMenuAdapter);

        // 菜单创建器。在Item要创建菜单的时候调用。
        swipeMenuList.setMenuCreator(menuCreator);

        // 添加监听器
        addSwipeMenuListeners();
    }

    /**
     * 判断用户是否是第一次进入小智管理界面，如果是的话展示提示界面；不是的话直接进入小智管理界面
     */
    private void initFirstEntryView() {
        // A false flag means the hint has never been dismissed. dismissHintView stores true, so
        // the hint keeps appearing until the user taps it away or uses an add or scan action.
        boolean isFirstEntry = SharedPrefrenceUtils.getInstance().getIsFirstEntry(mContext,
                "is_frist_entry");
        LogMgr.getInstance().i(TAG, "isFirstEntry = " + isFirstEntry);
        if (!isFirstEntry) {
            // The stub is inflated only in this branch. Otherwise boxHintView and boxHintBtn stay
            // null, which dismissHintView allows for.
            ViewStub stub = (ViewStub) findViewById(R.id.assi_box_hint_layout);// ViewStub的UniqueId
            stub.inflate();
            boxHintView = (RelativeLayout) findViewById(R.id.box_add_hint_parent);
            boxHintBtn = (Button) findViewById(R.id.box_add_hint_btn);
            boxHintBtn.setOnClickListener(this);
        }
    }

    /**
     * boxInfos starts empty, so the "add" link view shows until data arrives.
     */
    private void initData() {
        boxInfos = new ArrayList<SBBoxInfo>();
        contrlLinkAndSwipeMenuVisible();
        // Does nothing when the user is not logged in.
        getBoxListByUserID();
    }

    /**
     * 根据小智列表是否为空来动态显示SwipeMenuListView和小智列表为空时的“添加小智”界面
     */
    private void contrlLinkAndSwipeMenuVisible() {
        // With one or more entries the list is shown; with null or empty data only the add-link
        // layout is visible.
        if (boxInfos != null && boxInfos.size() > 0) {
            swipeMenuParent.setVisibility(View.VISIBLE);
            boxLinkView.setVisibility(View.GONE);
        } else {
            swipeMenuParent.setVisibility(View.GONE);
            boxLinkView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each of the three popup actions closes the popup before launching its screen and also
        // marks the first-entry hint as dismissed.
        switch (v.getId()) {
        case R.id.box_add_hint_btn:// 初次进入小智列表界面时的“我知道了”按钮
            dismissHintView();
            break;
        case R.id.assi_box_add_btn:// “添加小智”按钮
            dismissPopupWindow();
            addBox();
            dismissHintView();
            break;
        case R.id.assi_smart_socket_add_btn:// “添加小智设备”按钮
            dismissPopupWindow();
            addSmartSocket();
            dismissHintView();
            break;
        case R.id.assi_box_scan_btn:// “扫描激活小智”按钮
            dismissPopupWindow();
            scanBox();
            dismissHintView();
            break;
        case R.id.title_right_img:// 右上角添加按钮
            showPopupWindow();
            break;
        case R.id.title_left_btn:// 返回按钮
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * 添加小智设备
     */
    private void addSmartSocket() {
        // Known socket ids are turned into strings; an id whose toString throws is silently left
        // out.
        ArrayList<String> list = new ArrayList<String>();
        if(uniIdList != null && !uniIdList.isEmpty()){
            for(int i = 0; i< uniIdList.size();i++){
                try{
                    list.add(uniIdList.get(i).toString());
                }catch(Exception e){
                }
            }
        }
        Intent intent = new Intent(context,SmartSocketAddGuideActivity.class);
        // There is no ArrayList overload, so the list goes in as a Serializable extra.
        intent.putExtra("EXTRA_KEY_SMART_SOCKET_EXISTS_DEVICES",list);
        startActivity(intent);
    }

    /**
     * 初始化popUpWindow
     */
    private void initPopuppWindow() {
        // Built lazily on the first showPopupWindow call and reused afterwards.
        View view = LayoutInflater.from(mContext).inflate(R.layout.assi_dialog_addbox, null);
        mPopupWindow = new PopupWindow(view,
                (int) mContext.getResources().getDimension(R.dimen.add_box_dialog_width),
                WindowManager.LayoutParams.WRAP_CONTENT);
        // 需要设置一下此参数，点击外边可消失
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击窗口外边窗口消失
        mPopupWindow.setOutsideTouchable(true);
        // 设置动画
        mPopupWindow.setAnimationStyle(R.style.dialog_normal);
        // 更新popupWindow的状态
        mPopupWindow.update();
        // 设置popupWindow可触摸
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        // 设置布局中的控件可获取焦点
        view.setFocusableInTouchMode(true);

        LinearLayout addBox = (LinearLayout) view.findViewById(R.id.assi_box_add_btn);
        addBox.setOnClickListener(this);
        LinearLayout scanBox = (LinearLayout) view.findViewById(R.id.assi_box_scan_btn);
        scanBox.setOnClickListener(this);
        LinearLayout addSmartSocket = (LinearLayout) view.findViewById(R.id.assi_smart_socket_add_btn);
        addSmartSocket.setOnClickListener(this);
        // Restores the window alpha that showPopupWindow dims to 0.8. This runs however the popup
        // closes: outside touch, toggle, or a menu choice.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams wl = getWindow().getAttributes();
                wl.alpha = 1f;
                getWindow().setAttributes(wl);
            }
        });
    }

    /**
     * Toggles the popup: creates it if needed, hides it if showing, otherwise dims the screen and
     * shows it under the title bar.
     */
    private void showPopupWindow() {
        if (mPopupWindow == null) {
            initPopuppWindow();
        }

        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            } else {
                // 此处设置PopupWindow弹出时屏幕其余区域的透明度
                WindowManager.LayoutParams wl = getWindow().getAttributes();
                wl.alpha = 0.8f;
                getWindow().setAttributes(wl);

                // 调整mPopupWindow位置
                int screenWidth = AssiUtils.getScreenWidthPx(mContext);
                LogMgr.getInstance().w(TAG, "screenWidth = " + screenWidth);
                int popupWindowWidth = mPopupWindow.getWidth();
                LogMgr.getInstance().w(TAG, "popupWindowWidth = " + popupWindowWidth);
                // A 10dp margin converted to pixels. Example: screen 1080px, popup 450px, density
                // 3 gives margin 30 and xoff 600. If the anchor starts at the screen's left edge,
                // the popup's right edge then sits 30px from the right.
                int marginRight = (int) (10 * getScreenDensity());
                LogMgr.getInstance().w(TAG, "marginRight = " + marginRight);
                int xoff = screenWidth - popupWindowWidth - marginRight;
                LogMgr.getInstance().w(TAG, "xoff = " + xoff);
                // 相对showAsDropDown()的偏移量
                mPopupWindow.showAsDropDown(findViewById(R.id.assi_box_list_top), xoff, 0);
            }
        }
    }

    private void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /*
     * 用户选择”添加小智“
     */
    private void addBox() {
        Intent intent = new Intent(mContext, BoxAddGuideActivity.class);
        intent.putExtra("EXTRA_KEY_BOX_CONFIG_TYPE", 2);
        mContext.startActivity(intent);
    }

    /*
     * 进入扫描激活小智界面
     */
    private void scanBox() {
        Intent intent = new Intent(mContext, BoxScanGuideActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * 用户已登录时获取小智列表
     */
    private void getBoxListByUserID() {
        // When logged out, no dialog is shown and no request is sent, so the list keeps only
        // socket entries, if any.
        if (UserEntity.getInstance().isLogin()) {
            showProgressDialogCanCancel("正在获取小智机器人列表");
            getBoxList();
        }
    }

    /**
     * 获取小智列表
     */
    private void getBoxList() {
        // No result is returned here. The outcome arrives later as a RET_ASK_GET_BOX_LIST
        // broadcast to the observer, which dismisses the dialog.
        AssistantServiceUtils.BoxEngineGetBoxList();
    }

    /**
     * 隐藏小智列表空界面的提示界面，并修改SharedPrefrence中的isFirstEntry的值
     */
    private void dismissHintView() {
        // Null when the hint stub was never inflated. The flag is written either way.
        if (boxHintView != null) {
            boxHintView.setVisibility(View.GONE);
        }
        SharedPrefrenceUtils.getInstance().putIsFirstEntry(mContext,
                "is_frist_entry", true);
    }

    /**
     * 观察者,监听解绑、获取小智列表和小智上下线的事件
     */
    private IEngineObserver observer = new IEngineObserver(new WeakReference<Object>(this)) {
        // Receives an Intent and branches on its action. The observer only signals; the box data
        // itself is read from BoxEntity by notifyBoxList.
        @Override
        protected void onChanged(Object data) {
            Intent intent = (Intent) data;
            LogMgr.getInstance().d(TAG, "action name = " + intent.getAction());
            // Answer to getBoxList: success re-merges the stored boxes with the socket entries;
            // failure only shows a toast.
            if (intent.getAction().equals(AssiContacts.BoxAction.RET_ASK_GET_BOX_LIST)) {
                dismissProgressDialog();
                String result = intent.getStringExtra("KEY_RESULT");
                if ("KEY_RESULT_SUCC".equals(result)) {
                    notifyBoxList();
                } else {
                    ToastUtils.show(mContext, "获取小智机器人列表失败！");
                }
            } else if (intent.getAction().equals(AssiContacts.BoxAction.RET_ASK_BOX_ON_OFF_LINE)) {
                // Online-state changes re-merge, so the updated online flags reach the adapter.
                notifyBoxList();
            } else if (AssiContacts.BoxAction.RET_ASK_UNBIND_BOX.equals(intent.getAction())) {
                String result = intent.getStringExtra("KEY_RESULT");
                // On unbind failure the delete's progress dialog is dismissed here. On success it
                // stays open while the list is refetched, and the list-result branch above
                // dismisses it.
                if (!result.equals("KEY_RESULT_SUCC")) {
                    dismissProgressDialog();
                    ToastUtils.show(mContext, "删除小智机器人失败");
                } else {
                    /**
                     * 小智删除成功，重新获取小智列表
                     */
                    LogMgr.getInstance().d(TAG, "解绑小智机器人成功，重新获取小智机器人列表");
                    // Refetches directly, without the login check that getBoxListByUserID does.
                    getBoxList();
                }
            }
        }
    };
    /**
     * Socket entries from the last accepted fetch, appended after the boxes in boxInfos. Null
     * until the first successful fetch.
     */
    private List<SBBoxInfo> smartSocketInfos = null;
    private SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            // Only view type 0 gets the delete item; other view types get no swipe menu.
            switch (menu.getViewType()) {
            case 0:
                createMenu(menu);
                break;
            default:
                break;
            }
        }
    };

    private void regObserver() {
        List<String> events = new ArrayList<String>();
        events.add(AssiContacts.BoxAction.RET_ASK_GET_BOX_LIST);
        events.add(AssiContacts.BoxAction.RET_ASK_UNBIND_BOX);
        events.add(AssiContacts.BoxAction.RET_ASK_BOX_ON_OFF_LINE);
        ObserverFactory.objectSubject().registerObserver(observer, events);
        isRegister = true;
    }

    /**
     * Copies the BoxEntity list rather than keeping it, so removals from boxInfos in the delete
     * callback leave BoxEntity's list untouched. Example: 2 boxes and 1 socket give positions 0
     * and 1 for boxes and 2 for the socket.
     */
    private void notifyBoxList() {
        List<SBBoxInfo> tempBoxInfos = BoxEntity.getInstance().getBoxInfos();
        if (tempBoxInfos == null) {
            boxInfos = new ArrayList<SBBoxInfo>();
        } else {
            boxInfos = new ArrayList<SBBoxInfo>(tempBoxInfos);
        }
        LogMgr.getInstance().i(TAG, "notifyBoxList()::boxInfos size:" + boxInfos.size());
        if(smartSocketInfos != null){
            LogMgr.getInstance().i(TAG, "notifyBoxList()::smartSocketInfos size:" + smartSocketInfos.size());
            // The socket entry objects are shared between smartSocketInfos and boxInfos.
            boxInfos.addAll(smartSocketInfos);
        }
        contrlLinkAndSwipeMenuVisible();
        swipeMenuAdapter.setData(boxInfos);
    }


    /**
     * 创建每个item里面菜单内容
     *
     * @param menu
     */
    private void createMenu(SwipeMenu menu) {
        // create "delete" item
        SwipeMenuItem deleteMenu = new SwipeMenuItem(getApplicationContext());
        // set item background
        deleteMenu.setBackground(new ColorDrawable(Color.parseColor("#FE6869")));
        // set item width
        deleteMenu.setWidth((int) (65 * getScreenDensity()));
        // set item title
        deleteMenu.setTitle("删除");
        // set item title fontsize
        deleteMenu.setTitleSize(14);
        // set item title font color
        deleteMenu.setTitleColor(Color.parseColor("#FAFAFA"));
        // add to menu
        menu.addMenuItem(deleteMenu);
    }

    /**
     * 侧滑菜单
     */
    private void addSwipeMenuListeners() {
        // 添加点击响应
        swipeMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogMgr.getInstance().i(TAG, "onItemClick");
                if (boxInfos != null) {
                    SBBoxInfo selectBox = boxInfos.get(position);
                    if (selectBox != null) {
                        // Sockets are checked through the SDK's live connection status; boxes
                        // through their stored online flag.
                        if(selectBox.isSmartSocket){
                            // 连接状态4为在线
                            if(WsSdk.getDevManager().getDeviceConnectionStatus(selectBox.uniId) != 4){
                                ToastUtils.show(BoxAssistantActivity.this.context, "当前设备不在线");
                            }else{
                                Intent intent = new Intent(BoxAssistantActivity.this.context,SmartSocketListActivity.class);
                                // The socket screen receives the device id as a long.
                                intent.putExtra("EXTRA_KEY_SMART_SOCKET_ID", selectBox.uniId.toLong());
                                startActivity(intent);
                            }
                        }else{
                            if (!selectBox.mIsOnline) {
                                LogMgr.getInstance().d(TAG, "The select box is off line.");
                                ToastUtils.show(mContext, "该小智机器人不在线,"
                                        + "请检查小智的网络状态或是选择在线的小智机器人", 0);
                            } else {
                                Intent intent = new Intent(mContext,
                                        BoxInfoDetailActivity.class);
                                // The whole box entry is passed, serialized into a bundle stored
                                // under KEY_BUNDLE.
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("KEY_BOX_INFO",
                                        selectBox);
                                intent.putExtra("KEY_BUNDLE", bundle);
                                startActivity(intent);
                            }
                        }
                    }
                }
            }
        });

        // 添加Item监听
        swipeMenuList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (menu.getViewType()) {
                case 0:
                    // Index 0 is the single delete item added by createMenu.
                    if (index == 0) {
                        showDeleteDialog(
                                position,
                                ((SBBoxInfo) boxInfos.get(position)).mName);
                    }
                    break;
                default:
                    break;
                }
                return false;
            }
        });
    }

    /**
     * Each call replaces the dialog field; the entry's name goes into the confirmation text.
     */
    private void showDeleteDialog(int position,String content) {
        dialog = new NormalDialog(mContext, "删除小智机器人", "确认删除"+content+"?", "确定", "取消");
        // A new listener is set on every show, so confirming deletes the position tapped this
        // time.
        dialog.setOnButtonOkListener(new ButtonOkListener(position));
        dialog.showNormalDialog();
    }

    /**
     * Captures the position when the dialog is built; it is not re-read from the list at
     * confirmation.
     */
    class ButtonOkListener implements NormalDialog.OnButtonOkListener {

        private int delPosition = -1;

        public ButtonOkListener(int position) {
            delPosition = position;
        }

        @Override
        public void onClick() {
            delete(delPosition);
        }
    }

    /**
     * Shows a non-cancelable progress dialog, then splits: sockets are deleted through
     * SmartSocketBiz, boxes through an unbind request whose result comes back to the observer.
     */
    private void delete(int position) {
        LogMgr.getInstance().d(TAG, "delete:: delete position is >>>> " + position);
        showProgressDialogCannotCancel("正在删除...");
        SBBoxInfo info = boxInfos.get(position);
        if(info.isSmartSocket){
            // A socket's index in smartSocketInfos is offset from its boxInfos position by the
            // number of boxes. Example: with 2 boxes, tapped position 2 maps to 0. It is found by
            // id, and -1 aborts with a toast.
            int smartPosition = getSmartSocketPosition(info.uniId);
            if(smartPosition == -1){
                dismissProgressDialog();
                ToastUtils.show(BoxAssistantActivity.this.context, "数据不存在");
                return;
            }
            delete(info,smartPosition,position);
        }else{
            Log.d(TAG, "delete box sn = "+ boxInfos.get(position).mSn);
            // The user id is made a string by concatenation; the result arrives later as
            // RET_ASK_UNBIND_BOX.
            AssistantServiceUtils.BoxEngineUnbind(UserEntity.getInstance().getUserId() + "",  boxInfos.get(position).mSn);
        }

    }

    /**
     * Linear search returning the first entry whose uniId equals the given one, or -1 for a null
     * or empty list or no match. The argument must be non-null because equals is called on it.
     */
    private int getSmartSocketPosition(UniId uniId) {
        if(smartSocketInfos == null || smartSocketInfos.isEmpty()){
            return -1;
        }
        for(int i = 0 ; i < smartSocketInfos.size();i++){
            if(uniId.equals(smartSocketInfos.get(i).uniId)){
                return i;
            }
        }
        return -1;
    }

    /**
     * position indexes smartSocketInfos and allPosition indexes boxInfos; both are re-checked in
     * the success callback.
     */
    private void delete(final SBBoxInfo info, final int position, final int allPosition) {
        String deviceId = null;
        try {
            // The server-side device id is read from the SDK's access-info JSON. Any failure here
            // (unknown device, missing key) leaves it null, and the else branch is skipped.
            deviceId = new JSONObject(WsSdk.getDevManager().getDevice(info.uniId).getAccessInfo().toString()).getString("deviceID");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(deviceId == null){
            dismissProgressDialog();
            ToastUtils.show(BoxAssistantActivity.this.context, "数据不存在");
        }else{
            SmartSocketBiz.getInstance().deleteDevice(deviceId, new SmartSocketBiz.ISmartSocketCallbk() {

                @Override
                public void onEvent(int type, Object param) {
                    dismissProgressDialog();
                    switch (type) {
                    case CALLBACK_TYPE_SUCCESS:
                    // 接口调用成功
                        ToastUtils.show(BoxAssistantActivity.this.context, "删除成功");
                        UniId devUniId = info.uniId;
                        try {
                            // Local SDK removal happens only after the server confirms. If it
                            // fails, that is only logged and the list updates still proceed.
                            WsSdk.getDevManager().delete(devUniId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This removes by object equality, not by index, since the argument is a
                        // UniId rather than an int.
                        uniIdList.remove(devUniId);
                        // Each removal re-checks the index range, isSmartSocket and uniId before removing by index.
                        // If showSmartSocketList or notifyBoxList rebuilt the lists while the
                        // request was pending, a non-matching entry is left in place.
                        SBBoxInfo smartInfo = position < smartSocketInfos.size() ? smartSocketInfos.get(position) : null;
                        if(smartInfo != null && smartInfo.isSmartSocket && smartInfo.uniId.equals(info.uniId)){
                            smartSocketInfos.remove(position);
                        }
                        SBBoxInfo boxInfo = allPosition < boxInfos.size() ? boxInfos.get(allPosition) : null;
                        if(boxInfo != null && boxInfo.isSmartSocket && boxInfo.uniId.equals(info.uniId)){
                            boxInfos.remove(allPosition);
                        }
                        contrlLinkAndSwipeMenuVisible();
                        // Refreshes the adapter directly instead of calling notifyBoxList, so box
                        // data is not re-read from BoxEntity.
                        swipeMenuAdapter.setData(boxInfos);
                        break;
                    case CALLBACK_TYPE_EXCEPTION:
                        Exception e = (Exception) param;
                        // Delete failures default to the generic operate-fail string rather than
                        // the fetch-fail one.
                        String msg = getString(R.string.common_operate_fail);
                        if (e instanceof UserIdIsNullException) {
                            msg = "您还没有登录";
                        } else if (e instanceof BaseException) {
                            msg = e.getMessage();
                        }
                        ToastUtils.show(BoxAssistantActivity.this.context, msg);
                        break;
                    }
                }
            });
        }
    }

    /**
     * Unregisters only if regObserver has run.
     */
    private void unRegister() {
        if (isRegister) {
            ObserverFactory.objectSubject().unregisterObserver(observer);
        }
    }

    @Override
    protected void onDestroy() {
        unRegister();
        // The observer is unregistered first, so its broadcasts can no longer refresh the adapter
        // once it is closed.
        swipeMenuAdapter.close();
        super.onDestroy();
    }

}
