// Stand-in for the Umeng update agent (com.umeng.update): there is no update service. The version
// on offer is the one the system property "umeng.update.version" names (none when it is unset);
// update() offers it when it is newer than the app's version name and tells the listener at once,
// on the caller's thread. The package offered is the file at /download/<package>_<version>.apk on
// the update server (updates.example); the answer gives its size and MD5, read from that file as
// it is served. When the file can't be had, nothing is offered. The agent itself never downloads
// an update, so it has no downloaded file; installing hands the apk to the system installer.
package com.umeng.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;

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
            response.path = "http://updates.example/download/" + context.getPackageName() + "_" + response.version + ".apk";
            try {
                describe(response);
            } catch (Exception e) {
                response = null;
            }
        }
        if (sListener != null) {
            sListener.onUpdateReturned(response != null ? UpdateStatus.Yes : UpdateStatus.No, response);
        }
    }

    /** Fills in the size and MD5 of the file at the response's address, from its bytes. */
    private static void describe(UpdateResponse response) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        long size = 0;
        InputStream in = new URL(response.path).openStream();
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; size += n) {
                md5.update(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        response.target_size = String.valueOf(size);
        response.new_md5 = String.format("%032x", new BigInteger(1, md5.digest()));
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
