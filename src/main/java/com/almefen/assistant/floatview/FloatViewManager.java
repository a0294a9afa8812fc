/*
 * Creates, shows and hides the floating button according to preferences. refreshFloatView hides
 * any current view and, if PKEY_OPEN_FLOAT_BUTTON is on, builds a FloatButtonView from one of two
 * layouts. It then shows the view by posting refreshTask to a Handler. The constructor registers
 * handlers for the AKEY_CHANGE_FLOAT_VIEW and AKEY_TOGGLE_FLOAT_VIEW actions and then registers
 * the receiver; release undoes that registration.
 */
package com.almefen.assistant.floatview;

import android.content.Context;
import android.os.Handler;

import com.callator.base.common.utl.AbstractReceiver;
import com.callator.base.common.utl.BaseContext;
import com.almefen.assistant.main.R;
import com.almefen.assistant.util.AssistantUtil;

/**
 * 浮窗的创建、销毁管理
 */
public class FloatViewManager extends AbstractReceiver implements FloatView {

    private Context context;
    private BaseContext prefs;
    FloatView floatView;
    Handler handler;

    public FloatViewManager(Context context){
        this.context = context;
        // A Handler made without a Looper binds to the constructing thread, so refreshTask runs on
        // that thread.
        handler = new Handler();
        prefs = new BaseContext(context);

        // refreshTask is a field initializer and is already set when the constructor body runs, so
        // this call can post and remove it.
        refreshFloatView();
        addActionMapping("AKEY_CHANGE_FLOAT_VIEW", new ChangeFloatViewAction(this));
        addActionMapping("AKEY_TOGGLE_FLOAT_VIEW", new ToggleFloatViewAction(this));
        register(this.context);
    }

    /**
     * 创建悬浮窗
     */
    final void refreshFloatView() {
        // Hiding first cancels a pending refresh and removes the old view before a new one is
        // built.
        hideFloatView();
        if (isFloatEnabled()) {
            // PKEY_FLOAT_TYPE_FLOATFIGURE only chooses the layout; both views share the same
            // stored position keys.
            boolean usePicFloat = prefs.getPrefBoolean("PKEY_FLOAT_TYPE_FLOATFIGURE",false);
            if(usePicFloat) {
                floatView = new FloatButtonView(context,R.layout.float_special,"PKEY_FLOAT_BUTTON_X","PKEY_FLOAT_BUTTON_Y");
            }else{
                floatView = new FloatButtonView(context,R.layout.float_button,"PKEY_FLOAT_BUTTON_X","PKEY_FLOAT_BUTTON_Y");
            }
            showFloatView();
        }
    }

    /**
     * 是否可以创建悬浮窗？
     */
    private boolean isFloatEnabled() {
        return prefs.getPrefBoolean("PKEY_OPEN_FLOAT_BUTTON",false);
    }

    @Override
    public final void showFloatView() {
        handler.post(refreshTask);
    }

    @Override
    public final void hideFloatView() {
        // Removing the pending post stops a queued show from running after the hide.
        handler.removeCallbacks(refreshTask);
        if(floatView != null) {
            floatView.hideFloatView();
        }
    }

    private Runnable refreshTask = new RefreshRunnable(this);


    /**
     * 注销Action
     */
    public final void release() {
        unRegister(context);
    }



    /**
     * Returns false whenever the float is disabled. Otherwise, with the desktop-only preference at
     * its default of true, it follows isOnDesktop. With that preference false, the float shows
     * whenever this app is not in the foreground.
     */
    public final boolean shouldShowFloat(){
        boolean isFloatOpened = isFloatEnabled();
        boolean isOnlyInDesktop = prefs.getPrefBoolean("PKEY_OPEN_FLOAT_BUTTON_ONLY_IN_DESKTOP",true);
        boolean shouldShow = false;

        if(isFloatOpened){
            if(isOnlyInDesktop){
                shouldShow = AssistantUtil.isOnDesktop(context);
            }else{
                shouldShow = !AssistantUtil.isAppForeground(context);
            }
        }
        return shouldShow;
    }
}
