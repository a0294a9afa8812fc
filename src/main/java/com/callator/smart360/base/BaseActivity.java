/*
 * Base Activity that subclasses extend: onCreate builds one shared ProgressDialog, onResume and
 * onPause report page start and end to MobclickAgent, and initTitle binds a title bar whose left
 * button sends clicks to the abstract onClick. Most dialog and task helpers post through a Handler
 * created with the activity, so they may be called from background threads. onDestroy dismisses
 * the dialog, clears pending posts and nulls both the dialog and the handler, after which every
 * posting helper does nothing. Screen width, height and density are read from the default display
 * on first request and then cached.
 */
package com.callator.smart360.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.almefen.assistant.main.R;

public abstract class BaseActivity extends Activity implements View.OnClickListener {

    protected LinearLayout titleLeftBtn = null;
    protected TextView titleLeftTv = null;
    protected TextView titleTv = null;
    /**
     * Protected so subclasses can match the left title button's id in onClick.
     */
    protected static final int titleleftBtnId = R.id.title_left_btn;
    private static final int titleLeftTvId = R.id.title_left_tv;
    private static final int titleTvId = R.id.title_tv;

    protected ProgressDialog progressDialog;
    private InputMethodManager inputMethodManager;
    /**
     * Self-reference that is assigned in onCreate and stays null before it runs.
     */
    protected BaseActivity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        // The dialog is built here rather than at field initialisation because it needs context,
        // which is only set one line above.
        progressDialog = new ProgressDialog(context);
        // Touching outside the dialog never dismisses it, while whether the back key cancels it is
        // set again by each show helper.
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name is the literal "BaseActivity", so every subclass that doesn't override
        // this reports under the same page name.
        MobclickAgent.onPageStart("BaseActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BaseActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Call this after the content view is set. titleLeftTv is used without a null check, so the
     * layout must contain title_left_tv, while the left button and the centre title are optional.
     */
    public void initTitle(String titleLeftText, String titlecenter) {
        this.titleLeftBtn = (LinearLayout) this.findViewById(titleleftBtnId);
        this.titleTv = (TextView) this.findViewById(titleTvId);
        this.titleLeftTv = (TextView) this.findViewById(titleLeftTvId);
        this.titleLeftTv.setText(titleLeftText);
        if (this.titleLeftBtn != null) {
            this.titleLeftBtn.setOnClickListener(this);
        }
        if (this.titleTv != null) {
            this.titleTv.setText(titlecenter);
        }
    }

    /**
     * The InputMethodManager is fetched lazily, and the same instance is shared with
     * hiddenInputMethod.
     */
    public void showInputMethod(final View view) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) BaseActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.showSoftInput(view, 0);
    }

    public void hiddenInputMethod() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) BaseActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        try {
            // getCurrentFocus returns null when no view has focus, and the resulting exception is
            // swallowed, so the call then does nothing.
            inputMethodManager.hideSoftInputFromWindow(BaseActivity.this.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    /**
     * 在主线程中执行Runable
     * 
     * @param r
     */
    public void RunTaskInMainThread(Runnable r) {
        // mHandler is null after onDestroy, so tasks posted from then on are dropped.
        if (mHandler != null) {
            mHandler.post(r);
        }
    }

    /**
     * 在主线程中延迟执行Runable
     * 
     * @param r
     */
    public void RunTaskInMainThreadDelayed(Runnable r, long delayMillis) {
        if (mHandler != null) {
            mHandler.postDelayed(r, delayMillis);
        }
    }

    /**
     * Only pending posts of this exact Runnable instance are removed.
     */
    public void removeTask(Runnable r) {
        if (mHandler != null) {
            mHandler.removeCallbacks(r);
        }
    }

    /**
     * Created when the activity object is constructed, so it is bound to the looper of the
     * constructing thread and exists before onCreate.
     */
    private Handler mHandler = new Handler();

    private int screenWidth = -1;

    /**
     * A non-positive cached value means "not yet read". The first positive width is kept for the
     * life of the activity, and the method synchronises on the activity.
     */
    public synchronized int getScreenWidthPx() {
        if (this.screenWidth <= 0) {
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            this.screenWidth = dm.widthPixels;
        }
        return screenWidth;
    }

    private int screenHeight = -1;

    /**
     * Lazily cached in the same way as the width, using heightPixels.
     */
    public synchronized int getScreenHeightPx() {
        if (this.screenHeight <= 0) {
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            this.screenHeight = dm.heightPixels;
        }
        return screenHeight;
    }

    private float screenDensity = -1;

    /**
     * Caches the density factor, for example 2.0 on a display at twice the baseline density, the
     * first time it is positive.
     */
    public synchronized float getScreenDensity() {
        if (this.screenDensity <= 0) {
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            this.screenDensity = dm.density;
        }
        return screenDensity;
    }

    /**
     * The dialog is shown from a posted Runnable, so this may be called off the main thread. It
     * can be cancelled with back, and a null or empty msg falls back to the common_update_data
     * string.
     */
    public void showProgressDialogCanCancel(final String msg) {

        if (mHandler != null && progressDialog != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // This is checked again inside the Runnable because onDestroy may have nulled
                    // the dialog between posting and running.
                    if (progressDialog != null) {
                        progressDialog.setCancelable(true);
                        if (TextUtils.isEmpty(msg)) {
                            progressDialog.setMessage(getString(R.string.common_update_data));
                        } else {
                            progressDialog.setMessage(msg);
                        }
                        progressDialog.show();
                    }
                }
            });
        }

    }

    public void showProgressDialogCanCancel(final int resId) {
        showProgressDialogCanCancel(getString(resId));
    }

    /**
     * Resolves the resource to text and delegates to the String overload with the same flag.
     */
    public void showProgressDialogCanCancel(final int resId, boolean isMainthread) {
        showProgressDialogCanCancel(getString(resId), isMainthread);
    }

    /**
     * The flag also changes cancellability: true shows at once on the caller's thread and cannot
     * be cancelled, while false delegates to the posted, cancellable version.
     */
    public void showProgressDialogCanCancel(final String msg, boolean isMainthread) {
        if (!isMainthread) {
            showProgressDialogCanCancel(msg);
        } else {
            if (progressDialog != null) {
                progressDialog.setCancelable(false);
                if (TextUtils.isEmpty(msg)) {
                    progressDialog.setMessage(getString(R.string.common_update_data));
                } else {
                    progressDialog.setMessage(msg);
                }
                progressDialog.show();
            }
        }

    }

    /**
     * 不能取消
     * 
     * @param msg
     */
    public void showProgressDialogCannotCancel(final String msg) {
        // Same posting pattern as the cancellable variant, but back does not dismiss the dialog.
        if (mHandler != null && progressDialog != null) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.setCancelable(false);
                        if (TextUtils.isEmpty(msg)) {
                            progressDialog.setMessage(getString(R.string.common_update_data));
                        } else {
                            progressDialog.setMessage(msg);
                        }
                        progressDialog.show();
                    }
                }
            });
        }
    }

    /**
     * 不能取消
     * 
     * @param resId
     */
    public void showProgressDialogCannotCancel(final int resId) {
        showProgressDialogCannotCancel(getString(resId));
    }

    /**
     * The dismissal is queued behind any show already posted, so a show followed by a dismiss from
     * a background thread runs in that order.
     */
    public void dismissProgressDialog() {
        if (mHandler != null && progressDialog != null) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // This is skipped while the activity is finishing, because onDestroy dismisses
                    // the dialog itself.
                    if (progressDialog != null && !isFinishing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * The dialog is read directly rather than through a post, so a show that has been posted but
     * not yet run reports false.
     */
    public boolean isProgressDialogIsShowing() {
        boolean isShowing = false;
        if (progressDialog != null) {
            isShowing = progressDialog.isShowing();
        }
        return isShowing;
    }

    @Override
    public abstract void onClick(View view);

    @Override
    protected void onDestroy() {
        // The order matters: the dialog is dismissed before the window goes, pending show and
        // dismiss posts are cleared before the handler is nulled, and super.onDestroy runs last.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        hiddenInputMethod();
        super.onDestroy();
    }

}
