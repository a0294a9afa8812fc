/*
 * Builds speech recognition engines from integer engine-type codes and wraps them in a
 * RecogniseSystem. The three static sound resource ids stored by setMusicRes are read at creation
 * time and passed into every recognizer constructor, so setMusicRes has to run before
 * createRecogniseEngine or buildRecogniseSystem for those ids to take effect. Buffer engines,
 * which receive PCM data pushed by the caller, come from a separate method that handles only the
 * two buffer types. When no case matches the given code, both factory methods return null.
 */
package com.callator.external.recognise;

import android.content.Context;

import com.callator.base.common.utl.LogManager;
import com.callator.base.inf.recognise.IRecogniseSystem;
import com.callator.external.recognise.engine.AIBufferEngine;
import com.callator.external.recognise.engine.AICloudRecognizer;
import com.callator.external.recognise.engine.AbstractBufferEngine;
import com.callator.external.recognise.engine.AbstractRecogniseEngine;
import com.callator.external.recognise.engine.BDRecognizer;
import com.callator.external.recognise.engine.IBufferRecogniseEngine;
import com.callator.external.recognise.engine.IRecogniseEngine;
import com.callator.external.recognise.engine.IflytekRecognizerNoUI;
import com.callator.external.recognise.engine.QianYuRecognizer;
import com.callator.external.recognise.engine.SndaRecognizer;
import com.callator.external.recognise.engine.SpeechLocalRecognizer;
import com.callator.external.recognise.engine.USCBufferCloud;
import com.callator.external.recognise.engine.USCRecognizer;

public abstract class RecogniseSystemBuildFactory {

	/**
	 * Engine type codes. ENGINE_TYPE_BASE, ENGINE_TYPE_IFLYTEC and ENGINE_TYPE_MSC_BUFFER have no
	 * case in either factory method, so they produce null.
	 */
	public static final int ENGINE_TYPE_BASE = 0;
	public static final int ENGINE_TYPE_SNDA = 1;
	public static final int ENGINE_TYPE_USC = 2;
	public static final int ENGINE_TYPE_AICLOUD = 3;
	public static final int ENGINE_TYPE_IFLYTEC = 4;
	public static final int ENGINE_TYPE_SPEECH_LOCAL = 5;
	public static final int ENGINE_TYPE_SPEECH_LOCAL_RELOAD = 6;
	public static final int ENGINE_TYPE_BD = 7;
	public static final int ENGINE_TYPE_AIBUFFER = 8;
	public static final int ENGINE_TYPE_USCBUFFER = 9;
	public static final int ENGINE_TYPE_IFLYTEC_NO_UI = 10;
	public static final int ENGINE_TYPE_QIAN_YU = 11;
	public static final int ENGINE_TYPE_MSC_BUFFER = 12;

	/**
	 * Process-wide static state shared by every engine created later. Each id is 0 until
	 * setMusicRes runs.
	 */
	public static int mStartRes, mCancelRes, mConfirmRes;

	/**
	 * The parameter order is start, confirm, cancel, which differs from the field declaration
	 * order. Recognizer constructors receive the ids in that same start, confirm, cancel order.
	 */
	public static void setMusicRes(int startRes, int confirmRes, int cancelRes) {
		mStartRes = startRes;
		mConfirmRes = confirmRes;
		mCancelRes = cancelRes;
	}

	/**
	 * Only ENGINE_TYPE_USCBUFFER and ENGINE_TYPE_AIBUFFER yield an engine. Any other code,
	 * including the recognizer types, returns null.
	 */
	public static IBufferRecogniseEngine buildBufferRecogniseEngine(
			Context context, int engineType) {
		AbstractBufferEngine engine = null;
		switch (engineType) {
		case ENGINE_TYPE_USCBUFFER:
			engine = new USCBufferCloud(context);
			break;
		case ENGINE_TYPE_AIBUFFER:
			engine = new AIBufferEngine(context);
			break;
		}
		return engine;
	}

	/**
	 * build Recognise system by the recognise type.
	 * 
	 * @param context
	 * @param engineType
	 *            the recognise engine type
	 * @return
	 */
	public static IRecogniseSystem buildRecogniseSystem(Context context,
			int engineType) {
		LogManager.i("buidlRecogniseSystem .engineType is " + engineType);
		IRecogniseEngine engine = createRecogniseEngine(context, engineType);
		// The engine is null for codes without a case, and it is passed to RecogniseSystem
		// unchanged.
		IRecogniseSystem system = new RecogniseSystem(engine, context);
		return system;
	}

	/**
	 * Create an recognise engine by the engineType
	 * 
	 * @param context
	 * @param engineType
	 * @return
	 */
	public static IRecogniseEngine createRecogniseEngine(Context context,
			int engineType) {

		LogManager.i("createRecogniseEngine");

		// Stays null, and is returned as null, when engineType matches no case below, for example
		// the two buffer types.
		AbstractRecogniseEngine engine = null;
		switch (engineType) {
		case ENGINE_TYPE_SNDA:
			engine = new SndaRecognizer(context, mStartRes, mConfirmRes,
					mCancelRes);
			break;
		case ENGINE_TYPE_USC:
			engine = new USCRecognizer(context, mStartRes, mConfirmRes,
					mCancelRes);
			break;
		case ENGINE_TYPE_AICLOUD:
			engine = new AICloudRecognizer(context, mStartRes, mConfirmRes,
					mCancelRes);
			break;
		case ENGINE_TYPE_SPEECH_LOCAL:
			// Unlike the other cases, the two local-speech types get their engine from static
			// getInstance and reload calls rather than by constructing a new object.
			engine = SpeechLocalRecognizer.getInstance(context, mStartRes,
					mConfirmRes, mCancelRes);
			break;
		case ENGINE_TYPE_BD:
			engine = new BDRecognizer(context, mStartRes, mConfirmRes,
					mCancelRes);
			break;
		case ENGINE_TYPE_SPEECH_LOCAL_RELOAD:
			engine = SpeechLocalRecognizer.reload(context, mStartRes,
					mConfirmRes, mCancelRes);
			break;
		case ENGINE_TYPE_IFLYTEC_NO_UI:
			engine = new IflytekRecognizerNoUI(context, mStartRes, mConfirmRes,
					mCancelRes);
			break;
		case ENGINE_TYPE_QIAN_YU:
			engine = new QianYuRecognizer(context, mStartRes, mConfirmRes,
					mCancelRes);
			break;
		}
		return engine;
	}

}
