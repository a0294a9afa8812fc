// Stand-in for the push SDK's client (com.joboevan.push.tool.c, members under their SDK names), a
// push service that is not rebuilt: it connects to nothing and delivers no message.
package com.joboevan.push.tool;

import android.content.Context;

public class c {

    public static void a() {
    }

    public static void a(Context context) {
    }

    public static void b() {
    }

    public static void b(Context context) {
    }

    public static void c(Context context) {
    }

    /** Uploads the phone's position (longitude, latitude, type); there is no server to take it. */
    public static void a(Context context, String longitude, String latitude, String type) {
    }
}
