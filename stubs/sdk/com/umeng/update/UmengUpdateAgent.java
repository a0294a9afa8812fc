// Stand-in for the Umeng update agent (com.umeng.update): there is no update service. The version
// on offer is the one the system property "umeng.update.version" names (none when it is unset);
// update() offers it when it is newer than the app's version name and tells the listener at once,
// on the caller's thread. The agent itself never downloads an update, so it has no downloaded
// file; installing hands the apk to the system installer.
package com.umeng.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class UmengUpdateAgent {

    public static final String VERSION_PROPERTY = "umeng.update.version";

    private static UmengUpdateListener sListener;

    public static void setUpdateListener(UmengUpdateListener listener) {
        sListener = listener;
    }

    /** Asks whether a newer version than this app's is offered; the listener hears Yes or No. */
    public static void update(Context context) {
        String offered = System.getProperty(VERSION_PROPERTY);
        String current;
        try {
            current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            current = "0";
        }
        UpdateResponse response = null;
        if (offered != null && newer(offered.trim(), current)) {
            response = new UpdateResponse();
            response.version = offered.trim();
            response.path = "http://update.umeng.example/" + context.getPackageName() + "_" + response.version + ".apk";
        }
        if (sListener != null) {
            sListener.onUpdateReturned(response != null ? UpdateStatus.Yes : UpdateStatus.No, response);
        }
    }

    /** Compares dotted version names number by number: "4.0.10" is newer than "4.0.3.1". */
    static boolean newer(String offered, String current) {
        String[] a = offered.split("\\.");
        String[] b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    /** The agent downloads nothing, so no update is ever waiting on disk. */
    public static File downloadedFile(Context context, UpdateResponse response) {
        return null;
    }

    public static void startInstall(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
