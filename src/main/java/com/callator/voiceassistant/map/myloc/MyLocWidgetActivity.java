/*
 * Small widget screen whose location panel opens MyLocMapActivity when tapped. The intent carries
 * no coordinates, so that activity falls back to locating the device itself.
 */
package com.callator.voiceassistant.map.myloc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callator.voiceassistant.map.R;

public class MyLocWidgetActivity extends Activity implements View.OnClickListener {

    private LinearLayout mLocOverlayLinear;
    private TextView mAddrStr;
    private TextView mRadius;

    private void initView() {
        mLocOverlayLinear = (LinearLayout) findViewById(R.id.map_locoverlay_linear);
        mAddrStr = (TextView) findViewById(R.id.tvAddr);
        mRadius = (TextView) findViewById(R.id.tvRadius);
        mLocOverlayLinear.setOnClickListener(this);
    }

    public void onClick(View v) {
        // initView registers this listener only on the location panel, so no other view reaches
        // this branch.
        if (v == mLocOverlayLinear) {
            Intent intent = new Intent(MyLocWidgetActivity.this, MyLocMapActivity.class);
            startActivity(intent);

        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.map_myloc_widget);
        initView();
    }

}
