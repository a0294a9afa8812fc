// Stand-in for the Umeng update SDK's answer codes (com.umeng.update).
package com.umeng.update;

public class UpdateStatus {
    /** A newer version is offered. */
    public static final int Yes = 0;
    /** No newer version. */
    public static final int No = 1;
}
