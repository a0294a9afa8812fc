/*
 * Wraps the online recognizer base so that audio can come from the base recorder or from PCM the
 * caller pushes in, and forwards the base callbacks to one USCRecognizerListener. setListener
 * registers the listener with the base and keeps a copy for the four protected hooks, which map
 * error codes through UscErrorMapper. Option 20, set through setOption, picks the start path. True
 * keeps the base start flow. False starts the client without a recorder, and writePcmData then
 * supplies the audio.
 */
package cn.gardario.online.pro;

import android.content.Context;

import cn.gardario.asr.OnlineRecognizerBase;

import java.util.List;
import java.util.Map;

/**
 * 说明：在线录音识别
 */
public final class USCRecognizer extends OnlineRecognizerBase {

    private USCRecognizerListener listener;
    /**
     * Defaults to true, so start() uses the base recorder flow until option 20 sets it to false.
     */
    private boolean startEnabled = true;

    /**
     * 构造函数
     * @param context 上下文对象
     */
    public USCRecognizer(Context context, String url) {
        super(context, url);
    }

    @Override
    public final Object getOptionValue(int opt) {
        return super.getOptionValue(opt);
    }

    @Override
    public final int getTimeout() {
        return super.getTimeout();
    }

    @Override
    public final void setFrontVADEnabled(boolean useVad) {
        super.setFrontVADEnabled(useVad);
    }

    public final void setListener(USCRecognizerListener listener) {
        // Both registrations are needed: the base uses the listener for its own callbacks, and the
        // hooks below use the field.
        super.setRecognizerListener(listener);
        this.listener = listener;
    }

    @Override
    public final boolean setOption(int opt, Object value) {
        boolean accepted = false;
        // Options the base accepts take priority, and the result is true only in that case. Option
        // 20 is examined only when the base rejects it, and its value must then be a Boolean.
        if (super.setOption(opt, value)) {
            accepted = true;
        } else if (opt == 20) {
            // 选项20决定start()是否走父类的启动流程
            this.startEnabled = ((Boolean) value).booleanValue();
        }
        return accepted;
    }

    @Override
    public final void setTimeout(int timeout) {
        super.setTimeout(timeout);
    }

    public final void setUserData(Map<Integer, List<String>> map) {
        asrClient.setUserData(map);
    }

    @Override
    public final void start() {
        if (this.startEnabled) {
            super.start();
            return;
        }
        // Without a recorder, audio reaches the client only through writePcmData.
        asrClient.startWithoutRecorder();
    }

    @Override
    public final void stop() {
        super.stop();
    }

    public final void writePcmData(byte[] data, int offset, int size) {
        if (data != null && size > 0) {
            // Copies exactly size bytes starting at offset into a new array, so the client always
            // gets a buffer starting at 0. For example, offset 320 and size 640 send
            // data[320..959]. Null data or a size of 0 or less sends nothing.
            byte[] temp = new byte[size];
            System.arraycopy(data, offset, temp, 0, size);
            asrClient.writeAudio(true, temp, 0, size);
        }
    }

    @Override
    protected final void onRecognitionEnd(int errorCode) {
        if (this.listener != null) {
            this.listener.onEnd(UscErrorMapper.toError(errorCode));
        }
    }

    @Override
    protected final void onRecordingData(boolean isPcmData, byte[] buff, int size, int volume) {
        // The base handling runs first, and then the listener receives the raw buffer.
        super.onRecordingData(isPcmData, buff, size, volume);
        if (this.listener != null) {
            this.listener.onBufferReceived(buff);
        }
    }

    @Override
    protected final void onRecordingStopped() {
        if (this.listener != null) {
            this.listener.onRecordingStop();
        }
    }

    @Override
    protected final void onUserDataUploaded(int errorCode) {
        if (this.listener != null) {
            this.listener.onUploadUserData(UscErrorMapper.toError(errorCode));
        }
    }
}
