/*
 * Drives a cloud speech recognizer through the AbstractRecogniseEngine lifecycle and reports
 * progress to an adapter. The constructor creates the speech listener and then the engine, which
 * takes that listener. start notifies the adapter before delegating to the superclass, and
 * realStart starts the engine with the "assist" resource and prepares recording.
 * setRecognitionAdapter must be called before start, realStart or cancel, since each of these uses
 * the adapter without a null check.
 */
package com.callator.external.recognise.engine;

import android.content.Context;

import com.quavador.AIEngineConfig;
import com.quavador.AIError;
import com.quavador.client.QuavaDorEngine;
import com.quavador.param.CloudASRParams;
import com.quavador.speech.BaseSpeechListener;
import com.callator.base.audioutil.RecordHandler;

public class AICloudRecognizer extends AbstractRecogniseEngine {

	private static final String AI = "AI_";
	private static final String APPKEY = "YOUR_APP_KEY";
	private static final String SECRETKEY = "YOUR_SECRET_KEY";
	IRecogniseEngine.IRecogniseListenrAdapter mAdapter;
	RecordHandler mRecordHandler = new RecordHandler();

	private QuavaDorEngine mEngine;
	private BaseSpeechListener mSpeechListener;
	private CloudASRParams mParams;

	public AICloudRecognizer(Context context, int musicStartId,
			int musicSuccessId, int musicCancelId) {
		// The listener must exist before initEngine, since QuavaDorEngine takes it in its
		// constructor.
		super(context, musicStartId, musicSuccessId, musicCancelId, 1);
		mSpeechListener = new CloudSpeechListener(this);
		initEngine();
	}

	/**
	 * Converts a raw volume to a log scale, 75 plus or minus 15 times log10 of its magnitude, then
	 * buckets the result into levels 0 to 8. A raw 10 gives 90, which is level 5. A raw 1 gives
	 * 75, which is level 1. Zero and negative raw values land below 75 and give level 0. Raw
	 * values of about 46.4 or more reach 100 and also fall to 0.
	 */
	final int mappingVoiceLevel(float volumeLevel) {
		int level;
		if (volumeLevel > 0) {
			volumeLevel = (float) (75 + 15 * Math.log10(volumeLevel));
		} else if (volumeLevel < 0) {
			volumeLevel = (float) (75 - 15 * Math.log10(-volumeLevel));
		}

		if (volumeLevel < 75) {
			level = 0;
		} else if (volumeLevel >= 75 && volumeLevel < 80) {
			level = 1;
		} else if (volumeLevel >= 80 && volumeLevel < 84) {
			level = 2;
		} else if (volumeLevel >= 84 && volumeLevel < 86) {
			level = 3;
		} else if (volumeLevel >= 86 && volumeLevel < 90) {
			level = 4;
		} else if (volumeLevel >= 90 && volumeLevel < 94) {
			level = 5;
		} else if (volumeLevel >= 94 && volumeLevel < 96) {
			level = 6;
		} else if (volumeLevel >= 96 && volumeLevel < 98) {
			level = 7;
		} else if (volumeLevel >= 98 && volumeLevel < 100) {
			level = 8;
		} else {
			level = 0;
		}

		return level;
	}

	/**
	 * Returns -1 whatever error is passed in.
	 */
	final int mappingError(AIError errorBase) {
		return -1;
	}

	private void initEngine() {
		AIEngineConfig mAIEngineConfig = new AIEngineConfig(mContext, true);
		mAIEngineConfig.setAppKey(APPKEY);
		mAIEngineConfig.setSecretKey(SECRETKEY);

		mEngine = new QuavaDorEngine(mSpeechListener, mAIEngineConfig);

		mParams = new CloudASRParams();
		// The "common" resource set here is replaced by "assist" in realStart before each run.
		mParams.setAttachUrl(1);
		mParams.setRes("common");
		mParams.setUseTxtPost(true);

	}

	@Override
	public void destroy() {

	}

	@Override
	protected void realStart() {
		mAdapter.onInit();

		// Every run uses the "assist" resource, because this overwrites the value chosen in
		// initEngine.
		mParams.setRes("assist");
		mEngine.start(mParams);
		mRecordHandler.beforeStartRecord();

	}

	@Override
	public void setRecognitionAdapter(IRecogniseListenrAdapter adapter) {
		this.mAdapter = adapter;
	}

	@Override
	public void start() {
		mAdapter.onBeforeInit();
		super.start();
	}

	@Override
	public void stop() {
		// The superclass stop runs before the engine is stopped.
		super.stop();
		mEngine.stop();
	}

	@Override
	public void cancel() {
		super.cancel();
		// The adapter hears onEnd before the engine is actually cancelled.
		mAdapter.onEnd();
		mEngine.cancel();
	}

}
