/*
 * Lists apps taken from the data map and either opens or uninstalls the tapped one, depending on
 * the isDelete flag. The constructor copies and dedupes the list, sorts it, hands it to the
 * adapter and registers a receiver that drops an uninstalled package from the list. onDestory
 * unregisters that receiver, so each constructed card needs exactly one destroy to pair the two
 * calls.
 */
package com.callator.voiceassistant.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.callator.base.app.AppInfo;
import com.callator.base.app.AppUtil;
import com.almefen.common.util.AppInfoComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class WidgetApp extends WidgetAppList {
    List<AppInfo> mAppsInfoList = new ArrayList<AppInfo>();
    private Context mContext;
    private Map<String, Object> mHashMap;
    private boolean mIsDeleteApp = false;
    private PackageRemovedReceiver widgetAppReceiver;
    private boolean mIsSMS;

    public WidgetApp(Context context, Map<String, Object> data) {
        super(context, data);
        setListTitle("应用");
        if (data != null) {
            // Every entry under contactsList must be an AppInfo, or the cast throws.
            List<?> list = (List<?>) data.get("contactsList");
            if (null != list) {
                for (Object obj : list) {
                    mAppsInfoList.add((AppInfo) obj);
                }
            }
            removeRepeat(mAppsInfoList);
            // A missing isDelete entry throws on unboxing and is swallowed here, leaving
            // mIsDeleteApp false.
            try {
                // 删除应用的标识
                mIsDeleteApp = ((Boolean) data.get("isDelete")).booleanValue();
                if (mIsDeleteApp) {
                    setListTitle("删除");
                }
            } catch (Exception e) {
            }

        }
        sortApp(mAppsInfoList);
        mIsDelateInNextSession = true;
        setAdapter(mAppsInfoList);

        // Stored in this class's own mContext field, separate from the base one, before the
        // receiver is registered with it.
        mContext = context;
        // 注册删除以后的监听
        widgetAppReceiver = new PackageRemovedReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // ACTION_PACKAGE_REMOVED broadcasts carry a package: data URI, so the filter needs this
        // scheme to match them.
        intentFilter.addDataScheme("package");

        mContext.registerReceiver(widgetAppReceiver, intentFilter);

        setClickListener(new ItemClickListener(this));
    }

    /**
     * Walks from the end and removes each entry whose name already appears earlier, keeping the
     * first; example: [A, B, A] removes index 2 and leaves [A, B]. Removing only at i keeps the
     * lower indices still to be checked valid.
     */
    private void removeRepeat(List<AppInfo> list) {
        int size = list.size();
        for (int i = size - 1; i > 0; i--) {
            String curApp = list.get(i).getmAppName();
            for (int j = i - 1; j >= 0; j--) {
                String originApp = list.get(j).getmAppName();
                if (originApp.equals(curApp)) {
                    list.remove(i);
                    break;
                }
            }
        }

    }

    final class PackageRemovedReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                // The data string has the form "package:<name>". Matching is by the whole name, and
                // at most one entry is removed per broadcast.
                String packageName = intent.getDataString();
                for (int i = 0; i < mAppsInfoList.size(); i++) {
                    String item = mAppsInfoList.get(i).getmPackageName();
                    if (null != item && !"".equals(item) && packageName.equals("package:" + item)) {
                        mAppsInfoList.remove(i);
                        setAdapter(mAppsInfoList);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onDestory() {
        mContext.unregisterReceiver(widgetAppReceiver);
        super.onDestory();
    }

    public void onDoingByClick(AppInfo appInfo) {
        // Delete mode starts the uninstall and keeps the card; otherwise a non-zero openApp result
        // adds a failure answer, and success destroys the card, which also unregisters the
        // receiver through onDestory.
        if (mIsDeleteApp) {
            AppUtil.uninstallAPK(appInfo.getmPackageName(), getContext());
        } else {
            int openResult = AppUtil.openApp(mContext, appInfo.getmPackageName());
            if(openResult!=0){
                sendAnswerSession("打开失败，请检查该应用是否存在");
            } else{
                destory();
            }
        }
    }

    public void sortApp(List<AppInfo> infos) {
        Collections.sort(infos, new AppInfoComparator());
    }

}
