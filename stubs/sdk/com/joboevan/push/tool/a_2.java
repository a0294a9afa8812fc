// Stand-in for the push SDK's names (com.joboevan.push.tool.a_2, members under their SDK names):
// the action its messages to the app are broadcast under, the action of a notification tapped,
// and the keys of a message's parts. The SDK's own values are obfuscated away and not known; the
// stand-in names its own, and since it delivers no message, nothing is sent under them.
package com.joboevan.push.tool;

import android.content.Context;

public class a_2 {

    /** Key of a notification received; its title is under C and its text under B. */
    public static final String A = "MESSAGE_KEY_NOTIFICATION";
    public static final String B = "MESSAGE_KEY_NOTIFICATION_CONTENT";
    public static final String C = "MESSAGE_KEY_NOTIFICATION_TITLE";
    /** Key of a message's id. */
    public static final String z = "MESSAGE_KEY_MESSAGE_ID";
    /** Action of a notification that the user tapped. */
    public static final String c = "com.zypush.android.intent.NOTIFICATION_OPENED";

    /** Action of the SDK's messages to this app. */
    public static String a(Context context) {
        return context.getPackageName() + ".zypush.MESSAGE";
    }
}
