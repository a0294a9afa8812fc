/*
 * Dialog that shows two lines of text in a fixed layout. Callers pass both texts to show(String,
 * String), which stores them so onCreate can apply them on first display, or sets them directly
 * once the views exist.
 */
package com.callator.smart360.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.almefen.assistant.main.R;

public class TipDialog extends Dialog {
    private TextView tipTv1;
    private TextView tipTv2;

    private String tip1;
    private String tip2;

    public TipDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    public void show(String tip1, String tip2) {
        this.tip1 = tip1;
        this.tip2 = tip2;
        // Before the first show the text views are still null, so only the fields are stored here.
        if (tipTv1 != null) {
            tipTv1.setText("" + tip1);
            tipTv2.setText("" + tip2);
        }
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regist_success_dialog_layout);
        tipTv1 = (TextView) findViewById(R.id.regist_success_dialog_tv1);
        tipTv2 = (TextView) findViewById(R.id.regist_success_dialog_tv2);
        // onCreate runs only on the first show; later calls set the texts in show(String, String).
        tipTv1.setText("" + tip1);
        tipTv2.setText("" + tip2);
    }
}
