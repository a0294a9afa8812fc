package com.callator.smart360.jscomponent;

import android.content.Context;

import com.callator.smart360.util.LogMgr;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 语音识别组件：按住说话开始录音识别，松开结束，结果回调给上层。
 * <p>
 * 回调IVoiceRecogCallbk.onEvent的事件：0 初始化失败；1 识别未成功开始；2 识别出错(obj1为错误描述)；
 * 3 识别成功(obj1为识别文字，obj2为录音文件路径)；4 存储不可用。
 * </p>
 */
public class VoiceRecogEng {
	private static final String LOGTAG = "[VoiceRecogEng]";

	public static final int EVENT_INIT_FAILED = 0;
	public static final int EVENT_START_FAILED = 1;
	public static final int EVENT_ERROR = 2;
	public static final int EVENT_RESULT = 3;
	public static final int EVENT_NO_STORAGE = 4;

	public interface IVoiceRecogCallbk {
		public void onEvent(int eventNo, Object obj1, Object obj2);
	}

	private static VoiceRecogEng self = null;

	private SpeechRecognizer mRecognizer;
	private IVoiceRecogCallbk mCallbk;
	private StringBuilder mText = new StringBuilder();
	private String mAudioPath = "";

	private VoiceRecogEng() {
	}

	public static synchronized VoiceRecogEng getInstance() {
		if (self == null) {
			self = new VoiceRecogEng();
		}
		return self;
	}

	/**
	 * 初始化识别引擎；引擎只创建一次，回调以最近一次初始化的为准。
	 */
	public void initialize(Context context, IVoiceRecogCallbk callbk) {
		mCallbk = callbk;
		if (mRecognizer == null) {
			mRecognizer = SpeechRecognizer.createRecognizer(context.getApplicationContext(),
					new InitListener() {
						@Override
						public void onInit(int code) {
							if (code != ErrorCode.SUCCESS) {
								LogMgr.getInstance().e(LOGTAG, "Recognizer init failed: " + code);
								notifyUpLayer(EVENT_INIT_FAILED, null, null);
							}
						}
					});
		}
	}

	public void unInitialize() {
		if (mRecognizer != null) {
			mRecognizer.cancel();
			mRecognizer.destroy();
			mRecognizer = null;
		}
		mCallbk = null;
	}

	/**
	 * 开始录音识别，录音保存在应用存储的speech目录下。
	 */
	public void voiceRecognizeStart(Context context) {
		if (mRecognizer == null) {
			notifyUpLayer(EVENT_INIT_FAILED, null, null);
			return;
		}
		File dir = new File(context.getFilesDir(), "speech");
		if (!dir.exists() && !dir.mkdirs()) {
			notifyUpLayer(EVENT_NO_STORAGE, null, null);
			return;
		}
		mText.setLength(0);
		mAudioPath = new File(dir, System.currentTimeMillis() + ".wav").getPath();
		mRecognizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
		mRecognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, mAudioPath);
		int ret = mRecognizer.startListening(mListener);
		if (ret != ErrorCode.SUCCESS) {
			LogMgr.getInstance().e(LOGTAG, "Recognize start failed: " + ret);
			notifyUpLayer(EVENT_START_FAILED, null, null);
		}
	}

	/**
	 * 结束录音，识别结果随后回调。
	 */
	public void voiceRecognizeStop() {
		if (mRecognizer != null) {
			mRecognizer.stopListening();
		}
	}

	/**
	 * 取消本次识别，不再回调。
	 */
	public void voiceRecognizeCancel() {
		if (mRecognizer != null) {
			mRecognizer.cancel();
		}
	}

	public boolean recognizeIsListening() {
		return mRecognizer != null && mRecognizer.isListening();
	}

	private RecognizerListener mListener = new RecognizerListener() {

		@Override
		public void onResult(RecognizerResult result, boolean isLast) {
			mText.append(parseResult(result.getResultString()));
			if (isLast) {
				LogMgr.getInstance().i(LOGTAG, "Recognized: " + mText);
				notifyUpLayer(EVENT_RESULT, mText.toString(), mAudioPath);
			}
		}

		@Override
		public void onError(SpeechError error) {
			notifyUpLayer(EVENT_ERROR, error.getPlainDescription(true), null);
		}
	};

	/**
	 * 取出识别结果JSON里各词的第一个候选，如{"ws":[{"cw":[{"w":"你好"}]}]}得到"你好"。
	 */
	private String parseResult(String json) {
		StringBuilder text = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
				text.append(candidates.getJSONObject(0).getString("w"));
			}
		} catch (Exception e) {
			LogMgr.getInstance().e(LOGTAG, "Result analyse failed: " + json);
		}
		return text.toString();
	}

	private void notifyUpLayer(int eventNo, Object obj1, Object obj2) {
		if (mCallbk != null) {
			mCallbk.onEvent(eventNo, obj1, obj2);
		}
	}
}
