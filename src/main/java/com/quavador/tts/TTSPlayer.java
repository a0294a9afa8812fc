/*
 * Plays text-to-speech by cutting the input text into short segments, synthesizing them one at a
 * time through an AIResEngine and feeding the audio to a TTSAudioPlayer. startTTS stores the text
 * and starts the first segment. The engine listener buffers each segment's chunks; on the last
 * chunk it hands the whole buffer to the player, appends it to an optional save file and starts
 * the next segment unless flushPending is set. pauseTTS, continueTTS, stopTTS and releaseTTS move
 * mState between IDLE, PAUSE and STOPED, halting or resuming that chain. When the text runs out
 * the save file is closed, and for the native engine its WAV header sizes are rewritten.
 */
package com.quavador.tts;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.quavador.AIEngineConfig;
import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.client.AIResEngine;
import com.quavador.common.Log;
import com.quavador.common.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TTSPlayer {

    /**
     * File that segment audio is appended to; null means nothing is saved.
     */
    String savePath;
    TTSPlayerListener playerListener;
    String logTag = TTSPlayer.class.getName();
    /**
     * Text not yet synthesized; nextSegment cuts segments off its front.
     */
    StringBuilder pendingText = new StringBuilder();
    /**
     * Reused for every segment and cleared by nextSegment first, so a builder returned earlier
     * changes on the next call.
     */
    private StringBuilder segmentText = new StringBuilder();
    String engineType = "native";
    /**
     * Characters removed to test whether a segment holds anything besides punctuation and spaces.
     */
    private String skipCharsRegex = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？]";
    /**
     * A sentence break is a full-width or ASCII punctuation mark, or a period or comma followed by
     * whitespace.
     */
    private Pattern sentenceBreakPattern = Pattern.compile("[，。；？！?;!]|(\\.\\s)|(\\,\\s)");
    /**
     * Longest segment in characters when no earlier break is found: 40 for native, 50 for cloud,
     * as set in startTTS.
     */
    private int segmentLimit = 40;
    FileOutputStream saveStream;
    TTSAudioPlayer audioPlayer;
    /**
     * When true, the next last chunk starts no new segment. synthesizeNext(false) sets it and a
     * completed synthesizeNext(true) clears it.
     */
    boolean flushPending = false;
    /**
     * Set by startTTS so that the first non-final chunk of the run starts playback; cleared right
     * after that.
     */
    boolean streaming = false;
    /**
     * Becomes true in closeSaveStream, that is when the text has run out or a stop or release
     * closed an open save file; startTTS clears it.
     */
    private boolean lastChunkReceived = false;
    /**
     * Collects one segment's audio until its last chunk arrives, then is emptied.
     */
    ByteArrayOutputStream audioBuffer = new ByteArrayOutputStream();

    private Handler handler;
    private HandlerThread handlerThread;
    private TTSParams params;

    enum PlaybackState {
        IDLE,
        PAUSE,
        STOPED
    }

    public static final PlaybackState IDLE = PlaybackState.IDLE;
    public static final PlaybackState PAUSE = PlaybackState.PAUSE;
    public static final PlaybackState STOPED = PlaybackState.STOPED;
    /**
     * Starts as STOPED, so onResults ignores audio until startTTS sets IDLE.
     */
    public PlaybackState mState = STOPED;
    private AIResEngine engine;

    private TTSListener engineListener = new TTSListener() {

        @Override
        public void onError(AIError error) {
            if (playerListener != null) {
                playerListener.onError(error);
            }
        }

        @Override
        public void onInit(int status) {
            if (playerListener != null) {
                playerListener.onInit(status);
            }
        }

        @Override
        public void onResults(AIResult result) {
            // Audio is handled only while not stopped, but the result is still forwarded to the
            // player listener below in every case.
            if (mState != STOPED && pendingText != null) {
                Log.i(logTag,
                        "TTSPlayer data length = " + ((byte[]) result.getResultObject()).length);
                // The last chunk closes a segment, and the whole buffered segment goes to the
                // player at once.
                if (result.isLast()) {
                    if (audioPlayer != null) {
                        byte[] buf = audioBuffer.toByteArray();
                        // A 1044-byte buffer starting with RIFF gives the player 1000 bytes; a
                        // buffer of 44 bytes or fewer is passed as is, and an empty one is not
                        // passed at all.
                        if (buf.length > 44) {
                            // skip the 44-byte WAV header when the data starts with "RIFF"
                            if (buf[0] == 0x52 && buf[1] == 0x49 && buf[2] == 0x46
                                    && buf[3] == 0x46) {
                                byte[] pcm = new byte[buf.length - 44];
                                System.arraycopy(buf, 44, pcm, 0, pcm.length);
                                audioPlayer.feedData(pcm);
                            } else {
                                audioPlayer.feedData(buf);
                            }
                        } else if (buf.length > 0 && buf.length <= 44) {
                            audioPlayer.feedData(buf);
                        }
                    }
                    // The file is opened once in append mode and kept open across segments, so
                    // each segment's buffer is added in order.
                    if (savePath != null) {
                        if (savePath != null && saveStream == null) {
                            File file = new File(savePath);
                            try {
                                saveStream = new FileOutputStream(file, true);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        if (saveStream != null) {
                            try {
                                saveStream.write(audioBuffer.toByteArray());
                                saveStream.flush();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    try {
                        // Emptying the buffer before the next segment keeps the audio of two
                        // segments apart.
                        audioBuffer.reset();
                        audioBuffer.flush();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }

                    // Goes on with the next segment unless a pause or stop has set flushPending.
                    synthesizeNext(!flushPending);
                } else {
                    if ("native".equals(engineType)) {

                        // The first chunk of a native run is stored as received, while later
                        // native chunks lose a leading 44-byte RIFF header.
                        if (streaming) {
                            byte[] buf = (byte[]) result.getResultObject();
                            if (buf.length > 0) {
                                writeAudio(buf);
                            }
                        } else {
                            byte[] buf = (byte[]) result.getResultObject();
                            if (buf.length > 44) {
                                if (buf[0] == 0x52 && buf[1] == 0x49 && buf[2] == 0x46
                                        && buf[3] == 0x46) {
                                    byte[] pcm = new byte[buf.length - 44];
                                    System.arraycopy(buf, 44, pcm, 0, pcm.length);
                                    writeAudio(pcm);
                                } else {
                                    writeAudio(buf);
                                }
                            } else if (buf.length > 0) {
                                writeAudio(buf);
                            }
                        }
                    } else if ("cloud".equals(engineType)) {
                        // Cloud chunks are stored as received.
                        byte[] buf = (byte[]) result.getResultObject();
                        if (buf.length > 0) {
                            writeAudio(buf);
                        }
                    }

                    // The player is started on the first non-final chunk after startTTS, but the
                    // audio itself reaches it only with the segment's last chunk.
                    if (streaming) {
                        streaming = false;
                        if (audioPlayer != null) {
                            audioPlayer.startPlay();
                        }
                    }
                }
            }
            if (playerListener != null) {
                playerListener.onResults(result);
            }
        }
    };

    public TTSPlayer(Context context, AIEngineConfig config) {
        this(context, config, true);
    }

    /**
     * Outside unit tests the handler uses the main looper of AIEngineConfig's context, so that
     * context must be non-null. Under unit tests a dedicated HandlerThread supplies the looper.
     * The audio player, which receives this handler, is created only when bindAudioplayer is true.
     */
    public TTSPlayer(Context context, AIEngineConfig config, boolean bindAudioplayer) {
        if (engine == null) {
            engine = new AIResEngine(engineListener, config);
        }
        boolean testing = Util.isUnitTesting();
        if (testing) {
            this.handlerThread = new HandlerThread("handlerThread-SpeechEngine");
            this.handlerThread.start();
        }
        this.handler = new Handler(testing ? this.handlerThread.getLooper()
                : AIEngineConfig.getContext().getMainLooper());
        if (bindAudioplayer) {
            audioPlayer = new TTSAudioPlayer(context, this, this.handler);
        }
    }

    /**
     * With a break within the limit, the segment ends just after the break's first character: for
     * "Hello, world. Next" it is "Hello," and pendingText keeps " world. Next". A break beyond the
     * limit, or breakless text of at least limit length, yields the first segmentLimit characters;
     * shorter breakless text is taken whole.
     */
    private StringBuilder nextSegment() {
        segmentText.delete(0, segmentText.length());
        if (pendingText.length() > 0) {
            Matcher match = sentenceBreakPattern.matcher(pendingText);
            if (match.find()) {
                int index = pendingText.indexOf(match.group());
                Log.d(logTag, "match.group = " + match.group() + " index = " + index);
                String segment;
                if (index <= segmentLimit) {
                    segment = pendingText.substring(0, index + 1);
                } else {
                    segment = pendingText.substring(0, segmentLimit);
                }
                segmentText.append(segment);
                pendingText.delete(0, segment.length());
            } else {
                String segment;
                if (pendingText.length() < segmentLimit) {
                    segment = pendingText.toString();
                } else {
                    segment = pendingText.substring(0, segmentLimit);
                }
                pendingText.delete(0, segment.length());
                segmentText.append(segment);
            }
        }

        // a segment made only of punctuation is skipped
        if (segmentText.length() > 0) {
            // If only punctuation was cut, the method calls itself for the following segment. This
            // ends once pendingText is empty and an empty builder comes back.
            String temp = segmentText.toString().replaceAll(skipCharsRegex, "");
            if (TextUtils.isEmpty(temp)) {
                segmentText = nextSegment();
            }
        }

        return segmentText;
    }

    /**
     * With pending true it starts the engine on the next segment; when no text is left, or the
     * engine is gone, it closes the save file instead. With pending false it only sets
     * flushPending, so the chain halts after the current segment.
     */
    private void synthesizeNext(boolean pending) {
        if (pending) {
            String ttsText = nextSegment().toString();
            if (TextUtils.isEmpty(ttsText)) {
                closeSaveStream();
            } else {
                if (engine == null) {
                    closeSaveStream();
                    return;
                }
                // The same params object serves every segment, and only its text changes.
                params.setRefText(ttsText);
                engine.start(params);
                Log.i(logTag, ttsText);
            }
        }
        flushPending = !pending;
    }

    private void writeAudio(byte[] buff) {

        if (audioBuffer != null) {
            audioBuffer.write(buff, 0, buff.length);
        }

    }

    private void closeSaveStream() {
        // Clearing the text and then setting flushPending ensures no further segment starts. A
        // native save file gets its header sizes rewritten before it is closed.
        if (pendingText != null) {
            pendingText.delete(0, pendingText.length());
        }
        synthesizeNext(false);
        lastChunkReceived = true;
        if (savePath != null) {
            try {
                if ("native".equals(engineType)) {
                    fixWavHeader();
                } else if ("cloud".equals(engineType)) {
                    // nothing to fix up for cloud output
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (saveStream != null) {
                        saveStream.close();
                        saveStream = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // writes the RIFF chunk size and the data chunk size into the saved WAV header
    private synchronized void fixWavHeader() {
        if (savePath != null) {
            try {
                RandomAccessFile wavFile = new RandomAccessFile(savePath, "rw");
                try {
                    // Assumes the file starts with a 44-byte header: a 1044-byte file gets 1036 at
                    // offset 4 and 1000 at offset 40. reverseBytes turns the big-endian writeInt
                    // into the little-endian order WAV uses.
                    int total_length = (int) wavFile.length();
                    int bytes_length;

                    wavFile.seek(4);
                    bytes_length = total_length - 8;
                    wavFile.writeInt(Integer.reverseBytes(bytes_length));

                    wavFile.seek(40);
                    bytes_length = total_length - 44;
                    wavFile.writeInt(Integer.reverseBytes(bytes_length));
                } catch (Exception e) {

                } finally {
                    try {
                        wavFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    public void continueTTS() {
        // Acts only from PAUSE, setting IDLE and restarting the segment chain. With a native
        // player that is already playing, neither the chain nor the player is touched.
        if (mState == PAUSE) {
            mState = IDLE;
            if (audioPlayer != null) {
                if ("native".equals(engineType)) {
                    if (audioPlayer.getPlayState() != TTSAudioPlayer.STATE_PLAYING) {
                        synthesizeNext(true);
                        audioPlayer.resume();
                    }
                } else if ("cloud".equals(engineType)) {
                    synthesizeNext(true);
                    audioPlayer.resume();
                }
            } else {
                synthesizeNext(true);
            }
        }
    }

    public PlaybackState getState() {
        return mState;
    }

    /**
     * True from the time closeSaveStream runs until the next startTTS.
     */
    public boolean isLast() {
        return lastChunkReceived;
    }

    public void pauseTTS() {
        // Acts only from IDLE. The engine is not cancelled, so the current segment's audio still
        // reaches the player on its last chunk, but no further segment starts.
        if (mState == IDLE) {
            synthesizeNext(false);
            mState = PAUSE;
            if (audioPlayer != null) {
                audioPlayer.pause();
            }
        }
    }

    /**
     * Drops the engine and audio player, and closes the save stream. A later startTTS then only
     * marks the end of the text.
     */
    public void releaseTTS() {
        // Setting STOPED first makes onResults drop any audio the engine still delivers.
        mState = STOPED;
        if (pendingText != null) {
            pendingText.delete(0, pendingText.length());
        }
        if (saveStream != null) {
            closeSaveStream();
        }
        // Together these two lines leave flushPending false after the release.
        synthesizeNext(false);
        flushPending = false;

        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        if (engine != null) {
            Log.i(logTag, "engine release in TTSPlayer");
            engine.release();
            engine = null;
        }

    }

    /**
     * Takes effect on the next segment's last chunk, and the file is appended to rather than
     * truncated.
     */
    public void setSavePath(String path) {
        this.savePath = path;
    }

    /**
     * The listener also goes to the audio player when one was created.
     */
    public void setTTSPlayerListener(TTSPlayerListener listener) {
        this.playerListener = listener;
        if (audioPlayer != null) {
            audioPlayer.setListener(listener);
        }
    }

    public void startTTS(TTSParams params) {
        this.params = params;
        this.engineType = params.getType();

        // Any remaining text is replaced, and carriage returns are stripped; params and its ref
        // text must be non-null.
        pendingText = new StringBuilder(params.getRefText().replaceAll("\r", ""));
        if (audioPlayer != null) {
            audioPlayer.setType(engineType);
        }
        // For an engine type other than native or cloud, the segment limit from the previous run
        // stays.
        if ("native".equals(engineType)) {
            segmentLimit = 40;
        } else if ("cloud".equals(engineType)) {
            segmentLimit = 50;
        }
        synthesizeNext(true);
        streaming = true;
        lastChunkReceived = false;
        mState = IDLE;
    }

    /**
     * Does nothing when already STOPED. Remaining text is left in place unless a save file is open,
     * and startTTS replaces it anyway.
     */
    public void stopTTS() {
        // Cancels the engine and drops the buffered audio, then sets flushPending so no further
        // segment starts, and stops the player.
        if (mState != STOPED) {
            mState = STOPED;
            if (engine != null) {
                engine.cancel();
            }
            audioBuffer.reset();
            if (saveStream != null) {
                closeSaveStream();
            }
            synthesizeNext(false);
            if (audioPlayer != null) {
                audioPlayer.stop();
            }
        }
    }

}
