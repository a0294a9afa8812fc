/*
 * Keeps the in-memory app list in step with installs and removals. For PACKAGE_ADDED or
 * PACKAGE_REMOVED it strips the package: scheme from the intent data and passes the bare package
 * name to AppUtil.addApp or removeApp. Exceptions from those calls are printed and swallowed.
 */
package com.callator.base.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppReceiver extends BroadcastReceiver {

    private static String mAddApp = "android.intent.action.PACKAGE_ADDED";
    private static String mRemoveApp = "android.intent.action.PACKAGE_REMOVED";
    private static String mPackageFlag = "package:";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(AppReceiver.mAddApp)) {

            String packageName = intent.getDataString();

            boolean hasPrefix = packageName.startsWith(AppReceiver.mPackageFlag);

            if (hasPrefix) {
                // replaceAll takes a regex, but package: has no special characters, so
                // package:com.example.notes becomes com.example.notes.
                packageName = packageName.replaceAll(AppReceiver.mPackageFlag, "");
            }

            try {
                AppUtil.addApp(packageName, context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (intent.getAction().equals(AppReceiver.mRemoveApp)) {

            String packageName = intent.getDataString();

            boolean hasPrefix = packageName.startsWith(AppReceiver.mPackageFlag);

            if (hasPrefix) {
                packageName = packageName.replaceAll(AppReceiver.mPackageFlag, "");
            }

            try {
                AppUtil.removeApp(packageName, context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
