// Stand-in for the iFlytek cloud SDK's error codes (com.iflytek.cloud).
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    /** Nothing was recognized. */
    public static final int ERROR_NO_MATCH = 10118;
    /** The recording could not be written. */
    public static final int ERROR_FILE_ACCESS = 20010;
}
