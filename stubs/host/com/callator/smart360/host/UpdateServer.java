/*
 * Stands in for the assistant's update and download server, which can't be had: the addresses the
 * code names (update-server.example and updates.example, /download/version.xml, the version file
 * UpdateInfo reads; down.assistant.example, /download/<file>, the common edition), which the hosts
 * file points at 127.0.0.1:80, where the backend stand-in hands /download to this one.
 * A release is published here (by a test): its version code and name, what is new, and the file
 * itself. The version file describes the last release published (<update> with versionCode,
 * versionName, softwareName, downloadUrl and updateLog); each release's file is served at
 * /download/<its name>. With nothing published there is no version file (404).
 * The assistant's wallpapers (SetBackgroundActivity) are served at /download/startimg/bg1.jpg to
 * bg3.jpg: plain placeholder pictures, one solid colour each, in startimg/ beside this file.
 * The version the Umeng update agent stand-in offers is served at /download/<package>_<version>.apk
 * (unless a release of that name was published): whatever the version asked, the file is this
 * build's own package, the one aapt made and Robolectric was given (resources.ap_: manifest and
 * resources, no code, unsigned).
 */
package com.callator.smart360.host;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class UpdateServer {

    /** Where the releases are kept for the whole JVM (each Robolectric sandbox loads this class anew). */
    private static final String STATE_KEY = "com.callator.smart360.host.UpdateServer";

    @SuppressWarnings("unchecked")
    private static synchronized Map<String, Object> state() {
        Object kept = System.getProperties().get(STATE_KEY);
        if (!(kept instanceof Map)) {
            kept = new HashMap<String, Object>();
            System.getProperties().put(STATE_KEY, kept);
        }
        return (Map<String, Object>) kept;
    }

    /**
     * Publishes a release: the version file now offers it, and its file is served under its name
     * beside the version file.
     */
    public static synchronized void publish(int versionCode, String versionName, String fileName,
            String updateLog, byte[] file) {
        state().put("release", new String[] {String.valueOf(versionCode), versionName, fileName, updateLog});
        state().put("/download/" + fileName, file.clone());
    }

    /** Takes every release back: no version file, no files. */
    public static synchronized void clear() {
        state().clear();
    }

    /** Where this build's package is: the path Robolectric reads from its test configuration. */
    private static String builtPackage() throws IOException {
        Properties config = new Properties();
        InputStream in = UpdateServer.class.getResourceAsStream("/com/android/tools/test_config.properties");
        try {
            config.load(in);
        } finally {
            in.close();
        }
        return config.getProperty("android_resource_apk");
    }

    /** The backend stand-in's handler for /download. */
    static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = null;
        String type = "application/vnd.android.package-archive";
        if (path.matches("/download/startimg/bg[1-3]\\.jpg")) {
            body = Files.readAllBytes(new File(BackendServer.dir, path.substring("/download/".length())).toPath());
            type = "image/jpeg";
        }
        synchronized (UpdateServer.class) {
            String[] release = (String[]) state().get("release");
            if ("/download/version.xml".equals(path) && release != null) {
                // the file's address is beside the version file, on the host that was asked
                String xml = "<?xml version=\"1.0\" encoding=\"gbk\"?>\n<update>\n"
                        + "  <versionCode>" + release[0] + "</versionCode>\n"
                        + "  <versionName>" + release[1] + "</versionName>\n"
                        + "  <softwareName>" + release[2] + "</softwareName>\n"
                        + "  <downloadUrl>http://" + ex.getRequestHeaders().getFirst("Host") + "/download/"
                        + release[2] + "</downloadUrl>\n"
                        + "  <updateLog>" + release[3] + "</updateLog>\n</update>\n";
                body = xml.getBytes(Charset.forName("GBK"));
                type = "text/xml; charset=gbk";
            } else if (body == null && state().get(path) instanceof byte[]) {
                body = (byte[]) state().get(path);
            }
        }
        if (body == null && path.matches("/download/[\\w.]+_\\d+(\\.\\d+)+\\.apk")) {
            body = Files.readAllBytes(new File(builtPackage()).toPath());
        }
        if (body == null || !"GET".equals(ex.getRequestMethod())) {
            BackendServer.reply(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            BackendServer.reply(ex, 200, type, body);
        }
    }
}
