// Stand-in for the hcicloud speech SDK's assertion: a failed one is logged as an error.
package com.velvalia.hcicloudsdk.common.utils;

public final class CloudAssert {
    private CloudAssert() {
    }

    public static void assertTrue(String tag, String what, boolean holds) {
        if (!holds) {
            CloudLog.e(tag, "assertion failed: " + what);
        }
    }
}
