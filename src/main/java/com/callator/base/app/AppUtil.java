/*
 * Keeps a catalogue of launchable installed apps on the application object, cast to IAppContainer:
 * a list of AppInfo entries and a map from package name to icon. getAppList builds both from
 * PackageManager, and addApp and removeApp, driven by package broadcasts, edit the list.
 * getPackageNameByAppName searches by exact label, then by pinyin overlap, and returns a map keyed
 * by APP_FLAG_KEY and APP_APPLIST_KEY. The remaining helpers launch apps or URLs, start uninstalls
 * and convert between Drawable, Bitmap and PNG bytes.
 */
package com.callator.base.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.callator.base.util.PinYinUtil;
import com.callator.base.common.utl.BaseContext;
import com.callator.base.inf.IAppContainer;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppUtil {

    /**
     * Keys of the maps returned by getPackageNameByAppName and getPackageNameByLikeAppName.
     */
    public static final String APP_FLAG_KEY = "flag";
    public static final String APP_APPLIST_KEY = "applist";

    /**
     * Message of the Exception these methods rethrow, whatever the underlying failure was.
     */
    private static String mErrorMessage = "Context强转IAppContainer失败";

    /**
     * Flag for an exact label match.
     */
    private static String mAppFlagExist = "0";
    /**
     * Flag for no match at all; the list under APP_APPLIST_KEY is then empty.
     */
    private static String mAppFlagNotExist = "-1";
    /**
     * Flag for one or more pinyin fuzzy matches.
     */
    private static String mAppFlagNotExistLike = "-2";

    private static String mAction = "android.intent.action.VIEW";

    /**
     * 增加或替换(添加新的app)
     *
     * @param context
     * @param packageName
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    public synchronized static void addApp(String packageName, Context context) throws Exception {

        // Synchronized with removeApp, so two package broadcasts cannot edit the list at the same
        // time. The catch wraps every failure, including the unknown-package case below.
        try {

            IAppContainer baseApplication = (IAppContainer) context.getApplicationContext();

            List<Object> appList = baseApplication.getAppList();

            HashMap<String, Drawable> appDrawable = baseApplication.getAppDrawable();

            // A list that was never built (null) turns the whole call into a no-op, so the new app
            // is not added.
            if (appList != null) {

                int len = appList.size();

                // len is read only once, which works because the loop breaks right after its
                // single removal.
                for (int i = 0; i < len; i++) {

                    AppInfo tmpInfo = (AppInfo) appList.get(i);

                    // Removing the old entry first makes an update or reinstall replace the app
                    // instead of listing it twice; only the first matching entry is removed.
                    if (tmpInfo.getmPackageName().equals(packageName)) {

                        appList.remove(i);// 移除原来已经存在的后，替换为新的
                        baseApplication.setAppList(appList);// 同步到内存里边去
                        break;
                    }

                }

                // Null here means the package is not installed; the Exception thrown below is
                // printed and rethrown by the catch.
                AppInfo info = AppUtil.getAppInfoByPackageName(packageName, context);

                if (info == null) {
                    throw new Exception(mErrorMessage);
                }

                appList.add(info);
                baseApplication.setAppList(appList);// 同步到内存里边去

                if (appDrawable != null) {

                    // An icon already stored for the package is kept, so an updated app's new icon
                    // does not replace it.
                    if (!appDrawable.containsKey(info.getmPackageName())) {
                        appDrawable.put(info.getmPackageName(), info.getDrawable());
                    }
                }

                baseApplication.setAppDrawable(appDrawable);

                // List entries carry no Drawable, which matches the entries built by getAppList;
                // icons are read from the map instead.
                info.setDrawable(null);

                baseApplication.setAppList(appList);// 同步到内存里边去
            }

        } catch (Exception e) {
            AppUtil.printException(e);
            throw new Exception(mErrorMessage);
        }
    }

    public static byte[] bitmap2Bytes(Bitmap bitmap) {

        ByteArrayOutputStream output = new ByteArrayOutputStream();

        // PNG is lossless, so the quality value 100 has no effect and the bytes hold the full
        // encoded image.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);

        return output.toByteArray();
    }

    public static Bitmap bytes2Bimap(byte[] bytes) {

        int len = bytes.length;

        // An empty array gives null without decoding; decodeByteArray also returns null for bytes
        // it cannot decode.
        if (len != 0) {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } else {
            return null;
        }

    }

    /**
     * Returns true when some string of qp2 and some string of qp1 contain one another, and false
     * when either set is null or empty. For example, qp1 {wx} against qp2 {weixin, wx} fails on
     * weixin and then matches wx with wx. An empty string in either set matches anything, because
     * contains of an empty string is true.
     */
    public static boolean compareSetList(Set<String> qp1, Set<String> qp2) {

        boolean found = false;

        boolean result = ((qp2 != null) && (qp1 != null));

        if (result) {

            Set<String> iterator = null;

            if (qp2 != null) {

                iterator = qp2;

                Iterator<String> it = iterator.iterator();

                while (it.hasNext()) {

                    String words = it.next();

                    if (qp1 != null) {

                        Iterator<String> it1 = qp1.iterator();

                        while (it1.hasNext()) {

                            String jianPin = it1.next();

                            if (words.contains(jianPin) || jianPin.contains(words)) {
                                found = true;
                                break;
                            }
                        }
                    }

                    if (found) {
                        break;
                    }
                }

            }

        }

        return found;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {

        // The drawable needs a positive intrinsic size, since createBitmap rejects zero or
        // negative dimensions. Translucent icons get ARGB_8888 to keep their alpha; opaque ones
        // get the smaller RGB_565.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Setting the bounds to the full bitmap makes draw fill it exactly, whatever bounds the
        // drawable had before.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    public static HashMap<String, Drawable> getAllAPPDrawable(Context context) throws Exception {

        try {

            // Returns whatever icon map the container holds; a failed cast is reported as an
            // Exception carrying mErrorMessage.
            IAppContainer baseApplication = (IAppContainer) context.getApplicationContext();

            HashMap<String, Drawable> appDrawable = baseApplication.getAppDrawable();

            return appDrawable;

        } catch (Exception e) {
            AppUtil.printException(e);
            throw new Exception(mErrorMessage);
        }

    }

    @SuppressWarnings("unchecked")
    public static List<Object> getAllAPPList(Context context) throws Exception {

        try {

            // Same pattern as getAllAPPDrawable, but for the list, whose elements callers cast to
            // AppInfo.
            IAppContainer baseApplication = (IAppContainer) context.getApplicationContext();

            List<Object> appList = baseApplication.getAppList();

            return appList;

        } catch (Exception e) {

            AppUtil.printException(e);
            throw new Exception(mErrorMessage);
        }

    }

    /**
     * Builds one AppInfo including its icon Drawable, which addApp then moves into the icon map.
     * Returns null for an unknown package and, unlike getAppList, does not require a launch
     * intent.
     */
    public static AppInfo getAppInfoByPackageName(String packageName, Context context) {

        AppInfo appInfo = null;

        try {

            PackageManager packageManager = context.getPackageManager();

            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);

            if (packageInfo != null) {

                appInfo = new AppInfo();

                String tmpName = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
                appInfo.setmAppName(tmpName);
                appInfo.setmPackageName(packageInfo.packageName);
                appInfo.setmVersionName(packageInfo.versionName);
                appInfo.setmVersionCode(packageInfo.versionCode);
                appInfo.setmAppIcon(packageInfo.applicationInfo.icon);
                appInfo.setDrawable(packageManager.getApplicationIcon(packageInfo.applicationInfo));

                appInfo.setmQp(PinYinUtil.getPinYin(tmpName));

                // This is an empty string when the package has no ACTION_MAIN activity.
                String className = AppUtil.getClassNameByPackageInfo(packageInfo, context.getPackageManager());

                appInfo.setmClassName(className);

            }

        } catch (PackageManager.NameNotFoundException e) {
            AppUtil.printException(e);
        }

        return appInfo;
    }

    /**
     * Rebuilds the catalogue from scratch: each launchable package gets an AppInfo with label,
     * version, pinyin set and launch class, and its icon goes into a separate map keyed by package
     * name. The labels are also given to BaseContext.setGlobalObject under GKEY_APP_LIST.
     * Exceptions thrown during the scan propagate unchanged; only the final store is wrapped with
     * mErrorMessage.
     */
    public static void getAppList(Context context) throws Exception {

        List<Object> appList = new ArrayList<Object>();

        PackageManager packageManager = context.getPackageManager();

        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);

        List<String> appNameList = new ArrayList<String>();

        BaseContext baseContext = new BaseContext(context);

        final String key = "GKEY_APP_LIST";

        HashMap<String, Drawable> appDrawable = new HashMap<String, Drawable>();

        for (int i = 0; i < packageInfos.size(); ++i) {

            PackageInfo packageInfo = packageInfos.get(i);
            
            // Packages without a launch intent are skipped, so no label, entry or icon is recorded
            // for them.
            boolean canStart = hasOpenApp(context, packageInfo.packageName);
            
            if (!canStart) {
                continue;
            }

            AppInfo appInfo = new AppInfo();
            
            String tmpName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
            appNameList.add(tmpName);
            appInfo.setmAppName(tmpName);
            appInfo.setmPackageName(packageInfo.packageName);
            appInfo.setmVersionName(packageInfo.versionName);
            appInfo.setmVersionCode(packageInfo.versionCode);
            appInfo.setmAppIcon(packageInfo.applicationInfo.icon);

            // The icon goes only into the map, so entries in appList have a null Drawable.
            Drawable drawable = packageManager.getApplicationIcon(packageInfo.applicationInfo);

            appDrawable.put(packageInfo.packageName, drawable);
            appInfo.setmQp(PinYinUtil.getPinYin(tmpName));
            String className = AppUtil.getClassNameByPackageInfo(packageInfo, packageManager);
            appInfo.setmClassName(className);

            appList.add(appInfo);

        }

        packageInfos.clear();

        baseContext.setGlobalObject(key, appNameList);

        try {

            // The list and the map are handed over only after the whole scan, replacing any
            // previous catalogue.
            IAppContainer baseApplication = (IAppContainer) context.getApplicationContext();

            baseApplication.setAppList(appList);
            baseApplication.setAppDrawable(appDrawable);

        } catch (Exception e) {
            throw new Exception(mErrorMessage);
        }

    }

    // 获取apk程序的classname
    public static String getClassName(PackageManager pm, Intent baseIntent) {

        // Picks the first activity the query returns, or an empty string when there is none. The
        // intent from getClassNameByPackageInfo has no launcher category, so this can be any MAIN
        // activity of the package.
        List<ResolveInfo> apps = pm.queryIntentActivities(baseIntent, 0);

        String className = "";
        if (apps != null && apps.size() > 0) {
            ResolveInfo resolveInfo = apps.get(0);
            if (resolveInfo != null) {
                className = resolveInfo.activityInfo.name;
            }
        }

        apps.clear();
        return className;
    }

    public static String getClassNameByPackageInfo(PackageInfo info, PackageManager manager) {

        Intent baseIntent = new Intent(Intent.ACTION_MAIN, null);
        baseIntent.setPackage(info.packageName);
        return AppUtil.getClassName(manager, baseIntent);
    }

    public static String getClassNameByPackageName(String packageName, PackageManager manager) {

        // Null when the package is not installed; an empty string when it is installed but has no
        // MAIN activity.
        String className = null;

        try {

            PackageInfo packageInfo = manager.getPackageInfo(packageName, 0);
            className = AppUtil.getClassNameByPackageInfo(packageInfo, manager);

        } catch (PackageManager.NameNotFoundException e) {
            AppUtil.printException(e);
        }

        return className;
    }

    /**
     * 通过包名获取此APP的Drawable图片对象
     *
     * @param packageName 包名
     * @param context     上下文
     * @return
     */
    public static Drawable getDrawableByPackageName(String packageName, Context context) {

        // Loads the icon fresh from PackageManager rather than from the shared map; returns null
        // when the package is not installed.
        Drawable drawable = null;
        try {
            PackageManager pm = context.getPackageManager();
            drawable = pm.getApplicationInfo(packageName, 0).loadIcon(pm);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return drawable;
    }

    /**
     * Tries an exact lookup, then a fuzzy one. The probe AppInfo carries only the name, and
     * AppInfo.equals compares labels, so contains and indexOf find the first entry with that exact
     * label. For example, an app labelled Calculator gives flag 0 and a one-element list;
     * otherwise getPackageNameByLikeAppName decides. The result is null while the container has no
     * list.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> getPackageNameByAppName(String appName, Context context) throws Exception {

        Map<String, Object> result = null;

        String flag = AppUtil.mAppFlagNotExist;

        List<AppInfo> listInfo = new ArrayList<AppInfo>();

        try {

            IAppContainer baseApplication = (IAppContainer) context.getApplicationContext();

            List<Object> appList = baseApplication.getAppList();

            if (appList != null) {

                result = new HashMap<String, Object>();

                AppInfo info = new AppInfo();
                info.setmAppName(appName);

                boolean contains = appList.contains(info);

                if (contains) {

                    // Only the first entry with this label is returned, even if several apps share
                    // it.
                    int index = appList.indexOf(info);

                    if (index != -1) {
                        flag = AppUtil.mAppFlagExist;
                        info = (AppInfo) appList.get(index);
                        listInfo.add(info);
                    }

                    result.put(AppUtil.APP_FLAG_KEY, flag);
                    result.put(AppUtil.APP_APPLIST_KEY, listInfo);

                } else {

                    result = AppUtil.getPackageNameByLikeAppName(appName, appList);
                }

            }

        } catch (Exception e) {
            AppUtil.printException(e);
            throw new Exception(mErrorMessage);
        }

        return result;
    }

    /**
     * Collects every entry whose pinyin set overlaps the query's, as judged by compareSetList;
     * each element must be an AppInfo. The flag stays -2 if at least one entry matched; zero
     * matches give -1 and an empty list.
     */
    public static Map<String, Object> getPackageNameByLikeAppName(String appName, List<Object> appList) {

        Map<String, Object> result = new HashMap<String, Object>();

        List<AppInfo> listInfo = new ArrayList<AppInfo>();

        int count = 0;

        String flag = AppUtil.mAppFlagNotExistLike;

        Set<String> qp = PinYinUtil.getPinYin(appName);

        int len = appList.size();

        for (int i = 0; i < len; ++i) {

            Object object = appList.get(i);

            AppInfo info = (AppInfo) object;

            Set<String> qp1 = info.getmQp();

            boolean matches = AppUtil.compareSetList(qp, qp1);

            if (matches) {
                ++count;
                listInfo.add(info);
            }

        }

        if (count == 0) {
            flag = AppUtil.mAppFlagNotExist;
        }

        result.put(AppUtil.APP_FLAG_KEY, flag);
        result.put(AppUtil.APP_APPLIST_KEY, listInfo);

        return result;
    }

    /**
     * 判断App是否可以打开
     *
     * @param context 上下文
     * @param packageName 程序包名
     * @return
     */
    public static boolean hasOpenApp(Context context,String packageName) {
        // True only when PackageManager returns a launch intent; any exception gives false.
        boolean canStart = false;
        try {
        	Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        	if (intent != null) {
        		canStart = true;
        	}
        } catch (Exception e) {
            e.printStackTrace();
        }
        return canStart;
    }
    
    /**
     * 
     * 打开App
     *
     * @param context 上下文
     * @param packageName 程序包名
     * @return 0打开成功, -1没找到或打开失败
     */
    public static int openApp(Context context,String packageName) {
        // Returns 0 once startActivity returns, and -1 when there is no launch intent or the start
        // throws.
        int success = -1;
        try {
        	Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        	if (intent != null) {
        		context.startActivity(intent);
        		success = 0;
        	}
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Starts the package's first MAIN activity as an explicit component and does nothing if there
     * is none. Only NameNotFoundException is caught, so a failing startActivity reaches the
     * caller.
     */
    public static void openAppByPackageName(String packageName, Context context) {

        try {

            PackageManager pm = context.getPackageManager();

            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);

            // 创建一个ACTION_MAIN的该包名的Intent
            Intent baseIntent = new Intent(Intent.ACTION_MAIN, null);

            baseIntent.setPackage(packageInfo.packageName);

            Iterator<ResolveInfo> iterator = pm.queryIntentActivities(baseIntent, 0).iterator();

            ResolveInfo resolveInfo = iterator.hasNext() ? iterator.next() : null;
            if (resolveInfo != null) {

                String className = resolveInfo.activityInfo.name;

                Intent intent = new Intent(Intent.ACTION_MAIN);

                intent.setComponent(new ComponentName(packageName, className));

                context.startActivity(intent);
            }

        } catch (PackageManager.NameNotFoundException e) {
            AppUtil.printException(e);
        }
    }

    public static boolean openAppByPackageName(String packageName, String className, Context context) {

        // Starts out assuming success; any exception during the start, such as an unknown
        // component, makes the result false.
        boolean opened = true;

        try {

            Intent intent = new Intent(Intent.ACTION_MAIN);

            intent.setComponent(new ComponentName(packageName, className));

            context.startActivity(intent);

        } catch (Exception e) {
            opened = false;
        }

        return opened;
    }

    public static boolean openDefaultWebByPackageName(Context context) {

        // Opens a fixed web page in whichever app handles VIEW for it. Returns false when no app
        // can, because startActivity then throws.
        boolean opened = true;

        try {

            Intent it = new Intent();
            it.setAction(AppUtil.mAction);
            it.setData(Uri.parse("http://www.baidu.com"));
            context.startActivity(it);

        } catch (Exception e) {
            AppUtil.printException(e);
            opened = false;
        }

        return opened;
    }

    public static boolean openWebByPackageName(String packageName, String className, Context context, String url) {

        // Works like openDefaultWebByPackageName, but sends the URL to the given component and
        // returns false if that component cannot be started.
        boolean opened = true;

        try {

            Intent it = new Intent();
            it.setAction(AppUtil.mAction);
            it.setData(Uri.parse(url));
            it.setClassName(packageName, className);
            context.startActivity(it);

        } catch (Exception e) {
            AppUtil.printException(e);
            opened = false;
        }

        return opened;
    }

    public static void printException(Exception e) {
        e.printStackTrace();
    }

    @SuppressWarnings("unchecked")
    public synchronized static void removeApp(String packageName, Context context) throws Exception {

        // Uses the same locking and wrapping as addApp, and only the first matching entry is
        // removed. An unknown package or a null list leaves everything unchanged. The icon map is
        // not touched, so the removed package's icon stays in it.
        try {

            IAppContainer baseApplication = (IAppContainer) context.getApplicationContext();

            List<Object> appList = baseApplication.getAppList();

            if (appList != null) {

                int len = appList.size();

                for (int i = 0; i < len; i++) {

                    AppInfo tmpInfo = (AppInfo) appList.get(i);

                    if (tmpInfo.getmPackageName().equals(packageName)) {

                        appList.remove(i);// 移除已经存在的
                        baseApplication.setAppList(appList);// 同步到内存里边去
                        break;
                    }

                }
            }

        } catch (Exception e) {
            AppUtil.printException(e);
            throw new Exception(mErrorMessage);
        }
    }

    public static void uninstallAPK(String packageName, Context context) {

        // The package: URI names the app for the system uninstall screen. startActivity returns
        // before any removal happens; a completed removal is signalled by the PACKAGE_REMOVED
        // broadcast, which AppReceiver passes to removeApp.
        Uri packageURI = Uri.parse("package:" + packageName);

        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);

        context.startActivity(uninstallIntent);
    }

}
