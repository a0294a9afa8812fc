// Stand-in for the cloud/offline speech SDK (com.quavador), outside code: members its callers use only.
// The SWIG wrapper of the native wake-up library ("wakeup", loaded by API.load); on the host a
// Robolectric shadow stands in for the native calls. write* returns WakeupEngine's MODE_* codes.
package com.quavador.wakeup;

public class wakeup {
    public static SWIGTYPE_p_WakeupEngineConfig newWakeupConfig(int sampleRate, int channels) {
        long ptr = new_config(sampleRate, channels);
        return ptr == 0 ? null : new SWIGTYPE_p_WakeupEngineConfig(ptr, false);
    }

    public static SWIGTYPE_p_WakeupEngine newWakeUpEngine(String baseDir, String resFile, String netFile,
            SWIGTYPE_p_WakeupEngineConfig config) {
        long ptr = new_engine(baseDir, resFile, netFile, SWIGTYPE_p_WakeupEngineConfig.getCPtr(config));
        return ptr == 0 ? null : new SWIGTYPE_p_WakeupEngine(ptr, false);
    }

    public static int writeAudioToWakeupEngine(SWIGTYPE_p_WakeupEngine engine, int flag, byte[] data, int len) {
        return write(SWIGTYPE_p_WakeupEngine.getCPtr(engine), flag, data, len, false);
    }

    public static int writeAudioToWakeupEngine2(SWIGTYPE_p_WakeupEngine engine, int flag, byte[] data, int len) {
        return write(SWIGTYPE_p_WakeupEngine.getCPtr(engine), flag, data, len, true);
    }

    public static void releaseWakeupEngine(SWIGTYPE_p_WakeupEngine engine) {
        release(SWIGTYPE_p_WakeupEngine.getCPtr(engine));
    }

    private static native long new_config(int sampleRate, int channels);

    private static native long new_engine(String baseDir, String resFile, String netFile, long config);

    private static native int write(long engine, int flag, byte[] data, int len, boolean vadEnd);

    private static native void release(long engine);
}
