/*
 * Offline recogniser kept as a shared instance, whose setup runs as a chain of callbacks. The
 * constructor copies resource files into the resource directory and creates a grammar resource
 * engine. That engine's onInit with status 0 builds a contact grammar and starts generation, and
 * its onResults releases the resource engine and creates the ASR engine. Until this chain finishes
 * mEngine stays null, and start goes ahead only when mIsInit is true; otherwise it shows a toast
 * and ends the speech session.
 */
package com.callator.external.recognise.engine;

import android.content.Context;
import android.widget.Toast;

import com.quavador.AIEngineConfig;
import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.client.AIResEngine;
import com.quavador.client.QuavaDorEngine;
import com.quavador.common.Util;
import com.quavador.localservice.LocalASRConfig;
import com.quavador.localservice.LocalGrammarConfig;
import com.quavador.param.LocalASRParams;
import com.quavador.param.LocalGrammarParams;
import com.quavador.res.ResListener;
import com.quavador.speech.SpeechListener;
import com.callator.base.common.utl.BaseContext;
import com.callator.base.common.utl.LogManager;

import java.io.File;

public class SpeechLocalRecognizer extends AbstractRecogniseEngine {
	public SpeechLocalRecognizer(Context context, int minSpeechterm,
			int inputDurationTimeout, int mutiTime) {
		super(context, minSpeechterm, inputDurationTimeout, mutiTime, 1);
		
		mBaseContext = new BaseContext(context);
		// Resets the stored init-finished flag to false each time an instance is built.
		mBaseContext.setPrefBoolean(PKEY_IS_LOCAL_INIT_OVER, false);
		mContext = context;
		mResEngine = null;
		// Times the resource copy in milliseconds and logs the result.
		long start = System.currentTimeMillis();
		prepareFile();
		long time = System.currentTimeMillis() - start;
		LogManager.e("time is " + time);
		initResEngine();
	}
	/**
	 * Removes the copied resource binary and zip from the resource directory, skipping any that
	 * are absent.
	 */
	final void deleteResource(){
		String resPath = Util.getResourceDir(mContext);
		String abLibName = resFileName;
		File fileLibBin = new File(resPath, abLibName);
		File zipBin = new File(resPath, zipFileName);

		if (fileLibBin.exists())
			fileLibBin.delete();
		if (zipBin.exists())
			zipBin.delete();
	}
	public static final String AKEY_RELOAD_CONTACTS = "AKEY_RELOAD_CONTACTS";
	private static final String PKEY_IS_LOCAL_INIT_OVER = "PKEY_IS_LOCAL_INIT_OVER";
	/**
	 * 获取语音识别引擎，如果当前还未创建语音识别引擎，则先将语音识别引擎初始化。
	 */
	 private static SpeechLocalRecognizer mRecognizer;
	 /**
	  * Builds the instance only on the first call; later calls ignore their arguments and return
	  * the existing one.
	  */
	 public static synchronized SpeechLocalRecognizer getInstance(
				Context context, int minSpeechterm, int inputDurationTimeout,
				int muteTime) {
			if (mRecognizer == null)
				mRecognizer = new SpeechLocalRecognizer(context, minSpeechterm,
						inputDurationTimeout, muteTime);

			return mRecognizer;
		}
	private String netFileName = "clg.final";
	private String resFileName = "asr.res.bin_0.1_16k";
	private String zipFileName = "netcompile.zip";
	private QuavaDorEngine mEngine;
	private AIResEngine mResEngine;
	IRecogniseEngine.IRecogniseListenrAdapter mAdapter;
	boolean mIsInit;
	boolean mIsCallStart;
	String mResult;
	private LocalASRParams params = new LocalASRParams();
	private LocalGrammarConfig grammarConfig;
	@Override
	protected void realStart() {
		LogManager.e("realStart");
		// mEngine exists only after grammar generation has reported results, so an earlier call
		// does nothing.
		if (mEngine != null)
			mEngine.start(params);
	}
	private SpeechListener mListener = new SpeechLocalListener(this);
	BaseContext mBaseContext;
	/**
	 * Points the local ASR at the net and resource binaries in the resource directory; it is
	 * created at most once per instance.
	 */
	private void initAsrEngine() {
		if (mEngine == null) {
			String path = Util.getResourceDir(mContext);
			AIEngineConfig config = new AIEngineConfig(mContext, true);
			LocalASRConfig localConfig = new LocalASRConfig();
			localConfig.setNetBinFile(netFileName);
			localConfig.setResBinFile(resFileName);
			localConfig.setResDir(path);
			config.setLocalConfig(localConfig);
			mEngine = new QuavaDorEngine(mListener, config);
		}
	}

