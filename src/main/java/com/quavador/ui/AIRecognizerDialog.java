/*
 * Shows a speech recognition session in a dialog. The constructor creates the engine with an inner
 * listener, and show saves the params and starts the engine. Engine callbacks arrive in
 * SpeechListenerImpl, which updates the dialog's own UI for readiness, volume, end of speech,
 * error or final result, and then forwards them to the optional recognizerListener. The back and
 * cancel handlers cancel the engine, and the end button stops it. release dismisses the dialog,
 * then releases and nulls the engine, so a later show builds a new one with the saved config.
 */
package com.quavador.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.quavador.AIEngineConfig;
import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.client.QuavaDorEngine;
import com.quavador.common.AIConstant;
import com.quavador.common.JSONResultParser;
import com.quavador.common.Log;
import com.quavador.speech.BaseSpeechListener;
import com.quavador.speech.SpeechParams;
import com.quavador.speech.SpeechReadyInfo;

/**
 * Dialog that drives an QuavaDorEngine. It updates its own UI from engine callbacks and forwards
 * them to the optional AIRecognizerListener.
 */
public class AIRecognizerDialog extends BaseRecognizerDialog implements BaseRecognizerDialog.OnButtonClickListener {
    private static final String TAG = AIRecognizerDialog.class.getName();
    private SpeechParams params;
    private SpeechListenerImpl speechListener = new SpeechListenerImpl();
    private AIRecognizerListener recognizerListener;
    private volatile AIError error = null;
    /**
     * One-byte array used only as a monitor, held while the ready-for-speech UI update runs.
     */
    private byte[] lock = new byte[1];
    private QuavaDorEngine engine;
    private AIEngineConfig config;

    /**
     * 创建对话框
     *
     * @param context
     * @param config
     */
    public AIRecognizerDialog(Context context, AIEngineConfig config) {
        super(context);
        this.config = config;
        this.setButtonListener(this);
        if (this.engine == null) {
            this.engine = new QuavaDorEngine(this.speechListener, config);
        }

    }

    public String getInfo(final int what) {
        return this.engine.getInfo(what);
    }

    /**
     * 当点击“尝试一下”按钮的时候会调用这里
     */
    @Override
    public void onAgainButtonClicked() {
        // Restarts recognition with the params saved by the most recent show call.
        this.show(this.params);
    }

    /**
     * 监听back按键事件，做相应处理
     */
    @Override
    public void onBackPressed() {
        if (this.engine != null) {
            // The engine is cancelled and the listener told before the base class closes the
            // dialog.
            this.engine.cancel();
        }
        if (this.recognizerListener != null) {
            this.recognizerListener.onCancel();
        }
        super.onBackPressed();
    }

    /**
     * 当点击cancel按钮的时候会调用这个函数
     */
    @Override
    public void onCancelButtonClicked() {
        if ((this.engine != null)) {
            this.engine.cancel();
        }
        if (this.recognizerListener != null) {
            this.recognizerListener.onCancel();
        }
        super.dismiss();
    }

    /**
     * 当对话框消失的时候会调用这个函数
     *
     * @param dialogInterface
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (this.recognizerListener != null) {
            this.recognizerListener.onDismiss();
        }
        this.onDismissed();
    }

    /**
     * 当点击结束按钮的时候会调用这个函数
     */
    @Override
    public void onEndButtonClicked() {
        // Uses stop rather than cancel, and does not call the listener's onCancel.
        this.engine.stop();
    }

    @Override
    public void release() {
        // Dismisses first so the dismiss callbacks run before the base class and the engine are
        // released.
        if (this.isShowing()) {
            this.dismiss();
        }
        super.release();
        if (this.engine != null) {
            this.engine.release();
            // Nulling the field makes the next show create a fresh engine and run initEngine.
            this.engine = null;
        }
    }

    /**
     * 设置回调参数
     *
     * @param listener
     */
    public void setListener(AIRecognizerListener listener) {
        this.recognizerListener = listener;
    }

    @Override
    public void setStyle(int themeResId) {
        super.setStyle(themeResId);
    }

    /**
     * 开始对话框
     *
     * @param speechParams 用户配置信息
     */
    public void show(SpeechParams speechParams) {
        params = speechParams;
        // The engine is null here only after release. This path also calls initEngine, which the
        // constructor does not.
        if (this.engine == null) {
            this.engine = new QuavaDorEngine(this.speechListener, config);
            this.initEngine();
            Log.i(TAG, "show init dialog in AIRecognizerDialog");
        }

        engine.start(speechParams);
        Log.i(TAG, "params:" + params.toString());
    }

    /**
     * 回调接口
     *
     */
    final class SpeechListenerImpl extends BaseSpeechListener {
        /**
         * Holds the enclosing dialog so every callback can reach its UI methods and
         * recognizerListener.
         */
        private AIRecognizerDialog dialog;

        private SpeechListenerImpl() {
            dialog = AIRecognizerDialog.this;
        }

        @Override
        public final void onEndOfSpeech() {
            dialog.handleEndOfSpeech();
        }

        @Override
        public final void onError(AIError error) {
            // The dialog shows the error before the listener hears of it.
            dialog.showError(error);
            if (dialog.recognizerListener != null) {
                dialog.recognizerListener.onError(error);
            }
        }

        @Override
        public final void onInit(int status) {
            super.onInit(status);
            // Status 0 means init succeeded; any other value switches the dialog to its init-error
            // state, and the listener receives the status in both cases.
            if (status == 0) {
                Log.i(TAG, "init ok callback in QuavaDorListenerImpl");
            } else {
                dialog.onInitError();
            }
            if (dialog.recognizerListener != null) {
                dialog.recognizerListener.onInit(status);
            }
        }

        @Override
        public final void onReadyForSpeech(SpeechReadyInfo speechReadyInfo) {
            synchronized (dialog.lock) {
                dialog.onSpeechReady();
            }
        }

        @Override
        public final void onResults(AIResult result) {
            super.onResults(result);

            // Results of any type other than JSON go only to the base class; the dialog UI and the
            // listener ignore them.
            if (result.getResultType() == AIConstant.AIENGINE_MESSAGE_TYPE_JSON) {
                if (dialog.recognizerListener != null) {
                    // Every JSON result, partial or final, reaches the listener before it is
                    // parsed.
                    dialog.recognizerListener.onResults(result);
                }
                JSONResultParser resultParser = new JSONResultParser(
                        (String) result.getResultObject());
                // The UI changes only on the last result. For example, a final result whose rec
                // text is empty shows ERR_NO_SPEECH, although the listener already received that
                // result and is not sent onError.
                if (result.isLast()) {
                    if (TextUtils.isEmpty(resultParser.getRec())) {// 没有识别结果
                        dialog.showError(new AIError(AIError.ERR_NO_SPEECH));
                    } else {
                        dialog.showResult();
                    }
                }
            }
        }

        @Override
        public final void onRmsChanged(float rmsdb) {
            dialog.updateVolume(rmsdb);
        }
    }

}
