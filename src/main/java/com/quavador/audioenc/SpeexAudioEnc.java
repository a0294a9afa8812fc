/*
 * Java bindings to a native audio encoder addressed by a long handle, plus a command-line driver.
 * Calls go newaudioenc, then for each file start, perform for each raw block, stop and
 * writeaudiofile, and finally delete once.
 */
package com.quavador.audioenc;

import java.io.FileInputStream;

public class SpeexAudioEnc {

    public static native long newaudioenc();
    public static native int delete(long pusraudioenc);
    //可以用于speex压缩
    public static native int start(long pusraudioenc, int bitrate);
    //对一段原始音频数据进行压缩
    public static native int perform(long pusraudioenc, byte[] rawbuffer, int index, int length);
    //speex/mp3压缩停止时，调用此函数
    public static native int stop(long pusraudioenc);

    //将压缩后的数据保存为指定路径的ogg文件
    public static native int writeaudiofile(long pusraudioenc, String path);

    /**
     * Encodes the WAV file named by args[0] 100 times with one handle, skipping its 44-byte
     * header, feeding 2048-byte reads and writing saved0.ogg to saved99.ogg; any exception ends
     * the loop, and the handle is still deleted.
     */
    public static void main(String[] args) {
        long audioenc = newaudioenc();
        for (int i = 0; i < 100; i++) {
            try {
                //语音压缩头数据
                start(audioenc, 16000);
                System.out.println(args[0]);
                try (FileInputStream stream = new FileInputStream(args[0])) {
                    stream.skip(44);
                    int chunkSize = 2048;
                    byte[] data = new byte[chunkSize];
                    //真实语音压缩数据
                    while(true){
                        int len = stream.read(data);
                        if(len <= 0)
                            break;
                        perform(audioenc, data, 0, len);
                    }
                }

                //语音压缩尾部数据处理
                stop(audioenc);
                //将语音文件保存
                writeaudiofile(audioenc, "saved" + i + ".ogg");
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        delete(audioenc);
    }


    static {
        // Runs when the class is initialized, so the native library is loaded before any native
        // method is called.
        System.loadLibrary("audioenc");
    }
}