	private void initResEngine() {
		if (mResEngine == null) {
			String path = Util.getResourceDir(mContext);
			AIEngineConfig config = new AIEngineConfig(mContext, false);
			grammarConfig = new LocalGrammarConfig();
			grammarConfig.setResDir(path);
			config.setLocalConfig(grammarConfig);
			mResEngine = new AIResEngine(new ResListenerImpl(), config);
		}	
	}

	private void prepareFile() {
		// 拷贝语法资源
		Util.copyResource(mContext, resFileName);
		Util.copyResource(mContext, zipFileName, true);
	}

	public class ResListenerImpl implements ResListener {

		@Override
		public void onError(AIError error) {
			if (error != null)
				LogManager.e(error.toString());
		}

		@Override
		public void onInit(int status) {
			LogManager.e("status is " + status);
			// Only status 0 starts grammar generation; any other status is only logged, so the ASR
			// engine is never created.
			if (status == 0) {
				// 语法生成
				startResGen();
			}
		}

		@Override
		public void onResults(AIResult res) {
			LogManager.e("onResults");
			// The resource engine is released but not set to null, so initResEngine will not build
			// it again on this instance.
			mResEngine.release();
			// 初始化离线识别引擎
			initAsrEngine();
		}
	}
	
	/**
	 * Always replaces the instance. The previous instance's ASR engine is released here.
	 */
	public static synchronized SpeechLocalRecognizer reload(Context context, int minSpeechterm, int inputDurationTimeout, int muteTime){
		// Releases the old instance's ASR engine before replacing it; the new instance then
		// repeats the whole file copy and grammar setup.
		if (mRecognizer != null && mRecognizer.mEngine != null) {
			mRecognizer.mEngine.release();
			mRecognizer.mEngine = null;
			mRecognizer.mIsInit = false;
		}
		return mRecognizer = new SpeechLocalRecognizer(context, minSpeechterm,
				inputDurationTimeout, muteTime);
	}

	private void startResGen() {
		LocalGrammarParams grammarParams = new LocalGrammarParams();
		GrammarHelper grammarHelper = new GrammarHelper(mContext);
		String contacts = grammarHelper.getConatcts();
		// Blank contact text is replaced with a fixed placeholder so the grammar always has at
		// least one entry.
		if (contacts == null || contacts.trim().equals(""))
			contacts = "无联系人";
		String grammar = grammarHelper.importContacts(contacts, "global.grammar.contact.v2.0.utf8_local");
		grammarParams.setGrammar(grammar);
		mResEngine.start(grammarParams);
	}
	@Override
	public void destroy() {
		
	}

	@Override
	public void setRecognitionAdapter(IRecogniseEngine.IRecogniseListenrAdapter adapter) {
		this.mAdapter = adapter;
	}

	@Override
	public void cancel() {
		super.cancel();
		// mAdapter must be set through setRecognitionAdapter before cancel or start is called.
		mAdapter.onEnd();
		if (mEngine != null)
			mEngine.cancel();
	}

	@Override
	public void stop() {
		super.stop();
		if (mEngine != null)
			mEngine.stop();
	}

	protected int mappingError(int errCode) {
		// Every error code maps to 0.
		return 0;
	}

	@Override
	public void start() {
		LogManager.e("start");
		mIsCallStart = true;
		if (mIsInit) {
			mAdapter.onBeforeInit();
			super.start();
		} else {
			Toast.makeText(mContext, "离线识别引擎正在初始化中", Toast.LENGTH_SHORT).show();
			mAdapter.onEndOfSpeech();
		}

	}
}
