/*
 * Creates a DeviceActiveHelper and calls activate on it when created. When any activity result
 * comes back, it finishes itself and posts a DeviceActiveFinisher to run 200 ms later on a new
 * Handler.
 */
package com.almefen.common.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class DeviceActiveActivity extends Activity
{
    DeviceActiveHelper activeHelper;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        finish();
        Handler handler = new Handler();
        handler.postDelayed(new DeviceActiveFinisher(this), 200L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        activeHelper = new DeviceActiveHelper(this);
        activeHelper.activate(this);
    }
}
