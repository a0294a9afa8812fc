// Stand-in for the apps installed on the phone, in Robolectric's package manager.
package com.callator.smart360.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Stand-in for the apps installed on the phone, in Robolectric's package manager: install() (the
 * start command and the app tests call it) installs a few, each with its name and an activity the
 * launcher starts; uninstall() is the user confirming the system's uninstall screen: the package
 * goes, and Android's PACKAGE_REMOVED broadcast tells the app.
 */
public class PhoneApps {

    /** Package names and the names the phone shows for them. */
    public static final String[][] APPS = {
            {"com.android.calculator2", "计算器"},
            {"com.android.calendar", "日历"},
            {"com.android.camera", "相机"},
            {"com.android.deskclock", "时钟"},
            {"com.android.gallery3d", "图库"},
    };

    public static void install() throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String[] app : APPS) {
            PackageInfo info = new PackageInfo();
            info.packageName = app[0];
            info.versionName = "1.0";
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = app[0];
            info.applicationInfo.nonLocalizedLabel = app[1];
            pm.installPackage(info);
            ComponentName main = new ComponentName(app[0], app[0] + ".MainActivity");
            pm.addActivityIfNotPresent(main);
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(main, launcher);
        }
    }

    /**
     * Robolectric hands an implicit broadcast to the receivers registered at run time only, so the
     * manifest's receivers of the action each get it by name, as Android's own broadcast reaches them.
     */
    public static void uninstall(String packageName) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).deletePackage(packageName);
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + packageName));
        app.sendBroadcast(removed);
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(removed, 0)) {
            app.sendBroadcast(new Intent(removed).setClassName(app, receiver.activityInfo.name));
        }
        Phone.settle(100);
    }
}
