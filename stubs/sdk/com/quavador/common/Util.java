// Stand-in for the cloud/offline speech SDK (com.quavador), outside code: members its callers use only.
package com.quavador.common;

import android.content.Context;
import android.provider.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class Util {
    private Util() {
    }

    /** The engine runs under the SDK's own unit tests (never in the app). */
    public static boolean isUnitTesting() {
        return false;
    }

    public static void logThread(String what) {
        Log.d("Util", what + " " + Thread.currentThread().getName());
    }

    /** The device's id, which the SDK sends as the user. */
    public static String getUserId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "unknown_user_id" : id;
    }

    /** Where the engine's resource files are copied. */
    public static String getResourceDir(Context context) {
        File dir = new File(context.getFilesDir(), "quavador");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getAvaiableExternalDataDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir == null ? context.getFilesDir() : dir).getAbsolutePath();
    }

    /** Copies the asset into the resource directory; false when the app has no such asset. */
    public static boolean copyResource(Context context, String name) {
        return copyResource(context, name, false);
    }

    /** As copyResource; a zip asset is unpacked there when unzip is set. */
    public static boolean copyResource(Context context, String name, boolean unzip) {
        File dir = new File(getResourceDir(context));
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            if (unzip) {
                ZipInputStream zip = new ZipInputStream(in);
                for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
                    if (!entry.isDirectory()) {
                        write(zip, new File(dir, new File(entry.getName()).getName()));
                    }
                }
            } else {
                write(in, new File(dir, name));
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private static void write(InputStream in, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0;) {
                out.write(buf, 0, n);
            }
        } finally {
            out.close();
        }
    }
}
