/*
 * Hosts a voice-recognition popup: onCreate inflates the layout and wires the cancel view, and
 * each onResume builds or reuses a process-wide recogniser, binds this instance's listener and
 * record button to it, and starts capturing voice. The recogniser and the engine type it was built
 * for are static, so one recogniser outlives single instances and is shared by later ones.
 * sBoundActivity records which instance holds the bindings, so that an older instance being
 * destroyed does not unbind a newer one. Results and music pause or resume signals leave the
 * activity as broadcasts.
 */
package com.callator.voiceassistant.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.base.log.ExceptionLogger;
import com.callator.base.inf.recognise.IRecogniseDlg;
import com.callator.base.inf.recognise.IRecogniseSystem;
import com.callator.base.umeng.OnlineConfigurationUtil;
import com.callator.external.recognise.RecogniseSystemBuildFactory;
import com.almefen.assistant.main.EngineTypeHelper;
import com.almefen.assistant.main.R;

import java.io.Serializable;

public class RecogniseActivity extends Activity {

	public static final String RECOGNISE_RESULT_ACTION = "RECOGNISE_RESULT_ACTION";
	public static final String COMMANDENGINE_ACTION = "COMMANDENGINE_ACTION";

	private IRecogniseDlg mRecognistDialog;
	private TextView mTvCancel;
	Context mContext;

	private static IRecogniseSystem mRecSystem;
	private static int lastRecogniseEngineType = -1;
	/**
	 * The instance whose listener and button are currently bound to the recogniser.
	 */
	private static RecogniseActivity sBoundActivity;

	/**
	 * A new recogniser is built only when none exists or the chosen engine type differs from the
	 * last build. For example, if the last build used 11 and the online switch is now off, the
	 * helper's type is used and the system is rebuilt. The listener and button are rebound on
	 * every call, because an earlier instance may still hold them.
	 */
	private void initRec(final Context context) {
		int type = EngineTypeHelper.getRecogniseEngineType(context);
		if (isQianYuRecogniseEngine(context)) {
			// engine type of the QianYu recogniser
			type = 11;
		}
		if (mRecSystem == null || lastRecogniseEngineType != type) {
			RecogniseSystemBuildFactory.setMusicRes(R.raw.yiya_voice_start,
					R.raw.yiya_voice_stop, R.raw.tone_error_ogg);
			mRecSystem = RecogniseSystemBuildFactory.buildRecogniseSystem(
					context, type);
			lastRecogniseEngineType = type;
		}
		mRecSystem.setOnResultListener(new RecogniseResultListener(this));
		mRecSystem.bindRecogniseButton(mRecognistDialog, null);
		sBoundActivity = this;
	}

	private void initView() {
		mRecognistDialog = (IRecogniseDlg) findViewById(R.id.recButton);
		mTvCancel = (TextView) findViewById(R.id.tvCancel);
		mTvCancel.setOnClickListener(new CancelClickListener(this));
	}

	/**
	 * Any failure while reading the online parameter leaves the result false. A value counts as on
	 * when it contains "true" anywhere, so both "true" and "istrue" match.
	 */
	private boolean isQianYuRecogniseEngine(Context context) {
		boolean isQianyu = false;
		try {
			String isOpenQianyuRecogniseEngine = new OnlineConfigurationUtil(
					context)
					.getOnLineParam("is_qianyu_recognise_open");
			ExceptionLogger.d("is open qianyu recognise ="
					+ isOpenQianyuRecogniseEngine);
			if (isOpenQianyuRecogniseEngine != null
					&& isOpenQianyuRecogniseEngine.contains("true")) {
				isQianyu = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isQianyu;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_recognisedialog);
		overridePendingTransition(0, 0);
		mContext = this;
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recognition is cancelled for every destroyed instance. The listener and button are
		// cleared only while this instance is still the bound one, so a newer instance that
		// resumed first keeps its bindings.
		mRecSystem.cancelRecognising();
		if (sBoundActivity == this) {
			mRecSystem.setOnResultListener(null);
			mRecSystem.bindRecogniseButton(null, null);
			sBoundActivity = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// initRec must run before startCaptureVoice, because on the first resume it is what
		// creates mRecSystem.
		initRec(this);
		mRecSystem.startCaptureVoice();
	}

	/**
	 * Receivers read the payload from the "value" extra.
	 */
	final void sendBroadcastAction(Context context, String action,
			Serializable value) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("value", value);
		context.sendBroadcast(intent);
	}

	/**
	 * A true isResum sends the resume action and false sends the pause action; no extras are
	 * attached.
	 */
	final void sendBroadcastForMusic(Context context, boolean isResum) {
		Intent intent = new Intent();
		intent.setAction(isResum ? "PKEY_MUSIC_RESUME"
				: "PKEY_MUSIC_PAUSE");
		context.sendBroadcast(intent);
	}

}
