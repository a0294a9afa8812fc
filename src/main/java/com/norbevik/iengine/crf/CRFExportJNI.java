/*
 * Declares the native CRF entry points; calling any of them before its native library is loaded
 * throws UnsatisfiedLinkError.
 */
package com.norbevik.iengine.crf;

public class CRFExportJNI {
    public final static native void Train(String text);

    public final static native void TrainAll();

    public final static native void InitWorkSpace(String dir);

    public final static native String Parser(String text);

    public final static native String ParserBy(String text, String model);
}
