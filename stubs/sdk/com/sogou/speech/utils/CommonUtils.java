// Stand-in for the Sogou speech SDK's utilities: members its callers use only.
package com.sogou.speech.utils;

public final class CommonUtils {
    private CommonUtils() {
    }

    /** The 16-bit sample of a high and a low byte. */
    public static short byteToShort(byte high, byte low) {
        return (short) (((high & 0xff) << 8) | (low & 0xff));
    }
}
