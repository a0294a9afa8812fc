/*
 * Callbacks the online recognizer adds to the base listener: raw audio buffers, the end result,
 * recording stop and the result of a user-data upload.
 */
package cn.gardario.online.pro;

import cn.gardario.asr.OnlineRecognizerListener;
import cn.gardario.common.USCError;

/**
 * 说明：ASR监听接口
 */
public interface USCRecognizerListener extends OnlineRecognizerListener {
    void onBufferReceived(byte[] data);
    void onEnd(USCError error);
    void onRecordingStop();
    void onUploadUserData(USCError error);
}
