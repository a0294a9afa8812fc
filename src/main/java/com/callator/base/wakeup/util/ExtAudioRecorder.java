/*
 * Captures 16 kHz mono 16-bit microphone audio through one shared AudioRecord and runs wake-word
 * detection over it on a pooled worker thread. startIn opens the recorder, broadcasting a failure
 * action if it cannot, and hands a MyRunnable to the pool. That worker feeds each buffer to
 * WakeupEngine. After a hit it streams the following speech to a BufferManager until the engine
 * reports enough silence, then writes a WAV file through FileUtil and broadcasts that new audio is
 * ready. The recorder and the current worker are static, and starting another worker flags the
 * previous one to stop.
 */
package com.callator.base.wakeup.util;

import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import com.quavador.wakeup.WakeupEngine;
import com.quavador.wakeup.WakeupSettings;
import com.callator.base.common.utl.LogManager;
import com.callator.base.wakeup.service.WakeupService;

import java.io.IOException;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExtAudioRecorder {
	public static final String PKEY_VALUE_WAKE_UP_KEY_WORD_XZ = "小智";
	public static String BASE_DIR = "data/data/com.almefen.assistant.main/files";
	public static String NET_FILE_NAME = "xzzs.net.bin";
	public static String RES_FILE_NAME = "xzzs.res.bin";
	public static final String PKEY_VALUE_WAKE_UP_KEY_WORD_ZN360 = "小智助手";
	public static String NET_FILE_NAME_XZ = "xz.net.bin";
	public static String RES_FILE_NAME_XZ = "xz.res.bin";
	/**
	 * Result codes compared with WakeupEngine's return values: 4 and 5 both count as a wake-word
	 * hit, and 0 after a hit counts as a silent read.
	 */
	public static final int WAKE_UP_RESULT_NOT_START = 0; 
	public static final int WAKE_UP_RESULT_SPEECHING = 1;
	public static final int WAKE_UP_RESULT_NO_WORD = 2;
	public static final int WAKE_UP_RESULT_WORD_IN_FRONT = 4;
	public static final int WAKE_UP_RESULT_WORD_NOT_IN_FRONT = 5;
	private static final String WAKEUP_KEYWORD = PKEY_VALUE_WAKE_UP_KEY_WORD_ZN360;
	
	private static ExtAudioRecorder mInstance = new ExtAudioRecorder();
	private static ExecutorService mPool = Executors 
			  .newFixedThreadPool(2); 
	private static MyRunnable mRunnable;
	private int mBufferSize;
	private AudioRecord mRecordInstance = null;
	byte[] mBuffer = null;
	/**
	 * Number of the newest pre-hit reads kept as lead audio in mSilenceQue.
	 */
	private final int DEFAULT_QUEUE_SIZE = 2;
	private Handler mHandler = new Handler();
	private String mNetFileName = NET_FILE_NAME;
	private String mResFileName = RES_FILE_NAME;
	private boolean mIsRun = true;
	private Queue<Integer> mBufferSizeQueue = new LinkedList<Integer>();
	private ExtAudioRecorder()
	{
		// The minimum AudioRecord buffer for 16 kHz mono 16-bit PCM, used both as the recorder's
		// buffer size and as the byte count of every read.
		mBufferSize = AudioRecord.getMinBufferSize(FREQUENCY,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		LogManager.i(""+mBufferSize);
		mBuffer = new byte[mBufferSize];
	}
	
	/**
	 * A compile-time constant, so the constructor, which runs while mInstance is initialised above
	 * this declaration, still sees 16000.
	 */
	private static final int FREQUENCY = 16000;
	
	/**
	 * Tells listeners that the recorder could not be initialised; startIn sends it just before
	 * throwing.
	 */
	private static void sendRecordInitiazedErrorAction(Context context)
	{
		Intent rIntent = new Intent();
		rIntent.setAction(KeyList.AKEY_HANDLE_RECORD_FAILURE);
		context.sendBroadcast(rIntent);
	}
	
	/**
	 * Opens a fresh recorder and starts a listening worker; on failure it broadcasts
	 * AKEY_HANDLE_RECORD_FAILURE and throws, so no worker is started.
	 */
	public static void startIn(Context context) throws Exception
	{
		ExtAudioRecorder recorder = mInstance;
		boolean started = recorder.start();
		if (!started) {
			sendRecordInitiazedErrorAction(context);
			throw new Exception("启动失败");
		}
		recorder.read(context);
	}
	
	
	/**
	 * Flags the current worker before stopping and releasing the recorder; the worker leaves its
	 * loop at its next flag check, and its finally block stops the engine.
	 */
	public static void stopOut()
	{
		mInstance.mIsRun = false;
		if (mRunnable != null) {
			mRunnable.setStop();
		}
		mInstance.stop();
	}
	
	
	public int getBufferSize()
	{
		return mBufferSize;
	}
	
	public boolean init() {
		mRecordInstance = new AudioRecord(MediaRecorder.AudioSource.MIC,
				FREQUENCY, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, mBufferSize);
		// A construction failure shows up as STATE_UNINITIALIZED rather than as an exception, so
		// the state is checked here.
		if (mRecordInstance.getState() == AudioRecord.STATE_UNINITIALIZED) {
			return false;
		}
		return true;
	}
	
	public int read(byte [] buf)
	{
		// Returns -3 when no recorder exists; any result at or below zero ends the worker's loop.
		return mRecordInstance == null ? -3 : mRecordInstance.read(buf, 0,
				mBufferSize);
	}

	/** Listens for the wake word on a thread of its own (MyRunnable) until stopOut; one at a time. */
	public void read(Context context)
	{
		// The old worker exits at its next flag check; the pool has two threads, so the new worker
		// can start while the old one finishes.
		if (mRunnable != null) {
			mRunnable.setStop();
		}
		mRunnable = new MyRunnable(context);
		mPool.execute(mRunnable);
	}
	
	/**
	 * Replaces any existing recorder: one whose state is not uninitialised (0) is stopped if it is
	 * recording and released before init builds a new one.
	 */
	public boolean start() {
		if (mRecordInstance != null) {
			if (mRecordInstance.getState() != 0) {
				if (mRecordInstance.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
					mRecordInstance.stop();
				}
				mRecordInstance.release();
			}
		}
		if (init()) {
			mRecordInstance.startRecording();
			// One buffer is read into mBuffer and discarded before start returns.
			mRecordInstance.read(mBuffer, 0, mBuffer.length);
			return true;
		}
		return false;
	}

	public void stop() {
		mIsRun = false;
		if (mRecordInstance != null) {
			if (mRecordInstance.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
				mRecordInstance.stop();
			}
			mRecordInstance.release();
		}
	}

	public class MyRunnable implements Runnable {

		/**
		 * Clears this worker's flag so run leaves its loop after this returns, and asks
		 * WakeupService to stop background listening. It writes the lead and speech audio with
		 * mTotalLength as the data size, and only then broadcasts AKEY_HANDLE_NEW_AUDIO_COME, so
		 * receivers find a finished file.
		 */
		private void doEnd() throws IOException {
			
			mIsRun = false;
			startWakeupService(false);
			FileUtil.generateWAVFile(getAudioQueue(mAudioQueue, mSilenceQue), mTotalLength, FREQUENCY);
			sendAudioCome(mFinalContext);
			mUscBufferdCloud.stop();
			mAudioLengthForUsc = 0;
		}

		// silence frames first, then the recorded audio
		private Queue<byte[]> getAudioQueue(Queue<byte[]> audioQueue,
				Queue<byte[]> silenceQue) {
			// Both source queues are drained by poll, so they are empty afterwards.
			Queue<byte[]> temQueue = new LinkedList<byte[]>();
			while (!silenceQue.isEmpty()) {
				temQueue.offer(silenceQue.poll());
			}
			
			while (!audioQueue.isEmpty()) {
				temQueue.offer(audioQueue.poll());
			}
			return temQueue;
		}
		
		WakeupSettings mWakeupSettings = new WakeupSettings();
		Context mFinalContext = null;
		WakeupEngine mWakeupEngine = null;
		Queue<byte[]> mAudioQueue = new LinkedList<byte[]>();
		Queue<byte[]> mSilenceQue = new LinkedList<byte[]>();
		Queue<byte[]> mSilenceQueForUsc = new LinkedList<byte[]>();
		Queue<byte[]> mAudioFoQuerUsc = new LinkedList<byte[]>();
		private long mGapTime;
		private boolean isCheckdWakeupWord;
		private boolean isOnlyForChechdVoiceButNotCheckedWord;
		/**
		 * Loop flag for this worker only; it shadows the outer mIsRun, so setStop and doEnd clear
		 * this one, not the field stop sets.
		 */
		private volatile boolean mIsRun = true;
		/**
		 * Bytes in the WAV data: the lead frames are added once at the hit, plus every later read.
		 * mSilenceQue is not touched after the hit, so this equals the bytes getAudioQueue yields.
		 */
		private int mTotalLength = 0;
		/**
		 * Consecutive post-hit reads the engine reported as 0; any other result resets it.
		 */
		private int afterCheckWakeupWordThenSilenceTimes = 0;
		private BufferManager mUscBufferdCloud;
		private long mFirstTime = -65535;
		private int mDelayTime = 20;
		private int mAudioLengthForUsc = 0;
		
		public MyRunnable(Context context) {
			mFinalContext = context;
		}
		
		public void setStop() {
			mIsRun = false;
		}
		
		private void processWakeupEvent(Context context)
		{
			Intent intent = new Intent();
			intent.setAction(KeyList.AKEY_HANDLE_WAKE_UP);
			context.sendBroadcast(intent);
		}
		
		
		private void sendAudioCome(Context context)
		{
			Intent intent = new Intent();
			intent.setAction(KeyList.AKEY_HANDLE_NEW_AUDIO_COME);
			context.sendBroadcast(intent);
		}
		
		private void startWakeupService(Boolean isStart)
		{
			Intent intent = new Intent(mFinalContext,WakeupService.class);
			intent.putExtra(KeyList.EKEY_WAKE_UP_SERVECE_ID, (isStart) ? WakeupService.SERVICE_ID_START_BACK_WAKE_UP_LISTEN : WakeupService.SERVICE_ID_STOP_BACK_WAKE_UP_LISTEN);
			mFinalContext.startService(intent);
		}
		
		/** Silent reads after the speech that end it: about a second. */
		private static final int SILENCE_TIMES_TO_END = 8;

		/**
		 * Reads the microphone: each buffer goes to the wake-up engine, the last few kept as the lead
		 * silence. Once it finds the wake word (AKEY_HANDLE_WAKE_UP), what follows is kept and
		 * written to the cloud recogniser (with the lead silence first) until the speech is over,
		 * then doEnd.
		 */
		@Override
		public void run() {
			mWakeupSettings.setBaseDir(BASE_DIR);
			mWakeupSettings.setNetFile(mNetFileName);
			mWakeupSettings.setResFile(mResFileName);
			mWakeupSettings.setSampleRate(FREQUENCY);
			mWakeupEngine = new WakeupEngine(mWakeupSettings);
			mWakeupEngine.startEngine();
			mUscBufferdCloud = new BufferManager(mFinalContext);
			byte[] buf = new byte[mBufferSize];
			try {
				while (mIsRun) {
					int length = ExtAudioRecorder.this.read(buf);
					if (length <= 0) {
						break;
					}
					// A copy is made for each read, since buf is reused and the queues keep
					// references.
					byte[] audio = new byte[length];
					System.arraycopy(buf, 0, audio, 0, length);
					if (!isCheckdWakeupWord) {
						mSilenceQue.offer(audio);
						// Keeps only the DEFAULT_QUEUE_SIZE newest reads: after reads A, B and C
						// the queue holds B and C, so the lead includes the read that triggered
						// the hit.
						if (mSilenceQue.size() > DEFAULT_QUEUE_SIZE) {
							mSilenceQue.poll();
						}
						int ret = mWakeupEngine.process(audio);
						if (ret == WAKE_UP_RESULT_WORD_IN_FRONT || ret == WAKE_UP_RESULT_WORD_NOT_IN_FRONT) {
							isCheckdWakeupWord = true;
							processWakeupEvent(mFinalContext);
							// The lead frames go to the cloud buffer at once and are counted in
							// both lengths, but they stay in mSilenceQue so doEnd writes them
							// ahead of the speech.
							for (byte[] lead : mSilenceQue) {
								mUscBufferdCloud.write(lead, lead.length);
								mTotalLength += lead.length;
								mAudioLengthForUsc += lead.length;
							}
						}
					} else {
						mAudioQueue.offer(audio);
						mTotalLength += length;
						mAudioLengthForUsc += length;
						mUscBufferdCloud.write(audio, length);
						int ret = mWakeupEngine.processReturnWithVadEnd(audio);
						// Results 0, 0, 1, 0 give counts 1, 2, 0, 1; doEnd needs
						// SILENCE_TIMES_TO_END zeros in a row.
						afterCheckWakeupWordThenSilenceTimes = ret == WAKE_UP_RESULT_NOT_START
								? afterCheckWakeupWordThenSilenceTimes + 1 : 0;
						if (afterCheckWakeupWordThenSilenceTimes >= SILENCE_TIMES_TO_END) {
							doEnd();
						}
					}
				}
			} catch (IOException e) {
				LogManager.printStackTrace(e);
			} finally {
				// Runs whether the loop ended by flag, by a read result of zero or less, or by an
				// IOException from doEnd.
				mWakeupEngine.stop();
			}
		}
	}
}
