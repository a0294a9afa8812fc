/*
 * Sets the main layout, starts PushMessageService so background polling begins, then opens
 * PushActivity on top of itself.
 */
package com.almefen.assistant.main.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResource.AppLayout.main);
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), PushMessageService.class);
        // If the service is already running, startService does not create a second instance. It
        // only delivers another start.
        startService(intent);

        Intent showGrid = new Intent();
        showGrid.setClass(getApplicationContext(), PushActivity.class);
        // This activity is not finished, so it stays below PushActivity in the back stack.
        startActivity(showGrid);
    }
}
