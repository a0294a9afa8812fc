/*
 * Gives custom widgets a base that keeps the caller's data map and lays them out to the left, with
 * every view-setup hook left empty so a subclass overrides only the hooks it needs.
 */
package com.callator.voiceassistant.ui.widget;

import android.content.Context;
import android.view.Gravity;

import java.util.Map;

public abstract class AbstractCustomWidget extends AbstractVoiceWidget {

    protected Map<String, Object> mData;

    protected AbstractCustomWidget(Context context, int id, Map<String, Object> data) {
        super(context, id);
        mData = data;
        mGravity = Gravity.LEFT;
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
