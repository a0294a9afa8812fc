/*
 * Plays back a byte array from SpeechParams as if it were live microphone input for an
 * IAudioRecord user. The data, rate and speed setting are read once, at creation. start spawns a
 * thread that skips a WAV header if present and hands the listener pieces of chunkMillis worth of
 * audio, sleeping so delivery keeps pace with the audio's length, or sends everything in one piece
 * when speed simulation is off. The volatile recording flag is shared between that thread and
 * stop/cancel, which end the feed at the next chunk.
 */
package com.quavador.audio;

import android.media.AudioFormat;

import com.quavador.AISampleRate;
import com.quavador.common.Log;
import com.quavador.speech.SpeechParams;

public class MockAudioRecord implements IAudioRecord {
    AISampleRate sampleRate;
    static int audioEncoding = AudioFormat.ENCODING_PCM_16BIT ;
    static int audioChannel = 1 ;
    boolean simulateSpeed = true;
    byte[] data ;
    // 每100ms发送一次数据
    int chunkMillis = 100;
    public static final String TAG = MockAudioRecord.class.getCanonicalName();

    private MockAudioRecord(SpeechParams sp) {
        this.simulateSpeed = sp.isSimulateSpeed();
        this.data = sp.getData();
        this.sampleRate = sp.getSampleRate();
    }

    public static IAudioRecord create(SpeechParams sp) {
        return new MockAudioRecord(sp);
    }

    @Override
    public int calcAudioSize(int recordTime) {
        // Multiplies channel count, the sample-rate value, the encoding constant and recordTime;
        // with 1 channel, a value of 16000 and ENCODING_PCM_16BIT (2), one unit of recordTime
        // gives 32000.
        return audioChannel * sampleRate.getValue() * audioEncoding * recordTime;
    }

    @Override
    public void cancel() {
        // Same effect as stop: the feed thread ends at its next chunk check.
        stop();
    }

    @Override
    public int getAudioChannel() {
        return audioChannel;
    }

    @Override
    public int getAudioEncoding() {
        return audioEncoding;
    }

    @Override
    public AISampleRate getSampleRate() {
        return sampleRate;
    }

    AIRecordListener listener;
    /**
     * Set by start and stop and read by the feed thread; volatile so the thread sees stop()
     * without locking.
     */
    volatile boolean recording = false;
    @Override
    public boolean isRecording() {
        return recording;
    }

    @Override
    public void setAIRecordListener(AIRecordListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized boolean start() {
        try {
            if(listener != null)
                listener.onRecordStarted();
            recording = true;
            new Thread(){

                public final void run() {
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
                    assert data != null : "data is null";int totalFeedSize = 0;
                    int bytesSize = 0;
                    long startTime = 0;
                    long endTime = 0;
                    int deviation = 0;
                    // Bytes per millisecond, then per chunk: 16000 × 1 × 2 / 1000 = 32, times 100
                    // ms gives 3200 bytes.
                    bytesSize = sampleRate.getValue() * audioChannel * audioEncoding/1000;
                    bytesSize *= chunkMillis;
                    int offset = 0;
                    // One buffer is reused for every chunk, so a listener that keeps the bytes
                    // must copy them before onBufferReceived returns.
                    byte[] buffer = new byte[simulateSpeed ? bytesSize : data.length];
                    if(data != null){
                        if(data.length >=4){
                            //判断wav语音头
                            if (data[0] == 'R' && data[1] == 'I' && data[2] == 'F' && data[3] == 'F'){
                                // Data starting with "RIFF" is taken to carry a 44-byte WAV
                                // header, which is skipped.
                                offset = 44;
                            }
                        }
                    }

                    startTime = System.currentTimeMillis();
                    try {
                        while(true){
                            int endOffset = 0;
                            // A full chunk is taken only while more than one chunk remains;
                            // otherwise the rest is taken. When exactly one chunk remains, it is
                            // sent as full and the next pass sends a zero-length chunk before
                            // ending.
                            if(offset + bytesSize < data.length && simulateSpeed)
                                endOffset = offset + bytesSize;
                            else
                                endOffset = data.length;
                            int chunkSize = endOffset - offset;
                            System.arraycopy(data, offset, buffer, 0, chunkSize);
                            totalFeedSize += chunkSize;
                            offset = endOffset;
                            // Checked after copying but before sending, so a stopped feed delivers
                            // no more data yet still reaches onRecordStopped.
                            if(!recording){
                                endTime = 0;
                                break;
                            }
                            if(listener != null)
                                listener.onBufferReceived(buffer, chunkSize);
                            // 非模拟加速模式下，速度不做延缓
                            long afterSendTime = System.currentTimeMillis();
                            // 最后一部分可能不足100ms，直接全部发送完
                            if(chunkSize != bytesSize || !simulateSpeed){
                                endTime = System.currentTimeMillis();
                                break; // 没有尾音了，跳出循环
                            }
                            // Milliseconds of audio sent so far minus real time elapsed; for
                            // example, 9600 bytes / 32 = 300 ms sent after 250 ms gives a 50 ms
                            // sleep.
                            deviation = (int) (totalFeedSize / (bytesSize / chunkMillis) - (afterSendTime - startTime));
                            if(deviation > 0)
                                Thread.sleep(deviation);
                        }

                        Log.i(TAG, "tital cost time:" + (endTime - startTime) + ", totalFeedSize = " + totalFeedSize + " , dataSize = " + data.length);
                        if(listener != null)
                            listener.onRecordStopped();
                    } catch (Exception e) {
                        listener.onException(new RuntimeException("模拟录音异常停止"));
                        e.printStackTrace();
                    }
                }
            }.start();
        } catch (Exception e) {
            recording = false;
            return false;
        }
        return true;
    }

    @Override
    public void stop() {
        recording = false;
    }

}
