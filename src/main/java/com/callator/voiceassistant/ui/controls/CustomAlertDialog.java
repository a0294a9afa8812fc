/*
 * Wraps an AlertDialog whose window shows a caller-supplied view at a computed size. Each
 * constructor and setContentView overload stores the content view and LayoutParams. The size comes
 * from display ratios, from explicit values, or from the view's own measurement. show builds the
 * AlertDialog on first use and applies that size and content to its window. The dialog is reused
 * afterwards, and isShowing tracks its state between show and destroy.
 */
package com.callator.voiceassistant.ui.controls;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class CustomAlertDialog {

    protected Context mContext;
    protected View mContentView;
    private AlertDialog mDialog;

    boolean isShowing;
    protected LayoutParams mLayoutParams;


    public CustomAlertDialog(Context context, int layoutId, float widthRatio, float heightRatio) {
        this(context);
        Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        int displayWidth = display.getWidth();
        int displayHight = display.getHeight();
        int layoutWidth;
        int layoutHeight;

        // A width ratio outside (0, 1], or a height ratio of 0 or above 1, means WRAP_CONTENT.
        // Otherwise the ratio scales the display: on a 480x800 display, widthRatio 0.9 gives 432
        // and heightRatio 0.5 gives 400.
        layoutWidth = widthRatio <= 0 || widthRatio > 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (displayWidth * widthRatio);
        layoutHeight = heightRatio == 0 || heightRatio > 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (displayHight * heightRatio);

        setContentView(layoutId, new LayoutParams(layoutWidth, layoutHeight));
    }

    public CustomAlertDialog(Context context, int layoutId) {
        this(context);

        setContentView(layoutId);
    }

    /**
     * This leaves mContentView and mLayoutParams null, and show reads both. A subclass using this
     * constructor must call a setContentView overload before show.
     */
    public CustomAlertDialog(Context context) {
        mContext = context;
    }

    /**
     * Null layoutParams means the size comes from the view itself: the view is measured with
     * unconstrained specs, and the result is then limited by the display.
     */
    private void setContentView(View view, android.view.ViewGroup.LayoutParams layoutParams) {
        mContentView = view;
        mLayoutParams = layoutParams;
        if (mLayoutParams == null) {
            LinearLayout ll = new LinearLayout(mContext);
            // The view is parented temporarily for measuring and detached at the end, because the
            // dialog window later adds it as content and a view may have only one parent.
            ll.addView(view);

            view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            int viewHeight = view.getMeasuredHeight();
            int viewWidth = view.getMeasuredWidth();

            Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int displayHigh = display.getHeight();
            int displayWidth = display.getWidth();
            // The natural height is kept while it is under 80% of the display height; otherwise
            // half the display height is used. On an 800-high display, 500 stays 500 and 700
            // becomes 400.
            int layoutHight = ((displayHigh * 0.8) > viewHeight) ? viewHeight : (int) (displayHigh * 0.5);
            // Natural width is kept while under 70% of the display width, else half the display
            // width is used. On a 480x800 display, 400 exceeds 336 and becomes 240.
            int layoutWidth = (double) viewWidth < 0.7 * displayWidth ? viewWidth : (int) (displayWidth * 0.5);
            mLayoutParams = new LayoutParams(layoutWidth, layoutHight);

            ll.removeAllViews();
        }
    }

    /**
     * Dismisses only while showing. mDialog is kept, so a later show reuses it without rebuilding.
     */
    public void destroy() {
        if (isShowing) {
            mDialog.dismiss();
            isShowing = false;
        }
    }

    /**
     * Searches the stored content view, so it works before the dialog is first shown but needs a
     * content view set.
     */
    public View findViewById(int viewID) {
        return mContentView.findViewById(viewID);
    }

    public boolean isShowing() {
        return isShowing;
    }

    protected void setContentView(int id) {
        setContentView(id, null);
    }

    protected void setContentView(int id, LayoutParams layoutParams) {
        // Inflating with no parent leaves the layout root's own size attributes unapplied. Sizing
        // then comes only from layoutParams or from measurement.
        mContentView = LayoutInflater.from(mContext).inflate(id, null);
        setContentView(mContentView, layoutParams);
    }

    protected void setContentView(View view) {
        setContentView(view, null);
    }

    protected void setContentView(View view, float widthRatio, float heightRatio) {
        Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        int displayWidth = display.getWidth();
        int displayHight = display.getHeight();
        int layoutWidth;
        int layoutHeight;


        layoutWidth = widthRatio <= 0 || widthRatio > 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (displayWidth * widthRatio);
        layoutHeight = heightRatio == 0 || heightRatio > 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (displayHight * heightRatio);
        setContentView(view, new LayoutParams(layoutWidth, layoutHeight));
    }

    protected void setContentView(View view, int width, int height) {
        mContentView = view;
        LayoutParams lp = new LayoutParams(width, height);

        setContentView(mContentView, lp);
    }

    public void show() {
        if (!isShowing) {
            boolean dialogDoseNotExist = false;

            // The AlertDialog is built once, with the key listener attached through the builder.
            if (mDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setOnKeyListener(new DialogKeyListener(this));

                mDialog = builder.create();
                dialogDoseNotExist = true;
            }

            mDialog.show();
            isShowing = true;

            // Window size and content are applied only after the first show, because showing an
            // AlertDialog the first time installs its own layout in the window, which would
            // replace content set earlier. Later shows keep the window as configured.
            if (dialogDoseNotExist) {
                mDialog.setCanceledOnTouchOutside(true);
                mDialog.getWindow().setLayout(mLayoutParams.width, mLayoutParams.height);
                mDialog.getWindow().setContentView(mContentView);
                mDialog.setOnDismissListener(new DialogDismissListener(this));
            }
        }
    }
}
