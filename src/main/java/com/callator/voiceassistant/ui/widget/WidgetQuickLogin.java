/*
 * Declares a login widget that only hands its layout to the custom-widget base class; each setup
 * hook is empty, so the layout shows as inflated with no listeners.
 */
package com.callator.voiceassistant.ui.widget;

import android.content.Context;

import com.almefen.assistant.main.R;

import java.util.Map;

public class WidgetQuickLogin extends AbstractCustomWidget {

    public WidgetQuickLogin(Context context, Map<String, Object> data) {
        super(context, R.layout.widget_quickly_login, data);
    }

    @Override
    protected void findViewAndAddListener() {
    }

    
    @Override
    protected void initHeader() {
    }

    @Override
    protected void initViews() {       
    }

    @Override
    protected void setAnimation() {
        
    }
    
}
