/*
 * Shows a list of rooms, where each row holds the room name and a grid of that room's devices, and
 * sends taps on them to other screens. The constructor and setData copy the room and device data
 * into the adapter. Each row's getView then passes that room's devices to a per-row grid adapter.
 * In normal mode, the grid gets an extra add entry, room names open the room editor, and device
 * cells open details or the add-device dialog, whose RF path may show a bottom chooser of
 * controllers. In scene mode (isAddDev), cells show checkboxes instead, and checked devices
 * collect in mSelectDevMap, which getSelectDevs reads back.
 */
package com.callator.smart360.assistant.smarthome;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.callator.smart360.assistant.common.AssiUtils;
import com.callator.smart360.assistant.devicemanager.SBDevice;
import com.callator.smart360.assistant.entity.BoxEntity;
import com.callator.smart360.assistant.entity.SmartHomeDataManager;
import com.callator.smart360.assistant.view.NormalDialog;
import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.util.LogMgr;
import com.almefen.assistant.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmartHomeAdapter extends BaseAdapter {
    private final String TAG = SmartHomeAdapter.class.getSimpleName();
    private Context mContext;//上下文对象
    /**
     * Shallow copy of the caller's room list, so adding or removing rooms in the caller's list
     * later does not change what the adapter shows until setData is called.
     */
    private ArrayList<SBRoom> mRoomListData = null;//格式化后的房间数据
    /**
     * Keyed by room ID; getView looks up each row's devices here with mRoomId, and a missing key
     * gives a null list, which the grid treats as empty.
     */
    private Map<String, List<SBDevice>> mDevMapData = null;//格式化后的设备数据
    /**
     * Created on first use by showAddDeviceDialog and then reused, so its three listeners are
     * attached only once.
     */
    private NormalDialog dialog;
    /**
     * Built lazily by initBottomDialog together with bottomListView; chooseProIDFromDialogList
     * checks for null before building.
     */
    private Dialog bottomDialog;
    private MyBottomDialogAdapter bottomAdapter;
    private ListView bottomListView;
    private String mSelectRoomId;//底部对话框当前对应的房间ID
    private boolean mIsAddDev;//是否为场景添加设备
    /**
     * Each entry gets its own holder object as key, so a recycled cell view never replaces the
     * entry of another device. Unchecking removes the device's entry again.
     */
    private Map<MyGridViewAdapter.DevHolder, SBDevice> mSelectDevMap = new HashMap<>();
    /**
     * Rooms offered in the bottom controller chooser; the item click reads this list by position,
     * so it must match what bottomAdapter was last given.
     */
    private ArrayList<SBRoom> mContainProRoomListData = null;
    /**
     * 房间是否可删除
     */
    public final static int ROOM_DELETE_CODE_ABLE = 0x00;
    /**
     * Returned when the room still holds devices.
     */
    public final static int ROOM_DELETE_CODE_UNALBE = 0x01;
    /**
     * Returned when the list holds one room or none; this is checked before the device count, so
     * it wins even for an empty room.
     */
    public final static int ROOM_DELETE_CODE_LAST = 0x02;

    /**
     * isAddDev is fixed for the adapter's lifetime and switches both this adapter and every grid
     * adapter between browsing mode and scene selection mode.
     */
    public SmartHomeAdapter(Context context, List<SBRoom> data, Map<String, List<SBDevice>> devMap, boolean isAddDev) {
        LogMgr.getInstance().d(TAG, "is add device ? = " + isAddDev);
        this.mContext = context;
        this.mIsAddDev = isAddDev;
        setRoomInfosList(data, devMap);
    }

    /**
     * Null inputs become empty collections, so getCount and getView never need null checks on
     * these fields.
     */
    private void setRoomInfosList(List<SBRoom> data, Map<String, List<SBDevice>> devMap) {
        if (data == null) {
            mRoomListData = new ArrayList<>();
        } else {
            mRoomListData = new ArrayList<SBRoom>(data);
        }
        if (devMap == null) {
            mDevMapData = new HashMap<>();
        } else {
            mDevMapData = new HashMap<>(devMap);
        }
    }

    /**
     * Replaces both collections and redraws; selections in mSelectDevMap are kept across calls.
     */
    public void setData(List<SBRoom> data, Map<String, List<SBDevice>> devMap) {
        LogMgr.getInstance().d(TAG, "Set smart home adapter's data.");
        setRoomInfosList(data, devMap);
        this.notifyDataSetChanged();
    }

    /**
     * 添加情景设备时选中的设备
     */
    public ArrayList<SBDevice> getSelectDevs() {
        // The result is a new list, so callers may change it freely; HashMap values come back in
        // no defined order.
        return new ArrayList<SBDevice>(mSelectDevMap.values());
    }

    @Override
    public int getCount() {
        return mRoomListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mRoomListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    //////Listener//////
    NormalDialog.OnButtonAddSmartDeviceListener buttonAddSmartDeviceListener = new NormalDialog.OnButtonAddSmartDeviceListener() {
        @Override
        public void onButtonAddDevivceClick(String roomId) {
            Intent intent = new Intent(mContext, SearchSmartDevActivity.class);
            intent.putExtra("roomID", roomId);
            mContext.startActivity(intent);
        }
    };

    /**
     * A null controller ID means the room has no infrared controller, so the guide screen opens
     * instead of the infrared device chooser.
     */
    NormalDialog.OnButtonAddInfraredDeviceListener buttonAddDeviceListener = new NormalDialog.OnButtonAddInfraredDeviceListener() {
        @Override
        public void onButtonAddDeviceClick(final SBDevice dev, String roomControllerId) {
            Intent intent = new Intent();
            intent.putExtra("roomID", dev.mRoomID);
            Log.d(TAG, "onButtonAddDeviceClick() : roomControllerId = " + roomControllerId);
            if (roomControllerId == null) {
                intent.setClass(mContext, AddRedSatelliteGuideActivity.class);
            } else {
                intent.putExtra("ROOM_CONTROLLER_ID", roomControllerId);
                intent.putExtra("DEV_TYPE", "infrared");
                intent.setClass(mContext, ChooseInfraredDevActivity.class);
            }
            mContext.startActivity(intent);
        }
    };
    /**
     * Uses the room's controller serial when one exists; otherwise the user must pick a controller
     * from the bottom chooser first.
     */
    NormalDialog.OnButtonAddRFDeviceListener buttonAddRFDeviceListener = new NormalDialog.OnButtonAddRFDeviceListener() {
        @Override
        public void onButtonAddDeviceClick(String roomId) {
            Log.d("SmaroroomProSNmeAdapter", "mRoomListData:" + mRoomListData);
            String roomProSN = SmartHomeDataManager.getInstance().getProByRoomId(roomId, mRoomListData);
            Log.d("SmaroroomProSNmeAdapter", roomId + "roomId");
            Log.d("SmaroroomProSNmeAdapter", roomProSN + "roomProSN");
            if (roomProSN != null && roomProSN.length() > 0) {
                addRFDevice(roomId, roomProSN);
            } else {
                chooseProIDFromDialogList(roomId);//一键妙控器列表包含有当前房间
            }
        }
    };

    /**
     * The flag from isContainRFController is passed on every call, so the dialog reflects current
     * data even though the dialog object is reused.
     */
    private void showAddDeviceDialog(SBDevice dev, String roomControllerId) {
        if (dialog == null) {
            dialog = new NormalDialog(mContext);
            dialog.setOnAddInfraredDeviceListener(buttonAddDeviceListener);
            dialog.setOnAddSmartDeviceListener(buttonAddSmartDeviceListener);
            dialog.setOnAddRfDeviceListener(buttonAddRFDeviceListener);
        }
        dialog.showAddDeivceDialog(dev, roomControllerId, SmartHomeDataManager.getInstance().isContainRFController());
    }

    /**
     * Stores selectRoomId because the chooser's item click runs later and needs the room the user
     * started from. The list comes fresh from getContainRmProRoom on each call, and then every
     * room whose mRoomId equals selectRoomId is appended. For example, if two rooms have
     * controllers and the current room is a third, the chooser shows three entries.
     */
    private void chooseProIDFromDialogList(String selectRoomId) {
        this.mContainProRoomListData = SmartHomeDataManager.getInstance().getContainRmProRoom(mRoomListData);
        Log.d("SmmContainProRoopter", "mContainProRoomListData:" + mContainProRoomListData);
        mSelectRoomId = selectRoomId;
        if (bottomDialog == null) {
            initBottomDialog();
        }
        if (bottomAdapter == null) {
            bottomAdapter = new MyBottomDialogAdapter(null);
            bottomListView.setAdapter(bottomAdapter);
        }
        for (SBRoom sbRoom : mRoomListData) {
            if (sbRoom.mRoomId.equals(selectRoomId)) {
                mContainProRoomListData.add(sbRoom);
            }
        }
        // setData copies the list, so the positions in the adapter match mContainProRoomListData
        // only as long as that list is not changed before the next call.
        bottomAdapter.setData(mContainProRoomListData);//一键妙控器页面页面
        bottomDialog.show();
    }

    private void initBottomDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.assi_dialog_my_bottom, null);
        bottomListView = (ListView) view.findViewById(R.id.assi_dialog_mymusic_bottom_listview);
        bottomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes mContainProRoomListData directly, relying on it matching the
                // adapter's copy.
                SBRoom room = mContainProRoomListData.get(position);
                Log.d("SmartHoroommeAdapter", "room:" + room);
                Log.d("SmartHoroommeAdapter", "sbsb:" + AssiUtils.getInstance().checkParamIsValid(room.mRoomId, room.mProId));
                // When the chosen entry has no controller ID, a fixed ID is written into that
                // SBRoom object itself, so the change stays on the shared room.
                if (room.mProId == null || room.mProId.length() <= 0) {
                    room.mProId = "dsns666";//虚拟一个一键妙控器ID
                }
                if (room != null && AssiUtils.getInstance().checkParamIsValid(room.mRoomId, room.mProId)) {
                    if (bottomDialog != null && bottomDialog.isShowing()) {
                        bottomDialog.dismiss();
                    }
                    // The device is added to the room the user started from (mSelectRoomId), using
                    // the controller ID of the chosen entry, which may belong to another room.
                    addRFDevice(mSelectRoomId, room.mProId);
                }
            }
        });
        view.findViewById(R.id.dialog_my_music_bottom_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomDialog != null && bottomDialog.isShowing()) {
                    bottomDialog.dismiss();
                }
            }
        });
        bottomListView.setSelector(new ColorDrawable(0));
        bottomDialog = new Dialog(mContext, R.style.transparentFrameWindowStyle);
        bottomDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Window window = bottomDialog.getWindow();
        window.setWindowAnimations(R.style.bottom_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Casting mContext requires it to be a BaseActivity; any other Context throws
        // ClassCastException when the chooser is first built.
        int screenHeight = ((BaseActivity)mContext).getScreenHeightPx();
        wl.y = screenHeight;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The width matches the parent, the height wraps the content, and the y offset is set to
        // the screen height; onWindowAttributesChanged applies these attributes to the window.
        bottomDialog.onWindowAttributesChanged(wl);
    }

    /**
     * Shared by the direct RF path and the bottom chooser; DEV_TYPE "pro" tells
     * ChooseInfraredDevActivity to use this flow rather than the infrared one.
     */
    private void addRFDevice(String roomId, String roomControllerId) {
        Log.d("SmartHsdomeAdapter", "进来了roomId===" + roomId + "roomControllerId===" + roomControllerId);
        Intent intent = new Intent();
        intent.putExtra("roomID", roomId);
        intent.putExtra("ROOM_CONTROLLER_ID", roomControllerId);
        intent.putExtra("DEV_TYPE", "pro");
        intent.setClass(mContext, ChooseInfraredDevActivity.class);
        mContext.startActivity(intent);
    }
    /**
     * Backs the controller chooser; each row is labelled by whether the room has a controller ID.
     */
    class MyBottomDialogAdapter extends BaseAdapter {
        private ArrayList<SBRoom> mData;

        public MyBottomDialogAdapter(ArrayList<SBRoom> datas) {
            this.mData = datas;
            setRoomList(datas);
        }

        private void setRoomList(ArrayList<SBRoom> datas) {
            if (datas == null) {
                mData = new ArrayList<>();
            } else {
                mData = new ArrayList<>(datas);
            }
        }

        public void setData(ArrayList<SBRoom> datas) {
            setRoomList(datas);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RoomHolder roomHolder;
            if (convertView == null) {
                roomHolder = new RoomHolder();
                convertView = View.inflate(mContext, R.layout.assi_layout_list_item, null);
                roomHolder.itemTxv = (TextView) convertView.findViewById(R.id.item_title);
                convertView.setTag(roomHolder);
            } else {
                roomHolder = (RoomHolder) convertView.getTag();
            }
            SBRoom room = mData.get(position);
            // A null or empty mProId picks the first label; any other value picks the second, and
            // both include the room name.
            if (room.mProId == null || room.mProId.length() == 0) {
                roomHolder.itemTxv.setText("小智内嵌射频控制器(" + room.mRoomName + ")");
            } else {
                roomHolder.itemTxv.setText("博联遥控器(" + room.mRoomName + ")");
            }
            return convertView;
        }

        class RoomHolder {
            TextView itemTxv;
        }
    }


    public void notifyItemDataChanged(View convertView) {
        if (convertView != null) {
            ViewHolder vh = (ViewHolder) convertView.getTag();
        }
    }

    /**
     * Implemented by MyGridViewAdapter, whose onAddDev forwards to showAddDeviceDialog;
     * GridViewItemClick calls it when the add entry is tapped.
     */
    public interface OnAddDevListener {
        void onAddDev(SBDevice dev, String roomControllerId);
    }

    /**
     * A view holder to declare a single view for each grid view in list view.
     */
    static class ViewHolder {
        TextView roomName;//房间名称
        GridView roomDevGridView;//展示每个房间设备信息的gridview
        MyGridViewAdapter gridAdapter;
        int position;//当前视图对应的位置
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.assi_room_list_item, null);
            vh.roomDevGridView = (GridView) convertView.findViewById(R.id.room_dev_gridview);
            vh.roomName = (TextView) convertView.findViewById(R.id.room_name_txv);
            vh.gridAdapter = new MyGridViewAdapter(null, null);
            vh.roomDevGridView.setAdapter(vh.gridAdapter);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The row itself is made inert, so only the room name and the grid cells handle taps.
        convertView.setClickable(false);
        convertView.setFocusable(false);
        convertView.setEnabled(false);
        String roomId = mRoomListData.get(position).mRoomId;
        vh.roomName.setText(mRoomListData.get(position).mRoomName);
        List<SBDevice> temp = mDevMapData.get(roomId);
        if (!mIsAddDev) {
            // A new listener is built on every bind, so the delete code uses the row's current
            // device list and room count.
            vh.roomName.setOnClickListener(new MyRoomClickListener(roomId, mRoomListData, isDeleteAble(temp, mRoomListData)));
        } else {
            LogMgr.getInstance().d(TAG, "Is add scene's device.");
        }
        // The recycled row keeps its grid adapter and only rebinds its data, so scrolling does not
        // create new grid adapters.
        vh.gridAdapter.setData(temp, roomId);
        return convertView;

    }

    /**
     * Example: with three rooms and a room holding two devices, the size check fails, temp is not
     * empty, and ROOM_DELETE_CODE_UNALBE (1) is returned. The device count comes from mDevMapData,
     * so the grid's extra add entry is never counted.
     */
    private int isDeleteAble(List<SBDevice> temp, ArrayList<SBRoom> room) {
        if (room.size() <= 1) {
            return ROOM_DELETE_CODE_LAST;
        }
        if (null == temp || temp.size() <= 0) {
            return ROOM_DELETE_CODE_ABLE;
        } else {
            return ROOM_DELETE_CODE_UNALBE;
        }
    }

    /**
     * Holds one room's devices; each list row owns one instance and reuses it when the row is
     * recycled.
     */
    class MyGridViewAdapter extends BaseAdapter implements OnAddDevListener {
        private List<SBDevice> mDevList = null;

        public MyGridViewAdapter(List<SBDevice> data, String roomId) {
            setRoomInfosList(data, roomId);
        }

        private void setRoomInfosList(List<SBDevice> data, String roomId) {
            if (data == null) {
                mDevList = new ArrayList<>();
            } else {
                mDevList = new ArrayList<SBDevice>(data);
            }
            // In browsing mode an add entry from getAddIconByRoomId is appended after the real
            // devices; scene mode and a null roomId add nothing.
            if (roomId != null && !mIsAddDev) {
                mDevList.add(AssiUtils.getInstance().getAddIconByRoomId(roomId));
            }
        }

        public void setData(List<SBDevice> data, String roomId) {
            LogMgr.getInstance().d(TAG, "Set grid view adapter' data.");
            setRoomInfosList(data, roomId);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mDevList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDevList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DevHolder devHolder;
            if (null == convertView) {
                devHolder = new DevHolder();
                convertView = View.inflate(mContext, R.layout.assi_room_gridview_item, null);
                int width = AssiUtils.getScreenWidthPx(mContext);//屏幕宽度px
                float density = AssiUtils.getScreenDensity(mContext);
                // 93 dp of margin is scaled by the density, and 85 more pixels are subtracted
                // before splitting into four columns. With a width of 1080 px and a density of
                // 3.0: 1080 − 279 − 85 = 716, and 716 / 4 = 179 px for each square image. The size
                // is set only when a cell is first inflated.
                float margin = 93 * density;
                int padding = 85;
                int itemWidth = (int) (width - margin - padding) / 4;
                devHolder.devImg = (ImageView) convertView.findViewById(R.id.room_gridview_item_img);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) devHolder.devImg.getLayoutParams();
                lp.width = itemWidth;
                lp.height = itemWidth;
                devHolder.devImg.setLayoutParams(lp);
                devHolder.devName = (TextView) convertView.findViewById(R.id.room_gridview_item_txv);
                devHolder.devSelect = (ImageView) convertView.findViewById(R.id.room_gridview_item_select);
                devHolder.mParent = (LinearLayout) convertView.findViewById(R.id.room_gridview_item_parent);
                convertView.setTag(devHolder);
            } else {
                devHolder = (DevHolder) convertView.getTag();
            }
            SBDevice dev = mDevList.get(position);
            int id = AssiUtils.getInstance().getDevImgByType(dev.mDevInfo.mDevType);
            // getDevImgByType returns -1 for types it has no image for, and those cells show the
            // add icon.
            devHolder.devImg.setBackgroundResource(id == -1 ? R.drawable.ba_main_smart_icon_add : id);
            String type = dev.mDevInfo.mDevType;
            if ("插座".equals(type) || "小K插座".equals(type)) {
                devHolder.devName.setText(getPluginName(dev));
            } else {
                devHolder.devName.setText(dev.mDevInfo.mDevName);
            }
            if (!mIsAddDev) {
                devHolder.devSelect.setVisibility(View.GONE);
                // The controller ID is taken from the whole list on each bind, so every cell in
                // the room gets the same ID.
                devHolder.mParent.setOnClickListener(new GridViewItemClick(mDevList.get(position), this, getRoomControllerId(mDevList)));
            } else {
                LogMgr.getInstance().d(TAG, "Is add scene's device.");
                devHolder.devSelect.setVisibility(View.VISIBLE);
                // The selected state comes from the selected map, so a recycled view shows the
                // state of the device it shows now.
                devHolder.isSelect = mSelectDevMap.containsValue(dev);
                if (devHolder.isSelect) {
                    devHolder.devSelect.setImageResource(R.drawable.red_satellite_checkbox_press);
                } else {
                    devHolder.devSelect.setImageResource(R.drawable.red_satellite_checkbox);
                }
                devHolder.devSelect.setTag(devHolder);
                devHolder.devSelect.setOnClickListener(new GridViewImgClick(dev));
            }
            return convertView;
        }

        /**
         * Shows the name of the first entry in mBelongs when there is one, and otherwise the
         * device's own name; a null device gives an empty string.
         */
        private String getPluginName(SBDevice dev) {
            String name = "";
            if (dev == null) {
                return name;
            }
            ArrayList<SBPlugInfo> info = dev.mBelongs;
            if (info != null && info.size() > 0) {
                SBPlugInfo sbInfo = info.get(0);
                name = sbInfo.mName;
            } else {
                name = dev.mDevInfo.mDevName;
            }
            return name;
        }

        @Override
        public void onAddDev(SBDevice dev, String roomControllerId) {
            showAddDeviceDialog(dev, roomControllerId);
        }

        class GridViewItemClick implements View.OnClickListener {
            private SBDevice dev;
            private OnAddDevListener addDevListener;
            private String mRoomControllerId;

            public GridViewItemClick(SBDevice dev, OnAddDevListener addDevListener, String roomControllerId) {
                this.dev = dev;
                this.addDevListener = addDevListener;
                mRoomControllerId = roomControllerId;
            }

            @Override
            public void onClick(View v) {
                // Taps do nothing unless the default box is online, and repeated fast taps are
                // dropped by isFastDoubleClick.
                if (BoxEntity.getInstance().defBoxIsOnline(mContext)) {
                    if (AssiUtils.getInstance().isFastDoubleClick()) {
                        return;
                    }
                    String devType = dev.mDevInfo.mDevType;
                    LogMgr.getInstance().d(TAG, "The device type is " + devType);
                    // A null or "0" device type sends the tap to the add-device dialog; any other
                    // type opens the device detail screen.
                    if (devType == null || "0".equals(devType)) {
                        addDevListener.onAddDev(dev, mRoomControllerId);
                    } else {
                        getDevDetailInfo(dev);
                    }
                }

            }

        }

        class GridViewImgClick implements View.OnClickListener {
            private SBDevice mDevice;

            public GridViewImgClick(SBDevice dev) {
                mDevice = dev;
            }

            @Override
            public void onClick(View v) {
                // The holder comes from the tag set in getView, so the checkbox image follows the
                // clicked cell and the map entry follows the device.
                DevHolder holder = (DevHolder) v.getTag();
                boolean isSelect = holder.isSelect;
                holder.isSelect = !isSelect;
                holder.devSelect.setImageResource(holder.isSelect ? R.drawable.red_satellite_checkbox_press : R.drawable.red_satellite_checkbox);
                if (holder.isSelect) {//选中
                    mSelectDevMap.put(new DevHolder(), mDevice);
                } else {//不选中
                    // Collection.remove drops a single entry whose value equals mDevice, so one
                    // uncheck removes one selection.
                    mSelectDevMap.values().remove(mDevice);
                }
            }
        }


        /**
         * 查找房间内红外卫星或wifi一键妙控器的控制器ID
         *
         * @param mDevList 房间内的设备列表
         */
        private String getRoomControllerId(List<SBDevice> mDevList) {
            String roomProID = null;
            // In browsing mode a one-element list holds only the appended add entry, so there is
            // no controller to find.
            if (mDevList.size() == 1) {
                return roomProID;
            }
            // The first match in list order wins: either mType exactly "redstar", or mType "wifi"
            // with mDevType "pro", both compared ignoring case.
            for (SBDevice dev : mDevList) {
                if (dev.mDevInfo.mType.equals("redstar")) {
                    roomProID = dev.mDevInfo.mDevID;
                    break;
                }
                if ("wifi".equalsIgnoreCase(dev.mDevInfo.mType)
                        && "pro".equalsIgnoreCase(dev.mDevInfo.mDevType)) {
                    roomProID = dev.mDevInfo.mDevID;
                    break;
                }
            }
            return roomProID;
        }

        /**
         * Kept as the cell view's tag and as the checkbox's tag; isSelect mirrors the checkbox
         * image shown now.
         */
        class DevHolder {
            ImageView devImg;
            ImageView devSelect;
            TextView devName;
            boolean isSelect;
            LinearLayout mParent;
        }
    }

    /**
     * 房间名称的点击事件监听器
     */
    class MyRoomClickListener implements View.OnClickListener {
        private String mRoomId;
        private ArrayList<SBRoom> mSelectRooms;
        private int mDeleteCode;

        public MyRoomClickListener(String ID, ArrayList<SBRoom> rooms, int deleteAble) {
            mRoomId = ID;
            mSelectRooms = rooms;
            mDeleteCode = deleteAble;
        }

        @Override
        public void onClick(View v) {
            // Passes the adapter's own room list, the room ID and the delete code computed at bind
            // time, all inside one bundle under KEY_BUNDLE.
            if (BoxEntity.getInstance().defBoxIsOnline(mContext)) {
                Intent intent = new Intent(mContext, EditSmartRoomActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("KEY_APP_ROOM_LIST", mSelectRooms);
                bundle.putString("roomID", mRoomId);
                bundle.putInt("deleteAble", mDeleteCode);
                intent.putExtra("KEY_BUNDLE", bundle);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Sends the tapped device as a Parcelable in a bundle under KEY_BUNDLE, which is the same
     * wrapping MyRoomClickListener uses.
     */
    private void getDevDetailInfo(SBDevice dev) {
        Intent intent = new Intent(mContext, DevInfoDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_APP_DEV", dev);
        intent.putExtra("KEY_BUNDLE", bundle);
        mContext.startActivity(intent);
    }

}
