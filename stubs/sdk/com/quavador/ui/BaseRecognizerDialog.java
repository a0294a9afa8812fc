// Stand-in for the cloud/offline speech SDK (com.quavador), outside code: members its callers use only.
// The SDK's recognition dialog: a plain dialog whose text tells the state (ready, listening,
// recognising, the result or the error) and whose buttons end the speech, try again or cancel.
package com.quavador.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavador.AIError;

public abstract class BaseRecognizerDialog extends Dialog implements DialogInterface.OnDismissListener {

    public interface OnButtonClickListener {
        void onAgainButtonClicked();

        void onCancelButtonClicked();

        void onEndButtonClicked();
    }

    private final TextView stateView;
    private final Button endButton, againButton, cancelButton;
    private OnButtonClickListener buttonListener;

    public BaseRecognizerDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        stateView = new TextView(context);
        endButton = button(context, layout, "说完了");
        againButton = button(context, layout, "重说");
        cancelButton = button(context, layout, "取消");
        layout.addView(stateView, 0);
        setContentView(layout);
        setOnDismissListener(this);
    }

    private Button button(Context context, LinearLayout layout, String text) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener == null) {
                    return;
                }
                if (v == endButton) {
                    buttonListener.onEndButtonClicked();
                } else if (v == againButton) {
                    buttonListener.onAgainButtonClicked();
                } else {
                    buttonListener.onCancelButtonClicked();
                }
            }
        });
        layout.addView(button);
        return button;
    }

    public void setButtonListener(OnButtonClickListener listener) {
        buttonListener = listener;
    }

    public void setStyle(int themeResId) {
        getContext().setTheme(themeResId);
    }

    protected void initEngine() {
        stateView.setText("正在准备…");
    }

    protected void onInitError() {
        stateView.setText("识别引擎启动失败");
    }

    protected void onSpeechReady() {
        stateView.setText("请说话");
    }

    protected void updateVolume(float rmsdb) {
    }

    protected void handleEndOfSpeech() {
        stateView.setText("正在识别…");
    }

    protected void showResult() {
        stateView.setText("识别完成");
    }

    protected void showError(AIError error) {
        stateView.setText(error == null ? "识别出错" : error.getError());
    }

    protected void onDismissed() {
    }

    public void release() {
    }
}
